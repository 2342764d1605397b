/*
 * Stores MachineSportsTotalData objects in one SQLite table whose primary key is deviceId, so the
 * table holds at most one row per device. createTable builds the table; the two bindValues methods
 * copy an object's fields into an insert or update statement, and the readEntity methods copy a
 * cursor row back into a new or existing object. All of them follow the ordinals in Properties: a
 * field with ordinal n is read from cursor column offset + n and bound at index n + 1, so a column
 * change must be applied to every method. Only deviceId, runningTime, reportId, exp1 and exp2 can
 * be NULL; the distance, duration, calorie and sportsType columns are primitives declared NOT
 * NULL.
 */
package com.mivaro.health.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.mivaro.health.database.daoentity.sports.machinesports.MachineSportsTotalData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class MachineSportsTotalDataDao extends AbstractDao<MachineSportsTotalData, String> {

    /**
     * Must stay equal to the quoted table name in createTable.
     */
    public static final String TABLENAME = "MACHINE_SPORTS_TOTAL_DATA";

    /**
     * Properties of entity MachineSportsTotalData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * deviceId is the key, so a plain insert of a second row with the same deviceId breaks the
         * primary key constraint.
         */
        public final static Property deviceId = new Property(0, String.class, "deviceId", true, "DEVICE_ID");
        public final static Property totalDistance = new Property(1, double.class, "totalDistance", false, "TOTAL_DISTANCE");
        public final static Property totalDuration = new Property(2, int.class, "totalDuration", false, "TOTAL_DURATION");
        public final static Property totalCalories = new Property(3, double.class, "totalCalories", false, "TOTAL_CALORIES");
        public final static Property runningTime = new Property(4, String.class, "runningTime", false, "RUNNING_TIME");
        public final static Property reportId = new Property(5, String.class, "reportId", false, "REPORT_ID");
        /**
         * Worked index: lastCalories has ordinal 8, so readEntity reads it at offset + 8 and
         * bindValues binds it at index 9.
         */
        public final static Property lastDistance = new Property(6, double.class, "lastDistance", false, "LAST_DISTANCE");
        public final static Property lastDuration = new Property(7, int.class, "lastDuration", false, "LAST_DURATION");
        public final static Property lastCalories = new Property(8, double.class, "lastCalories", false, "LAST_CALORIES");
        public final static Property sportsType = new Property(9, int.class, "sportsType", false, "SPORTS_TYPE");
        public final static Property exp1 = new Property(10, String.class, "exp1", false, "EXP1");
        public final static Property exp2 = new Property(11, String.class, "exp2", false, "EXP2");
    }


    public MachineSportsTotalDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * 创建表
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // true yields CREATE TABLE IF NOT EXISTS "MACHINE_SPORTS_TOTAL_DATA" (...), which does
        // nothing when the table exists; false yields a plain CREATE TABLE that SQLite rejects in
        // that case.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // REAL columns hold the double fields and INTEGER columns the int fields; every primitive
        // column is NOT NULL, which holds because bindValues always binds them.
        db.execSQL("CREATE TABLE " + constraint + "\"MACHINE_SPORTS_TOTAL_DATA\" (" + //
                "\"DEVICE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: deviceId
                "\"TOTAL_DISTANCE\" REAL NOT NULL ," + // 1: totalDistance
                "\"TOTAL_DURATION\" INTEGER NOT NULL ," + // 2: totalDuration
                "\"TOTAL_CALORIES\" REAL NOT NULL ," + // 3: totalCalories
                "\"RUNNING_TIME\" TEXT," + // 4: runningTime
                "\"REPORT_ID\" TEXT," + // 5: reportId
                "\"LAST_DISTANCE\" REAL NOT NULL ," + // 6: lastDistance
                "\"LAST_DURATION\" INTEGER NOT NULL ," + // 7: lastDuration
                "\"LAST_CALORIES\" REAL NOT NULL ," + // 8: lastCalories
                "\"SPORTS_TYPE\" INTEGER NOT NULL ," + // 9: sportsType
                "\"EXP1\" TEXT," + // 10: exp1
                "\"EXP2\" TEXT);"); // 11: exp2
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MachineSportsTotalData entity) {
        // Null String fields are skipped rather than bound, so clearing first makes them go in as
        // SQL NULL instead of keeping a value from an earlier use of the statement.
        stmt.clearBindings();

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            // A null deviceId stays unbound, and the NOT NULL primary key then makes the insert
            // fail.
            stmt.bindString(1, deviceId);
        }
        // Primitive fields need no null check: doubles go through bindDouble and ints are widened
        // to long for bindLong.
        stmt.bindDouble(2, entity.getTotalDistance());
        stmt.bindLong(3, entity.getTotalDuration());
        stmt.bindDouble(4, entity.getTotalCalories());

        String runningTime = entity.getRunningTime();
        if (runningTime != null) {
            stmt.bindString(5, runningTime);
        }

        String reportId = entity.getReportId();
        if (reportId != null) {
            stmt.bindString(6, reportId);
        }
        stmt.bindDouble(7, entity.getLastDistance());
        stmt.bindLong(8, entity.getLastDuration());
        stmt.bindDouble(9, entity.getLastCalories());
        stmt.bindLong(10, entity.getSportsType());

        String exp1 = entity.getExp1();
        if (exp1 != null) {
            stmt.bindString(11, exp1);
        }

        String exp2 = entity.getExp2();
        if (exp2 != null) {
            stmt.bindString(12, exp2);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MachineSportsTotalData entity) {
        // Same indexes in the same order as the DatabaseStatement overload; the two must be
        // changed together.
        stmt.clearBindings();

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(1, deviceId);
        }
        stmt.bindDouble(2, entity.getTotalDistance());
        stmt.bindLong(3, entity.getTotalDuration());
        stmt.bindDouble(4, entity.getTotalCalories());

        String runningTime = entity.getRunningTime();
        if (runningTime != null) {
            stmt.bindString(5, runningTime);
        }

        String reportId = entity.getReportId();
        if (reportId != null) {
            stmt.bindString(6, reportId);
        }
        stmt.bindDouble(7, entity.getLastDistance());
        stmt.bindLong(8, entity.getLastDuration());
        stmt.bindDouble(9, entity.getLastCalories());
        stmt.bindLong(10, entity.getSportsType());

        String exp1 = entity.getExp1();
        if (exp1 != null) {
            stmt.bindString(11, exp1);
        }

        String exp2 = entity.getExp2();
        if (exp2 != null) {
            stmt.bindString(12, exp2);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, so reading at offset + 0 also works
        // in a cursor where these columns start after others.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public MachineSportsTotalData readEntity(Cursor cursor, int offset) {
        // Only TEXT columns are checked with isNull; the REAL and INTEGER columns are NOT NULL and
        // are read directly with getDouble and getInt, which narrows INTEGER back to the int the
        // entity holds.
        MachineSportsTotalData entity = new MachineSportsTotalData( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // deviceId
                cursor.getDouble(offset + 1), // totalDistance
                cursor.getInt(offset + 2), // totalDuration
                cursor.getDouble(offset + 3), // totalCalories
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // runningTime
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // reportId
                cursor.getDouble(offset + 6), // lastDistance
                cursor.getInt(offset + 7), // lastDuration
                cursor.getDouble(offset + 8), // lastCalories
                cursor.getInt(offset + 9), // sportsType
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // exp1
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // exp2
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MachineSportsTotalData entity, int offset) {
        // Refills an existing object, deviceId key included, with the setters in the same column
        // order as the constructor arguments.
        entity.setDeviceId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTotalDistance(cursor.getDouble(offset + 1));
        entity.setTotalDuration(cursor.getInt(offset + 2));
        entity.setTotalCalories(cursor.getDouble(offset + 3));
        entity.setRunningTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setReportId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLastDistance(cursor.getDouble(offset + 6));
        entity.setLastDuration(cursor.getInt(offset + 7));
        entity.setLastCalories(cursor.getDouble(offset + 8));
        entity.setSportsType(cursor.getInt(offset + 9));
        entity.setExp1(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setExp2(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    }

    @Override
    protected final String updateKeyAfterInsert(MachineSportsTotalData entity, long rowId) {
        // The SQLite rowId is ignored because the key is the deviceId already on the object.
        return entity.getDeviceId();
    }

    @Override
    public String getKey(MachineSportsTotalData entity) {
        if (entity != null) {
            // A null entity yields null rather than an exception.
            return entity.getDeviceId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MachineSportsTotalData entity) {
        // Unlike getKey this dereferences entity, so callers must pass a non-null object.
        return entity.getDeviceId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True declares that an existing object may be filled again from a row, as the readEntity
        // overload taking an entity does.
        return true;
    }

}
