package com.mivaro.health.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.mivaro.health.database.daoentity.step.StepDataRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "STEP_DATA_RECORD".
 */
public class StepDataRecordDao extends AbstractDao<StepDataRecord, String> {

    public static final String TABLENAME = "STEP_DATA_RECORD";

    /**
     * Properties of entity StepDataRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties implements PropertyAliases {
        public final static Property uuid = new Property(0, String.class, "uuid", true, "UUID");
        public final static Property userId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property ownerId = new Property(2, String.class, "ownerId", false, "OWNER_ID");
        public final static Property deviceId = new Property(3, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property modelId = new Property(4, String.class, "modelId", false, "MODEL_ID");
        public final static Property reportTime = new Property(5, java.util.Date.class, "reportTime", false, "REPORT_TIME");
        public final static Property stepCount = new Property(6, long.class, "stepCount", false, "STEP_COUNT");
        public final static Property distance = new Property(7, float.class, "distance", false, "DISTANCE");
        public final static Property calorie = new Property(8, float.class, "calorie", false, "CALORIE");
        public final static Property exp = new Property(9, String.class, "exp", false, "EXP");
        public final static Property reportStatus = new Property(10, int.class, "reportStatus", false, "REPORT_STATUS");
    }

    /**
     * Other names the callers use for some properties. They stay out of Properties, whose public
     * static fields greenDAO reads as the columns (an alias there is a duplicate ordinal).
     */
    public interface PropertyAliases {
        Property ReportTime = Properties.reportTime;
        Property DeviceId = Properties.deviceId;
        Property Status = Properties.reportStatus;
    }

    public StepDataRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"STEP_DATA_RECORD\" (" + //
                "\"UUID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uuid
                "\"USER_ID\" TEXT," + // 1: userId
                "\"OWNER_ID\" TEXT," + // 2: ownerId
                "\"DEVICE_ID\" TEXT," + // 3: deviceId
                "\"MODEL_ID\" TEXT," + // 4: modelId
                "\"REPORT_TIME\" INTEGER," + // 5: reportTime
                "\"STEP_COUNT\" INTEGER NOT NULL ," + // 6: stepCount
                "\"DISTANCE\" REAL NOT NULL ," + // 7: distance
                "\"CALORIE\" REAL NOT NULL ," + // 8: calorie
                "\"EXP\" TEXT," + // 9: exp
                "\"REPORT_STATUS\" INTEGER NOT NULL );"); // 10: reportStatus
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StepDataRecord entity) {
        stmt.clearBindings();

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindString(3, ownerId);
        }

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(4, deviceId);
        }

        String modelId = entity.getModelId();
        if (modelId != null) {
            stmt.bindString(5, modelId);
        }

        java.util.Date reportTime = entity.getReportTime();
        if (reportTime != null) {
            stmt.bindLong(6, reportTime.getTime());
        }
        stmt.bindLong(7, entity.getStepCount());
        stmt.bindDouble(8, entity.getDistance());
        stmt.bindDouble(9, entity.getCalorie());

        String exp = entity.getExp();
        if (exp != null) {
            stmt.bindString(10, exp);
        }
        stmt.bindLong(11, entity.getReportStatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StepDataRecord entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public StepDataRecord readEntity(Cursor cursor, int offset) {
        StepDataRecord entity = new StepDataRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uuid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ownerId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // deviceId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // modelId
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // reportTime
            cursor.getLong(offset + 6), // stepCount
            cursor.getFloat(offset + 7), // distance
            cursor.getFloat(offset + 8), // calorie
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // exp
            cursor.getInt(offset + 10) // reportStatus
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, StepDataRecord entity, int offset) {
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOwnerId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDeviceId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setModelId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setReportTime(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setStepCount(cursor.getLong(offset + 6));
        entity.setDistance(cursor.getFloat(offset + 7));
        entity.setCalorie(cursor.getFloat(offset + 8));
        entity.setExp(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setReportStatus(cursor.getInt(offset + 10));
     }
    
    @Override
    protected final String updateKeyAfterInsert(StepDataRecord entity, long rowId) {
        return entity.getUuid();
    }
    
    @Override
    public String getKey(StepDataRecord entity) {
        if(entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(StepDataRecord entity) {
        return entity.getUuid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
