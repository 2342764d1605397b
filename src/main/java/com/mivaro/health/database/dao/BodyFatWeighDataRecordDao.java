/*
 * Maps BodyFatWeighDataRecord objects to and from a 23-column SQLite table for greenDAO, keyed by
 * a string UUID. createTable builds the schema. The two bindValues methods copy an entity's fields
 * into a prepared statement's parameters, and readKey and the two readEntity methods copy a cursor
 * row back. All of them share one layout: a Property's ordinal in Properties is its column's
 * position in createTable and its cursor offset from the row start, and it is one less than its
 * statement parameter index. PropertyAliases adds extra names that point at the same Property
 * objects, so a query built with either name reaches the same column.
 */
package com.mivaro.health.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.mivaro.health.database.daoentity.health.BodyFatWeighDataRecord;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BODY_FAT_WEIGH_DATA_RECORD".
*/
public class BodyFatWeighDataRecordDao extends AbstractDao<BodyFatWeighDataRecord, String> {

    /**
     * Must match the quoted table name in the CREATE TABLE statement below, since both name the
     * same table.
     */
    public static final String TABLENAME = "BODY_FAT_WEIGH_DATA_RECORD";

    /**
     * Properties of entity BodyFatWeighDataRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties implements PropertyAliases {
        /**
         * Constructor arguments are ordinal, Java type, field name, primary-key flag and column
         * name. Only uuid passes true, which matches the single TEXT PRIMARY KEY NOT NULL column
         * in createTable.
         */
        public final static Property uuid = new Property(0, String.class, "uuid", true, "UUID");
        public final static Property deviceId = new Property(1, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property modelId = new Property(2, String.class, "modelId", false, "MODEL_ID");
        public final static Property userId = new Property(3, String.class, "userId", false, "USER_ID");
        public final static Property ownerId = new Property(4, String.class, "ownerId", false, "OWNER_ID");
        /**
         * A Date property kept in an INTEGER column as epoch milliseconds; bindValues writes
         * getTime() and readEntity rebuilds it with new Date(long).
         */
        public final static Property reportTime = new Property(5, Date.class, "reportTime", false, "REPORT_TIME");
        /**
         * A primitive int, so the column is NOT NULL and bindValues always binds it rather than
         * leaving it unbound.
         */
        public final static Property reportStatus = new Property(6, int.class, "reportStatus", false, "REPORT_STATUS");
        public final static Property exp = new Property(7, String.class, "exp", false, "EXP");
        /**
         * Ordinals 8 to 10 are primitive floats in REAL NOT NULL columns, bound as doubles and
         * read back with getFloat.
         */
        public final static Property weight = new Property(8, float.class, "weight", false, "WEIGHT");
        public final static Property pbf = new Property(9, float.class, "pbf", false, "PBF");
        public final static Property musr = new Property(10, float.class, "musr", false, "MUSR");
        public final static Property exp1 = new Property(11, String.class, "exp1", false, "EXP1");
        public final static Property exp2 = new Property(12, String.class, "exp2", false, "EXP2");
        public final static Property data1 = new Property(13, String.class, "data1", false, "DATA1");
        public final static Property data2 = new Property(14, String.class, "data2", false, "DATA2");
        public final static Property data3 = new Property(15, String.class, "data3", false, "DATA3");
        public final static Property data4 = new Property(16, String.class, "data4", false, "DATA4");
        public final static Property data5 = new Property(17, String.class, "data5", false, "DATA5");
        public final static Property data6 = new Property(18, String.class, "data6", false, "DATA6");
        public final static Property data7 = new Property(19, String.class, "data7", false, "DATA7");
        public final static Property data8 = new Property(20, String.class, "data8", false, "DATA8");
        public final static Property data9 = new Property(21, String.class, "data9", false, "DATA9");
        public final static Property data10 = new Property(22, String.class, "data10", false, "DATA10");
    }

    /**
     * Other names the callers use for some properties. They stay out of Properties, whose public
     * static fields greenDAO reads as the columns (an alias there is a duplicate ordinal).
     */
    public interface PropertyAliases {
        /**
         * Interface fields are implicitly public static final, and Properties implements this
         * interface, so Properties.UserId and Properties.userId are the same Property object.
         */
        Property UserId = Properties.userId;
        Property DeviceId = Properties.deviceId;
        Property OwnerId = Properties.ownerId;
        Property ReportTime = Properties.reportTime;
        Property Data4 = Properties.data4;
        /**
         * Status and Data4 both alias data4, so a condition on either one filters the DATA4
         * column.
         */
        Property Status = Properties.data4;
        /**
         * SyncFlag aliases reportStatus, the int column at ordinal 6.
         */
        Property SyncFlag = Properties.reportStatus;
    }


