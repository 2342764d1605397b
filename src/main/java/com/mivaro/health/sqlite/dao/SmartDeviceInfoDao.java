/*
 * Maps SmartDeviceInfo objects to and from rows of the SQLite table SMART_DEVICE_INFO through
 * greenDAO's AbstractDao, with a Long row id as the key. Five places follow the same 39-column
 * order: the Properties ordinals, the column list in createTable, the 1-based bind positions in
 * bindValues, and the cursor offsets in both readEntity methods. Adding, removing or reordering a
 * column therefore means changing all five together. Writes go from entity to bindValues to a
 * prepared statement, and reads go from a cursor through readEntity. After an insert,
 * updateKeyAfterInsert copies the new row id back into the entity. Booleans are stored as 0/1
 * integers and dates as epoch milliseconds.
 */
package com.mivaro.health.sqlite.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * DAO for table "SMART_DEVICE_INFO".
 */
public class SmartDeviceInfoDao extends AbstractDao<SmartDeviceInfo, Long> {

    /**
     * Properties of entity SmartDeviceInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, mapped to column _id. Each ordinal here equals the cursor
         * offset used in readEntity and is one less than the bind position in bindValues. For
         * example, deviceMac has ordinal 2, is read at offset + 2 and is bound at position 3.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * deviceId is the only non-key column declared NOT NULL UNIQUE in createTable. It is also
         * the only one bound and read without a null check.
         */
        public final static Property deviceId = new Property(1, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property deviceMac = new Property(2, String.class, "deviceMac", false, "DEVICE_MAC");
        public final static Property deviceCategory = new Property(3, String.class, "deviceCategory", false, "DEVICE_CATEGORY");
        public final static Property groupId = new Property(4, Integer.class, "groupId", false, "GROUP_ID");
        public final static Property isDownloaded = new Property(5, String.class, "isDownloaded", false, "IS_DOWNLOADED");
        public final static Property remoteVersion = new Property(6, Integer.class, "remoteVersion", false, "REMOTE_VERSION");
        public final static Property remoteUri = new Property(7, String.class, "remoteUri", false, "REMOTE_URI");
        public final static Property remotePic = new Property(8, String.class, "remotePic", false, "REMOTE_PIC");
        public final static Property nickName = new Property(9, String.class, "nickName", false, "NICK_NAME");
        public final static Property name = new Property(10, String.class, "name", false, "NAME");
        public final static Property deviceStateSet = new Property(11, String.class, "deviceStateSet", false, "DEVICE_STATE_SET");
        /**
         * Boolean properties such as this one and isSupport live in INTEGER columns holding 1 or
         * 0. The Date properties at ordinals 14 and 15 live in INTEGER columns holding
         * Date.getTime() milliseconds.
         */
        public final static Property isConnected = new Property(12, Boolean.class, "isConnected", false, "IS_CONNECTED");
        public final static Property remoteStateSet = new Property(13, String.class, "remoteStateSet", false, "REMOTE_STATE_SET");
        public final static Property deviceStateSetDate = new Property(14, Date.class, "deviceStateSetDate", false, "DEVICE_STATE_SET_DATE");
        public final static Property remoteStateSetDate = new Property(15, Date.class, "remoteStateSetDate", false, "REMOTE_STATE_SET_DATE");
        public final static Property reserve1 = new Property(16, String.class, "reserve1", false, "RESERVE1");
        public final static Property reserve2 = new Property(17, String.class, "reserve2", false, "RESERVE2");
        public final static Property reserve3 = new Property(18, String.class, "reserve3", false, "RESERVE3");
        public final static Property reserve4 = new Property(19, String.class, "reserve4", false, "RESERVE4");
        public final static Property modelName = new Property(20, String.class, "modelName", false, "MODEL_NAME");
        public final static Property modelType = new Property(21, String.class, "modelType", false, "MODEL_TYPE");
        public final static Property deviceStatus = new Property(22, String.class, "deviceStatus", false, "DEVICE_STATUS");
        public final static Property roomTemperature = new Property(23, String.class, "roomTemperature", false, "ROOM_TEMPERATURE");
        public final static Property roomPM = new Property(24, String.class, "roomPM", false, "ROOM_PM");
        public final static Property scriptUpdateTime = new Property(25, Long.class, "scriptUpdateTime", false, "SCRIPT_UPDATE_TIME");
        public final static Property scriptUpdateTimeLast = new Property(26, Long.class, "scriptUpdateTimeLast", false, "SCRIPT_UPDATE_TIME_LAST");
        public final static Property urlType = new Property(27, String.class, "urlType", false, "URL_TYPE");
        public final static Property listStatus = new Property(28, String.class, "listStatus", false, "LIST_STATUS");
        public final static Property panelFlag = new Property(29, String.class, "panelFlag", false, "PANEL_FLAG");
        public final static Property isSupport = new Property(30, Boolean.class, "isSupport", false, "IS_SUPPORT");
        public final static Property push = new Property(31, String.class, "push", false, "PUSH");
        /**
         * From here through ordinal 36, the property name strings start with an upper-case letter,
         * unlike the other entries. The column names keep the same upper-snake form as the rest.
         */
        public final static Property skuCode = new Property(32, String.class, "SkuCode", false, "SKU_CODE");
        public final static Property templateId = new Property(33, String.class, "TemplateId", false, "TEMPLATE_ID");
        public final static Property gName = new Property(34, String.class, "GName", false, "G_NAME");
        public final static Property familyId = new Property(35, String.class, "FamilyId", false, "FAMILY_ID");
        public final static Property gwId = new Property(36, String.class, "GwId", false, "GW_ID");
        public final static Property statusFlag = new Property(37, String.class, "statusFlag", false, "STATUS_FLAG");
        /**
         * Ordinal 38 is the last, so the table has 39 columns and bindValues uses positions 1
         * through 39.
         */
        public final static Property categoryIcon = new Property(38, String.class, "categoryIcon", false, "CATEGORY_ICON");
    }


