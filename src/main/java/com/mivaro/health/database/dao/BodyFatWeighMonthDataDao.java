/*
 * Maps BodyFatWeighMonthData objects to rows of the BODY_FAT_WEIGH_MONTH_DATA SQLite table for
 * greenDAO, and rebuilds objects from query cursors. The DAO writes through the bind methods and
 * reads through createEntity or readEntityFields. Both directions use one fixed column order,
 * fixed by the Properties ordinals and the CREATE TABLE statement. Writing uses that order as
 * 1-based statement parameters; reading uses it as offsets from a cursor start column. The text
 * uuid column is the primary key, and the numeric id column is an ordinary NOT NULL value.
 */
package com.mivaro.health.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.mivaro.health.database.daoentity.health.BodyFatWeighMonthData;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/**
 * Extends the raw, ungenerified AbstractDao, so every override receives a plain Object and casts
 * it to BodyFatWeighMonthData; passing any other type throws ClassCastException at the cast.
 */
public class BodyFatWeighMonthDataDao extends AbstractDao {

    /**
     * Must match the quoted table name written literally inside createTable.
     */
    public static final String TABLENAME = "BODY_FAT_WEIGH_MONTH_DATA";

    /**
     * Bridges the base class's Android SQLiteStatement path to the typed binder, which places each
     * field at its column index plus one.
     */
    @Override
    protected void bindValues(SQLiteStatement statement, Object entity) {
        bindStatementValues(statement, (BodyFatWeighMonthData) entity);
    }

    /**
     * Same bridge for greenDAO's database-independent statement wrapper; bindWrapperValues and
     * bindStatementValues must bind identical indices or the two paths would write different rows.
     */
    @Override
    protected void bindValues(org.greenrobot.greendao.database.DatabaseStatement wrapper, Object entity) {
        bindWrapperValues(wrapper, (BodyFatWeighMonthData) entity);
    }

    @Override
    public Object getKey(Object entity) {
        return keyOf((BodyFatWeighMonthData) entity);
    }

    @Override
    public boolean hasKey(Object entity) {
        return hasUuid((BodyFatWeighMonthData) entity);
    }

    /**
     * Properties of entity BodyFatWeighMonthData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal used both for binding (ordinal plus one) and
         * for cursor reads (offset plus ordinal); the boolean marks the primary key, and for id it
         * is false.
         */
        public final static Property id = new Property(0, long.class, "id", false, "ID");
        /**
         * The only property flagged as primary key, matching the TEXT PRIMARY KEY column.
         */
        public final static Property uuid = new Property(1, String.class, "uuid", true, "UUID");
        /**
         * Dates are stored as INTEGER epoch milliseconds, so a Date whose getTime() is 1000 is
         * written as 1000 and read back as new Date(1000).
         */
        public final static Property beginTime = new Property(2, Date.class, "beginTime", false, "BEGIN_TIME");
        public final static Property endTime = new Property(3, Date.class, "endTime", false, "END_TIME");
        public final static Property userId = new Property(4, String.class, "userId", false, "USER_ID");
        public final static Property ownerId = new Property(5, String.class, "ownerId", false, "OWNER_ID");
        public final static Property deviceId = new Property(6, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property exp = new Property(7, String.class, "exp", false, "EXP");
        /**
         * Float averages are stored in REAL columns declared NOT NULL, because a primitive float
         * can never be null.
         */
        public final static Property avgWeight = new Property(8, float.class, "avgWeight", false, "AVG_WEIGHT");
        public final static Property avgPbf = new Property(9, float.class, "avgPbf", false, "AVG_PBF");
        public final static Property avgMusr = new Property(10, float.class, "avgMusr", false, "AVG_MUSR");
        /**
         * Measurement counts are primitive longs in NOT NULL INTEGER columns and are always bound,
         * zero included.
         */
        public final static Property weightMeasureCount = new Property(11, long.class, "weightMeasureCount", false, "WEIGHT_MEASURE_COUNT");
        public final static Property pbfMeasureCount = new Property(12, long.class, "pbfMeasureCount", false, "PBF_MEASURE_COUNT");
        public final static Property musrMeasureCount = new Property(13, long.class, "musrMeasureCount", false, "MUSR_MEASURE_COUNT");
        public final static Property exp1 = new Property(14, String.class, "exp1", false, "EXP1");
        public final static Property exp2 = new Property(15, String.class, "exp2", false, "EXP2");
        public final static Property data1 = new Property(16, String.class, "data1", false, "DATA1");
        public final static Property data2 = new Property(17, String.class, "data2", false, "DATA2");
        public final static Property data3 = new Property(18, String.class, "data3", false, "DATA3");
        public final static Property data4 = new Property(19, String.class, "data4", false, "DATA4");
        public final static Property data5 = new Property(20, String.class, "data5", false, "DATA5");
        public final static Property data6 = new Property(21, String.class, "data6", false, "DATA6");
        public final static Property data7 = new Property(22, String.class, "data7", false, "DATA7");
        public final static Property data8 = new Property(23, String.class, "data8", false, "DATA8");
        public final static Property data9 = new Property(24, String.class, "data9", false, "DATA9");
        public final static Property data10 = new Property(25, String.class, "data10", false, "DATA10");
    }

