/*
 * Maps SmartDeviceInfo entities to rows of the SMART_DEVICE_INFO table for greenDAO, keyed by the
 * device id string rather than by a SQLite row id. Writes go through bindValues, which puts each
 * field into a statement slot whose 1-based index is the property ordinal plus one. Reads go
 * through readEntity, which takes column ordinal plus a cursor offset. The Properties ordinals,
 * the column order in createTable, the bind indexes and the cursor positions must all agree. Two
 * converter instances turn the product info and exp1 objects into text on the way in and back into
 * objects on the way out.
 */
package com.mivaro.health.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.mivaro.health.database.bean.device.DeviceProductInfo;
import com.mivaro.health.database.bean.device.SmartDeviceInfoExp1;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;

import java.util.Date;

import org.greenrobot.greendao.Property;

/**
 * DAO for table "SMART_DEVICE_INFO".
 */
public class SmartDeviceInfoDao extends org.greenrobot.greendao.AbstractDao<SmartDeviceInfo, String> {

    /**
     * Must match the quoted table name hard-coded in createTable, since the DDL string does not
     * use this constant.
     */
    public static final String TABLENAME = "SMART_DEVICE_INFO";

    /**
     * Properties of entity SmartDeviceInfo.
     */
    public static class Properties implements PropertyAliases {
        /**
         * The first Property argument is the column ordinal, the cursor position relative to
         * offset, and it equals the bind slot minus one. The fourth argument marks deviceId as the
         * primary key, so the entity key is this string.
         */
        public final static Property deviceId = new Property(0, String.class, "deviceId", true, "DEVICE_ID");
        public final static Property nickName = new Property(1, String.class, "nickName", false, "NICK_NAME");
        public final static Property deviceName = new Property(2, String.class, "deviceName", false, "DEVICE_NAME");
        public final static Property userId = new Property(3, String.class, "userId", false, "USER_ID");
        public final static Property modelId = new Property(4, String.class, "modelId", false, "MODEL_ID");
        public final static Property modelName = new Property(5, String.class, "modelName", false, "MODEL_NAME");
        public final static Property modelType = new Property(6, String.class, "modelType", false, "MODEL_TYPE");
        public final static Property groupId = new Property(7, String.class, "groupId", false, "GROUP_ID");
        public final static Property ownerId = new Property(8, String.class, "ownerId", false, "OWNER_ID");
        /**
         * Dates are stored as INTEGER epoch milliseconds; bindValues writes getTime() and
         * readEntity wraps the long back in a Date.
         */
        public final static Property bindedTime = new Property(9, Date.class, "bindedTime", false, "BINDED_TIME");
        public final static Property lastReprotTime = new Property(10, Date.class, "lastReprotTime", false, "LAST_REPROT_TIME");
        /**
         * Primitive int property with a NOT NULL column; it is bound and read without any null
         * check.
         */
        public final static Property usedTimes = new Property(11, int.class, "usedTimes", false, "USED_TIMES");
        public final static Property version = new Property(12, String.class, "version", false, "VERSION");
        public final static Property categoryId = new Property(13, String.class, "categoryId", false, "CATEGORY_ID");
        public final static Property categoryName = new Property(14, String.class, "categoryName", false, "CATEGORY_NAME");
        public final static Property bindState = new Property(15, int.class, "bindState", false, "BIND_STATE");
        public final static Property imageUrl = new Property(16, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property familyId = new Property(17, String.class, "familyId", false, "FAMILY_ID");
        /**
         * The only long-typed property; it is bound with bindLong and read with getLong, so values
         * beyond int range survive the round trip.
         */
        public final static Property linkType = new Property(18, long.class, "linkType", false, "LINK_TYPE");
        public final static Property linkTypeName = new Property(19, String.class, "linkTypeName", false, "LINK_TYPE_NAME");
        /**
         * Declared as String because the column holds the converter's text form, while the entity
         * field itself is a DeviceProductInfo.
         */
        public final static Property productInfo = new Property(20, String.class, "productInfo", false, "PRODUCT_INFO");
        /**
         * Like productInfo, the exp1 column holds converter text for a SmartDeviceInfoExp1 object;
         * exp2, by contrast, is a plain string.
         */
        public final static Property exp1 = new Property(21, String.class, "exp1", false, "EXP1");
        public final static Property exp2 = new Property(22, String.class, "exp2", false, "EXP2");
        public final static Property modelPlatId = new Property(23, int.class, "modelPlatId", false, "MODEL_PLAT_ID");
    }

