package com.mivaro.health.sqlite.dao;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * One session over the smart-home database, holding its two DAOs.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig smartDeviceInfoDaoConfig;
    private final DaoConfig pushInfoDaoConfig;

    private final SmartDeviceInfoDao smartDeviceInfoDao;
    private final PushInfoDao pushInfoDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        smartDeviceInfoDaoConfig = daoConfigMap.get(SmartDeviceInfoDao.class).clone();
        smartDeviceInfoDaoConfig.initIdentityScope(type);

        pushInfoDaoConfig = daoConfigMap.get(PushInfoDao.class).clone();
        pushInfoDaoConfig.initIdentityScope(type);

        smartDeviceInfoDao = new SmartDeviceInfoDao(smartDeviceInfoDaoConfig, this);
        pushInfoDao = new PushInfoDao(pushInfoDaoConfig, this);

        registerDao(SmartDeviceInfo.class, smartDeviceInfoDao);
        registerDao(PushInfo.class, pushInfoDao);
    }

    public SmartDeviceInfoDao getSmartDeviceInfoDao() {
        return smartDeviceInfoDao;
    }

    public PushInfoDao getPushInfoDao() {
        return pushInfoDao;
    }
}
