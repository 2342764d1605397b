/*
 * Maps SportsRecordData objects to rows of the SPORTS_RECORD_DATA table through greenDAO's
 * AbstractDao, keyed by the uuid text column. bindValues writes an entity into statement
 * parameters 1 to 15 in the order of the columns built by createTable. readInfo and readIntoEntity
 * read cursor columns offset+0 to offset+14 back in that same order. The nested report object is
 * kept in one TEXT column through a converter nested in SportsRecordData, written with
 * toJsonSportsReport and parsed with parseSportsReport. monthDate and runningTimeDate are stored
 * as epoch milliseconds, while date, runningTime and distance stay as plain text.
 */
package com.mivaro.health.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.mivaro.health.database.daoentity.sports.SportsRecordData;
import com.mivaro.health.database.daoentity.sports.SportsReportInfo;

import java.util.Date;

import org.greenrobot.greendao.Property;

public class SportsRecordDataDao extends org.greenrobot.greendao.AbstractDao<SportsRecordData, String> {

    public static final String TABLENAME = "SPORTS_RECORD_DATA";

    /**
     * One converter instance is shared by the bind and read paths, so the string written for a
     * report is always produced and parsed by the same object.
     */
    private final SportsRecordData.SportsReportJsonConverter reportConverter = new SportsRecordData.SportsReportJsonConverter();

