package com.mivaro.health.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.mivaro.health.database.daoentity.sports.SportsTotalData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SPORTS_TOTAL_DATA".
 */
public class SportsTotalDataDao extends AbstractDao<SportsTotalData, Long> {

    public static final String TABLENAME = "SPORTS_TOTAL_DATA";

    /**
     * Properties of entity SportsTotalData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "ID");
        public final static Property userId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property totalDistance = new Property(2, String.class, "totalDistance", false, "TOTAL_DISTANCE");
        public final static Property recordTotal = new Property(3, String.class, "recordTotal", false, "RECORD_TOTAL");
        public final static Property sportType = new Property(4, int.class, "sportType", false, "SPORT_TYPE");
        public final static Property runningTime = new Property(5, String.class, "runningTime", false, "RUNNING_TIME");
        public final static Property uuid = new Property(6, String.class, "uuid", false, "UUID");
        public final static Property totalHikingHeight = new Property(7, double.class, "totalHikingHeight", false, "TOTAL_HIKING_HEIGHT");
    }

    public SportsTotalDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SPORTS_TOTAL_DATA\" (" + //
                "\"ID\" INTEGER PRIMARY KEY," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"TOTAL_DISTANCE\" TEXT," + // 2: totalDistance
                "\"RECORD_TOTAL\" TEXT," + // 3: recordTotal
                "\"SPORT_TYPE\" INTEGER NOT NULL ," + // 4: sportType
                "\"RUNNING_TIME\" TEXT," + // 5: runningTime
                "\"UUID\" TEXT," + // 6: uuid
                "\"TOTAL_HIKING_HEIGHT\" REAL NOT NULL );"); // 7: totalHikingHeight
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SportsTotalData entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String totalDistance = entity.getTotalDistance();
        if (totalDistance != null) {
            stmt.bindString(3, totalDistance);
        }

        String recordTotal = entity.getRecordTotal();
        if (recordTotal != null) {
            stmt.bindString(4, recordTotal);
        }
        stmt.bindLong(5, entity.getSportType());

        String runningTime = entity.getRunningTime();
        if (runningTime != null) {
            stmt.bindString(6, runningTime);
        }

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(7, uuid);
        }
        stmt.bindDouble(8, entity.getTotalHikingHeight());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SportsTotalData entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SportsTotalData readEntity(Cursor cursor, int offset) {
        SportsTotalData entity = new SportsTotalData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // totalDistance
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // recordTotal
            cursor.getInt(offset + 4), // sportType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // runningTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // uuid
            cursor.getDouble(offset + 7) // totalHikingHeight
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SportsTotalData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTotalDistance(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRecordTotal(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSportType(cursor.getInt(offset + 4));
        entity.setRunningTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUuid(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTotalHikingHeight(cursor.getDouble(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SportsTotalData entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SportsTotalData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SportsTotalData entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
