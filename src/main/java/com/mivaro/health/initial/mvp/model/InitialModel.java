/*
 * Process-wide startup-data model that getInstance creates lazily. Each interface method forwards
 * to one of two collaborators fixed in the constructor. Saving app info goes to AppInfoStoreImpl,
 * which writes it to config preferences. Welcome info, the startup switch query and token
 * retrieval go to RemoteInitialDataSource, which answers through the callbacks passed in.
 */
package com.mivaro.health.initial.mvp.model;

import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.initial.mvp.model.cache.AppInfoStore;
import com.mivaro.health.initial.mvp.model.cache.AppInfoStoreImpl;
import com.mivaro.health.initial.mvp.model.remote.InitialDataSource;
import com.mivaro.health.initial.mvp.model.remote.RemoteInitialDataSource;
import com.mivaro.health.initial.mvp.model.bean.AppInfoBean;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;

public class InitialModel implements AppInfoStore, InitialDataSource {
    private String TAG = InitialModel.class.getSimpleName();
    private static volatile InitialModel instance;
    private final AppInfoStore store;
    private final InitialDataSource remoteSource;

    public static InitialModel getInstance() {
        // The first null check skips locking once the instance exists. The second check, inside
        // the lock, stops two racing threads from each building one. The volatile field makes the
        // finished instance visible to other threads.
        if (instance == null) {
            synchronized (InitialModel.class) {
                if (instance == null) {
                    instance = new InitialModel();
                }
            }
        }
        return instance;
    }

    private InitialModel() {
        store = new AppInfoStoreImpl();
        remoteSource = new RemoteInitialDataSource();
    }

    @Override
    public void saveAppInfo(AppInfoBean appInfoBean) {
        store.saveAppInfo(appInfoBean);
    }

    @Override
    public void getWelcomeInfo(ResultCallback callback) {
        remoteSource.getWelcomeInfo(callback);
    }

    @Override
    public void runStartupTask(SuningNetTask.OnResultListener onResultListener) {
        remoteSource.runStartupTask(onResultListener);
    }

    @Override
    public void getToken(SyncCallback<String> callback) {
        remoteSource.getToken(callback);
    }
}