    /**
     * Hands the config and session to the base class, which manages statements and the identity
     * scope keyed by uuid.
     */
    public BodyFatWeighMonthDataDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing; with false, SQLite reports an error
        // if the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must equal the Properties ordinals, because reads use positional
        // cursor offsets and writes use positional parameters rather than names.
        db.execSQL("CREATE TABLE " + constraint + "\"BODY_FAT_WEIGH_MONTH_DATA\" (" + //
                "\"ID\" INTEGER NOT NULL ," + // 0: id
                "\"UUID\" TEXT PRIMARY KEY NOT NULL ," + // 1: uuid
                "\"BEGIN_TIME\" INTEGER," + // 2: beginTime
                "\"END_TIME\" INTEGER," + // 3: endTime
                "\"USER_ID\" TEXT," + // 4: userId
                "\"OWNER_ID\" TEXT," + // 5: ownerId
                "\"DEVICE_ID\" TEXT," + // 6: deviceId
                "\"EXP\" TEXT," + // 7: exp
                "\"AVG_WEIGHT\" REAL NOT NULL ," + // 8: avgWeight
                "\"AVG_PBF\" REAL NOT NULL ," + // 9: avgPbf
                "\"AVG_MUSR\" REAL NOT NULL ," + // 10: avgMusr
                "\"WEIGHT_MEASURE_COUNT\" INTEGER NOT NULL ," + // 11: weightMeasureCount
                "\"PBF_MEASURE_COUNT\" INTEGER NOT NULL ," + // 12: pbfMeasureCount
                "\"MUSR_MEASURE_COUNT\" INTEGER NOT NULL ," + // 13: musrMeasureCount
                "\"EXP1\" TEXT," + // 14: exp1
                "\"EXP2\" TEXT," + // 15: exp2
                "\"DATA1\" TEXT," + // 16: data1
                "\"DATA2\" TEXT," + // 17: data2
                "\"DATA3\" TEXT," + // 18: data3
                "\"DATA4\" TEXT," + // 19: data4
                "\"DATA5\" TEXT," + // 20: data5
                "\"DATA6\" TEXT," + // 21: data6
                "\"DATA7\" TEXT," + // 22: data7
                "\"DATA8\" TEXT," + // 23: data8
                "\"DATA9\" TEXT," + // 24: data9
                "\"DATA10\" TEXT);"); // 25: data10
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Binds one entity into the wrapper statement in column order, using the ordinal plus one as
     * the 1-based parameter index, so column 0 (id) goes to index 1 and column 25 (data10) to
     * index 26.
     */
    protected final void bindWrapperValues(org.greenrobot.greendao.database.DatabaseStatement wrapper, BodyFatWeighMonthData entity) {
        // Clearing first matters because the statement is reused; a null field is skipped below,
        // and without the clear it would keep the previous entity's value instead of becoming
        // NULL.
        wrapper.clearBindings();
        // id is a primitive long and is always bound, even when zero.
        wrapper.bindLong(1, entity.getId());

        String uuid = entity.getUuid();
        // A null uuid leaves parameter 2 as NULL, and the UUID column is NOT NULL, so uuid must be
        // set before the entity is inserted.
        if (uuid != null) {
            wrapper.bindString(2, uuid);
        }

        Date beginTime = entity.getBeginTime();
        if (beginTime != null) {
            // A Date is bound as its millisecond value through getTime(); a null date leaves the
            // column NULL.
            wrapper.bindLong(3, beginTime.getTime());
        }

        Date endTime = entity.getEndTime();
        if (endTime != null) {
            wrapper.bindLong(4, endTime.getTime());
        }

        String userId = entity.getUserId();
        if (userId != null) {
            wrapper.bindString(5, userId);
        }

        String ownerId = entity.getOwnerId();
        if (ownerId != null) {
            wrapper.bindString(6, ownerId);
        }

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            wrapper.bindString(7, deviceId);
        }

