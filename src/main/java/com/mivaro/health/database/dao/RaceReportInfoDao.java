/*
 * Maps RaceReportInfo objects to rows of the RACE_REPORT_INFO SQLite table for greenDAO. Creating
 * the table, writing an entity and reading one back all rely on one column order, the ordinals 0
 * to 18 in Properties. Writing binds each field at statement index ordinal + 1, and reading takes
 * each field from cursor column offset + ordinal. Rows are keyed by the string raceReportId, not
 * by the SQLite row id. Adding, removing or moving a column means changing createTable, both typed
 * bindValues methods, readRaceReportInfo and the in-place readEntity together.
 */
package com.mivaro.health.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.mivaro.health.database.daoentity.sportsmeeting.RaceReportInfo;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The base class is used without a type argument, so each override takes Object and casts it to
 * RaceReportInfo; passing any other entity type throws ClassCastException.
 */
public class RaceReportInfoDao extends AbstractDao {
    /**
     * Must match the quoted table name written by createTable.
     */
    public static final String TABLENAME = "RACE_REPORT_INFO";

    /**
     * Returns null for a null entity, otherwise its raceReportId, which may itself be null.
     */
    public String keyOf(RaceReportInfo raceReportInfo) {
        return raceReportInfo != null ? raceReportInfo.getRaceReportId() : null;
    }

    /**
     * Unlike keyOf, this reads the id without a null check, so a null entity throws
     * NullPointerException.
     */
    public boolean hasNonNullKey(RaceReportInfo raceReportInfo) {
        return raceReportInfo.getRaceReportId() != null;
    }

    /**
     * Returning true declares the entity mutable; the three-argument readEntity below fills an
     * existing instance through its setters.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Each ordinal is the zero-based column position; the fourth argument marks raceReportId as
     * the primary key.
     */
    public static class Properties {
        public static final Property raceReportId = new Property(0, String.class, "raceReportId", true, "RACE_REPORT_ID");
        public static final Property raceId = new Property(1, Integer.TYPE, "raceId", false, "RACE_ID");
        public static final Property sportsUuid = new Property(2, String.class, "sportsUuid", false, "SPORTS_UUID");
        public static final Property userId = new Property(3, String.class, "userId", false, "USER_ID");
        public static final Property raceName = new Property(4, String.class, "raceName", false, "RACE_NAME");
        public static final Property personalRank = new Property(5, Integer.TYPE, "personalRank", false, "PERSONAL_RANK");
        public static final Property totalPeopleNumber = new Property(6, Integer.TYPE, "totalPeopleNumber", false, "TOTAL_PEOPLE_NUMBER");
        /**
         * Declared as Date but stored as an INTEGER of epoch milliseconds.
         */
        public static final Property endTime = new Property(7, Date.class, "endTime", false, "END_TIME");
        public static final Property distance = new Property(8, String.class, "distance", false, "DISTANCE");
        public static final Property sportTime = new Property(9, Integer.TYPE, "sportTime", false, "SPORT_TIME");
        public static final Property avgPace = new Property(10, Integer.TYPE, "avgPace", false, "AVG_PACE");
        public static final Property calorie = new Property(11, String.class, "calorie", false, "CALORIE");
        /**
         * The only long column, so it is written with bindLong and read with getLong rather than
         * getInt.
         */
        public static final Property foodId = new Property(12, Long.TYPE, "foodId", false, "FOOD_ID");
        public static final Property finishedMode = new Property(13, Integer.TYPE, "finishedMode", false, "FINISHED_MODE");
        public static final Property reportStatus = new Property(14, Integer.TYPE, "reportStatus", false, "REPORT_STATUS");
        public static final Property distanceToEndpoint = new Property(15, String.class, "distanceToEndpoint", false, "DISTANCE_TO_ENDPOINT");
        public static final Property rankThreshold = new Property(16, Integer.TYPE, "rankThreshold", false, "RANK_THRESHOLD");
        public static final Property exp1 = new Property(17, String.class, "exp1", false, "EXP1");
        public static final Property exp2 = new Property(18, String.class, "exp2", false, "EXP2");
    }

