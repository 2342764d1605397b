/*
 * Maps PushInfo to the PUSH_INFO table for greenDAO. createTable and dropTable run the schema SQL.
 * bindValues writes an entity into a prepared statement at positions 1 to 12, and readEntity reads
 * cursor columns offset+0 to offset+11 back. The column list in createTable, the bind indexes, the
 * cursor offsets, the constructor parameters and the Properties ordinals all share one order, so a
 * change to any of them has to be made in all. Booleans are stored as 0 or 1 integers and dates as
 * epoch milliseconds. The key is the Long id in _id, and greenDAO writes it back after insert.
 */
package com.mivaro.health.sqlite.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table PUSH_INFO.
 */
public class PushInfoDao extends AbstractDao<PushInfo, Long> {

    /**
     * The DaoConfig supplies the table and statement setup that AbstractDao uses. The session
     * links this DAO to its DaoSession.
     */
    public PushInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With IF NOT EXISTS, creating the table on a database that already has it does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // In SQLite an INTEGER PRIMARY KEY column aliases the rowid, so inserting with a null id
        // gets an id assigned.
        db.execSQL("CREATE TABLE " + constraint + "'PUSH_INFO' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TYPE' INTEGER," + // 1: type
                "'APP_VER' TEXT," + // 2: appVer
                "'PRIORITY' INTEGER," + // 3: priority
                "'EXPIRED' INTEGER," + // 4: expired
                "'CONTENT' TEXT," + // 5: content
                "'USER_ID' TEXT," + // 6: userId
                "'IS_READED' INTEGER," + // 7: isReaded
                "'IS_DONE' INTEGER," + // 8: isDone
                "'RECEIVED_TIME' INTEGER," + // 9: receivedTime
                "'PUSH_TIME' TEXT," + // 10: pushTime
                "'IS_VISIBILITY' INTEGER);"); // 11: isVisibility
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With IF EXISTS, dropping a missing table does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PUSH_INFO'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PushInfo entity) {
        // Null fields are skipped below, so clearing first makes their slots bind NULL. Without
        // it, a reused statement would keep values from the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes start at 1 while column ordinals start at 0. Column k binds at k+1, so
            // id binds at 1 and isVisibility at 12.
            stmt.bindLong(1, id);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(2, type);
        }
 
        String appVer = entity.getAppVer();
        if (appVer != null) {
            stmt.bindString(3, appVer);
        }
 
        Integer priority = entity.getPriority();
        if (priority != null) {
            stmt.bindLong(4, priority);
        }
 
        Long expired = entity.getExpired();
        if (expired != null) {
            stmt.bindLong(5, expired);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(7, userId);
        }
 
        Boolean isReaded = entity.getIsReaded();
        if (isReaded != null) {
            // true binds 1 and false binds 0, matching the INTEGER column.
            stmt.bindLong(8, isReaded ? 1L: 0L);
        }
 
        Boolean isDone = entity.getIsDone();
        if (isDone != null) {
            stmt.bindLong(9, isDone ? 1L: 0L);
        }
 
        java.util.Date receivedTime = entity.getReceivedTime();
        if (receivedTime != null) {
            // A Date binds as its epoch milliseconds. readEntity rebuilds it with new Date(long).
            stmt.bindLong(10, receivedTime.getTime());
        }
 
        String pushTime = entity.getPushTime();
        if (pushTime != null) {
            stmt.bindString(11, pushTime);
        }
 
        Boolean isVisibility = entity.getIsVisibility();
        if (isVisibility != null) {
            stmt.bindLong(12, isVisibility ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor. Column offset+0 is _id, and
        // NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PushInfo readEntity(Cursor cursor, int offset) {
        // Every column is checked for NULL first, so null survives the round trip. Arguments
        // follow the 12-parameter constructor in column order.
        PushInfo entity = new PushInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // appVer
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // priority
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // expired
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // content
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // userId
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // isReaded
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // isDone
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)), // receivedTime
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // pushTime
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0 // isVisibility
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PushInfo entity, int offset) {
        // Fills an existing entity in place from the same columns, replacing every field,
        // including fields whose column is now NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setAppVer(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPriority(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setExpired(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUserId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Any nonzero stored value reads back as true, so a stored 2 gives true.
        entity.setIsReaded(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setIsDone(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setReceivedTime(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
        entity.setPushTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIsVisibility(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(PushInfo entity, long rowId) {
        // Writes the SQLite row id into the entity, so after insert both the entity and the return
        // value carry the new key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PushInfo entity) {
        // A null entity has no key and returns null instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets update() write changes to existing PushInfo rows.
        return true;
    }

    /**
     * Properties of entity PushInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, field name, primary-key flag and column name.
         * The ordinal equals the cursor offset and the bind index minus one. For example, isDone
         * has ordinal 8, cursor column offset+8 and bind index 9.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property type = new Property(1, Integer.class, "type", false, "TYPE");
        public final static Property appVer = new Property(2, String.class, "appVer", false, "APP_VER");
        public final static Property priority = new Property(3, Integer.class, "priority", false, "PRIORITY");
        public final static Property expired = new Property(4, Long.class, "expired", false, "EXPIRED");
        public final static Property content = new Property(5, String.class, "content", false, "CONTENT");
        public final static Property userId = new Property(6, String.class, "userId", false, "USER_ID");
        public final static Property isReaded = new Property(7, Boolean.class, "isReaded", false, "IS_READED");
        public final static Property isDone = new Property(8, Boolean.class, "isDone", false, "IS_DONE");
        public final static Property receivedTime = new Property(9, java.util.Date.class, "receivedTime", false, "RECEIVED_TIME");
        public final static Property pushTime = new Property(10, String.class, "pushTime", false, "PUSH_TIME");
        public final static Property isVisibility = new Property(11, Boolean.class, "isVisibility", false, "IS_VISIBILITY");
    }
    
}