    /**
     * Both arguments go straight to AbstractDao; this class keeps no fields of its own.
     */
    public SmartDeviceInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of failing. With
        // false, an existing table makes execSQL throw.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY, so in SQLite it aliases the rowid and is filled in
        // automatically when inserted as NULL. DEVICE_ID must be present and distinct across rows.
        // DEVICE_MAC must also be distinct, but SQLite treats NULLs as distinct, so many rows may
        // leave it NULL. A duplicate deviceId or a duplicate non-null deviceMac makes the insert
        // fail with a constraint error.
        db.execSQL("CREATE TABLE " + constraint + "'SMART_DEVICE_INFO' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'DEVICE_ID' TEXT NOT NULL UNIQUE ," + // 1: deviceId
                "'DEVICE_MAC' TEXT UNIQUE ," + // 2: deviceMac
                "'DEVICE_CATEGORY' TEXT," + // 3: deviceCategory
                "'GROUP_ID' INTEGER," + // 4: groupId
                "'IS_DOWNLOADED' TEXT," + // 5: isDownloaded
                "'REMOTE_VERSION' INTEGER," + // 6: remoteVersion
                "'REMOTE_URI' TEXT," + // 7: remoteUri
                "'REMOTE_PIC' TEXT," + // 8: remotePic
                "'NICK_NAME' TEXT," + // 9: nickName
                "'NAME' TEXT," + // 10: name
                "'DEVICE_STATE_SET' TEXT," + // 11: deviceStateSet
                "'IS_CONNECTED' INTEGER," + // 12: isConnected
                "'REMOTE_STATE_SET' TEXT," + // 13: remoteStateSet
                "'DEVICE_STATE_SET_DATE' INTEGER," + // 14: deviceStateSetDate
                "'REMOTE_STATE_SET_DATE' INTEGER," + // 15: remoteStateSetDate
                "'RESERVE1' TEXT," + // 16: reserve1
                "'RESERVE2' TEXT," + // 17: reserve2
                "'RESERVE3' TEXT," + // 18: reserve3
                "'RESERVE4' TEXT," + // 19: reserve4
                "'MODEL_NAME' TEXT," + // 20: modelName
                "'MODEL_TYPE' TEXT," + // 21: modelType
                "'DEVICE_STATUS' TEXT," + // 22: deviceStatus
                "'ROOM_TEMPERATURE' TEXT," + // 23: roomTemperature
                "'ROOM_PM' TEXT," + // 24: roomPM
                "'SCRIPT_UPDATE_TIME' INTEGER," + // 25: scriptUpdateTime
                "'SCRIPT_UPDATE_TIME_LAST' INTEGER," + // 26: scriptUpdateTimeLast
                "'URL_TYPE' TEXT," + // 27: urlType
                "'LIST_STATUS' TEXT," + // 28: listStatus
                "'PANEL_FLAG' TEXT," + // 29: panelFlag
                "'IS_SUPPORT' INTEGER," + // 30: isSupport
                "'PUSH' TEXT," + // 31: push
                "'SKU_CODE' TEXT," + // 32: SkuCode
                "'TEMPLATE_ID' TEXT," + // 33: TemplateId
                "'G_NAME' TEXT," + // 34: GName
                "'FAMILY_ID' TEXT," + // 35: FamilyId
                "'GW_ID' TEXT," + // 36: GwId
                "'STATUS_FLAG' TEXT," + // 37: statusFlag
                "'CATEGORY_ICON' TEXT);"); // 38: categoryIcon
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw. In either
        // case all stored device rows are gone afterwards.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SMART_DEVICE_INFO'";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, SmartDeviceInfo entity) {
        // The statement is reused across entities, so earlier bindings are cleared first. Every
        // position left unbound afterwards counts as NULL, which is how each null field below
        // becomes a NULL column without an explicit bindNull.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves position 1 NULL, so on insert SQLite picks the next rowid, which
        // updateKeyAfterInsert then writes back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // There is no null check here because Android's bindString rejects null with
        // IllegalArgumentException. So deviceId must be set before the entity is inserted or
        // updated, matching the NOT NULL column.
        stmt.bindString(2, entity.getDeviceId());