    public SportsRecordDataDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // against an existing table; with false a second run fails in SQLite.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order sets both the bind index (column position + 1) and the cursor offset in
        // every method below, so the 15 positions must change together. The NOT NULL columns back
        // int or double fields; CALORIES and TOTAL_HIKING_HEIGHT are REAL, so fractions survive.
        db.execSQL("CREATE TABLE " + constraint + "\"SPORTS_RECORD_DATA\" (" +
                "\"UUID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uuid
                "\"USER_ID\" TEXT," + // 1: userId
                "\"DATE\" TEXT," + // 2: date
                "\"MONTH_DATE\" INTEGER," + // 3: monthDate
                "\"RUNNING_TIME\" TEXT," + // 4: runningTime
                "\"RUNNING_TIME_DATE\" INTEGER," + // 5: runningTimeDate
                "\"DISTANCE\" TEXT," + // 6: distance
                "\"TOTAL_TIME\" INTEGER NOT NULL ," + // 7: totalTime
                "\"SPORT_TYPE\" INTEGER NOT NULL ," + // 8: sportType
                "\"CALORIES\" REAL NOT NULL ," + // 9: calories
                "\"TRACK_IMG\" TEXT," + // 10: trackImg
                "\"REPORT\" TEXT," + // 11: report
                "\"SUB_TYPE\" INTEGER NOT NULL ," + // 12: subType
                "\"TOTAL_HIKING_HEIGHT\" REAL NOT NULL ," + // 13: totalHikingHeight
                "\"SOURCE\" INTEGER NOT NULL );"); // 14: source
    }

    @Override
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, SportsRecordData entity) {
        // The statement is reused between entities and a null field is left unbound, so clearing
        // first is what turns a null field into NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(3, date);
        }
 
        // Stored as milliseconds since the epoch; a monthDate of 86400000 ms is written as
        // 86400000 and restored by new Date(86400000).
        Date monthDate = entity.getMonthDate();
        if (monthDate != null) {
            stmt.bindLong(4, monthDate.getTime());
        }
 
        // runningTime is kept as raw text, separate from runningTimeDate in the next column;
        // neither is derived from the other here.
        String runningTime = entity.getRunningTime();
        if (runningTime != null) {
            stmt.bindString(5, runningTime);
        }
 
        Date runningTimeDate = entity.getRunningTimeDate();
        if (runningTimeDate != null) {
            stmt.bindLong(6, runningTimeDate.getTime());
        }
 
        String distance = entity.getDistance();
        if (distance != null) {
            stmt.bindString(7, distance);
        }
        // These primitive fields are always bound, since they cannot be null; calories goes
        // through bindDouble, so a value like 12.5 is stored as 12.5 rather than truncated.
        stmt.bindLong(8, entity.getTotalTime());
        stmt.bindLong(9, entity.getSportType());
        stmt.bindDouble(10, entity.getCalories());
 
        String trackImg = entity.getTrackImg();
        if (trackImg != null) {
            stmt.bindString(11, trackImg);
        }
 
        SportsReportInfo report = entity.getReport();
        if (report != null) {
            // Only a non-null report is converted; a null one leaves parameter 12 unbound, stored
            // as NULL, and read back as null without calling parseSportsReport.
            stmt.bindString(12, reportConverter.toJsonSportsReport(report));
        }
        stmt.bindLong(13, entity.getSubType());
        stmt.bindDouble(14, entity.getTotalHikingHeight());
        stmt.bindLong(15, entity.getSource());
    }

    /**
     * Same binding as the DatabaseStatement overload above but on a raw SQLiteStatement; any
     * change to one must be made to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SportsRecordData entity) {
        stmt.clearBindings();
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(3, date);
        }
 
        Date monthDate = entity.getMonthDate();
        if (monthDate != null) {
            stmt.bindLong(4, monthDate.getTime());
        }
 
        String runningTime = entity.getRunningTime();
        if (runningTime != null) {
            stmt.bindString(5, runningTime);
        }
 
        Date runningTimeDate = entity.getRunningTimeDate();
        if (runningTimeDate != null) {
            stmt.bindLong(6, runningTimeDate.getTime());
        }
 
        String distance = entity.getDistance();
        if (distance != null) {
            stmt.bindString(7, distance);
        }
        stmt.bindLong(8, entity.getTotalTime());
        stmt.bindLong(9, entity.getSportType());
        stmt.bindDouble(10, entity.getCalories());
 
        String trackImg = entity.getTrackImg();
        if (trackImg != null) {
            stmt.bindString(11, trackImg);
        }
 
        SportsReportInfo report = entity.getReport();
        if (report != null) {
            stmt.bindString(12, reportConverter.toJsonSportsReport(report));
        }
        stmt.bindLong(13, entity.getSubType());
        stmt.bindDouble(14, entity.getTotalHikingHeight());
        stmt.bindLong(15, entity.getSource());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the uuid text in the first column of this entity's slice of the cursor,
        // cursor column offset+0.
        return readString(cursor,offset + 0);
    }

    public String readString(Cursor cursor, int offset) {
        String uuid = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        return uuid;
    }

    @Override
    public SportsRecordData readEntity(Cursor cursor, int offset) {
        return readInfo(cursor, offset);
    }

    public SportsRecordData readInfo(Cursor cursor, int offset) {
        // Reads fifteen columns starting at offset; if this entity's columns start at cursor
        // column 15, the report string comes from column 26 and source from column 29. The REAL
        // columns are read with getDouble to match the double fields.
        SportsRecordData entity = new SportsRecordData(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uuid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // date
            cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)), // monthDate
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // runningTime
            cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)), // runningTimeDate
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // distance
            cursor.getInt(offset + 7), // totalTime
            cursor.getInt(offset + 8), // sportType
            cursor.getDouble(offset + 9), // calories
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // trackImg
            cursor.isNull(offset + 11) ? null : reportConverter.parseSportsReport(cursor.getString(offset + 11)), // report
            cursor.getInt(offset + 12), // subType
            cursor.getDouble(offset + 13), // totalHikingHeight
            cursor.getInt(offset + 14) // source
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SportsRecordData entity, int offset) {
        readIntoEntity(cursor, entity, offset);
    }
     
    /**
     * Overwrites every field of an existing object with the same mapping as readInfo, so greenDAO
     * can refresh an entity it already holds.
     */
    public void readIntoEntity(Cursor cursor, SportsRecordData entity, int offset) {
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDate(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMonthDate(cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)));
        entity.setRunningTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRunningTimeDate(cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)));
        entity.setDistance(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTotalTime(cursor.getInt(offset + 7));
        entity.setSportType(cursor.getInt(offset + 8));
        entity.setCalories(cursor.getDouble(offset + 9));
        entity.setTrackImg(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setReport(cursor.isNull(offset + 11) ? null : reportConverter.parseSportsReport(cursor.getString(offset + 11)));
        entity.setSubType(cursor.getInt(offset + 12));
        entity.setTotalHikingHeight(cursor.getDouble(offset + 13));
        entity.setSource(cursor.getInt(offset + 14));
     }
    
    @Override
    protected final String updateKeyAfterInsert(SportsRecordData entity, long rowId) {
        return entity.getUuid();
    }
    
    public String uuidOf(SportsRecordData entity) {
        // A null entity gives a null key rather than an exception.
        if (entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    /**
     * True once a uuid is set, which greenDAO needs before it can look up, update or delete the
     * row by key.
     */
    public boolean hasUuid(SportsRecordData entity) {
        return entity.getUuid() != null;
    }
    
    @Override
    public String getKey(SportsRecordData entity) {
        return uuidOf(entity);
    }
    
    @Override
    public boolean hasKey(SportsRecordData entity) {
        return hasUuid(entity);
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Properties of entity SportsRecordData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Only uuid is marked as primary key by the fourth argument; the first argument is the
         * column position shared with the bind and read code.
         */
        public final static Property uuid = new Property(0, String.class, "uuid", true, "UUID");
        public final static Property userId = new Property(1, String.class, "userId", false, "USER_ID");
        /**
         * The DATE column holds a String; the two date properties below spell out
         * java.util.Date.class.
         */
        public final static Property date = new Property(2, String.class, "date", false, "DATE");
        /**
         * Query conditions on monthDate compare the stored epoch-millisecond values.
         */
        public final static Property monthDate = new Property(3, java.util.Date.class, "monthDate", false, "MONTH_DATE");
        public final static Property runningTime = new Property(4, String.class, "runningTime", false, "RUNNING_TIME");
        public final static Property runningTimeDate = new Property(5, java.util.Date.class, "runningTimeDate", false, "RUNNING_TIME_DATE");
        /**
         * distance is stored and compared as text, so query ordering on it follows string order,
         * not numeric order.
         */
        public final static Property distance = new Property(6, String.class, "distance", false, "DISTANCE");
        public final static Property totalTime = new Property(7, int.class, "totalTime", false, "TOTAL_TIME");
        public final static Property sportType = new Property(8, int.class, "sportType", false, "SPORT_TYPE");
        public final static Property calories = new Property(9, double.class, "calories", false, "CALORIES");
        public final static Property trackImg = new Property(10, String.class, "trackImg", false, "TRACK_IMG");
        /**
         * Declared as String.class because REPORT holds the converter's text, not the report
         * object.
         */
        public final static Property report = new Property(11, String.class, "report", false, "REPORT");
        public final static Property subType = new Property(12, int.class, "subType", false, "SUB_TYPE");
        public final static Property totalHikingHeight = new Property(13, double.class, "totalHikingHeight", false, "TOTAL_HIKING_HEIGHT");
        /**
         * The last column, position 14, bound as parameter 15 and read from offset+14.
         */
        public final static Property source = new Property(14, int.class, "source", false, "SOURCE");
    }

}
