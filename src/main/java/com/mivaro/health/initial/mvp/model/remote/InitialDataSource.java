/*
 * Contract for remote startup data: welcome info arrives through ResultCallback, the startup
 * switch query through the network library's result listener, and the token through a
 * SyncCallback.
 */
package com.mivaro.health.initial.mvp.model.remote;

import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.initial.mvp.model.bean.AppInfoBean;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;

public interface InitialDataSource {
    void getWelcomeInfo(ResultCallback callback);

    void runStartupTask(SuningNetTask.OnResultListener onResultListener);

    void getToken(SyncCallback<String> callback);

    interface ResultCallback {
        void onSuccess(AppInfoBean appInfoBean);

        void onError(String error);
    }
}
