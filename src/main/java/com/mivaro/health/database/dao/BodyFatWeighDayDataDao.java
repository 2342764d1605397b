/*
 * Maps BodyFatWeighDayData objects to and from rows of the BODY_FAT_WEIGH_DAY_DATA SQLite table
 * through greenDAO, with the text uuid as the row key. Properties fixes each field's column
 * ordinal, and createTable, both bindValues overloads and both readEntity methods use that same
 * order. Writes bind field N at statement position N+1, and reads take field N from cursor column
 * offset+N. createTable has to run on a database before the DAO reads or writes it. A column added
 * or moved must change in all five places, or values land in the wrong fields.
 */
package com.mivaro.health.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.mivaro.health.database.daoentity.health.BodyFatWeighDayData;

import java.util.Date;

import org.greenrobot.greendao.Property;

/** 
 * DAO for table "BODY_FAT_WEIGH_DAY_DATA".
*/
public class BodyFatWeighDayDataDao extends org.greenrobot.greendao.AbstractDao<BodyFatWeighDayData, String> {

    /**
     * Table name as written in the CREATE TABLE statement; the SQL in this class spells the name
     * out itself rather than using this constant.
     */
    public static final String TABLENAME = "BODY_FAT_WEIGH_DAY_DATA";

    /**
     * Properties of entity BodyFatWeighDayData.
     */
    public static class Properties {
        /**
         * Each Property carries its ordinal, Java type, field name, primary-key flag and column
         * name; the ordinal is the column index that readEntity adds to its offset. id is a plain
         * NOT NULL integer column, not the key, since its key flag is false.
         */
        public final static Property id = new Property(0, long.class, "id", false, "ID");
        /**
         * Only uuid has the key flag set, which matches the TEXT PRIMARY KEY column and the String
         * key type of the DAO.
         */
        public final static Property uuid = new Property(1, String.class, "uuid", true, "UUID");
        /**
         * Dates have no SQLite type of their own, so beginTime and endTime are kept as INTEGER
         * epoch milliseconds and may be NULL.
         */
        public final static Property beginTime = new Property(2, java.util.Date.class, "beginTime", false, "BEGIN_TIME");
        public final static Property endTime = new Property(3, java.util.Date.class, "endTime", false, "END_TIME");
        public final static Property userId = new Property(4, String.class, "userId", false, "USER_ID");
        public final static Property ownerId = new Property(5, String.class, "ownerId", false, "OWNER_ID");
        public final static Property deviceId = new Property(6, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property exp = new Property(7, String.class, "exp", false, "EXP");
        /**
         * The three averages are primitive floats, so they are never null and map to REAL NOT NULL
         * columns.
         */
        public final static Property avgWeight = new Property(8, float.class, "avgWeight", false, "AVG_WEIGHT");
        public final static Property avgPbf = new Property(9, float.class, "avgPbf", false, "AVG_PBF");
        public final static Property avgMusr = new Property(10, float.class, "avgMusr", false, "AVG_MUSR");
        /**
         * The three counts are primitive longs in INTEGER NOT NULL columns; a fresh entity without
         * explicit values stores its Java default of zero.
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
     * greenDAO passes in the table configuration and the owning session; the DAO keeps no state of
     * its own beyond what the superclass holds.
     */
    public BodyFatWeighDayDataDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Property ordinals, because the other methods
        // address columns only by position, never by name.
        db.execSQL("CREATE TABLE " + constraint + "\"BODY_FAT_WEIGH_DAY_DATA\" (" +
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

    @Override
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, BodyFatWeighDayData entity) {
        // Statements are reused across rows, so old bindings are cleared first; a nullable field
        // that is skipped below then stays NULL rather than keeping the previous row's value.
        stmt.clearBindings();
        // Position 1 is ordinal 0 plus one; id is a primitive long, so it is bound
        // unconditionally.
        stmt.bindLong(1, entity.getId());
 
        String uuid = entity.getUuid();
        // A null uuid leaves position 2 unbound, so it is written as NULL, which the NOT NULL
        // primary key column does not accept.
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }
 
        java.util.Date beginTime = entity.getBeginTime();
        if (beginTime != null) {
            // The Date is stored as milliseconds since the epoch; readEntity rebuilds it with new
            // Date(long), so a round trip keeps millisecond precision.
            stmt.bindLong(3, beginTime.getTime());
        }
 
        java.util.Date endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(4, endTime.getTime());
        }
 
