package com.mivaro.health.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.mivaro.health.database.daoentity.sports.SportsReportInfo;
import com.amap.api.maps.model.LatLng;
import java.util.ArrayList;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SPORTS_REPORT_INFO".
 */
public class SportsReportInfoDao extends AbstractDao<SportsReportInfo, String> {

    public static final String TABLENAME = "SPORTS_REPORT_INFO";

    /**
     * Properties of entity SportsReportInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property uuid = new Property(0, String.class, "UUID", true, "UUID");
        public final static Property deviceId = new Property(1, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property userId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property sportType = new Property(3, int.class, "sportType", false, "SPORT_TYPE");
        public final static Property sportSubType = new Property(4, int.class, "sportSubType", false, "SPORT_SUB_TYPE");
        public final static Property trackImg = new Property(5, String.class, "trackImg", false, "TRACK_IMG");
        public final static Property summary = new Property(6, String.class, "summary", false, "SUMMARY");
        public final static Property locationList = new Property(7, String.class, "locationList", false, "LOCATION_LIST");
        public final static Property kmPaceList = new Property(8, String.class, "kmPaceList", false, "KM_PACE_LIST");
        public final static Property stepHzList = new Property(9, String.class, "stepHzList", false, "STEP_HZ_LIST");
        public final static Property reportFlag = new Property(10, int.class, "reportFlag", false, "REPORT_FLAG");
        public final static Property trackImgFlag = new Property(11, int.class, "trackImgFlag", false, "TRACK_IMG_FLAG");
        public final static Property startTime = new Property(12, java.util.Date.class, "startTime", false, "START_TIME");
    }

    private final SportsReportInfo.LocationListJsonConverter locationListConverter = new SportsReportInfo.LocationListJsonConverter();
    private final SportsReportInfo.IntegerListJsonConverter kmPaceListConverter = new SportsReportInfo.IntegerListJsonConverter();
    private final SportsReportInfo.IntegerListJsonConverter stepHzListConverter = new SportsReportInfo.IntegerListJsonConverter();

    public SportsReportInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SPORTS_REPORT_INFO\" (" + //
                "\"UUID\" TEXT PRIMARY KEY NOT NULL ," + // 0: UUID
                "\"DEVICE_ID\" TEXT," + // 1: deviceId
                "\"USER_ID\" TEXT," + // 2: userId
                "\"SPORT_TYPE\" INTEGER NOT NULL ," + // 3: sportType
                "\"SPORT_SUB_TYPE\" INTEGER NOT NULL ," + // 4: sportSubType
                "\"TRACK_IMG\" TEXT," + // 5: trackImg
                "\"SUMMARY\" TEXT," + // 6: summary
                "\"LOCATION_LIST\" TEXT," + // 7: locationList
                "\"KM_PACE_LIST\" TEXT," + // 8: kmPaceList
                "\"STEP_HZ_LIST\" TEXT," + // 9: stepHzList
                "\"REPORT_FLAG\" INTEGER NOT NULL ," + // 10: reportFlag
                "\"TRACK_IMG_FLAG\" INTEGER NOT NULL ," + // 11: trackImgFlag
                "\"START_TIME\" INTEGER);"); // 12: startTime
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SportsReportInfo entity) {
        stmt.clearBindings();

        String UUID = entity.getUUID();
        if (UUID != null) {
            stmt.bindString(1, UUID);
        }

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(2, deviceId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
        stmt.bindLong(4, entity.getSportType());
        stmt.bindLong(5, entity.getSportSubType());

        String trackImg = entity.getTrackImg();
        if (trackImg != null) {
            stmt.bindString(6, trackImg);
        }

        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(7, summary);
        }

        ArrayList<ArrayList<LatLng>> locationList = entity.getLocationList();
        if (locationList != null) {
            stmt.bindString(8, locationListConverter.toJsonLocationList(locationList));
        }

        ArrayList<Integer> kmPaceList = entity.getKmPaceList();
        if (kmPaceList != null) {
            stmt.bindString(9, kmPaceListConverter.toJsonIntegerList(kmPaceList));
        }

        ArrayList<Integer> stepHzList = entity.getStepHzList();
        if (stepHzList != null) {
            stmt.bindString(10, stepHzListConverter.toJsonIntegerList(stepHzList));
        }
        stmt.bindLong(11, entity.getReportFlag());
        stmt.bindLong(12, entity.getTrackImgFlag());

        java.util.Date startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(13, startTime.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SportsReportInfo entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public SportsReportInfo readEntity(Cursor cursor, int offset) {
        SportsReportInfo entity = new SportsReportInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // UUID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // deviceId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
            cursor.getInt(offset + 3), // sportType
            cursor.getInt(offset + 4), // sportSubType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // trackImg
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // summary
            cursor.isNull(offset + 7) ? null : locationListConverter.parseLocationList(cursor.getString(offset + 7)), // locationList
            cursor.isNull(offset + 8) ? null : kmPaceListConverter.parseIntegerList(cursor.getString(offset + 8)), // kmPaceList
            cursor.isNull(offset + 9) ? null : stepHzListConverter.parseIntegerList(cursor.getString(offset + 9)), // stepHzList
            cursor.getInt(offset + 10), // reportFlag
            cursor.getInt(offset + 11), // trackImgFlag
            cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)) // startTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SportsReportInfo entity, int offset) {
        entity.setUUID(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDeviceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSportType(cursor.getInt(offset + 3));
        entity.setSportSubType(cursor.getInt(offset + 4));
        entity.setTrackImg(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSummary(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLocationList(cursor.isNull(offset + 7) ? null : locationListConverter.parseLocationList(cursor.getString(offset + 7)));
        entity.setKmPaceList(cursor.isNull(offset + 8) ? null : kmPaceListConverter.parseIntegerList(cursor.getString(offset + 8)));
        entity.setStepHzList(cursor.isNull(offset + 9) ? null : stepHzListConverter.parseIntegerList(cursor.getString(offset + 9)));
        entity.setReportFlag(cursor.getInt(offset + 10));
        entity.setTrackImgFlag(cursor.getInt(offset + 11));
        entity.setStartTime(cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)));
     }
    
    @Override
    protected final String updateKeyAfterInsert(SportsReportInfo entity, long rowId) {
        return entity.getUUID();
    }
    
    @Override
    public String getKey(SportsReportInfo entity) {
        if(entity != null) {
            return entity.getUUID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SportsReportInfo entity) {
        return entity.getUUID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
