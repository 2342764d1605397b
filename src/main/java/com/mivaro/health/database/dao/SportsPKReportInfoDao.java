/*
 * Maps SportsPKReportInfo objects to rows of the SPORTS_PKREPORT_INFO SQLite table through
 * greenDAO's AbstractDao, keyed by the pkUUID text column. Writing goes through bindValues, which
 * fills statement parameters 1 to 9 in the same order as the columns created by createTable.
 * Reading goes through readInfo or readIntoEntity, which take cursor columns offset+0 to offset+8
 * in that same order. The report object lives in one TEXT column, turned into a string by the
 * shared converter's toJson2 and back by fromJson2. The start time is stored as epoch
 * milliseconds.
 */
package com.mivaro.health.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.mivaro.health.database.bean.PKReportJsonBean;
import com.mivaro.health.database.daoentity.sports.pk.PKReportJsonConverter;
import com.mivaro.health.database.daoentity.sports.pk.SportsPKReportInfo;

import java.util.Date;

import org.greenrobot.greendao.Property;

public class SportsPKReportInfoDao extends org.greenrobot.greendao.AbstractDao<SportsPKReportInfo, String> {

    public static final String TABLENAME = "SPORTS_PKREPORT_INFO";

    /**
     * One converter instance is reused for every bind and read, and it is the only path between
     * the report object and its stored string.
     */
    private final PKReportJsonConverter pkReportInfoConverter = new PKReportJsonConverter();