        String exp = entity.getExp();
        if (exp != null) {
            wrapper.bindString(8, exp);
        }
        // Float getters widen to double for bindDouble, and SQLite stores the value as REAL; reads
        // narrow it back with getFloat.
        wrapper.bindDouble(9, entity.getAvgWeight());
        wrapper.bindDouble(10, entity.getAvgPbf());
        wrapper.bindDouble(11, entity.getAvgMusr());
        // The three counts are bound unconditionally at indices 12 to 14, matching the NOT NULL
        // INTEGER columns at ordinals 11 to 13.
        wrapper.bindLong(12, entity.getWeightMeasureCount());
        wrapper.bindLong(13, entity.getPbfMeasureCount());
        wrapper.bindLong(14, entity.getMusrMeasureCount());

        String exp1 = entity.getExp1();
        if (exp1 != null) {
            wrapper.bindString(15, exp1);
        }

        String exp2 = entity.getExp2();
        if (exp2 != null) {
            wrapper.bindString(16, exp2);
        }

        // The ten data strings follow the same null-skip rule at indices 17 to 26; an empty string
        // is still bound and stored as text, unlike null.
        String data1 = entity.getData1();
        if (data1 != null) {
            wrapper.bindString(17, data1);
        }

        String data2 = entity.getData2();
        if (data2 != null) {
            wrapper.bindString(18, data2);
        }

        String data3 = entity.getData3();
        if (data3 != null) {
            wrapper.bindString(19, data3);
        }

        String data4 = entity.getData4();
        if (data4 != null) {
            wrapper.bindString(20, data4);
        }

        String data5 = entity.getData5();
        if (data5 != null) {
            wrapper.bindString(21, data5);
        }

        String data6 = entity.getData6();
        if (data6 != null) {
            wrapper.bindString(22, data6);
        }

        String data7 = entity.getData7();
        if (data7 != null) {
            wrapper.bindString(23, data7);
        }

        String data8 = entity.getData8();
        if (data8 != null) {
            wrapper.bindString(24, data8);
        }

        String data9 = entity.getData9();
        if (data9 != null) {
            wrapper.bindString(25, data9);
        }

