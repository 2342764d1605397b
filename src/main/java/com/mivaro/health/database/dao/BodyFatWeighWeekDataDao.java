/*
 * Maps BodyFatWeighWeekData objects to rows of the BODY_FAT_WEIGH_WEEK_DATA SQLite table for
 * greenDAO, and back again. One column index is shared by every part of the class: the ordinal in
 * Properties, the column's place in createTable, the statement placeholder in both bindValues
 * methods (ordinal plus one), and the cursor position in both readEntity methods (offset plus
 * ordinal). The row key is the uuid string, not the numeric id, so the key methods and
 * updateKeyAfterInsert all work on uuid. Date fields are stored as epoch milliseconds in INTEGER
 * columns, and float fields are stored as REAL.
 */
package com.mivaro.health.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.mivaro.health.database.daoentity.health.BodyFatWeighWeekData;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The String type argument makes uuid the key type that greenDAO uses for loads, deletes and its
 * identity scope.
 */
public class BodyFatWeighWeekDataDao extends AbstractDao<BodyFatWeighWeekData, String> {
    /**
     * This literal is written out again inside createTable, so a rename has to change both places.
     */
    public static final String TABLENAME = "BODY_FAT_WEIGH_WEEK_DATA";

    /**
     * Each Property holds an ordinal, a Java type, a field name, a primary-key flag and a column
     * name; the ordinal must equal the column's position in createTable and in readEntity.
     */
    public static class Properties {
        /**
         * id is a primitive long with the primary-key flag false, so it is an ordinary NOT NULL
         * column and plays no part in row identity.
         */
        public final static Property id = new Property(0, long.class, "id", false, "ID");
        /**
         * uuid is the only property with the primary-key flag set to true, which matches the TEXT
         * PRIMARY KEY column.
         */
        public final static Property uuid = new Property(1, String.class, "uuid", true, "UUID");
        /**
         * Date properties map to INTEGER columns that hold Date.getTime() milliseconds and may be
         * NULL.
         */
        public final static Property beginTime = new Property(2, Date.class, "beginTime", false, "BEGIN_TIME");
        public final static Property endTime = new Property(3, Date.class, "endTime", false, "END_TIME");
        public final static Property userId = new Property(4, String.class, "userId", false, "USER_ID");
        public final static Property ownerId = new Property(5, String.class, "ownerId", false, "OWNER_ID");
        public final static Property deviceId = new Property(6, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property exp = new Property(7, String.class, "exp", false, "EXP");
        /**
         * The three float averages and the three long counts are primitives, so their columns are
         * NOT NULL and are always written.
         */
        public final static Property avgWeight = new Property(8, float.class, "avgWeight", false, "AVG_WEIGHT");
        public final static Property avgPbf = new Property(9, float.class, "avgPbf", false, "AVG_PBF");
        public final static Property avgMusr = new Property(10, float.class, "avgMusr", false, "AVG_MUSR");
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
     * The config supplies the table metadata and statements that AbstractDao uses; the session is
     * passed on to the base class.
     */
    public BodyFatWeighWeekDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Returning true tells the base class that it may overwrite fields of an existing entity
     * instance, which the three-argument readEntity below does.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @SuppressWarnings("SpellCheckingInspection")
    public static void createTable(Database db, boolean ifNotExists) {
        // For example, true gives CREATE TABLE IF NOT EXISTS "BODY_FAT_WEIGH_WEEK_DATA" (...),
        // while false gives CREATE TABLE "BODY_FAT_WEIGH_WEEK_DATA" (...), which SQLite rejects if
        // the table is present.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BODY_FAT_WEIGH_WEEK_DATA\" (" +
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
     * Fills an insert or update statement through greenDAO's DatabaseStatement wrapper.
     * Placeholders are 1-based, so each one is the property ordinal plus one; for example,
     * avgWeight has ordinal 8 and is bound at 9.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BodyFatWeighWeekData entity) {
        // Statements are reused across entities and null fields are skipped below, so without this
        // call a value left from the previous entity would stay bound; after clearing, an unbound
        // placeholder is written as NULL.
        stmt.clearBindings();
        // id is a primitive and is always bound, even when it is 0.
        stmt.bindLong(1, entity.getId());

        String uuid = entity.getUuid();
        // A null uuid leaves placeholder 2 as NULL, and SQLite then refuses the row because the
        // UUID column is declared NOT NULL.
        if (null != uuid) {
            stmt.bindString(2, uuid);
        }

        Date beginTime = entity.getBeginTime();
        if (null != beginTime) {
            // The date is stored as milliseconds since the epoch; a Date one second after the
            // epoch is written as 1000.
            stmt.bindLong(3, beginTime.getTime());
        }

        Date endTime = entity.getEndTime();
        if (null != endTime) {
            stmt.bindLong(4, endTime.getTime());
        }

        String userId = entity.getUserId();
        if (null != userId) {
            stmt.bindString(5, userId);
        }

        String ownerId = entity.getOwnerId();
        if (null != ownerId) {
            stmt.bindString(6, ownerId);
        }

        String deviceId = entity.getDeviceId();
        if (null != deviceId) {
            stmt.bindString(7, deviceId);
        }

        String exp = entity.getExp();
        if (null != exp) {
            stmt.bindString(8, exp);
        }

        // The float is widened to double for binding and stored as REAL; readEntity narrows it
        // back with getFloat.
        stmt.bindDouble(9, entity.getAvgWeight());
        stmt.bindDouble(10, entity.getAvgPbf());
        stmt.bindDouble(11, entity.getAvgMusr());
        // The counts are primitive longs, so they are bound without a null check, unlike the
        // String and Date fields around them.
        stmt.bindLong(12, entity.getWeightMeasureCount());
        stmt.bindLong(13, entity.getPbfMeasureCount());
        stmt.bindLong(14, entity.getMusrMeasureCount());

        String exp1 = entity.getExp1();
        if (null != exp1) {
            stmt.bindString(15, exp1);
        }

        String exp2 = entity.getExp2();
        if (null != exp2) {
            stmt.bindString(16, exp2);
        }

        String data1 = entity.getData1();
        if (null != data1) {
            stmt.bindString(17, data1);
        }

        String data2 = entity.getData2();
        if (null != data2) {
            stmt.bindString(18, data2);
        }

        String data3 = entity.getData3();
        if (null != data3) {
            stmt.bindString(19, data3);
        }

        String data4 = entity.getData4();
        if (null != data4) {
            stmt.bindString(20, data4);
        }

        String data5 = entity.getData5();
        if (null != data5) {
            stmt.bindString(21, data5);
        }

        String data6 = entity.getData6();
        if (null != data6) {
            stmt.bindString(22, data6);
        }

        String data7 = entity.getData7();
        if (null != data7) {
            stmt.bindString(23, data7);
        }

        String data8 = entity.getData8();
        if (null != data8) {
            stmt.bindString(24, data8);
        }

        String data9 = entity.getData9();
        if (null != data9) {
            stmt.bindString(25, data9);
        }

        String data10 = entity.getData10();
        if (null != data10) {
            stmt.bindString(26, data10);
        }
    }

    /**
     * Mirrors the other bindValues but writes to Android's own SQLiteStatement; greenDAO calls
     * whichever overload fits the database it wraps, so the two methods must keep the same
     * index-to-field mapping.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BodyFatWeighWeekData entity) {
        // Clearing is needed here for the same reason as in the other overload: a skipped null
        // field must not inherit the previous entity's value.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());

        String uuid = entity.getUuid();
        if (null != uuid) {
            stmt.bindString(2, uuid);
        }

        Date beginTime = entity.getBeginTime();
        if (null != beginTime) {
            stmt.bindLong(3, beginTime.getTime());
        }

        Date endTime = entity.getEndTime();
        if (null != endTime) {
            stmt.bindLong(4, endTime.getTime());
        }

        String userId = entity.getUserId();
        if (null != userId) {
            stmt.bindString(5, userId);
        }

        String ownerId = entity.getOwnerId();
        if (null != ownerId) {
            stmt.bindString(6, ownerId);
        }

        String deviceId = entity.getDeviceId();
        if (null != deviceId) {
            stmt.bindString(7, deviceId);
        }

        String exp = entity.getExp();
        if (null != exp) {
            stmt.bindString(8, exp);
        }

        stmt.bindDouble(9, entity.getAvgWeight());
        stmt.bindDouble(10, entity.getAvgPbf());
        stmt.bindDouble(11, entity.getAvgMusr());
        stmt.bindLong(12, entity.getWeightMeasureCount());
        stmt.bindLong(13, entity.getPbfMeasureCount());
        stmt.bindLong(14, entity.getMusrMeasureCount());

        String exp1 = entity.getExp1();
        if (null != exp1) {
            stmt.bindString(15, exp1);
        }

        String exp2 = entity.getExp2();
        if (null != exp2) {
            stmt.bindString(16, exp2);
        }

        String data1 = entity.getData1();
        if (null != data1) {
            stmt.bindString(17, data1);
        }

        String data2 = entity.getData2();
        if (null != data2) {
            stmt.bindString(18, data2);
        }

        String data3 = entity.getData3();
        if (null != data3) {
            stmt.bindString(19, data3);
        }

        String data4 = entity.getData4();
        if (null != data4) {
            stmt.bindString(20, data4);
        }

        String data5 = entity.getData5();
        if (null != data5) {
            stmt.bindString(21, data5);
        }

        String data6 = entity.getData6();
        if (null != data6) {
            stmt.bindString(22, data6);
        }

        String data7 = entity.getData7();
        if (null != data7) {
            stmt.bindString(23, data7);
        }

        String data8 = entity.getData8();
        if (null != data8) {
            stmt.bindString(24, data8);
        }

        String data9 = entity.getData9();
        if (null != data9) {
            stmt.bindString(25, data9);
        }

        String data10 = entity.getData10();
        if (null != data10) {
            stmt.bindString(26, data10);
        }
    }

    /**
     * The uuid is assigned before the insert, so the SQLite rowId returned by the insert is not
     * used as the key.
     */
    @Override
    protected final String updateKeyAfterInsert(BodyFatWeighWeekData entity, long rowId) {
        return uuidAfterInsert(entity, rowId);
    }

    /**
     * Delegates to extractKey, which returns null for a null entity.
     */
    @Override
    public String getKey(BodyFatWeighWeekData entity) {
        return extractKey(entity);
    }

    /**
     * Delegates to hasUuid, so an entity counts as keyed only when its uuid is non-null.
     */
    @Override
    public boolean hasKey(BodyFatWeighWeekData entity) {
        return hasUuid(entity);
    }

    /**
     * offset is the cursor column where this entity's columns start, which is nonzero when other
     * columns come first; uuid has ordinal 1, hence offset + 1.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }

    @SuppressWarnings("UnnecessaryLocalVariable")
    @Override
    public BodyFatWeighWeekData readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull first, so a NULL String or Date becomes null;
        // Date values are rebuilt from their stored milliseconds.
        BodyFatWeighWeekData entity = new BodyFatWeighWeekData( //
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
        // The local variable is returned at once, which is why the UnnecessaryLocalVariable
        // inspection is suppressed above.
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BodyFatWeighWeekData entity, int offset) {
        // No isNull check is needed because the ID column is declared NOT NULL.
        entity.setId(cursor.getLong(offset + 0));

        entity.setUuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));

        // A NULL column clears the field to null instead of leaving the earlier value in place.
        entity.setBeginTime(cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)));

        entity.setEndTime(cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)));

        entity.setUserId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));

        entity.setOwnerId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));

        entity.setDeviceId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));

        entity.setExp(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));

        // The REAL value is read back as a float, so it matches the float that was widened when
        // the row was bound.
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
     * Returns the entity's own uuid unchanged; rowId is ignored because the key is not the SQLite
     * rowid.
     */
    protected final String uuidAfterInsert(BodyFatWeighWeekData entity, long rowId) {
        return entity.getUuid();
    }

    /**
     * Returns null for a null entity, otherwise the uuid, which may itself be null.
     */
    public String extractKey(BodyFatWeighWeekData entity) {
        if (entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    /**
     * The entity must not be null, because getUuid is called without a check; a null entity
     * therefore throws NullPointerException.
     */
    public boolean hasUuid(BodyFatWeighWeekData entity) {
        return entity.getUuid() != null;
    }

}
