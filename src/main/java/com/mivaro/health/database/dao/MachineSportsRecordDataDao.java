package com.mivaro.health.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.mivaro.health.database.daoentity.sports.machinesports.MachineSportsRecordData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MACHINE_SPORTS_RECORD_DATA".
 */
public class MachineSportsRecordDataDao extends AbstractDao<MachineSportsRecordData, String> {

    public static final String TABLENAME = "MACHINE_SPORTS_RECORD_DATA";

    /**
     * Properties of entity MachineSportsRecordData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Uuid = new Property(0, String.class, "uuid", true, "UUID");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property DeviceId = new Property(2, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property SportsType = new Property(3, int.class, "sportsType", false, "SPORTS_TYPE");
        public final static Property MovementTime = new Property(4, String.class, "movementTime", false, "MOVEMENT_TIME");
        public final static Property MovementDate = new Property(5, java.util.Date.class, "movementDate", false, "MOVEMENT_DATE");
        public final static Property Duration = new Property(6, long.class, "duration", false, "DURATION");
        public final static Property Calories = new Property(7, double.class, "calories", false, "CALORIES");
        public final static Property Distance = new Property(8, double.class, "distance", false, "DISTANCE");
        public final static Property StepCount = new Property(9, int.class, "stepCount", false, "STEP_COUNT");
        public final static Property ReportType = new Property(10, String.class, "reportType", false, "REPORT_TYPE");
    }

    public MachineSportsRecordDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MACHINE_SPORTS_RECORD_DATA\" (" + //
                "\"UUID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uuid
                "\"USER_ID\" TEXT," + // 1: userId
                "\"DEVICE_ID\" TEXT," + // 2: deviceId
                "\"SPORTS_TYPE\" INTEGER NOT NULL ," + // 3: sportsType
                "\"MOVEMENT_TIME\" TEXT," + // 4: movementTime
                "\"MOVEMENT_DATE\" INTEGER," + // 5: movementDate
                "\"DURATION\" INTEGER NOT NULL ," + // 6: duration
                "\"CALORIES\" REAL NOT NULL ," + // 7: calories
                "\"DISTANCE\" REAL NOT NULL ," + // 8: distance
                "\"STEP_COUNT\" INTEGER NOT NULL ," + // 9: stepCount
                "\"REPORT_TYPE\" TEXT);"); // 10: reportType
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MachineSportsRecordData entity) {
        stmt.clearBindings();

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }
        stmt.bindLong(4, entity.getSportsType());

        String movementTime = entity.getMovementTime();
        if (movementTime != null) {
            stmt.bindString(5, movementTime);
        }

        java.util.Date movementDate = entity.getMovementDate();
        if (movementDate != null) {
            stmt.bindLong(6, movementDate.getTime());
        }
        stmt.bindLong(7, entity.getDuration());
        stmt.bindDouble(8, entity.getCalories());
        stmt.bindDouble(9, entity.getDistance());
        stmt.bindLong(10, entity.getStepCount());

        String reportType = entity.getReportType();
        if (reportType != null) {
            stmt.bindString(11, reportType);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MachineSportsRecordData entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public MachineSportsRecordData readEntity(Cursor cursor, int offset) {
        MachineSportsRecordData entity = new MachineSportsRecordData( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uuid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceId
            cursor.getInt(offset + 3), // sportsType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // movementTime
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // movementDate
            cursor.getLong(offset + 6), // duration
            cursor.getDouble(offset + 7), // calories
            cursor.getDouble(offset + 8), // distance
            cursor.getInt(offset + 9), // stepCount
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // reportType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MachineSportsRecordData entity, int offset) {
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSportsType(cursor.getInt(offset + 3));
        entity.setMovementTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMovementDate(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setDuration(cursor.getLong(offset + 6));
        entity.setCalories(cursor.getDouble(offset + 7));
        entity.setDistance(cursor.getDouble(offset + 8));
        entity.setStepCount(cursor.getInt(offset + 9));
        entity.setReportType(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    @Override
    protected final String updateKeyAfterInsert(MachineSportsRecordData entity, long rowId) {
        return entity.getUuid();
    }
    
    @Override
    public String getKey(MachineSportsRecordData entity) {
        if(entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MachineSportsRecordData entity) {
        return entity.getUuid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