    public RaceReportInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true, running this against an existing table does nothing; with false,
     * SQLite reports an error because the table already exists.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint;
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        if (ifNotExists) {
            constraint = "IF NOT EXISTS ";
        } else {
            constraint = "";
        }
        sb.append(constraint);
        sb.append("\"RACE_REPORT_INFO\" (");
        // A TEXT primary key declared NOT NULL, so an entity whose raceReportId is null cannot be
        // inserted, since bindValues leaves parameter 1 unbound.
        sb.append("\"RACE_REPORT_ID\" TEXT PRIMARY KEY NOT NULL ,");
        // Columns backed by Java primitives are declared NOT NULL; String and Date columns accept
        // NULL.
        sb.append("\"RACE_ID\" INTEGER NOT NULL ,");
        sb.append("\"SPORTS_UUID\" TEXT,");
        sb.append("\"USER_ID\" TEXT,");
        sb.append("\"RACE_NAME\" TEXT,");
        sb.append("\"PERSONAL_RANK\" INTEGER NOT NULL ,");
        sb.append("\"TOTAL_PEOPLE_NUMBER\" INTEGER NOT NULL ,");
        // Holds the endTime Date as milliseconds since the epoch.
        sb.append("\"END_TIME\" INTEGER,");
        sb.append("\"DISTANCE\" TEXT,");
        sb.append("\"SPORT_TIME\" INTEGER NOT NULL ,");
        sb.append("\"AVG_PACE\" INTEGER NOT NULL ,");
        sb.append("\"CALORIE\" TEXT,");
        sb.append("\"FOOD_ID\" INTEGER NOT NULL ,");
        sb.append("\"FINISHED_MODE\" INTEGER NOT NULL ,");
        sb.append("\"REPORT_STATUS\" INTEGER NOT NULL ,");
        sb.append("\"DISTANCE_TO_ENDPOINT\" TEXT,");
        sb.append("\"RANK_THRESHOLD\" INTEGER NOT NULL ,");
        sb.append("\"EXP1\" TEXT,");
        sb.append("\"EXP2\" TEXT);");
        db.execSQL(sb.toString());
    }

    /**
     * Two entry points, one per statement type; both cast and forward to the typed overloads
     * below, which bind the same values.
     */
    @Override
    protected void bindValues(SQLiteStatement statement, Object entity) {
        bindValues(statement, (RaceReportInfo) entity);
    }

    @Override
    protected void bindValues(DatabaseStatement statement, Object entity) {
        bindValues(statement, (RaceReportInfo) entity);
    }

    /**
     * clearBindings comes first because statements can be reused: a slot skipped for a null field
     * must read as NULL. Without it, if the previous entity had sportsUuid "a" and this one has
     * null, slot 3 would still hold "a".
     */
    protected final void bindValues(SQLiteStatement statement, RaceReportInfo raceReportInfo) {
        statement.clearBindings();
        String raceReportId = raceReportInfo.getRaceReportId();
        if (raceReportId != null) {
            statement.bindString(1, raceReportId);
        }
        // Primitive fields are bound unconditionally; the index is the ordinal plus one, e.g.
        // raceId has ordinal 1 and binds at 2.
        statement.bindLong(2, raceReportInfo.getRaceId());
        String sportsUuid = raceReportInfo.getSportsUuid();
        if (sportsUuid != null) {
            statement.bindString(3, sportsUuid);
        }
        String userId = raceReportInfo.getUserId();
        if (userId != null) {
            statement.bindString(4, userId);
        }
        String raceName = raceReportInfo.getRaceName();
        if (raceName != null) {
            statement.bindString(5, raceName);
        }
        statement.bindLong(6, raceReportInfo.getPersonalRank());
        statement.bindLong(7, raceReportInfo.getTotalPeopleNumber());
        Date endTime = raceReportInfo.getEndTime();
        if (endTime != null) {
            // Stored as milliseconds; the readers rebuild the Date with new Date(getLong).
            statement.bindLong(8, endTime.getTime());
        }
        String distance = raceReportInfo.getDistance();
        if (distance != null) {
            statement.bindString(9, distance);
        }
        statement.bindLong(10, raceReportInfo.getSportTime());
        statement.bindLong(11, raceReportInfo.getAvgPace());
        String calorie = raceReportInfo.getCalorie();
        if (calorie != null) {
            statement.bindString(12, calorie);
        }
        // foodId is a long, so it is bound at its full width.
        statement.bindLong(13, raceReportInfo.getFoodId());
        statement.bindLong(14, raceReportInfo.getFinishedMode());
        statement.bindLong(15, raceReportInfo.getReportStatus());
        String distanceToEndpoint = raceReportInfo.getDistanceToEndpoint();
        if (distanceToEndpoint != null) {
            statement.bindString(16, distanceToEndpoint);
        }
        statement.bindLong(17, raceReportInfo.getRankThreshold());
        String exp1 = raceReportInfo.getExp1();
        if (exp1 != null) {
            statement.bindString(18, exp1);
        }
        String exp2 = raceReportInfo.getExp2();
        if (exp2 != null) {
            statement.bindString(19, exp2);
        }
    }

    /**
     * Same mapping as the SQLiteStatement overload but for greenDAO's DatabaseStatement wrapper;
     * any change to one must be made in the other.
     */
    protected final void bindValues(DatabaseStatement statement, RaceReportInfo raceReportInfo) {
        statement.clearBindings();
        String raceReportId = raceReportInfo.getRaceReportId();
        if (raceReportId != null) {
            statement.bindString(1, raceReportId);
        }
        statement.bindLong(2, raceReportInfo.getRaceId());
        String sportsUuid = raceReportInfo.getSportsUuid();
        if (sportsUuid != null) {
            statement.bindString(3, sportsUuid);
        }
        String userId = raceReportInfo.getUserId();
        if (userId != null) {
            statement.bindString(4, userId);
        }
        String raceName = raceReportInfo.getRaceName();
        if (raceName != null) {
            statement.bindString(5, raceName);
        }
        statement.bindLong(6, raceReportInfo.getPersonalRank());
        statement.bindLong(7, raceReportInfo.getTotalPeopleNumber());
        Date endTime = raceReportInfo.getEndTime();
        if (endTime != null) {
            statement.bindLong(8, endTime.getTime());
        }
        String distance = raceReportInfo.getDistance();
        if (distance != null) {
            statement.bindString(9, distance);
        }
        statement.bindLong(10, raceReportInfo.getSportTime());
        statement.bindLong(11, raceReportInfo.getAvgPace());
        String calorie = raceReportInfo.getCalorie();
        if (calorie != null) {
            statement.bindString(12, calorie);
        }
        statement.bindLong(13, raceReportInfo.getFoodId());
        statement.bindLong(14, raceReportInfo.getFinishedMode());
        statement.bindLong(15, raceReportInfo.getReportStatus());
        String distanceToEndpoint = raceReportInfo.getDistanceToEndpoint();
        if (distanceToEndpoint != null) {
            statement.bindString(16, distanceToEndpoint);
        }
        statement.bindLong(17, raceReportInfo.getRankThreshold());
        String exp1 = raceReportInfo.getExp1();
        if (exp1 != null) {
            statement.bindString(18, exp1);
        }
        String exp2 = raceReportInfo.getExp2();
        if (exp2 != null) {
            statement.bindString(19, exp2);
        }
    }

    /**
     * The string returned here is the same value keyOf yields for the entity.
     */
    @Override
    public Object readKey(Cursor cursor, int offset) {
        // The key is the first column, at the row offset.
        return readString(cursor, offset);
    }

    /**
     * Yields null when the key column is SQL NULL instead of returning what getString gives for
     * it.
     */
    public String readString(Cursor cursor, int offset) {
        // Offset 0 is the key column's ordinal within the row starting at offset.
        int column = offset + 0;
        return cursor.isNull(column) ? null : cursor.getString(column);
    }

    /**
     * Builds a new instance through the 19-argument constructor, with arguments in the same order
     * as the Properties ordinals.
     */
    public RaceReportInfo readRaceReportInfo(Cursor cursor, int offset) {
        // Constructor arguments follow column order, read at offset plus the ordinal. Primitive
        // columns are read without an isNull check because the schema declares them NOT NULL.
        RaceReportInfo raceReportInfo = new RaceReportInfo(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), cursor.getInt(offset + 1), cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), cursor.getInt(offset + 5), cursor.getInt(offset + 6), cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)), cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), cursor.getInt(offset + 9), cursor.getInt(offset + 10), cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), cursor.getLong(offset + 12), cursor.getInt(offset + 13), cursor.getInt(offset + 14), cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), cursor.getInt(offset + 16), cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        return raceReportInfo;
    }

    /**
     * Returns a freshly built instance for the row at the given offset.
     */
    @Override
    public Object readEntity(Cursor cursor, int offset) {
        return readRaceReportInfo(cursor, offset);
    }

    /**
     * Casts and forwards so an existing object can be refilled from a row.
     */
    @Override
    public void readEntity(Cursor cursor, Object entity, int offset) {
        readEntity(cursor, (RaceReportInfo) entity, offset);
    }

    /**
     * Overwrites all 19 fields of the given instance from the row, using the same nullable and NOT
     * NULL handling as readRaceReportInfo. With offset 3, for example, exp2 (ordinal 18) is read
     * from cursor column 21.
     */
    public void readEntity(Cursor cursor, RaceReportInfo raceReportInfo, int offset) {
        raceReportInfo.setRaceReportId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        raceReportInfo.setRaceId(cursor.getInt(offset + 1));
        raceReportInfo.setSportsUuid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        raceReportInfo.setUserId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        raceReportInfo.setRaceName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        raceReportInfo.setPersonalRank(cursor.getInt(offset + 5));
        raceReportInfo.setTotalPeopleNumber(cursor.getInt(offset + 6));
        // A NULL END_TIME leaves endTime null; otherwise the stored milliseconds become a new
        // Date.
        raceReportInfo.setEndTime(cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)));
        raceReportInfo.setDistance(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        raceReportInfo.setSportTime(cursor.getInt(offset + 9));
        raceReportInfo.setAvgPace(cursor.getInt(offset + 10));
        raceReportInfo.setCalorie(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // foodId is read with getLong to match its long binding; the other primitive columns use
        // getInt.
        raceReportInfo.setFoodId(cursor.getLong(offset + 12));
        raceReportInfo.setFinishedMode(cursor.getInt(offset + 13));
        raceReportInfo.setReportStatus(cursor.getInt(offset + 14));
        raceReportInfo.setDistanceToEndpoint(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        raceReportInfo.setRankThreshold(cursor.getInt(offset + 16));
        raceReportInfo.setExp1(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        raceReportInfo.setExp2(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
    }

    /**
     * Forwards to the typed method; the row id argument is passed along but not used.
     */
    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        return keyAfterInsert((RaceReportInfo) entity, rowId);
    }

    // The key is the string id, so the row id is not used.
    protected final String keyAfterInsert(RaceReportInfo raceReportInfo, long rowId) {
        return raceReportInfo.getRaceReportId();
    }

    /**
     * Safe for a null entity because keyOf checks for null first.
     */
    @Override
    public Object getKey(Object entity) {
        return keyOf((RaceReportInfo) entity);
    }

    /**
     * True only when raceReportId is non-null; a null entity reaches hasNonNullKey and throws.
     */
    @Override
    public boolean hasKey(Object entity) {
        return hasNonNullKey((RaceReportInfo) entity);
    }
}
