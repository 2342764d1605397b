package com.mivaro.health.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.mivaro.health.database.daoentity.other.SystemControlPermissionSettings;
import com.mivaro.health.httplib.bean.other.GetPermissionSettingsRespBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SYSTEM_CONTROL_PERMISSION_SETTINGS".
 */
public class SystemControlPermissionSettingsDao extends AbstractDao<SystemControlPermissionSettings, Long> {

    public static final String TABLENAME = "SYSTEM_CONTROL_PERMISSION_SETTINGS";

    /**
     * Properties of entity SystemControlPermissionSettings.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Data = new Property(1, String.class, "data", false, "DATA");
        public final static Property UpdateTime = new Property(2, java.util.Date.class, "updateTime", false, "UPDATE_TIME");
        public final static Property Exp1 = new Property(3, String.class, "exp1", false, "EXP1");
        public final static Property Exp2 = new Property(4, String.class, "exp2", false, "EXP2");
    }

    private final SystemControlPermissionSettings.PermissionSettingsJsonConverter dataConverter = new SystemControlPermissionSettings.PermissionSettingsJsonConverter();

    public SystemControlPermissionSettingsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SYSTEM_CONTROL_PERMISSION_SETTINGS\" (" + //
                "\"ID\" INTEGER PRIMARY KEY," + // 0: id
                "\"DATA\" TEXT," + // 1: data
                "\"UPDATE_TIME\" INTEGER," + // 2: updateTime
                "\"EXP1\" TEXT," + // 3: exp1
                "\"EXP2\" TEXT);"); // 4: exp2
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SystemControlPermissionSettings entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        GetPermissionSettingsRespBean data = entity.getData();
        if (data != null) {
            stmt.bindString(2, dataConverter.toJsonPermissionSettings(data));
        }

        java.util.Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(3, updateTime.getTime());
        }

        String exp1 = entity.getExp1();
        if (exp1 != null) {
            stmt.bindString(4, exp1);
        }

        String exp2 = entity.getExp2();
        if (exp2 != null) {
            stmt.bindString(5, exp2);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SystemControlPermissionSettings entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SystemControlPermissionSettings readEntity(Cursor cursor, int offset) {
        SystemControlPermissionSettings entity = new SystemControlPermissionSettings( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : dataConverter.parsePermissionSettings(cursor.getString(offset + 1)), // data
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // updateTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // exp1
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // exp2
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SystemControlPermissionSettings entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setData(cursor.isNull(offset + 1) ? null : dataConverter.parsePermissionSettings(cursor.getString(offset + 1)));
        entity.setUpdateTime(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setExp1(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setExp2(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SystemControlPermissionSettings entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SystemControlPermissionSettings entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SystemControlPermissionSettings entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
