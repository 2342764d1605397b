/*
 * Maps SmartDeviceOwner entities to and from the SMART_DEVICE_OWNER table through greenDAO's
 * AbstractDao, which holds the statements and calls these methods. Inserts and updates go through
 * bindValues, which copies each field into a statement parameter. Loads go through createEntity or
 * readEntity, which copy cursor columns back into an entity. Four things share one
 * seventeen-column order: the Properties ordinals, the CREATE TABLE columns, the bind indexes
 * (ordinal + 1) and the cursor indexes (offset + ordinal). A column that is added or moved must
 * change in all four. The key is the String ownerId and is never taken from the SQLite row id.
 */
package com.mivaro.health.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.mivaro.health.database.daoentity.owner.SmartDeviceOwner;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;

public class SmartDeviceOwnerDao extends AbstractDao {

    /**
     * Must match the table name used in the SQL built by createTable.
     */
    public static final String TABLENAME = "SMART_DEVICE_OWNER";

    /**
     * Each Property pairs an ordinal, a Java type, a field name, a primary-key flag and a column
     * name, and query conditions refer to columns through these. The ordinal is the column's
     * position in every row this DAO reads or writes. Only ownerId is flagged as the key.
     */
    public static class Properties {
        public final static Property ownerIdProperty = new Property(0, String.class, "ownerId", true, "OWNER_ID");
        public final static Property deviceIdProperty = new Property(1, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property modelIdProperty = new Property(2, String.class, "modelId", false, "MODEL_ID");
        public final static Property ownerNumProperty = new Property(3, String.class, "ownerNum", false, "OWNER_NUM");
        public final static Property attrProperty = new Property(4, String.class, "attr", false, "ATTR");
        public final static Property createUserIdProperty = new Property(5, String.class, "createUserId", false, "CREATE_USER_ID");
        public final static Property lastModifyUserIdProperty = new Property(6, String.class, "lastModifyUserId", false, "LAST_MODIFY_USER_ID");
        /**
         * Declared as Date although the column is INTEGER: bindValues stores getTime()
         * milliseconds, and the readers wrap the long back in a Date.
         */
        public final static Property createTimeProperty = new Property(7, Date.class, "createTime", false, "CREATE_TIME");
        public final static Property updateTimeProperty = new Property(8, Date.class, "updateTime", false, "UPDATE_TIME");
        public final static Property nickNameProperty = new Property(9, String.class, "nickName", false, "NICK_NAME");
        public final static Property birthdayProperty = new Property(10, String.class, "birthday", false, "BIRTHDAY");
        public final static Property heightProperty = new Property(11, String.class, "height", false, "HEIGHT");
        public final static Property genderProperty = new Property(12, String.class, "gender", false, "GENDER");
        public final static Property headImageUrlProperty = new Property(13, String.class, "headImageUrl", false, "HEAD_IMAGE_URL");
        public final static Property weightProperty = new Property(14, String.class, "weight", false, "WEIGHT");
        public final static Property exp1Property = new Property(15, String.class, "exp1", false, "EXP1");
        public final static Property exp2Property = new Property(16, String.class, "exp2", false, "EXP2");
    };


    public SmartDeviceOwnerDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so it does
        // nothing when the table is already there. With false, a second call fails because the
        // table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // OWNER_ID is NOT NULL, so a row can only be written for an owner whose ownerId is set.
        // Every other column accepts NULL, which matches the null checks in bindValues.
        db.execSQL("CREATE TABLE " + constraint + "\"SMART_DEVICE_OWNER\" (" +
                "\"OWNER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: ownerId
                "\"DEVICE_ID\" TEXT," + // 1: deviceId
                "\"MODEL_ID\" TEXT," + // 2: modelId
                "\"OWNER_NUM\" TEXT," + // 3: ownerNum
                "\"ATTR\" TEXT," + // 4: attr
                "\"CREATE_USER_ID\" TEXT," + // 5: createUserId
                "\"LAST_MODIFY_USER_ID\" TEXT," + // 6: lastModifyUserId
                "\"CREATE_TIME\" INTEGER," + // 7: createTime
                "\"UPDATE_TIME\" INTEGER," + // 8: updateTime
                "\"NICK_NAME\" TEXT," + // 9: nickName
                "\"BIRTHDAY\" TEXT," + // 10: birthday
                "\"HEIGHT\" TEXT," + // 11: height
                "\"GENDER\" TEXT," + // 12: gender
                "\"HEAD_IMAGE_URL\" TEXT," + // 13: headImageUrl
                "\"WEIGHT\" TEXT," + // 14: weight
                "\"EXP1\" TEXT," + // 15: exp1
                "\"EXP2\" TEXT);"); // 16: exp2
    }

