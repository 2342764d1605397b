package com.mivaro.health.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.mivaro.health.database.daoentity.step.StepYearData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "STEP_YEAR_DATA".
 */
public class StepYearDataDao extends AbstractDao<StepYearData, Long> {

    public static final String TABLENAME = "STEP_YEAR_DATA";

    /**
     * Properties of entity StepYearData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "ID");
        public final static Property userIdColumn = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property ownerId = new Property(2, String.class, "ownerId", false, "OWNER_ID");
        public final static Property deviceId = new Property(3, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property beginTimeColumn = new Property(4, java.util.Date.class, "beginTime", false, "BEGIN_TIME");
        public final static Property endTime = new Property(5, java.util.Date.class, "endTime", false, "END_TIME");
        public final static Property stepCount = new Property(6, long.class, "stepCount", false, "STEP_COUNT");
        public final static Property distance = new Property(7, float.class, "distance", false, "DISTANCE");
        public final static Property calorie = new Property(8, float.class, "calorie", false, "CALORIE");
        public final static Property sportsTotalTime = new Property(9, long.class, "sportsTotalTime", false, "SPORTS_TOTAL_TIME");
        public final static Property stepCountAvg = new Property(10, float.class, "stepCountAvg", false, "STEP_COUNT_AVG");
        public final static Property distanceAvg = new Property(11, float.class, "distanceAvg", false, "DISTANCE_AVG");
        public final static Property calorieAvg = new Property(12, float.class, "calorieAvg", false, "CALORIE_AVG");
        public final static Property sportsTotalTimeAvg = new Property(13, float.class, "sportsTotalTimeAvg", false, "SPORTS_TOTAL_TIME_AVG");
        public final static Property dayCount = new Property(14, int.class, "dayCount", false, "DAY_COUNT");
        public final static Property sportsDayCount = new Property(15, int.class, "sportsDayCount", false, "SPORTS_DAY_COUNT");
    }

    public StepYearDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"STEP_YEAR_DATA\" (" + //
                "\"ID\" INTEGER PRIMARY KEY," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"OWNER_ID\" TEXT," + // 2: ownerId
                "\"DEVICE_ID\" TEXT," + // 3: deviceId
                "\"BEGIN_TIME\" INTEGER," + // 4: beginTime
                "\"END_TIME\" INTEGER," + // 5: endTime
                "\"STEP_COUNT\" INTEGER NOT NULL ," + // 6: stepCount
                "\"DISTANCE\" REAL NOT NULL ," + // 7: distance
                "\"CALORIE\" REAL NOT NULL ," + // 8: calorie
                "\"SPORTS_TOTAL_TIME\" INTEGER NOT NULL ," + // 9: sportsTotalTime
                "\"STEP_COUNT_AVG\" REAL NOT NULL ," + // 10: stepCountAvg
                "\"DISTANCE_AVG\" REAL NOT NULL ," + // 11: distanceAvg
                "\"CALORIE_AVG\" REAL NOT NULL ," + // 12: calorieAvg
                "\"SPORTS_TOTAL_TIME_AVG\" REAL NOT NULL ," + // 13: sportsTotalTimeAvg
                "\"DAY_COUNT\" INTEGER NOT NULL ," + // 14: dayCount
                "\"SPORTS_DAY_COUNT\" INTEGER NOT NULL );"); // 15: sportsDayCount
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StepYearData entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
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

        java.util.Date beginTime = entity.getBeginTime();
        if (beginTime != null) {
            stmt.bindLong(5, beginTime.getTime());
        }

        java.util.Date endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(6, endTime.getTime());
        }
        stmt.bindLong(7, entity.getStepCount());
        stmt.bindDouble(8, entity.getDistance());
        stmt.bindDouble(9, entity.getCalorie());
        stmt.bindLong(10, entity.getSportsTotalTime());
        stmt.bindDouble(11, entity.getStepCountAvg());
        stmt.bindDouble(12, entity.getDistanceAvg());
        stmt.bindDouble(13, entity.getCalorieAvg());
        stmt.bindDouble(14, entity.getSportsTotalTimeAvg());
        stmt.bindLong(15, entity.getDayCount());
        stmt.bindLong(16, entity.getSportsDayCount());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StepYearData entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public StepYearData readEntity(Cursor cursor, int offset) {
        StepYearData entity = new StepYearData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ownerId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // deviceId
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // beginTime
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // endTime
            cursor.getLong(offset + 6), // stepCount
            cursor.getFloat(offset + 7), // distance
            cursor.getFloat(offset + 8), // calorie
            cursor.getLong(offset + 9), // sportsTotalTime
            cursor.getFloat(offset + 10), // stepCountAvg
            cursor.getFloat(offset + 11), // distanceAvg
            cursor.getFloat(offset + 12), // calorieAvg
            cursor.getFloat(offset + 13), // sportsTotalTimeAvg
            cursor.getInt(offset + 14), // dayCount
            cursor.getInt(offset + 15) // sportsDayCount
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, StepYearData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOwnerId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDeviceId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBeginTime(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setEndTime(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setStepCount(cursor.getLong(offset + 6));
        entity.setDistance(cursor.getFloat(offset + 7));
        entity.setCalorie(cursor.getFloat(offset + 8));
        entity.setSportsTotalTime(cursor.getLong(offset + 9));
        entity.setStepCountAvg(cursor.getFloat(offset + 10));
        entity.setDistanceAvg(cursor.getFloat(offset + 11));
        entity.setCalorieAvg(cursor.getFloat(offset + 12));
        entity.setSportsTotalTimeAvg(cursor.getFloat(offset + 13));
        entity.setDayCount(cursor.getInt(offset + 14));
        entity.setSportsDayCount(cursor.getInt(offset + 15));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(StepYearData entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(StepYearData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(StepYearData entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