    public SportsPKReportInfoDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing; with false a second run fails because SQLite
        // finds the table already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here fixes the parameter indexes in bindValues (index = column position +
        // 1) and the cursor offsets in the read methods, so adding or moving a column means
        // changing all of them together. The NOT NULL columns back the entity's int fields, which
        // is why bindValues binds those without a null check.
        db.execSQL("CREATE TABLE " + constraint + "\"SPORTS_PKREPORT_INFO\" (" +
                "\"PK_UUID\" TEXT PRIMARY KEY NOT NULL ," + // 0: pkUUID
                "\"USER_ID\" TEXT," + // 1: userId
                "\"REPORT_INFO\" TEXT," + // 2: reportInfo
                "\"REPORT_STATUS\" INTEGER NOT NULL ," + // 3: reportStatus
                "\"SPORT_REPORT_STATUS\" INTEGER NOT NULL ," + // 4: sportReportStatus
                "\"UUID\" TEXT," + // 5: uuid
                "\"START_TIME\" INTEGER," + // 6: startTime
                "\"SPORT_TYPE\" INTEGER NOT NULL ," + // 7: sportType
                "\"SPORT_SUB_TYPE\" INTEGER NOT NULL );"); // 8: sportSubType
    }

    @Override
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, SportsPKReportInfo entity) {
        // The statement is reused between entities, and a null field is simply left unbound, so
        // without this call it would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        String pkUUid = entity.getPkUUID();
        if (pkUUid != null) {
            stmt.bindString(1, pkUUid);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        PKReportJsonBean reportInfo = entity.getReportInfo();
        if (reportInfo != null) {
            // Only a non-null report is converted; a null report leaves parameter 3 unbound and
            // stored as NULL, which the read methods map back to null without calling fromJson2.
            stmt.bindString(3, pkReportInfoConverter.toJson2(reportInfo));
        }
        stmt.bindLong(4, entity.getReportStatus());
        stmt.bindLong(5, entity.getSportReportStatus());
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(6, uuid);
        }
 
        Date startTime = entity.getStartTime();
        if (startTime != null) {
            // Stored as milliseconds since the epoch; for example a Date of 1000 ms is written as
            // 1000 and read back by new Date(1000).
            stmt.bindLong(7, startTime.getTime());
        }
        stmt.bindLong(8, entity.getSportType());
        stmt.bindLong(9, entity.getSportSubType());
    }

    /**
     * Same binding as the DatabaseStatement overload above but on a raw SQLiteStatement; the two
     * must stay in step, or rows written by one path would differ from rows written by the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SportsPKReportInfo entity) {
        stmt.clearBindings();
 
        String pkUuid = entity.getPkUUID();
        if (pkUuid != null) {
            stmt.bindString(1, pkUuid);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        PKReportJsonBean reportInfo = entity.getReportInfo();
        if (reportInfo != null) {
            stmt.bindString(3, pkReportInfoConverter.toJson2(reportInfo));
        }
        stmt.bindLong(4, entity.getReportStatus());
        stmt.bindLong(5, entity.getSportReportStatus());
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(6, uuid);
        }
 
        Date startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(7, startTime.getTime());
        }
        stmt.bindLong(8, entity.getSportType());
        stmt.bindLong(9, entity.getSportSubType());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the pkUUID text in the first column of this entity's slice of the cursor;
        // with offset 0 that is cursor column 0.
        return readString(cursor,offset + 0);
    }

    public String readString(Cursor cursor, int offset) {
        String pkUuid = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        return pkUuid;
    }

    @Override
    public SportsPKReportInfo readEntity(Cursor cursor, int offset) {
        return readInfo(cursor, offset);
    }

    public SportsPKReportInfo readInfo(Cursor cursor, int offset) {
        // Reads the nine columns starting at offset, so when this entity's columns begin at cursor
        // column 9, the report string comes from column 11 and sportSubType from column 17.
        SportsPKReportInfo entity = new SportsPKReportInfo(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // pkUUID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : pkReportInfoConverter.fromJson2(cursor.getString(offset + 2)), // reportInfo
            cursor.getInt(offset + 3), // reportStatus
            cursor.getInt(offset + 4), // sportReportStatus
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // uuid
            cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)), // startTime
            cursor.getInt(offset + 7), // sportType
            cursor.getInt(offset + 8) // sportSubType
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SportsPKReportInfo entity, int offset) {
        readIntoEntity(cursor, entity, offset);
    }
     
    /**
     * Fills an existing object in place with the same column mapping as readInfo, so greenDAO can
     * reload an entity it already holds without creating a new one.
     */
    public void readIntoEntity(Cursor cursor, SportsPKReportInfo entity, int offset) {
        entity.setPkUUID(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setReportInfo(cursor.isNull(offset + 2) ? null : pkReportInfoConverter.fromJson2(cursor.getString(offset + 2)));
        entity.setReportStatus(cursor.getInt(offset + 3));
        entity.setSportReportStatus(cursor.getInt(offset + 4));
        entity.setUuid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStartTime(cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)));
        entity.setSportType(cursor.getInt(offset + 7));
        entity.setSportSubType(cursor.getInt(offset + 8));
     }
    
    @Override
    protected final String updateKeyAfterInsert(SportsPKReportInfo entity, long rowId) {
        return entity.getPkUUID();
    }
    
    public String pkUuidOf(SportsPKReportInfo entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getPkUUID();
        } else {
            return null;
        }
    }

    /**
     * True once a pkUUID is set, which is what greenDAO needs before it can find, update or delete
     * the row by key.
     */
    public boolean hasPkUuid(SportsPKReportInfo entity) {
        return entity.getPkUUID() != null;
    }
    
    @Override
    public String getKey(SportsPKReportInfo entity) {
        return pkUuidOf(entity);
    }
    
    @Override
    public boolean hasKey(SportsPKReportInfo entity) {
        return hasPkUuid(entity);
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update statements for these entities, matched on
        // PK_UUID.
        return true;
    }
    
    /** Properties of entity SportsPKReportInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The fourth argument marks the primary key and only pkUuid has it true; the first
         * argument is the column position shared with bindValues and the read methods.
         */
        public final static Property pkUuid = new Property(0, String.class, "pkUUID", true, "PK_UUID");
        public final static Property userId = new Property(1, String.class, "userId", false, "USER_ID");
        /**
         * Declared as String.class because the REPORT_INFO column holds the converted text, not
         * the report object.
         */
        public final static Property reportInfo = new Property(2, String.class, "reportInfo", false, "REPORT_INFO");
        public final static Property reportStatus = new Property(3, int.class, "reportStatus", false, "REPORT_STATUS");
        public final static Property sportReportStatus = new Property(4, int.class, "sportReportStatus", false, "SPORT_REPORT_STATUS");
        public final static Property uuid = new Property(5, String.class, "uuid", false, "UUID");
        /**
         * Query conditions on startTime compare the stored epoch-millisecond values.
         */
        public final static Property startTime = new Property(6, Date.class, "startTime", false, "START_TIME");
        public final static Property sportType = new Property(7, int.class, "sportType", false, "SPORT_TYPE");
        public final static Property sportSubType = new Property(8, int.class, "sportSubType", false, "SPORT_SUB_TYPE");
    }

}
