/*
 * Maps SportsPKRecordData entities to the eight-column SPORTS_PKRECORD_DATA table, keyed by the
 * caller-supplied string pkUUID. Writes pass through bindValues and reads through createEntity or
 * readEntity, all in the column order of createTable. The report bean is the one field with no
 * direct column type. reportInfoConverter turns it into a JSON string on write and parses that
 * string back on read, and the same converter instance serves every write and read of this DAO.
 * Start time is stored as epoch milliseconds.
 */
package com.mivaro.health.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.mivaro.health.database.bean.PKReportJsonBean;
import com.mivaro.health.database.daoentity.sports.pk.PKReportJsonConverter;
import com.mivaro.health.database.daoentity.sports.pk.SportsPKRecordData;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;

public class SportsPKRecordDataDao extends AbstractDao {

    public static final String TABLENAME = "SPORTS_PKRECORD_DATA";

    /**
     * Properties of entity SportsPKRecordData.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 7 give each field's column position: the bind index is ordinal + 1 and the
         * cursor index is offset + ordinal.
         */
        public final static Property pkUuidProperty = new Property(0, String.class, "pkUUID", true, "PK_UUID");
        /**
         * sportType, sportSubType and role are primitive ints. Their columns are NOT NULL, they
         * are always bound, and they are read without isNull checks.
         */
        public final static Property sportTypeProperty = new Property(1, int.class, "sportType", false, "SPORT_TYPE");
        public final static Property sportSubTypeProperty = new Property(2, int.class, "sportSubType", false, "SPORT_SUB_TYPE");
        public final static Property userIdProperty = new Property(3, String.class, "userId", false, "USER_ID");
        public final static Property roleProperty = new Property(4, int.class, "role", false, "ROLE");
        public final static Property partnerUserIdProperty = new Property(5, String.class, "partnerUserId", false, "PARTNER_USER_ID");
        /**
         * Declared as String because the column holds the converter's JSON text, not the
         * PKReportJsonBean that the entity exposes.
         */
        public final static Property reportInfoProperty = new Property(6, String.class, "reportInfo", false, "REPORT_INFO");
        public final static Property startTimeProperty = new Property(7, Date.class, "startTime", false, "START_TIME");
    }

    /**
     * One converter per DAO, used by both bindValues overloads and both readers. A stored report
     * can be read back only if fromJson2 accepts what toJson2 wrote.
     */
    private final PKReportJsonConverter reportInfoConverter = new PKReportJsonConverter();

    public SportsPKRecordDataDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // REPORT_INFO is plain TEXT holding the converter's JSON, and START_TIME is an INTEGER of
        // milliseconds. Only the key and the three int columns are NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SPORTS_PKRECORD_DATA\" (" +
                "\"PK_UUID\" TEXT PRIMARY KEY NOT NULL ," + // 0: pkUUID
                "\"SPORT_TYPE\" INTEGER NOT NULL ," + // 1: sportType
                "\"SPORT_SUB_TYPE\" INTEGER NOT NULL ," + // 2: sportSubType
                "\"USER_ID\" TEXT," + // 3: userId
                "\"ROLE\" INTEGER NOT NULL ," + // 4: role
                "\"PARTNER_USER_ID\" TEXT," + // 5: partnerUserId
                "\"REPORT_INFO\" TEXT," + // 6: reportInfo
                "\"START_TIME\" INTEGER);"); // 7: startTime
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (SportsPKRecordData) entity);
    }

    @Override
    protected void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, Object entity) {
        bindValues(stmt, (SportsPKRecordData) entity);
    }

    @Override
    public Object getKey(Object entity) {
        return getKey((SportsPKRecordData) entity);
    }

    @Override
    public boolean hasKey(Object entity) {
        return hasKey((SportsPKRecordData) entity);
    }

    @Override
    public Object readEntity(Cursor cursor, int offset) {
        return createEntity(cursor, offset);
    }

    @Override
    public void readEntity(Cursor cursor, Object entity, int offset) {
        readEntity(cursor, (SportsPKRecordData) entity, offset);
    }

    @Override
    public Object readKey(Cursor cursor, int offset) {
        return readEntityKey(cursor, offset);
    }

    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        return updateKeyAfterInsert((SportsPKRecordData) entity, rowId);
    }

    /**
     * clearBindings runs first because the statement is reused. Without it, a null userId,
     * partner, report or start time would keep the previous entity's value instead of writing
     * NULL. A null pkUUID leaves the NOT NULL key unbound, so that insert fails.
     */
    protected final void bindValues(SQLiteStatement stmt, SportsPKRecordData entity) {
        stmt.clearBindings();
        String pkUUID = entity.getPkUUID();
        if (pkUUID != null) {
            stmt.bindString(1, pkUUID);
        }
        stmt.bindLong(2, entity.getSportType());
        stmt.bindLong(3, entity.getSportSubType());

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }
        stmt.bindLong(5, entity.getRole());

        String partnerUserId = entity.getPartnerUserId();
        if (partnerUserId != null) {
            stmt.bindString(6, partnerUserId);
        }

        // A null report writes NULL without calling the converter. Otherwise parameter 7 gets the
        // string returned by toJson2.
        PKReportJsonBean reportInfo = entity.getReportInfo();
        if (reportInfo != null) {
            stmt.bindString(7, reportInfoConverter.toJson2(reportInfo));
        }

        // Stored as milliseconds since the epoch: a start 1500 ms after it is stored as 1500 and
        // read back as new Date(1500).
        Date startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(8, startTime.getTime());
        }
    }


    /**
     * Must bind exactly what the SQLiteStatement overload binds, in the same parameter order.
     */
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, SportsPKRecordData entity) {
        stmt.clearBindings();
        String pkUUID = entity.getPkUUID();
        if (pkUUID != null) {
            stmt.bindString(1, pkUUID);
        }
        stmt.bindLong(2, entity.getSportType());
        stmt.bindLong(3, entity.getSportSubType());

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }
        stmt.bindLong(5, entity.getRole());

        String partnerUserId = entity.getPartnerUserId();
        if (partnerUserId != null) {
            stmt.bindString(6, partnerUserId);
        }

        PKReportJsonBean reportInfo = entity.getReportInfo();
        if (reportInfo != null) {
            stmt.bindString(7, reportInfoConverter.toJson2(reportInfo));
        }

        Date startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(8, startTime.getTime());
        }
    }

    public String readEntityKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * offset marks the first of this entity's eight columns, so with offset 2, pkUUID comes from
     * column 2 and startTime from column 9. A NULL REPORT_INFO gives a null report without
     * parsing; any other text goes through fromJson2.
     */
    public SportsPKRecordData createEntity(Cursor cursor, int offset) {
        SportsPKRecordData entity = new SportsPKRecordData(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // pkUUID
                cursor.getInt(offset + 1), // sportType
                cursor.getInt(offset + 2), // sportSubType
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userId
                cursor.getInt(offset + 4), // role
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // partnerUserId
                cursor.isNull(offset + 6) ? null : reportInfoConverter.fromJson2(cursor.getString(offset + 6)), // reportInfo
                cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)) // startTime
        );
        return entity;
    }

    /**
     * Overwrites all eight fields of an existing entity, setting a field to null wherever its
     * column is NULL.
     */
    public void readEntity(Cursor cursor, SportsPKRecordData entity, int offset) {
        entity.setPkUUID(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSportType(cursor.getInt(offset + 1));
        entity.setSportSubType(cursor.getInt(offset + 2));
        entity.setUserId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRole(cursor.getInt(offset + 4));
        entity.setPartnerUserId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setReportInfo(cursor.isNull(offset + 6) ? null : reportInfoConverter.fromJson2(cursor.getString(offset + 6)));
        entity.setStartTime(cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)));
    }

    /**
     * rowId is ignored: the key is the caller-set pkUUID, which is returned unchanged.
     */
    protected final String updateKeyAfterInsert(SportsPKRecordData entity, long rowId) {
        return entity.getPkUUID();
    }

    public String getKey(SportsPKRecordData entity) {
        if (entity != null) {
            return entity.getPkUUID();
        } else {
            return null;
        }
    }

    /**
     * True only when pkUUID is set. Unlike getKey, a null entity here throws NullPointerException.
     */
    public boolean hasKey(SportsPKRecordData entity) {
        return entity.getPkUUID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