    public BodyFatWeighDataRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL begins "CREATE TABLE IF NOT EXISTS", so an existing table
        // is kept; with false it begins "CREATE TABLE", and SQLite raises an error if the table
        // already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BODY_FAT_WEIGH_DATA_RECORD\" (" +
                "\"UUID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uuid
                "\"DEVICE_ID\" TEXT," + // 1: deviceId
                "\"MODEL_ID\" TEXT," + // 2: modelId
                "\"USER_ID\" TEXT," + // 3: userId
                "\"OWNER_ID\" TEXT," + // 4: ownerId
                "\"REPORT_TIME\" INTEGER," + // 5: reportTime
                "\"REPORT_STATUS\" INTEGER NOT NULL ," + // 6: reportStatus
                "\"EXP\" TEXT," + // 7: exp
                "\"WEIGHT\" REAL NOT NULL ," + // 8: weight
                "\"PBF\" REAL NOT NULL ," + // 9: pbf
                "\"MUSR\" REAL NOT NULL ," + // 10: musr
                "\"EXP1\" TEXT," + // 11: exp1
                "\"EXP2\" TEXT," + // 12: exp2
                "\"DATA1\" TEXT," + // 13: data1
                "\"DATA2\" TEXT," + // 14: data2
                "\"DATA3\" TEXT," + // 15: data3
                "\"DATA4\" TEXT," + // 16: data4
                "\"DATA5\" TEXT," + // 17: data5
                "\"DATA6\" TEXT," + // 18: data6
                "\"DATA7\" TEXT," + // 19: data7
                "\"DATA8\" TEXT," + // 20: data8
                "\"DATA9\" TEXT," + // 21: data9
                "\"DATA10\" TEXT);"); // 22: data10
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BodyFatWeighDataRecord entity) {
        // The statement can be reused for several entities, and a nullable field that is null is
        // skipped rather than bound. Without clearing, that parameter would keep the previous
        // entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            // Statement parameters are 1-based, so the parameter index is ordinal + 1; uuid at
            // ordinal 0 binds to index 1. A null uuid leaves the parameter NULL, which the NOT
            // NULL primary key rejects.
            stmt.bindString(1, uuid);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(2, deviceId);
        }
 
        String modelId = entity.getModelId();
        if (modelId != null) {
            stmt.bindString(3, modelId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }
 
        String ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindString(5, ownerId);
        }
 
        Date reportTime = entity.getReportTime();
        if (reportTime != null) {
            // Stores the instant as a long of epoch milliseconds; for example a Date whose
            // getTime() is 1000 is stored as 1000.
            stmt.bindLong(6, reportTime.getTime());
        }
        // The int widens to long for bindLong and is bound even when it is 0, because its column
        // is NOT NULL.
        stmt.bindLong(7, entity.getReportStatus());
 
        String exp = entity.getExp();
        if (exp != null) {
            stmt.bindString(8, exp);
        }
        // The floats widen to double for bindDouble; readEntity narrows them back with getFloat,
        // so a weight of 72.5f comes back as 72.5f.
        stmt.bindDouble(9, entity.getWeight());
        stmt.bindDouble(10, entity.getPbf());
        stmt.bindDouble(11, entity.getMusr());
 
        String exp1 = entity.getExp1();
        if (exp1 != null) {
            stmt.bindString(12, exp1);
        }
 
        String exp2 = entity.getExp2();
        if (exp2 != null) {
            stmt.bindString(13, exp2);
        }
 
        String data1 = entity.getData1();
        if (data1 != null) {
            stmt.bindString(14, data1);
        }
 
        String data2 = entity.getData2();
        if (data2 != null) {
            stmt.bindString(15, data2);
        }
 
        String data3 = entity.getData3();
        if (data3 != null) {
            stmt.bindString(16, data3);
        }
 
        String data4 = entity.getData4();
        if (data4 != null) {
            stmt.bindString(17, data4);
        }
 
        String data5 = entity.getData5();
        if (data5 != null) {
            stmt.bindString(18, data5);
        }
 
        String data6 = entity.getData6();
        if (data6 != null) {
            stmt.bindString(19, data6);
        }
 
        String data7 = entity.getData7();
        if (data7 != null) {
            stmt.bindString(20, data7);
        }
 
        String data8 = entity.getData8();
        if (data8 != null) {
            stmt.bindString(21, data8);
        }
 
        String data9 = entity.getData9();
        if (data9 != null) {
            stmt.bindString(22, data9);
        }
 
        String data10 = entity.getData10();
        if (data10 != null) {
            // The last column, data10 at ordinal 22, binds to index 23. The highest index equals
            // the column count.
            stmt.bindString(23, data10);
        }
    }

    /**
     * Same binding as the SQLiteStatement overload, but through greenDAO's DatabaseStatement
     * wrapper. A change to one overload's indexes must be made in the other and in createTable
     * too.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BodyFatWeighDataRecord entity) {
        // Clears bindings for the same reason as the other overload: a skipped null field must
        // bind NULL, not a stale value.
        stmt.clearBindings();
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(2, deviceId);
        }
 
        String modelId = entity.getModelId();
        if (modelId != null) {
            stmt.bindString(3, modelId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }
 
        String ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindString(5, ownerId);
        }
 
        Date reportTime = entity.getReportTime();
        if (reportTime != null) {
            stmt.bindLong(6, reportTime.getTime());
        }
        stmt.bindLong(7, entity.getReportStatus());
 
        String exp = entity.getExp();
        if (exp != null) {
            stmt.bindString(8, exp);
        }
        stmt.bindDouble(9, entity.getWeight());
        stmt.bindDouble(10, entity.getPbf());
        stmt.bindDouble(11, entity.getMusr());
 
        String exp1 = entity.getExp1();
        if (exp1 != null) {
            stmt.bindString(12, exp1);
        }
 
        String exp2 = entity.getExp2();
        if (exp2 != null) {
            stmt.bindString(13, exp2);
        }
 
        String data1 = entity.getData1();
        if (data1 != null) {
            stmt.bindString(14, data1);
        }
 
        String data2 = entity.getData2();
        if (data2 != null) {
            stmt.bindString(15, data2);
        }
 
        String data3 = entity.getData3();
        if (data3 != null) {
            stmt.bindString(16, data3);
        }
 
        String data4 = entity.getData4();
        if (data4 != null) {
            stmt.bindString(17, data4);
        }
 
        String data5 = entity.getData5();
        if (data5 != null) {
            stmt.bindString(18, data5);
        }
 
        String data6 = entity.getData6();
        if (data6 != null) {
            stmt.bindString(19, data6);
        }
 
        String data7 = entity.getData7();
        if (data7 != null) {
            stmt.bindString(20, data7);
        }
 
        String data8 = entity.getData8();
        if (data8 != null) {
            stmt.bindString(21, data8);
        }
 
        String data9 = entity.getData9();
        if (data9 != null) {
            stmt.bindString(22, data9);
        }
 
        String data10 = entity.getData10();
        if (data10 != null) {
            stmt.bindString(23, data10);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column, so it is read at offset + 0. A SQL NULL maps to a null
        // String instead of whatever getString would return.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BodyFatWeighDataRecord readEntity(Cursor cursor, int offset) {
        // Constructor arguments must follow the column order, with value n read at offset + n.
        // Nullable columns are checked with isNull so that NULL becomes null. The primitive
        // columns at offsets 6, 8, 9 and 10 are read directly, which is consistent with their NOT
        // NULL schema.
        BodyFatWeighDataRecord entity = new BodyFatWeighDataRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uuid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // deviceId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // modelId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // ownerId
            cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)), // reportTime
            cursor.getInt(offset + 6), // reportStatus
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // exp
            cursor.getFloat(offset + 8), // weight
            cursor.getFloat(offset + 9), // pbf
            cursor.getFloat(offset + 10), // musr
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // exp1
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // exp2
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // data1
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // data2
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // data3
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // data4
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // data5
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // data6
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // data7
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // data8
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // data9
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22) // data10
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BodyFatWeighDataRecord entity, int offset) {
        // Refills an existing entity from the row instead of building a new one. It uses the same
        // offsets and null handling as the constructor-based readEntity above, so the two must
        // change together.
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDeviceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setModelId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOwnerId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Rebuilds the Date from the stored milliseconds. A NULL column gives a null reportTime,
        // not a Date at epoch zero.
        entity.setReportTime(cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)));
        entity.setReportStatus(cursor.getInt(offset + 6));
        entity.setExp(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // getFloat narrows the stored REAL back to the float the entity holds.
        entity.setWeight(cursor.getFloat(offset + 8));
        entity.setPbf(cursor.getFloat(offset + 9));
        entity.setMusr(cursor.getFloat(offset + 10));
        entity.setExp1(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setExp2(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setData1(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setData2(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setData3(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setData4(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setData5(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setData6(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setData7(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setData8(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setData9(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setData10(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(BodyFatWeighDataRecord entity, long rowId) {
        // The key is the entity's own uuid string, so the SQLite rowId passed in does not become
        // the key; the uuid set before the insert is returned unchanged.
        return entity.getUuid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(BodyFatWeighDataRecord entity) {
        // A null entity yields a null key instead of an exception; otherwise the uuid is returned
        // as the key.
        if(entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(BodyFatWeighDataRecord entity) {
        // Unlike getKey, this dereferences entity directly, so it expects a non-null entity. It
        // reports a key only when the uuid is set.
        return entity.getUuid() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that entities of this type may be updated in place. The
        // in-place readEntity above supports this by refilling an existing object from a row.
        return true;
    }
    
}