        // The string fields from here on follow one pattern: bind the text at ordinal plus one
        // when it is set, otherwise leave it NULL.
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
        // Floats are widened to double for binding and narrowed back with getFloat on read; for
        // example, avgWeight at ordinal 8 goes to position 9 and comes back from column offset +
        // 8.
        stmt.bindDouble(9, entity.getAvgWeight());
        stmt.bindDouble(10, entity.getAvgPbf());
        stmt.bindDouble(11, entity.getAvgMusr());
        // Counts are bound as longs at positions 12 to 14, matching ordinals 11 to 13.
        stmt.bindLong(12, entity.getWeightMeasureCount());
        stmt.bindLong(13, entity.getPbfMeasureCount());
        stmt.bindLong(14, entity.getMusrMeasureCount());
 
        String exp1 = entity.getExp1();
        if (exp1 != null) {
            stmt.bindString(15, exp1);
        }
 
        String exp2 = entity.getExp2();
        if (exp2 != null) {
            stmt.bindString(16, exp2);
        }
 
        String data1 = entity.getData1();
        if (data1 != null) {
            stmt.bindString(17, data1);
        }
 
        String data2 = entity.getData2();
        if (data2 != null) {
            stmt.bindString(18, data2);
        }
 
        String data3 = entity.getData3();
        if (data3 != null) {
            stmt.bindString(19, data3);
        }
 
        String data4 = entity.getData4();
        if (data4 != null) {
            stmt.bindString(20, data4);
        }
 
        String data5 = entity.getData5();
        if (data5 != null) {
            stmt.bindString(21, data5);
        }
 
        String data6 = entity.getData6();
        if (data6 != null) {
            stmt.bindString(22, data6);
        }
 
        String data7 = entity.getData7();
        if (data7 != null) {
            stmt.bindString(23, data7);
        }
 
        String data8 = entity.getData8();
        if (data8 != null) {
            stmt.bindString(24, data8);
        }
 
        String data9 = entity.getData9();
        if (data9 != null) {
            stmt.bindString(25, data9);
        }
 
        String data10 = entity.getData10();
        if (data10 != null) {
            // data10 at ordinal 25 takes the last position, 26, which equals the 26 columns in
            // createTable.
            stmt.bindString(26, data10);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BodyFatWeighDayData entity) {
        // This overload does the same binding on a native SQLiteStatement instead of the greenDAO
        // statement wrapper; the positions and null rules must stay identical to the other
        // overload.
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
 
        String exp1 = entity.getExp1();
        if (exp1 != null) {
            stmt.bindString(15, exp1);
        }
 
        String exp2 = entity.getExp2();
        if (exp2 != null) {
            stmt.bindString(16, exp2);
        }
 
        String data1 = entity.getData1();
        if (data1 != null) {
            stmt.bindString(17, data1);
        }
 
        String data2 = entity.getData2();
        if (data2 != null) {
            stmt.bindString(18, data2);
        }
 
        String data3 = entity.getData3();
        if (data3 != null) {
            stmt.bindString(19, data3);
        }
 
        String data4 = entity.getData4();
        if (data4 != null) {
            stmt.bindString(20, data4);
        }
 
        String data5 = entity.getData5();
        if (data5 != null) {
            stmt.bindString(21, data5);
        }
 
        String data6 = entity.getData6();
        if (data6 != null) {
            stmt.bindString(22, data6);
        }
 
        String data7 = entity.getData7();
        if (data7 != null) {
            stmt.bindString(23, data7);
        }
 
        String data8 = entity.getData8();
        if (data8 != null) {
            stmt.bindString(24, data8);
        }
 
        String data9 = entity.getData9();
        if (data9 != null) {
            stmt.bindString(25, data9);
        }
 
        String data10 = entity.getData10();
        if (data10 != null) {
            stmt.bindString(26, data10);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is uuid, so it is read from column offset + 1, not offset + 0 where id lives; a
        // NULL uuid gives a null key.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public BodyFatWeighDayData readEntity(Cursor cursor, int offset) {
        // Builds a new entity from one row whose columns start at offset, which lets callers read
        // this table's columns out of a wider cursor. Nullable columns are checked with isNull
        // first so that NULL becomes a Java null, not an empty value.
        BodyFatWeighDayData entity = new BodyFatWeighDayData(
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
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BodyFatWeighDayData entity, int offset) {
        // Overwrites every field of an existing instance in place, using the same column mapping
        // as the constructor form, so the object's identity is kept while its data is refreshed
        // from the row.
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
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(BodyFatWeighDayData entity, long rowId) {
        // The SQLite rowId is ignored because the key is the uuid the caller supplied; the
        // entity's existing uuid is returned unchanged.
        return entity.getUuid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(BodyFatWeighDayData entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(BodyFatWeighDayData entity) {
        // Unlike getKey, this expects a non-null entity; an entity whose uuid is null counts as
        // having no key.
        return entity.getUuid() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true tells greenDAO it may issue updates for this entity type, which then go
        // through bindValues again.
        return true;
    }
    
}