        String deviceMac = entity.getDeviceMac();
        if (deviceMac != null) {
            stmt.bindString(3, deviceMac);
        }

        String deviceCategory = entity.getDeviceCategory();
        if (deviceCategory != null) {
            stmt.bindString(4, deviceCategory);
        }

        Integer groupId = entity.getGroupId();
        if (groupId != null) {
            // The Integer is widened to long for bindLong, and readEntity narrows it back with
            // getInt. Values outside int range cannot arise from this field.
            stmt.bindLong(5, groupId);
        }

        String isDownloaded = entity.getIsDownloaded();
        if (isDownloaded != null) {
            stmt.bindString(6, isDownloaded);
        }

        Integer remoteVersion = entity.getRemoteVersion();
        if (remoteVersion != null) {
            stmt.bindLong(7, remoteVersion);
        }

        String remoteUri = entity.getRemoteUri();
        if (remoteUri != null) {
            stmt.bindString(8, remoteUri);
        }

        String remotePic = entity.getRemotePic();
        if (remotePic != null) {
            stmt.bindString(9, remotePic);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(10, nickName);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(11, name);
        }

        String deviceStateSet = entity.getDeviceStateSet();
        if (deviceStateSet != null) {
            stmt.bindString(12, deviceStateSet);
        }

        Boolean isConnected = entity.getIsConnected();
        if (isConnected != null) {
            // true is stored as 1 and false as 0. When reading, readEntity turns any nonzero value
            // back into true.
            stmt.bindLong(13, isConnected ? 1L : 0L);
        }

        String remoteStateSet = entity.getRemoteStateSet();
        if (remoteStateSet != null) {
            stmt.bindString(14, remoteStateSet);
        }

