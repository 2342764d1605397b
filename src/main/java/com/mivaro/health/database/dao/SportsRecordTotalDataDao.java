package com.mivaro.health.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.mivaro.health.database.daoentity.sports.SportsRecordTotalData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SPORTS_RECORD_TOTAL_DATA".
 */
public class SportsRecordTotalDataDao extends AbstractDao<SportsRecordTotalData, Long> {

    public static final String TABLENAME = "SPORTS_RECORD_TOTAL_DATA";

    /**
     * Properties of entity SportsRecordTotalData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "ID");
        public final static Property userId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property date = new Property(2, String.class, "date", false, "DATE");
        public final static Property sportType = new Property(3, int.class, "sportType", false, "SPORT_TYPE");
        public final static Property totalTime = new Property(4, String.class, "totalTime", false, "TOTAL_TIME");
        public final static Property totalDistance = new Property(5, String.class, "totalDistance", false, "TOTAL_DISTANCE");
        public final static Property totalRecord = new Property(6, String.class, "totalRecord", false, "TOTAL_RECORD");
        public final static Property totalCalories = new Property(7, String.class, "totalCalories", false, "TOTAL_CALORIES");
        public final static Property totalHikingHeight = new Property(8, float.class, "totalHikingHeight", false, "TOTAL_HIKING_HEIGHT");
    }

    public SportsRecordTotalDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SPORTS_RECORD_TOTAL_DATA\" (" + //
                "\"ID\" INTEGER PRIMARY KEY," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"DATE\" TEXT," + // 2: date
                "\"SPORT_TYPE\" INTEGER NOT NULL ," + // 3: sportType
                "\"TOTAL_TIME\" TEXT," + // 4: totalTime
                "\"TOTAL_DISTANCE\" TEXT," + // 5: totalDistance
                "\"TOTAL_RECORD\" TEXT," + // 6: totalRecord
                "\"TOTAL_CALORIES\" TEXT," + // 7: totalCalories
                "\"TOTAL_HIKING_HEIGHT\" REAL NOT NULL );"); // 8: totalHikingHeight
        // One row per user, date and sport type: a total saved without its id replaces the stored one.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_SPORTS_RECORD_TOTAL_DATA_USER_ID_DATE_SPORT_TYPE ON \"SPORTS_RECORD_TOTAL_DATA\"" +
                " (\"USER_ID\" ASC,\"DATE\" ASC,\"SPORT_TYPE\" ASC);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SportsRecordTotalData entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(3, date);
        }
        stmt.bindLong(4, entity.getSportType());

        String totalTime = entity.getTotalTime();
        if (totalTime != null) {
            stmt.bindString(5, totalTime);
        }

        String totalDistance = entity.getTotalDistance();
        if (totalDistance != null) {
            stmt.bindString(6, totalDistance);
        }

        String totalRecord = entity.getTotalRecord();
        if (totalRecord != null) {
            stmt.bindString(7, totalRecord);
        }

        String totalCalories = entity.getTotalCalories();
        if (totalCalories != null) {
            stmt.bindString(8, totalCalories);
        }
        stmt.bindDouble(9, entity.getTotalHikingHeight());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SportsRecordTotalData entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SportsRecordTotalData readEntity(Cursor cursor, int offset) {
        SportsRecordTotalData entity = new SportsRecordTotalData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // date
            cursor.getInt(offset + 3), // sportType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // totalTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // totalDistance
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // totalRecord
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // totalCalories
            cursor.getFloat(offset + 8) // totalHikingHeight
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SportsRecordTotalData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDate(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSportType(cursor.getInt(offset + 3));
        entity.setTotalTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTotalDistance(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTotalRecord(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTotalCalories(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTotalHikingHeight(cursor.getFloat(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SportsRecordTotalData entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SportsRecordTotalData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SportsRecordTotalData entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
