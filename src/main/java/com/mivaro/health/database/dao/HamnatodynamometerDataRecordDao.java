package com.mivaro.health.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.mivaro.health.database.daoentity.hamnatodynameter.HamnatodynamometerDataRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HAMNATODYNAMOMETER_DATA_RECORD".
 */
public class HamnatodynamometerDataRecordDao extends AbstractDao<HamnatodynamometerDataRecord, String> {

    public static final String TABLENAME = "HAMNATODYNAMOMETER_DATA_RECORD";

    /**
     * Properties of entity HamnatodynamometerDataRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property uuid = new Property(0, String.class, "uuid", true, "UUID");
        public final static Property userId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property deviceId = new Property(2, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property reportTime = new Property(3, java.util.Date.class, "reportTime", false, "REPORT_TIME");
        public final static Property exp = new Property(4, String.class, "exp", false, "EXP");
    }

    public HamnatodynamometerDataRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"HAMNATODYNAMOMETER_DATA_RECORD\" (" + //
                "\"UUID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uuid
                "\"USER_ID\" TEXT," + // 1: userId
                "\"DEVICE_ID\" TEXT," + // 2: deviceId
                "\"REPORT_TIME\" INTEGER," + // 3: reportTime
                "\"EXP\" TEXT);"); // 4: exp
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HamnatodynamometerDataRecord entity) {
        stmt.clearBindings();

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }

        java.util.Date reportTime = entity.getReportTime();
        if (reportTime != null) {
            stmt.bindLong(4, reportTime.getTime());
        }

        String exp = entity.getExp();
        if (exp != null) {
            stmt.bindString(5, exp);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HamnatodynamometerDataRecord entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public HamnatodynamometerDataRecord readEntity(Cursor cursor, int offset) {
        HamnatodynamometerDataRecord entity = new HamnatodynamometerDataRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uuid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceId
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // reportTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // exp
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HamnatodynamometerDataRecord entity, int offset) {
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setReportTime(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setExp(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final String updateKeyAfterInsert(HamnatodynamometerDataRecord entity, long rowId) {
        return entity.getUuid();
    }
    
    @Override
    public String getKey(HamnatodynamometerDataRecord entity) {
        if(entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HamnatodynamometerDataRecord entity) {
        return entity.getUuid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