    /**
     * Other names the callers use for some properties. They stay out of Properties, whose public
     * static fields greenDAO reads as the columns (an alias there is a duplicate ordinal).
     */
    public interface PropertyAliases {
        /**
         * Each alias is the same Property object as its Properties field, so a query built with
         * DeviceId targets exactly the DEVICE_ID column.
         */
        Property DeviceId = Properties.deviceId;
        Property UserId = Properties.userId;
        Property BindState = Properties.bindState;
    }

    /**
     * One converter instance per DAO, shared by both bindValues overloads and both readEntity
     * overloads, so the text format written and the format parsed come from the same code.
     */
    private final SmartDeviceInfo.ProductInfoConverter productInfoConverter = new SmartDeviceInfo.ProductInfoConverter();
    private final SmartDeviceInfo.Exp1Converter exp1Converter = new SmartDeviceInfo.Exp1Converter();

    /**
     * The session is passed to the greenDAO base class along with the config that carries the
     * table's statements and identity scope.
     */
    public SmartDeviceInfoDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing when the table is already there; with
        // false, SQLite reports an error if it exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here follows ordinals 0 to 23. Only deviceId and the four primitive-backed
        // columns (USED_TIMES, BIND_STATE, LINK_TYPE, MODEL_PLAT_ID) are NOT NULL; every other
        // column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SMART_DEVICE_INFO\" (" + //
                "\"DEVICE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: deviceId
                "\"NICK_NAME\" TEXT," + // 1: nickName
                "\"DEVICE_NAME\" TEXT," + // 2: deviceName
                "\"USER_ID\" TEXT," + // 3: userId
                "\"MODEL_ID\" TEXT," + // 4: modelId
                "\"MODEL_NAME\" TEXT," + // 5: modelName
                "\"MODEL_TYPE\" TEXT," + // 6: modelType
                "\"GROUP_ID\" TEXT," + // 7: groupId
                "\"OWNER_ID\" TEXT," + // 8: ownerId
                "\"BINDED_TIME\" INTEGER," + // 9: bindedTime
                "\"LAST_REPROT_TIME\" INTEGER," + // 10: lastReprotTime
                "\"USED_TIMES\" INTEGER NOT NULL ," + // 11: usedTimes
                "\"VERSION\" TEXT," + // 12: version
                "\"CATEGORY_ID\" TEXT," + // 13: categoryId
                "\"CATEGORY_NAME\" TEXT," + // 14: categoryName
                "\"BIND_STATE\" INTEGER NOT NULL ," + // 15: bindState
                "\"IMAGE_URL\" TEXT," + // 16: imageUrl
                "\"FAMILY_ID\" TEXT," + // 17: familyId
                "\"LINK_TYPE\" INTEGER NOT NULL ," + // 18: linkType
                "\"LINK_TYPE_NAME\" TEXT," + // 19: linkTypeName
                "\"PRODUCT_INFO\" TEXT," + // 20: productInfo
                "\"EXP1\" TEXT," + // 21: exp1
                "\"EXP2\" TEXT," + // 22: exp2
                "\"MODEL_PLAT_ID\" INTEGER NOT NULL );"); // 23: modelPlatId
    }

    /**
     * Binds for greenDAO's Database abstraction; the SQLiteStatement overload below must bind the
     * same slots in the same way.
     */
    @Override
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, SmartDeviceInfo entity) {
        // Statements are reused across entities, and a null field skips its bind, leaving the slot
        // unbound so it writes NULL. Without clearing, a null field would instead reuse the
        // previous entity's value.
        stmt.clearBindings();
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            // Slots are 1-based: ordinal 0 goes to slot 1, and likewise exp2 (ordinal 22) goes to
            // slot 23.
            stmt.bindString(1, deviceId);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(2, nickName);
        }
 
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(3, deviceName);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }
 
        String modelId = entity.getModelId();
        if (modelId != null) {
            stmt.bindString(5, modelId);
        }
 
        String modelName = entity.getModelName();
        if (modelName != null) {
            stmt.bindString(6, modelName);
        }
 
        String modelType = entity.getModelType();
        if (modelType != null) {
            stmt.bindString(7, modelType);
        }
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(8, groupId);
        }
 
        String ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindString(9, ownerId);
        }
 
        java.util.Date bindedTime = entity.getBindedTime();
        if (bindedTime != null) {
            // For example, a Date at the epoch is stored as 0, and a null Date leaves slot 10 as
            // NULL.
            stmt.bindLong(10, bindedTime.getTime());
        }
 
        java.util.Date lastReprotTime = entity.getLastReprotTime();
        if (lastReprotTime != null) {
            stmt.bindLong(11, lastReprotTime.getTime());
        }
        // Primitive fields are bound unconditionally; an unset int is 0 and is stored as 0, never
        // NULL.
        stmt.bindLong(12, entity.getUsedTimes());
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(13, version);
        }
 
        String categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindString(14, categoryId);
        }
 
        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(15, categoryName);
        }
        stmt.bindLong(16, entity.getBindState());
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(17, imageUrl);
        }
 
        String familyId = entity.getFamilyId();
        if (familyId != null) {
            stmt.bindString(18, familyId);
        }
        stmt.bindLong(19, entity.getLinkType());
 
        String linkTypeName = entity.getLinkTypeName();
        if (linkTypeName != null) {
            stmt.bindString(20, linkTypeName);
        }
 
        DeviceProductInfo productInfo = entity.getProductInfo();
        if (productInfo != null) {
            // A null productInfo skips the converter entirely and leaves the column NULL;
            // otherwise the converter's text is stored.
            stmt.bindString(21, productInfoConverter.convertToDatabaseValue(productInfo));
        }
 
        SmartDeviceInfoExp1 exp1 = entity.getExp1();
        if (exp1 != null) {
            stmt.bindString(22, exp1Converter.convertToDatabaseValue(exp1));
        }
 
        String exp2 = entity.getExp2();
        if (exp2 != null) {
            stmt.bindString(23, exp2);
        }
        // Slot 24 is the last of the 24 columns, ordinal 23.
        stmt.bindLong(24, entity.getModelPlatId());
    }

    /**
     * Same binding logic for the Android SQLiteStatement type; any column added or reordered must
     * be changed in both overloads.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SmartDeviceInfo entity) {
        // Cleared for the same reason as in the other overload: null fields rely on slots being
        // unbound.
        stmt.clearBindings();
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(1, deviceId);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(2, nickName);
        }
 
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(3, deviceName);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }
 
        String modelId = entity.getModelId();
        if (modelId != null) {
            stmt.bindString(5, modelId);
        }
 
        String modelName = entity.getModelName();
        if (modelName != null) {
            stmt.bindString(6, modelName);
        }
 
        String modelType = entity.getModelType();
        if (modelType != null) {
            stmt.bindString(7, modelType);
        }
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(8, groupId);
        }
 
        String ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindString(9, ownerId);
        }
 
        java.util.Date bindedTime = entity.getBindedTime();
        if (bindedTime != null) {
            stmt.bindLong(10, bindedTime.getTime());
        }
 
        java.util.Date lastReprotTime = entity.getLastReprotTime();
        if (lastReprotTime != null) {
            stmt.bindLong(11, lastReprotTime.getTime());
        }
        stmt.bindLong(12, entity.getUsedTimes());
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(13, version);
        }
 
        String categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindString(14, categoryId);
        }
 
        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(15, categoryName);
        }
        stmt.bindLong(16, entity.getBindState());
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(17, imageUrl);
        }
 
        String familyId = entity.getFamilyId();
        if (familyId != null) {
            stmt.bindString(18, familyId);
        }
        stmt.bindLong(19, entity.getLinkType());
 
        String linkTypeName = entity.getLinkTypeName();
        if (linkTypeName != null) {
            stmt.bindString(20, linkTypeName);
        }
 
        DeviceProductInfo productInfo = entity.getProductInfo();
        if (productInfo != null) {
            // Uses the same converter instance as the other overload, so both write paths produce
            // identical text.
            stmt.bindString(21, productInfoConverter.convertToDatabaseValue(productInfo));
        }
 
        SmartDeviceInfoExp1 exp1 = entity.getExp1();
        if (exp1 != null) {
            stmt.bindString(22, exp1Converter.convertToDatabaseValue(exp1));
        }
 
        String exp2 = entity.getExp2();
        if (exp2 != null) {
            stmt.bindString(23, exp2);
        }
        stmt.bindLong(24, entity.getModelPlatId());
    }

    /**
     * The key is the first of this entity's columns, at position offset; SQL NULL maps to a null
     * key.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SmartDeviceInfo readEntity(Cursor cursor, int offset) {
        // Arguments must follow the entity constructor's parameter order. The offset shifts every
        // position: with offset 5, linkType is read from column 5 + 18 = 23.
        SmartDeviceInfo entity = new SmartDeviceInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // deviceId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // nickName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // modelId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // modelName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // modelType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // groupId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // ownerId
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)), // bindedTime
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)), // lastReprotTime
            cursor.getInt(offset + 11), // usedTimes
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // version
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // categoryId
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // categoryName
            cursor.getInt(offset + 15), // bindState
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // imageUrl
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // familyId
            cursor.getLong(offset + 18), // linkType
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // linkTypeName
            cursor.isNull(offset + 20) ? null : productInfoConverter.convertToEntityProperty(cursor.getString(offset + 20)), // productInfo
            cursor.isNull(offset + 21) ? null : exp1Converter.convertToEntityProperty(cursor.getString(offset + 21)), // exp1
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // exp2
            cursor.getInt(offset + 23) // modelPlatId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SmartDeviceInfo entity, int offset) {
        // Refills an existing instance from the cursor, overwriting every field including the key,
        // instead of allocating a new entity.
        entity.setDeviceId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setNickName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setModelId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setModelName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setModelType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGroupId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setOwnerId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBindedTime(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
        entity.setLastReprotTime(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
        // Same unchecked primitive reads as the constructor path, so the two readEntity overloads
        // produce equal field values.
        entity.setUsedTimes(cursor.getInt(offset + 11));
        entity.setVersion(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCategoryId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCategoryName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setBindState(cursor.getInt(offset + 15));
        entity.setImageUrl(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setFamilyId(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setLinkType(cursor.getLong(offset + 18));
        entity.setLinkTypeName(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        // Parses the stored text back into a fresh DeviceProductInfo object.
        entity.setProductInfo(cursor.isNull(offset + 20) ? null : productInfoConverter.convertToEntityProperty(cursor.getString(offset + 20)));
        entity.setExp1(cursor.isNull(offset + 21) ? null : exp1Converter.convertToEntityProperty(cursor.getString(offset + 21)));
        entity.setExp2(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setModelPlatId(cursor.getInt(offset + 23));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(SmartDeviceInfo entity, long rowId) {
        // The key is the caller-supplied deviceId, not the SQLite row id, so rowId is ignored and
        // the entity's existing key is returned.
        return entity.getDeviceId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(SmartDeviceInfo entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getDeviceId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(SmartDeviceInfo entity) {
        // Unlike getKey, this dereferences the entity directly, so the entity must be non-null; an
        // entity whose deviceId is null reports no key.
        return entity.getDeviceId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells greenDAO that entities of this type may be updated after they are
        // loaded.
        return true;
    }
    
}
