/*
 * Process-wide singleton that builds one local and one remote update source and forwards
 * update-info queries to the remote source. Callers obtain it through getInstance, then pass their
 * own UpdateCallback, which receives the remote result unchanged.
 */
package com.mivaro.health.myTab.mvp.model;

import com.mivaro.health.myTab.mvp.model.local.LocalUpdateSource;
import com.mivaro.health.myTab.mvp.model.local.UpdateDataSource;
import com.mivaro.health.myTab.mvp.model.remote.RemoteUpdateRepository;
import com.mivaro.health.myTab.mvp.model.remote.RemoteUpdateSource;

/**
 * describe: 获取升级得model
 */
public class UpdateModelManager implements UpdateDataSource, RemoteUpdateSource {
    private String tag = UpdateModelManager.class.getSimpleName();
    private static UpdateModelManager instance;
    private final UpdateDataSource localSource;
    private final RemoteUpdateSource remoteSource;

    private UpdateModelManager() {
        localSource = new LocalUpdateSource();
        remoteSource = new RemoteUpdateRepository();
    }

    public static UpdateModelManager getInstance() {
        // The outer check skips locking once the instance exists; the inner check, made under the
        // class lock, stops two racing threads from each building one.
        if (null == instance) {
            synchronized (UpdateModelManager.class) {
                if (null == instance) {
                    instance = new UpdateModelManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void getAppUpdateInfo(String appName, String channel, String sv, String macAddress, UpdateCallback callback) {
        remoteSource.getAppUpdateInfo(appName, channel, sv, macAddress, callback);
    }
}
