package com.mivaro.health.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.mivaro.health.database.daoentity.sports.SportsWeekData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SPORTS_WEEK_DATA".
 */
public class SportsWeekDataDao extends AbstractDao<SportsWeekData, String> {

    public static final String TABLENAME = "SPORTS_WEEK_DATA";

    /**
     * Properties of entity SportsWeekData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property uuid = new Property(0, String.class, "uuid", true, "UUID");
        public final static Property beginTime = new Property(1, java.util.Date.class, "beginTime", false, "BEGIN_TIME");
        public final static Property endTime = new Property(2, java.util.Date.class, "endTime", false, "END_TIME");
        public final static Property userId = new Property(3, String.class, "userId", false, "USER_ID");
        public final static Property ownerId = new Property(4, String.class, "ownerId", false, "OWNER_ID");
        public final static Property deviceId = new Property(5, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property exp = new Property(6, String.class, "exp", false, "EXP");
        public final static Property distance = new Property(7, float.class, "distance", false, "DISTANCE");
        public final static Property calorie = new Property(8, float.class, "calorie", false, "CALORIE");
        public final static Property totalTime = new Property(9, long.class, "totalTime", false, "TOTAL_TIME");
        public final static Property hikingHeight = new Property(10, double.class, "hikingHeight", false, "HIKING_HEIGHT");
        public final static Property sportRecord = new Property(11, int.class, "sportRecord", false, "SPORT_RECORD");
        public final static Property sportType = new Property(12, int.class, "sportType", false, "SPORT_TYPE");
    }

    public SportsWeekDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SPORTS_WEEK_DATA\" (" + //
                "\"UUID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uuid
                "\"BEGIN_TIME\" INTEGER," + // 1: beginTime
                "\"END_TIME\" INTEGER," + // 2: endTime
                "\"USER_ID\" TEXT," + // 3: userId
                "\"OWNER_ID\" TEXT," + // 4: ownerId
                "\"DEVICE_ID\" TEXT," + // 5: deviceId
                "\"EXP\" TEXT," + // 6: exp
                "\"DISTANCE\" REAL NOT NULL ," + // 7: distance
                "\"CALORIE\" REAL NOT NULL ," + // 8: calorie
                "\"TOTAL_TIME\" INTEGER NOT NULL ," + // 9: totalTime
                "\"HIKING_HEIGHT\" REAL NOT NULL ," + // 10: hikingHeight
                "\"SPORT_RECORD\" INTEGER NOT NULL ," + // 11: sportRecord
                "\"SPORT_TYPE\" INTEGER NOT NULL );"); // 12: sportType
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SportsWeekData entity) {
        stmt.clearBindings();

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }

        java.util.Date beginTime = entity.getBeginTime();
        if (beginTime != null) {
            stmt.bindLong(2, beginTime.getTime());
        }

        java.util.Date endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(3, endTime.getTime());
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }

        String ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindString(5, ownerId);
        }

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(6, deviceId);
        }

        String exp = entity.getExp();
        if (exp != null) {
            stmt.bindString(7, exp);
        }
        stmt.bindDouble(8, entity.getDistance());
        stmt.bindDouble(9, entity.getCalorie());
        stmt.bindLong(10, entity.getTotalTime());
        stmt.bindDouble(11, entity.getHikingHeight());
        stmt.bindLong(12, entity.getSportRecord());
        stmt.bindLong(13, entity.getSportType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SportsWeekData entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public SportsWeekData readEntity(Cursor cursor, int offset) {
        SportsWeekData entity = new SportsWeekData( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uuid
            cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)), // beginTime
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // endTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // ownerId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // deviceId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // exp
            cursor.getFloat(offset + 7), // distance
            cursor.getFloat(offset + 8), // calorie
            cursor.getLong(offset + 9), // totalTime
            cursor.getDouble(offset + 10), // hikingHeight
            cursor.getInt(offset + 11), // sportRecord
            cursor.getInt(offset + 12) // sportType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SportsWeekData entity, int offset) {
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setBeginTime(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
        entity.setEndTime(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setUserId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOwnerId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDeviceId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setExp(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDistance(cursor.getFloat(offset + 7));
        entity.setCalorie(cursor.getFloat(offset + 8));
        entity.setTotalTime(cursor.getLong(offset + 9));
        entity.setHikingHeight(cursor.getDouble(offset + 10));
        entity.setSportRecord(cursor.getInt(offset + 11));
        entity.setSportType(cursor.getInt(offset + 12));
     }
    
    @Override
    protected final String updateKeyAfterInsert(SportsWeekData entity, long rowId) {
        return entity.getUuid();
    }
    
    @Override
    public String getKey(SportsWeekData entity) {
        if(entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SportsWeekData entity) {
        return entity.getUuid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