    /**
     * The Object-typed overrides are the entry points AbstractDao calls. Each one only casts to
     * SmartDeviceOwner and forwards to the typed method below, so passing any other entity type
     * throws ClassCastException.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (SmartDeviceOwner) entity);
    }

    @Override
    protected void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, Object entity) {
        bindValues(stmt, (SmartDeviceOwner) entity);
    }

    @Override
    public Object getKey(Object entity) {
        return getKey((SmartDeviceOwner) entity);
    }

    @Override
    public boolean hasKey(Object entity) {
        return hasKey((SmartDeviceOwner) entity);
    }

    /**
     * Builds a new entity from the current row. The three-argument readEntity instead refills an
     * object that already exists.
     */
    @Override
    public Object readEntity(Cursor cursor, int offset) {
        return createEntity(cursor, offset);
    }

    @Override
    public void readEntity(Cursor cursor, Object entity, int offset) {
        readEntity(cursor, (SmartDeviceOwner) entity, offset);
    }

    @Override
    public Object readKey(Cursor cursor, int offset) {
        return readEntityKey(cursor, offset);
    }

    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        return updateKeyAfterInsert((SmartDeviceOwner) entity, rowId);
    }

    /**
     * Fills a compiled statement with one entity's values in column order, so parameter n holds
     * column n-1. clearBindings comes first because AbstractDao reuses statements: without it, a
     * null field would keep the value bound for the previous entity instead of writing NULL. A
     * null ownerId leaves parameter 1 unbound, which is NULL, and the NOT NULL key constraint
     * rejects it.
     */
    protected final void bindValues(SQLiteStatement stmt, SmartDeviceOwner entity) {
        stmt.clearBindings();

        String ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindString(1, ownerId);
        }

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(2, deviceId);
        }

        String modelId = entity.getModelId();
        if (modelId != null) {
            stmt.bindString(3, modelId);
        }

        String ownerNum = entity.getOwnerNum();
        if (ownerNum != null) {
            stmt.bindString(4, ownerNum);
        }

        String attr = entity.getAttr();
        if (attr != null) {
            stmt.bindString(5, attr);
        }

        String createUserId = entity.getCreateUserId();
        if (createUserId != null) {
            stmt.bindString(6, createUserId);
        }

        String lastModifyUserId = entity.getLastModifyUserId();
        if (lastModifyUserId != null) {
            stmt.bindString(7, lastModifyUserId);
        }

        // Dates are bound as epoch milliseconds, so a createTime 1000 ms after the epoch is stored
        // as 1000.
        Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(8, createTime.getTime());
        }

        Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(9, updateTime.getTime());
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(10, nickName);
        }

        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(11, birthday);
        }

        String height = entity.getHeight();
        if (height != null) {
            stmt.bindString(12, height);
        }

        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(13, gender);
        }

        String headImageUrl = entity.getHeadImageUrl();
        if (headImageUrl != null) {
            stmt.bindString(14, headImageUrl);
        }

        String weight = entity.getWeight();
        if (weight != null) {
            stmt.bindString(15, weight);
        }

        String exp1 = entity.getExp1();
        if (exp1 != null) {
            stmt.bindString(16, exp1);
        }

        String exp2 = entity.getExp2();
        if (exp2 != null) {
            stmt.bindString(17, exp2);
        }
    }

    /**
     * Binds the same values as the SQLiteStatement overload, but through the library's
     * DatabaseStatement wrapper. The two must stay identical, or rows written through one path
     * will differ from rows written through the other.
     */
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, SmartDeviceOwner entity) {
        stmt.clearBindings();

        String ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindString(1, ownerId);
        }

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(2, deviceId);
        }

        String modelId = entity.getModelId();
        if (modelId != null) {
            stmt.bindString(3, modelId);
        }

        String ownerNum = entity.getOwnerNum();
        if (ownerNum != null) {
            stmt.bindString(4, ownerNum);
        }

        String attr = entity.getAttr();
        if (attr != null) {
            stmt.bindString(5, attr);
        }

        String createUserId = entity.getCreateUserId();
        if (createUserId != null) {
            stmt.bindString(6, createUserId);
        }

        String lastModifyUserId = entity.getLastModifyUserId();
        if (lastModifyUserId != null) {
            stmt.bindString(7, lastModifyUserId);
        }

        Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(8, createTime.getTime());
        }

        Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(9, updateTime.getTime());
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(10, nickName);
        }

        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(11, birthday);
        }

        String height = entity.getHeight();
        if (height != null) {
            stmt.bindString(12, height);
        }

        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(13, gender);
        }

        String headImageUrl = entity.getHeadImageUrl();
        if (headImageUrl != null) {
            stmt.bindString(14, headImageUrl);
        }

        String weight = entity.getWeight();
        if (weight != null) {
            stmt.bindString(15, weight);
        }

        String exp1 = entity.getExp1();
        if (exp1 != null) {
            stmt.bindString(16, exp1);
        }

        String exp2 = entity.getExp2();
        if (exp2 != null) {
            stmt.bindString(17, exp2);
        }
    }

    /**
     * Reads only the key column at the given offset, and returns null when that column is NULL.
     */
    public String readEntityKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * offset is the index of this entity's first column in the cursor, so the same code can read a
     * row whose columns come after other columns. With offset 3, ownerId comes from column 3 and
     * exp2 from column 19. Each column is tested with isNull first, so a NULL column gives a null
     * field instead of being passed to getString or getLong.
     */
    public SmartDeviceOwner createEntity(Cursor cursor, int offset) {
        SmartDeviceOwner entity = new SmartDeviceOwner(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // ownerId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // deviceId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // modelId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // ownerNum
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // attr
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // createUserId
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // lastModifyUserId
                cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)), // createTime
                cursor.isNull(offset + 8) ? null : new Date(cursor.getLong(offset + 8)), // updateTime
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // nickName
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // birthday
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // height
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // gender
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // headImageUrl
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // weight
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // exp1
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // exp2
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing entity from the row. Fields whose column is NULL are
     * set to null rather than left unchanged, so nothing from the object's earlier state survives.
     */
    public void readEntity(Cursor cursor, SmartDeviceOwner entity, int offset) {
        entity.setOwnerId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDeviceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setModelId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOwnerNum(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAttr(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreateUserId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLastModifyUserId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreateTime(cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)));
        entity.setUpdateTime(cursor.isNull(offset + 8) ? null : new Date(cursor.getLong(offset + 8)));
        entity.setNickName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setBirthday(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setHeight(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setGender(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setHeadImageUrl(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setWeight(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setExp1(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setExp2(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
    }

    /**
     * The key is the caller-supplied ownerId, so the SQLite rowId is ignored and the entity is
     * left unchanged.
     */
    protected final String updateKeyAfterInsert(SmartDeviceOwner entity, long rowId) {
        return entity.getOwnerId();
    }

    /**
     * Null-safe: a null entity gives a null key.
     */
    public String getKey(SmartDeviceOwner entity) {
        if (entity != null) {
            return entity.getOwnerId();
        } else {
            return null;
        }
    }

    /**
     * True only when ownerId is set. Unlike getKey, a null entity here throws
     * NullPointerException.
     */
    public boolean hasKey(SmartDeviceOwner entity) {
        return entity.getOwnerId() != null;
    }

    /**
     * Returning true lets the library run UPDATE statements for these entities, matched by
     * ownerId.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
