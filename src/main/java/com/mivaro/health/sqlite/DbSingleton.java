/*
 * The first getSingleton call opens the database through DevOpenHelper and keeps DAOs for device
 * rows and push rows. Device rows are found by deviceId. Each row holds two state sets, local and
 * remote, and each has its own timestamp. The update methods stamp the current time, while
 * synchronousStateSet copies the remote pair onto the local one. When no row matches, getters
 * return null and updates or deletes do nothing. Only getDeviceStateSetByDeviceId turns runtime
 * errors into DBException; the other methods let them propagate.
 */
package com.mivaro.health.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.mivaro.health.HealthApplication;
import com.mivaro.health.exception.DBException;
import com.mivaro.health.sqlite.dao.DaoMaster;
import com.mivaro.health.sqlite.dao.DaoSession;
import com.mivaro.health.sqlite.dao.PushInfo;
import com.mivaro.health.sqlite.dao.PushInfoDao;
import com.mivaro.health.sqlite.dao.SmartDeviceInfo;
import com.mivaro.health.sqlite.dao.SmartDeviceInfoDao;

import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds one greenDAO session over the "smartHome-db" file, reached through getSingleton().
 */
public class DbSingleton {

    private static final String TAG = "DbSingleton";

    private ConcurrentHashMap<String, Handler> handlerMap = new ConcurrentHashMap<>();

    private boolean initialized = false;

    private Context context;

    private SQLiteDatabase writableDb;

    private DaoMaster daoMaster;

    private DaoMaster.DevOpenHelper dbHelper;

    private DaoSession daoSession;

    private PushInfoDao pushInfoDao;

    private SmartDeviceInfoDao smartDeviceInfoDao;

    private static volatile DbSingleton singleton;

    /**
     * Double-checked locking on a volatile field. Concurrent first calls construct only one
     * instance, and other threads see it only fully built.
     */
    public static DbSingleton getSingleton() {
        if (singleton == null) {
            synchronized (DbSingleton.class) {
                if (singleton == null) {
                    singleton = new DbSingleton();
                }
            }
        }
        return singleton;
    }

    private DbSingleton() {
        // Needs the application instance to exist. The first getSingleton call opens the writable
        // database on the caller's thread.
        context = HealthApplication.getInstance().getApplicationContext();
        dbHelper = new DaoMaster.DevOpenHelper(context, "smartHome-db", null);
        writableDb = dbHelper.getWritableDatabase();
        daoMaster = new DaoMaster(writableDb);
        daoSession = daoMaster.createSession();
        smartDeviceInfoDao = daoSession.getSmartDeviceInfoDao();
        pushInfoDao = daoSession.getPushInfoDao();
    }

    public SmartDeviceInfo getSmartDeviceInfoByDeviceId(String deviceId) {
        // greenDAO's unique() returns null when no row matches and throws if more than one row has
        // this deviceId.
        return smartDeviceInfoDao.queryBuilder()
                .where(SmartDeviceInfoDao.Properties.deviceId.eq(deviceId)).unique();
    }

    public String getDeviceStateSetByDeviceId(String deviceId) throws DBException {
        try {
            SmartDeviceInfo info = getSmartDeviceInfoByDeviceId(deviceId);
            return info == null ? null : info.getDeviceStateSet();
        } catch (RuntimeException e) {
            // Rethrows as the checked DBException and keeps only the original message.
            throw new DBException(e.getMessage());
        }
    }

    public String getRemoteStateSetByDeviceId(String deviceId) {
        SmartDeviceInfo info = getSmartDeviceInfoByDeviceId(deviceId);
        return info == null ? null : info.getRemoteStateSet();
    }

    public void updateStateSetByDeviceId(String deviceId, String stateSet) {
        SmartDeviceInfo info = getSmartDeviceInfoByDeviceId(deviceId);
        if (info != null) {
            info.setDeviceStateSet(stateSet);
            // The local state is stamped with the time of the write, not with any time from the
            // caller.
            info.setDeviceStateSetDate(new Date());
            smartDeviceInfoDao.update(info);
        }
    }

    public void updateRemoteStateSetByDeviceId(String deviceId, String stateSet) {
        SmartDeviceInfo info = getSmartDeviceInfoByDeviceId(deviceId);
        if (info != null) {
            info.setRemoteStateSet(stateSet);
            info.setRemoteStateSetDate(new Date());
            smartDeviceInfoDao.update(info);
        }
    }

    /**
     * Rolls the device's local state set back to the last state the remote side reported, and
     * returns it.
     */
    public String synchronousStateSet(String deviceId) {
        SmartDeviceInfo info = getSmartDeviceInfoByDeviceId(deviceId);
        if (info == null) {
            return null;
        }
        // Both the value and its date are copied. After the call the local timestamp equals the
        // remote one, not the current time.
        info.setDeviceStateSet(info.getRemoteStateSet());
        info.setDeviceStateSetDate(info.getRemoteStateSetDate());
        smartDeviceInfoDao.update(info);
        return info.getDeviceStateSet();
    }

    /**
     * This database keeps no account table, so the user's relation to a device is its device row.
     */
    public void deleteAccDevRelationByUserIdAndDeviceId(Long userId, String deviceId) {
        // userId is not used. The row is found by deviceId alone, and the whole device row is
        // deleted.
        SmartDeviceInfo info = getSmartDeviceInfoByDeviceId(deviceId);
        if (info != null) {
            smartDeviceInfoDao.delete(info);
        }
    }

    public Long addPushInfo(PushInfo pushInfo) {
        // Returns the new row id. PushInfoDao.updateKeyAfterInsert also writes it into the
        // entity's id.
        return pushInfoDao.insert(pushInfo);
    }

    public void updatePushInfo(PushInfo pushInfo) {
        // greenDAO matches the row to update by the entity's id, so the entity must carry the key
        // of an existing row.
        pushInfoDao.update(pushInfo);
    }

    public enum TableName {
        ACCOUNT_INFO,
        SMART_DEVICE_INFO,
        ACC_DEV_RELATION,
        PUSH_INFO,
        SCENE_INFO,
        OPERATION_INFO,
        AD_INFO,
        COOKBOOK_HISTORY,
        COMMENT_DRAFT,
        DEVICE_CATEGORY_INFO, REMOTE_STATE_SET_UPDATE,
        SCRIPT_UPDATE_TIME,
        SERVICE_NUM,
        DEL_DEVICE,
        MODIFIY_DEVICE_NAME
    }

}