        Date deviceStateSetDate = entity.getDeviceStateSetDate();
        if (deviceStateSetDate != null) {
            // Dates are stored as getTime() milliseconds since the epoch. For example, a Date 1000
            // ms after the epoch becomes the integer 1000, and readEntity rebuilds it with new
            // Date(1000).
            stmt.bindLong(15, deviceStateSetDate.getTime());
        }

        Date remoteStateSetDate = entity.getRemoteStateSetDate();
        if (remoteStateSetDate != null) {
            stmt.bindLong(16, remoteStateSetDate.getTime());
        }

        String reserve1 = entity.getReserve1();
        if (reserve1 != null) {
            stmt.bindString(17, reserve1);
        }

        String reserve2 = entity.getReserve2();
        if (reserve2 != null) {
            stmt.bindString(18, reserve2);
        }

        String reserve3 = entity.getReserve3();
        if (reserve3 != null) {
            stmt.bindString(19, reserve3);
        }

        String reserve4 = entity.getReserve4();
        if (reserve4 != null) {
            stmt.bindString(20, reserve4);
        }

        String modelName = entity.getModelName();
        if (modelName != null) {
            stmt.bindString(21, modelName);
        }

        String modelType = entity.getModelType();
        if (modelType != null) {
            stmt.bindString(22, modelType);
        }

        String deviceStatus = entity.getDeviceStatus();
        if (deviceStatus != null) {
            stmt.bindString(23, deviceStatus);
        }

        String roomTemperature = entity.getRoomTemperature();
        if (roomTemperature != null) {
            stmt.bindString(24, roomTemperature);
        }

        String roomPM = entity.getRoomPM();
        if (roomPM != null) {
            stmt.bindString(25, roomPM);
        }

        Long scriptUpdateTime = entity.getScriptUpdateTime();
        if (scriptUpdateTime != null) {
            // Long fields bind directly with no conversion, unlike the Boolean and Date fields
            // above.
            stmt.bindLong(26, scriptUpdateTime);
        }

        Long scriptUpdateTimeLast = entity.getScriptUpdateTimeLast();
        if (scriptUpdateTimeLast != null) {
            stmt.bindLong(27, scriptUpdateTimeLast);
        }

        String urlType = entity.getUrlType();
        if (urlType != null) {
            stmt.bindString(28, urlType);
        }

        String listStatus = entity.getListStatus();
        if (listStatus != null) {
            stmt.bindString(29, listStatus);
        }

        String panelFlag = entity.getPanelFlag();
        if (panelFlag != null) {
            stmt.bindString(30, panelFlag);
        }

        // This getter is isSupport() rather than a get-prefixed name, and readEntity writes the
        // value back through setSupport. Storage is the same 1/0 encoding as isConnected.
        Boolean isSupport = entity.isSupport();
        if (isSupport != null) {
            stmt.bindLong(31, isSupport ? 1L : 0L);
        }

        String push = entity.getPush();
        if (push != null) {
            stmt.bindString(32, push);
        }

        String skuCode = entity.getSkuCode();
        if (skuCode != null) {
            stmt.bindString(33, skuCode);
        }

        String templateId = entity.getTemplateId();
        if (templateId != null) {
            stmt.bindString(34, templateId);
        }

        // Getter and setter for this field use the lower-case prefix getgName and setgName.
        String gName = entity.getgName();
        if (gName != null) {
            stmt.bindString(35, gName);
        }

        String familyId = entity.getFamilyId();
        if (familyId != null) {
            stmt.bindString(36, familyId);
        }

        String gwId = entity.getGwId();
        if (gwId != null) {
            stmt.bindString(37, gwId);
        }

        String statusFlag = entity.getStatusFlag();
        if (statusFlag != null) {
            stmt.bindString(38, statusFlag);
        }

