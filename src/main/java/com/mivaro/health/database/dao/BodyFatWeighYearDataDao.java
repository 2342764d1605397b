/*
 * Maps BodyFatWeighYearData objects to rows of the BODY_FAT_WEIGH_YEAR_DATA SQLite table for
 * greenDAO, keyed by the text uuid column rather than the numeric id. createTable defines 29
 * columns in the same order as the Properties ordinals. The two bindValues overloads write an
 * entity into a statement's parameters at ordinal + 1, and the two readEntity methods read a
 * cursor row back from a starting column offset. AbstractDao calls these hooks, and readKey,
 * getKey, hasKey and updateKeyAfterInsert all resolve to the uuid, so the schema, the bind indices
 * and the cursor offsets must change together.
 */
package com.mivaro.health.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.mivaro.health.database.daoentity.health.BodyFatWeighYearData;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 体重体脂年度数据
 * DAO for table "BODY_FAT_WEIGH_YEAR_DATA".
 */
public class BodyFatWeighYearDataDao extends AbstractDao<BodyFatWeighYearData, String> {

    /**
     * Table name used by the DAO; the same literal is repeated inside the CREATE statement in
     * createTable, so a rename has to touch both places.
     */
    public static final String TABLENAME = "BODY_FAT_WEIGH_YEAR_DATA";

    /**
     * Properties of entity BodyFatWeighYearData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds ordinal, Java type, field name, primary-key flag and column name;
         * the ordinal is the column's position in createTable and the cursor offset used in
         * readEntity. id is not the key here: its flag is false and it is stored as a plain NOT
         * NULL integer.
         */
        public final static Property id = new Property(0, long.class, "id", false, "ID");
        /**
         * uuid is the only property flagged as primary key, which is why the DAO's key type is
         * String.
         */
        public final static Property uuid = new Property(1, String.class, "uuid", true, "UUID");
        /**
         * Date properties are stored as INTEGER epoch milliseconds from Date.getTime, not as text.
         */
        public final static Property beginTime = new Property(2, java.util.Date.class, "beginTime", false, "BEGIN_TIME");
        public final static Property endTime = new Property(3, java.util.Date.class, "endTime", false, "END_TIME");
        public final static Property userId = new Property(4, String.class, "userId", false, "USER_ID");
        public final static Property ownerId = new Property(5, String.class, "ownerId", false, "OWNER_ID");
        public final static Property deviceId = new Property(6, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property exp = new Property(7, String.class, "exp", false, "EXP");
        /**
         * The float and count properties map to NOT NULL columns and are always written, even when
         * zero, since primitives cannot carry null.
         */
        public final static Property avgWeight = new Property(8, float.class, "avgWeight", false, "AVG_WEIGHT");
        public final static Property avgPbf = new Property(9, float.class, "avgPbf", false, "AVG_PBF");
        public final static Property avgMusr = new Property(10, float.class, "avgMusr", false, "AVG_MUSR");
        public final static Property weightMeasureCount = new Property(11, long.class, "weightMeasureCount", false, "WEIGHT_MEASURE_COUNT");
        public final static Property pbfMeasureCount = new Property(12, long.class, "pbfMeasureCount", false, "PBF_MEASURE_COUNT");
        public final static Property musrMeasureCount = new Property(13, long.class, "musrMeasureCount", false, "MUSR_MEASURE_COUNT");
        public final static Property weightDayCount = new Property(14, int.class, "weightDayCount", false, "WEIGHT_DAY_COUNT");
        public final static Property pbfDayCount = new Property(15, int.class, "pbfDayCount", false, "PBF_DAY_COUNT");
        public final static Property musrDayCount = new Property(16, int.class, "musrDayCount", false, "MUSR_DAY_COUNT");
        public final static Property exp1 = new Property(17, String.class, "exp1", false, "EXP1");
        public final static Property exp2 = new Property(18, String.class, "exp2", false, "EXP2");
        public final static Property data1 = new Property(19, String.class, "data1", false, "DATA1");
        public final static Property data2 = new Property(20, String.class, "data2", false, "DATA2");
        public final static Property data3 = new Property(21, String.class, "data3", false, "DATA3");
        public final static Property data4 = new Property(22, String.class, "data4", false, "DATA4");
        public final static Property data5 = new Property(23, String.class, "data5", false, "DATA5");
        public final static Property data6 = new Property(24, String.class, "data6", false, "DATA6");
        public final static Property data7 = new Property(25, String.class, "data7", false, "DATA7");
        public final static Property data8 = new Property(26, String.class, "data8", false, "DATA8");
        public final static Property data9 = new Property(27, String.class, "data9", false, "DATA9");
        public final static Property data10 = new Property(28, String.class, "data10", false, "DATA10");
    }