        String data10 = entity.getData10();
        if (data10 != null) {
            wrapper.bindString(26, data10);
        }
    }

    /**
     * Mirror of bindWrapperValues for a raw Android SQLiteStatement; any column added or moved
     * must be changed in both methods.
     */
    protected final void bindStatementValues(SQLiteStatement statement, BodyFatWeighMonthData entity) {
        // Clears leftover bindings from the previous use of the reused statement so skipped nulls
        // really become NULL.
        statement.clearBindings();
        statement.bindLong(1, entity.getId());

        String uuid = entity.getUuid();
        if (uuid != null) {
            statement.bindString(2, uuid);
        }

        Date beginTime = entity.getBeginTime();
        if (beginTime != null) {
            statement.bindLong(3, beginTime.getTime());
        }

        Date endTime = entity.getEndTime();
        if (endTime != null) {
            statement.bindLong(4, endTime.getTime());
        }

        String userId = entity.getUserId();
        if (userId != null) {
            statement.bindString(5, userId);
        }

        String ownerId = entity.getOwnerId();
        if (ownerId != null) {
            statement.bindString(6, ownerId);
        }

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            statement.bindString(7, deviceId);
        }

        String exp = entity.getExp();
        if (exp != null) {
            statement.bindString(8, exp);
        }
        statement.bindDouble(9, entity.getAvgWeight());
        statement.bindDouble(10, entity.getAvgPbf());
        statement.bindDouble(11, entity.getAvgMusr());
        statement.bindLong(12, entity.getWeightMeasureCount());
        statement.bindLong(13, entity.getPbfMeasureCount());
        statement.bindLong(14, entity.getMusrMeasureCount());

        String exp1 = entity.getExp1();
        if (exp1 != null) {
            statement.bindString(15, exp1);
        }

        String exp2 = entity.getExp2();
        if (exp2 != null) {
            statement.bindString(16, exp2);
        }

        String data1 = entity.getData1();
        if (data1 != null) {
            statement.bindString(17, data1);
        }

        String data2 = entity.getData2();
        if (data2 != null) {
            statement.bindString(18, data2);
        }

        String data3 = entity.getData3();
        if (data3 != null) {
            statement.bindString(19, data3);
        }

        String data4 = entity.getData4();
        if (data4 != null) {
            statement.bindString(20, data4);
        }

        String data5 = entity.getData5();
        if (data5 != null) {
            statement.bindString(21, data5);
        }

        String data6 = entity.getData6();
        if (data6 != null) {
            statement.bindString(22, data6);
        }

        String data7 = entity.getData7();
        if (data7 != null) {
            statement.bindString(23, data7);
        }

        String data8 = entity.getData8();
        if (data8 != null) {
            statement.bindString(24, data8);
        }

        String data9 = entity.getData9();
        if (data9 != null) {
            statement.bindString(25, data9);
        }

        String data10 = entity.getData10();
        if (data10 != null) {
            statement.bindString(26, data10);
        }
    }

    @Override
    public Object readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the cursor row starting at the given offset.
        return createEntity(cursor, offset);
    }

    @Override
    public Object readKey(Cursor cursor, int offset) {
        // The key sits at offset plus one because uuid is the second column; id at offset plus
        // zero is not the key.
        return readNullableString(cursor, offset);
    }

    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        // rowId is not used, because the key is the text uuid rather than SQLite's numeric rowid.
        return keyAfterInsert((BodyFatWeighMonthData) entity, rowId);
    }

    /** Reads the uuid primary key, which is the second column. */
    public String readNullableString(Cursor cursor, int offset) {
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }

    public BodyFatWeighMonthData createEntity(Cursor cursor, int offset) {
        // Each value is read at offset plus its ordinal; with offset 0, avgWeight comes from
        // column 8, while with offset 26 (for example, when another 26-column entity precedes it
        // in a joined row) it comes from column 34.
        BodyFatWeighMonthData entity = new BodyFatWeighMonthData( //
                cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uuid
                cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)), // beginTime
                cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)), // endTime
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // userId
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // ownerId
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // deviceId
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // exp
                cursor.getFloat(offset + 8), // avgWeight
                cursor.getFloat(offset + 9), // avgPbf
                cursor.getFloat(offset + 10), // avgMusr
                cursor.getLong(offset + 11), // weightMeasureCount
                cursor.getLong(offset + 12), // pbfMeasureCount
                cursor.getLong(offset + 13), // musrMeasureCount
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // exp1
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // exp2
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // data1
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // data2
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // data3
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // data4
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // data5
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // data6
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // data7
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // data8
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // data9
                cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25) // data10
        );
        // The constructor receives all 26 values positionally, in the same order as the Properties
        // ordinals.
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Object entity, int offset) {
        // Refills an existing entity in place instead of allocating a new one.
        readEntityFields(cursor, (BodyFatWeighMonthData) entity, offset);
    }

    /**
     * Overwrites every field from the cursor, so a column that is NULL in the row sets the
     * matching object field to null.
     */
    public void readEntityFields(Cursor cursor, BodyFatWeighMonthData entity, int offset) {
        // Primitive columns are read without an isNull check; a NULL there would read as zero,
        // though the schema forbids it.
        entity.setId(cursor.getLong(offset + 0));
        entity.setUuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBeginTime(cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)));
        entity.setEndTime(cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)));
        entity.setUserId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOwnerId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDeviceId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setExp(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // Values stored as REAL are read back as float, so precision beyond float is lost on the
        // round trip.
        entity.setAvgWeight(cursor.getFloat(offset + 8));
        entity.setAvgPbf(cursor.getFloat(offset + 9));
        entity.setAvgMusr(cursor.getFloat(offset + 10));
        entity.setWeightMeasureCount(cursor.getLong(offset + 11));
        entity.setPbfMeasureCount(cursor.getLong(offset + 12));
        entity.setMusrMeasureCount(cursor.getLong(offset + 13));
        entity.setExp1(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setExp2(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setData1(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setData2(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setData3(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setData4(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setData5(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setData6(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setData7(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setData8(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setData9(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setData10(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
    }

    /**
     * Returns the uuid that the caller already set, since inserting does not generate this text
     * key.
     */
    protected final String keyAfterInsert(BodyFatWeighMonthData entity, long rowId) {
        return entity.getUuid();
    }

    /**
     * Returns null for a null entity instead of throwing, so callers can look up keys without
     * checking first.
     */
    public String keyOf(BodyFatWeighMonthData entity) {
        if (entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    /**
     * Tells the base class whether the entity already carries a primary key.
     */
    public boolean hasUuid(BodyFatWeighMonthData entity) {
        return entity.getUuid() != null;
    }

}