        String categoryIcon = entity.getCategoryIcon();
        if (categoryIcon != null) {
            // Position 39 is the last bind position, one past ordinal 38. Any position not reached
            // by a non-null field stays NULL after the clearBindings call above.
            stmt.bindString(39, categoryIcon);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the _id column at offset + 0. Checking isNull first turns a NULL there into a
        // null key instead of depending on what getLong returns for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public SmartDeviceInfo readEntity(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so the same mapping
        // works when these columns follow others in a joined query; with offset 5, deviceMac is
        // read from cursor column 7. Each nullable column is checked with isNull first, so NULL
        // becomes a Java null rather than 0, false or an empty value. The arguments must stay in
        // the constructor's parameter order, which matches the property ordinals.
        SmartDeviceInfo entity = new SmartDeviceInfo(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // deviceId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceMac
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // deviceCategory
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // groupId
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // isDownloaded
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // remoteVersion
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // remoteUri
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // remotePic
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // nickName
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // name
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // deviceStateSet
                cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // isConnected
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // remoteStateSet
                cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)), // deviceStateSetDate
                cursor.isNull(offset + 15) ? null : new java.util.Date(cursor.getLong(offset + 15)), // remoteStateSetDate
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // reserve1
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // reserve2
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // reserve3
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // reserve4
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // modelName
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // modelType
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // deviceStatus
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // roomTemperature
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // roomPM
                cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25), // scriptUpdateTime
                cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26), // scriptUpdateTimeLast
                cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // urlType
                cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // listStatus
                cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // panelFlag
                cursor.isNull(offset + 30) ? null : cursor.getShort(offset + 30) != 0, // isSupport
                cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // push
                cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // SkuCode
                cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // TemplateId
                cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // GName
                cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // FamilyId
                cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // GwId
                cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // statusFlag
                cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38) // categoryIcon
        );
        // The entity is freshly built for every call, so two reads of the same row give two
        // separate objects here.
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, SmartDeviceInfo entity, int offset) {
        // Refills an existing entity in place, using the same offsets and conversions as the
        // constructor-based readEntity. Every field is overwritten, so a NULL column clears any
        // value the entity held before.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // deviceId is read without an isNull check, matching the NOT NULL column.
        entity.setDeviceId(cursor.getString(offset + 1));
        entity.setDeviceMac(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDeviceCategory(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGroupId(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setIsDownloaded(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRemoteVersion(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setRemoteUri(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRemotePic(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setNickName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDeviceStateSet(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // Any nonzero stored value reads back as true. For example, 1 gives true, 0 gives false,
        // and a NULL column gives null.
        entity.setIsConnected(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setRemoteStateSet(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // Milliseconds stored by bindValues become a new Date object on each read, so the entity
        // does not share a Date instance with earlier reads.
        entity.setDeviceStateSetDate(cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)));
        entity.setRemoteStateSetDate(cursor.isNull(offset + 15) ? null : new java.util.Date(cursor.getLong(offset + 15)));
        entity.setReserve1(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setReserve2(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setReserve3(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setReserve4(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setModelName(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setModelType(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setDeviceStatus(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setRoomTemperature(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setRoomPM(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setScriptUpdateTime(cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25));
        entity.setScriptUpdateTimeLast(cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26));
        entity.setUrlType(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setListStatus(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setPanelFlag(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        // This setter is named setSupport, pairing with the isSupport() getter used in bindValues.
        entity.setSupport(cursor.isNull(offset + 30) ? null : cursor.getShort(offset + 30) != 0);
        entity.setPush(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setSkuCode(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setTemplateId(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setgName(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setFamilyId(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setGwId(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setStatusFlag(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setCategoryIcon(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(SmartDeviceInfo entity, long rowId) {
        // _id is INTEGER PRIMARY KEY, so the rowId SQLite returns for the insert is the _id value
        // itself. The entity's id now matches its row, so later updates and deletes keyed by
        // getKey reach that row.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(SmartDeviceInfo entity) {
        // A null entity gives a null key rather than throwing. An entity whose id was never set
        // also gives null until an insert fills it in through updateKeyAfterInsert.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Constant true for every SmartDeviceInfo, whatever its field values; it is reported to
        // the AbstractDao base class.
        return true;
    }

}