    /**
     * AbstractDao keeps the config and session; this class adds no state of its own.
     */
    public BodyFatWeighYearDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists; with
        // false a second call fails because the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here fixes the positions read by readEntity (offset + ordinal) and written
        // by bindValues (ordinal + 1); UUID is the TEXT primary key, while ID is only a NOT NULL
        // integer.
        db.execSQL("CREATE TABLE " + constraint + "\"BODY_FAT_WEIGH_YEAR_DATA\" (" + //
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
                "\"WEIGHT_DAY_COUNT\" INTEGER NOT NULL ," + // 14: weightDayCount
                "\"PBF_DAY_COUNT\" INTEGER NOT NULL ," + // 15: pbfDayCount
                "\"MUSR_DAY_COUNT\" INTEGER NOT NULL ," + // 16: musrDayCount
                "\"EXP1\" TEXT," + // 17: exp1
                "\"EXP2\" TEXT," + // 18: exp2
                "\"DATA1\" TEXT," + // 19: data1
                "\"DATA2\" TEXT," + // 20: data2
                "\"DATA3\" TEXT," + // 21: data3
                "\"DATA4\" TEXT," + // 22: data4
                "\"DATA5\" TEXT," + // 23: data5
                "\"DATA6\" TEXT," + // 24: data6
                "\"DATA7\" TEXT," + // 25: data7
                "\"DATA8\" TEXT," + // 26: data8
                "\"DATA9\" TEXT," + // 27: data9
                "\"DATA10\" TEXT);"); // 28: data10
    }

    /**
     * Fills an insert or update statement from the entity through the greenDAO Database wrapper;
     * the SQLiteStatement overload below must bind the same values at the same indices.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BodyFatWeighYearData entity) {
        // Statements are reused across entities, so bindings are cleared first; otherwise a null
        // field would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();

        // Parameter indices are 1-based: ordinal 0 (id) binds at 1, ordinal 28 (data10) binds at
        // 29.
        stmt.bindLong(1, entity.getId());

        String uuid = entity.getUuid();
        // A null uuid leaves parameter 2 as NULL, which the NOT NULL primary key column rejects,
        // so an entity needs a uuid before it is stored.
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }

        java.util.Date beginTime = entity.getBeginTime();
        if (beginTime != null) {
            // Stored as epoch milliseconds: a Date whose getTime() is 86400000 is written as
            // 86400000, and readEntity rebuilds it with new Date(86400000).
            stmt.bindLong(3, beginTime.getTime());
        }

        java.util.Date endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(4, endTime.getTime());
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(5, userId);
        }

        String ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindString(6, ownerId);
        }

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(7, deviceId);
        }

        String exp = entity.getExp();
        if (exp != null) {
            stmt.bindString(8, exp);
        }
        // Float averages are widened to double for the REAL column and read back with getFloat, so
        // values round-trip at float precision.
        stmt.bindDouble(9, entity.getAvgWeight());
        stmt.bindDouble(10, entity.getAvgPbf());
        stmt.bindDouble(11, entity.getAvgMusr());
        stmt.bindLong(12, entity.getWeightMeasureCount());
        stmt.bindLong(13, entity.getPbfMeasureCount());
        stmt.bindLong(14, entity.getMusrMeasureCount());
        // int day counts are widened to long for binding; readEntity narrows them back with
        // getInt.
        stmt.bindLong(15, entity.getWeightDayCount());
        stmt.bindLong(16, entity.getPbfDayCount());
        stmt.bindLong(17, entity.getMusrDayCount());

        // exp1, exp2 and data1 to data10 are nullable TEXT and follow the same rule as exp: null
        // is left unbound and stored as NULL.
        String exp1 = entity.getExp1();
        if (exp1 != null) {
            stmt.bindString(18, exp1);
        }

        String exp2 = entity.getExp2();
        if (exp2 != null) {
            stmt.bindString(19, exp2);
        }

        String data1 = entity.getData1();
        if (data1 != null) {
            stmt.bindString(20, data1);
        }

        String data2 = entity.getData2();
        if (data2 != null) {
            stmt.bindString(21, data2);
        }

        String data3 = entity.getData3();
        if (data3 != null) {
            stmt.bindString(22, data3);
        }

        String data4 = entity.getData4();
        if (data4 != null) {
            stmt.bindString(23, data4);
        }

        String data5 = entity.getData5();
        if (data5 != null) {
            stmt.bindString(24, data5);
        }

        String data6 = entity.getData6();
        if (data6 != null) {
            stmt.bindString(25, data6);
        }

        String data7 = entity.getData7();
        if (data7 != null) {
            stmt.bindString(26, data7);
        }

        String data8 = entity.getData8();
        if (data8 != null) {
            stmt.bindString(27, data8);
        }

        String data9 = entity.getData9();
        if (data9 != null) {
            stmt.bindString(28, data9);
        }

        String data10 = entity.getData10();
        if (data10 != null) {
            stmt.bindString(29, data10);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for a plain Android SQLiteStatement; when
     * columns are added or moved, both overloads must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BodyFatWeighYearData entity) {
        stmt.clearBindings();

        stmt.bindLong(1, entity.getId());

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }

        java.util.Date beginTime = entity.getBeginTime();
        if (beginTime != null) {
            stmt.bindLong(3, beginTime.getTime());
        }

        java.util.Date endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(4, endTime.getTime());
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(5, userId);
        }

        String ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindString(6, ownerId);
        }

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(7, deviceId);
        }

        String exp = entity.getExp();
        if (exp != null) {
            stmt.bindString(8, exp);
        }
        stmt.bindDouble(9, entity.getAvgWeight());
        stmt.bindDouble(10, entity.getAvgPbf());
        stmt.bindDouble(11, entity.getAvgMusr());
        stmt.bindLong(12, entity.getWeightMeasureCount());
        stmt.bindLong(13, entity.getPbfMeasureCount());
        stmt.bindLong(14, entity.getMusrMeasureCount());
        stmt.bindLong(15, entity.getWeightDayCount());
        stmt.bindLong(16, entity.getPbfDayCount());
        stmt.bindLong(17, entity.getMusrDayCount());

        String exp1 = entity.getExp1();
        if (exp1 != null) {
            stmt.bindString(18, exp1);
        }

        String exp2 = entity.getExp2();
        if (exp2 != null) {
            stmt.bindString(19, exp2);
        }

        String data1 = entity.getData1();
        if (data1 != null) {
            stmt.bindString(20, data1);
        }

        String data2 = entity.getData2();
        if (data2 != null) {
            stmt.bindString(21, data2);
        }

        String data3 = entity.getData3();
        if (data3 != null) {
            stmt.bindString(22, data3);
        }

        String data4 = entity.getData4();
        if (data4 != null) {
            stmt.bindString(23, data4);
        }

        String data5 = entity.getData5();
        if (data5 != null) {
            stmt.bindString(24, data5);
        }

        String data6 = entity.getData6();
        if (data6 != null) {
            stmt.bindString(25, data6);
        }

        String data7 = entity.getData7();
        if (data7 != null) {
            stmt.bindString(26, data7);
        }

        String data8 = entity.getData8();
        if (data8 != null) {
            stmt.bindString(27, data8);
        }

        String data9 = entity.getData9();
        if (data9 != null) {
            stmt.bindString(28, data9);
        }

        String data10 = entity.getData10();
        if (data10 != null) {
            stmt.bindString(29, data10);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the uuid column at position 1 relative to offset, not the numeric id at
        // position 0; a NULL there gives a null key.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }

    /** @inheritdoc */
    @Override
    public BodyFatWeighYearData readEntity(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, nonzero when a query
        // puts other columns first; each argument reads offset plus its ordinal, so with offset 5
        // the uuid comes from column 6.
        BodyFatWeighYearData entity = new BodyFatWeighYearData( //
                cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uuid
                cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // beginTime
                cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // endTime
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
                cursor.getInt(offset + 14), // weightDayCount
                cursor.getInt(offset + 15), // pbfDayCount
                cursor.getInt(offset + 16), // musrDayCount
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // exp1
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // exp2
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // data1
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // data2
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // data3
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // data4
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // data5
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // data6
                cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // data7
                cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // data8
                cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // data9
                cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28) // data10
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BodyFatWeighYearData entity, int offset) {
        // Refreshes an existing entity in place using the same column layout as the
        // constructor-based readEntity; primitive columns are read without an isNull check because
        // the schema declares them NOT NULL.
        entity.setId(cursor.getLong(offset + 0));
        entity.setUuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBeginTime(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setEndTime(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setUserId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOwnerId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDeviceId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setExp(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAvgWeight(cursor.getFloat(offset + 8));
        entity.setAvgPbf(cursor.getFloat(offset + 9));
        entity.setAvgMusr(cursor.getFloat(offset + 10));
        entity.setWeightMeasureCount(cursor.getLong(offset + 11));
        entity.setPbfMeasureCount(cursor.getLong(offset + 12));
        entity.setMusrMeasureCount(cursor.getLong(offset + 13));
        entity.setWeightDayCount(cursor.getInt(offset + 14));
        entity.setPbfDayCount(cursor.getInt(offset + 15));
        entity.setMusrDayCount(cursor.getInt(offset + 16));
        entity.setExp1(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setExp2(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setData1(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setData2(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setData3(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setData4(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setData5(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setData6(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setData7(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setData8(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setData9(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setData10(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
     }

    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(BodyFatWeighYearData entity, long rowId) {
        // The row id from the insert is ignored because the key is the uuid the entity already
        // carries, and that uuid is what the base class receives as the key.
        return entity.getUuid();
    }

    /** @inheritdoc */
    @Override
    public String getKey(BodyFatWeighYearData entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(BodyFatWeighYearData entity) {
        // Unlike getKey, this dereferences the entity, so it must not be null; an entity counts as
        // keyed once its uuid is set.
        return entity.getUuid() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Allows AbstractDao to update and refresh entities of this type in place.
        return true;
    }

}
