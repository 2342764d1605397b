/*
 * Stores MachineSportsReportDetailData objects as rows of one SQLite table keyed by the uuid text
 * and rebuilds objects from rows. createTable builds the table, the two bindValues methods copy
 * fields into a statement by 1-based index, and the readEntity methods copy a cursor row back from
 * a given column offset. All of them share one column order, the ordinals in Properties, so adding
 * or moving a column means changing every method together.
 */
package com.mivaro.health.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.mivaro.health.database.daoentity.sports.machinesports.MachineSportsReportDetailData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@link MachineSportsReportDetailData} 的dao类
 */
public class MachineSportsReportDetailDataDao extends AbstractDao<MachineSportsReportDetailData, String> {

    /**
     * Must stay equal to the quoted table name written out in createTable.
     */
    public static final String TABLENAME = "MACHINE_SPORTS_REPORT_DETAIL_DATA";

    /**
     * Properties of entity MachineSportsReportDetailData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the cursor offset used by readKey and readEntity, and ordinal plus one
         * is the bind index in bindValues; ordinal 0 is the primary key.
         */
        public final static Property uuid = new Property(0, String.class, "uuid", true, "UUID");
        public final static Property reportId = new Property(1, String.class, "reportId", false, "REPORT_ID");
        public final static Property userId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property deviceId = new Property(3, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property reportSummary = new Property(4, String.class, "reportSummary", false, "REPORT_SUMMARY");
        /**
         * The only primitive column: it is always bound and declared NOT NULL, while every other
         * column is TEXT and may hold NULL.
         */
        public final static Property sportsType = new Property(5, int.class, "sportsType", false, "SPORTS_TYPE");
        public final static Property exp1 = new Property(6, String.class, "exp1", false, "EXP1");
        public final static Property exp2 = new Property(7, String.class, "exp2", false, "EXP2");
    }


    public MachineSportsReportDetailDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * 创建表
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS
        // "MACHINE_SPORTS_REPORT_DETAIL_DATA" (...), so a repeat call does nothing; with false,
        // SQLite raises an error if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MACHINE_SPORTS_REPORT_DETAIL_DATA\" (" + //
                "\"UUID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uuid
                "\"REPORT_ID\" TEXT," + // 1: reportId
                "\"USER_ID\" TEXT," + // 2: userId
                "\"DEVICE_ID\" TEXT," + // 3: deviceId
                "\"REPORT_SUMMARY\" TEXT," + // 4: reportSummary
                "\"SPORTS_TYPE\" INTEGER NOT NULL ," + // 5: sportsType
                "\"EXP1\" TEXT," + // 6: exp1
                "\"EXP2\" TEXT);"); // 7: exp2
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MachineSportsReportDetailData entity) {
        // A null field is skipped rather than bound, so clearing first makes it go in as SQL NULL
        // instead of keeping a value bound by an earlier use of the same statement.
        stmt.clearBindings();

        String uuid = entity.getUuid();
        if (uuid != null) {
            // If uuid is null it stays unbound, and the NOT NULL primary key makes the insert
            // fail.
            stmt.bindString(1, uuid);
        }

        String reportId = entity.getReportId();
        if (reportId != null) {
            stmt.bindString(2, reportId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(4, deviceId);
        }

        String reportSummary = entity.getReportSummary();
        if (reportSummary != null) {
            stmt.bindString(5, reportSummary);
        }
        // The int is widened to a long here and narrowed back with getInt in readEntity.
        stmt.bindLong(6, entity.getSportsType());

        String exp1 = entity.getExp1();
        if (exp1 != null) {
            stmt.bindString(7, exp1);
        }

        String exp2 = entity.getExp2();
        if (exp2 != null) {
            stmt.bindString(8, exp2);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MachineSportsReportDetailData entity) {
        // Same indexes in the same order as the DatabaseStatement overload; both must change
        // together.
        stmt.clearBindings();

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }

        String reportId = entity.getReportId();
        if (reportId != null) {
            stmt.bindString(2, reportId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(4, deviceId);
        }

        String reportSummary = entity.getReportSummary();
        if (reportSummary != null) {
            stmt.bindString(5, reportSummary);
        }
        stmt.bindLong(6, entity.getSportsType());

        String exp1 = entity.getExp1();
        if (exp1 != null) {
            stmt.bindString(7, exp1);
        }

        String exp2 = entity.getExp2();
        if (exp2 != null) {
            stmt.bindString(8, exp2);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, so offset + 0 works both for a plain
        // query and for a cursor where these columns start later.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public MachineSportsReportDetailData readEntity(Cursor cursor, int offset) {
        // TEXT columns pass through isNull so SQL NULL becomes Java null; sportsType, declared NOT
        // NULL, is read directly.
        MachineSportsReportDetailData entity = new MachineSportsReportDetailData( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uuid
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // reportId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // deviceId
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // reportSummary
                cursor.getInt(offset + 5), // sportsType
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // exp1
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // exp2
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MachineSportsReportDetailData entity, int offset) {
        // Overwrites every field of an existing object, the uuid key included, from the row at the
        // given offset.
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setReportId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDeviceId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setReportSummary(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSportsType(cursor.getInt(offset + 5));
        entity.setExp1(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setExp2(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final String updateKeyAfterInsert(MachineSportsReportDetailData entity, long rowId) {
        // The SQLite rowId is ignored because the key is the uuid already set on the object.
        return entity.getUuid();
    }

    @Override
    public String getKey(MachineSportsReportDetailData entity) {
        if (entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MachineSportsReportDetailData entity) {
        // Unlike getKey this dereferences entity, so it must not be null.
        return entity.getUuid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True declares that an existing object may be filled again from a row, as the readEntity
        // overload taking an entity does.
        return true;
    }

}
