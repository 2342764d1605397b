/*
 * Network-backed InitialDataSource. getWelcomeInfo runs an ApiRequestTask with an empty parameter
 * map and turns the text response into an AppInfoBean with Gson. runStartupTask hands the caller's
 * listener straight to a SwitchQueryRequest. getToken builds a GetTokenParamBean from app and
 * device details and lets SyncDataManager fetch the token. Results reach callers only through the
 * callbacks they pass in.
 */
package com.mivaro.health.initial.mvp.model.remote;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.DeviceUtils;
import com.mivaro.health.database.constants.ServerKeys;
import com.mivaro.health.database.bean.GetTokenParamBean;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.httplib.HttpResultCallback;
import com.mivaro.health.initial.mvp.model.bean.AppInfoBean;
import com.mivaro.health.initial.request.ApiRequestTask;
import com.mivaro.health.ui.initial.SwitchQueryRequest;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;

import java.util.HashMap;

public class RemoteInitialDataSource implements InitialDataSource {
    private String TAG = RemoteInitialDataSource.class.getSimpleName();

    @Override
    public void getWelcomeInfo(final ResultCallback callback) {
        Log.d(TAG, "getWelcomeInfo ------------------------- ");

        HashMap<String, Object> requestParamMap = new HashMap<>();

        HttpResultCallback listener = new HttpResultCallback() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "getWelcomeInfo---" + "result:" + result);
                AppInfoBean appInfoBean = new AppInfoBean();
                // An empty response still counts as success: the caller gets a bean with every
                // field unset rather than an error.
                if (TextUtils.isEmpty(result)) {
                    callback.onSuccess(appInfoBean);
                    return;
                }

                Gson gson = new Gson();
                // If parsing throws, the exception is only logged and the caller receives the
                // blank bean built above. onError is therefore reached only through onFailure from
                // the request layer.
                try {
                    appInfoBean = gson.fromJson(result, new TypeToken<AppInfoBean>() {
                    }.getType());

                    Log.d(TAG, "getWelcomeInfo---" + "data:" + appInfoBean.toString());
                } catch (Exception e) {
                    Log.d(TAG, "getWelcomeInfo:" + "e = " + e);
                }
                callback.onSuccess(appInfoBean);
            }

            @Override
            public void onFailure(String desc) {
                Log.d(TAG, "getWelcomeInfo---" + "desc:" + desc);
                callback.onError(desc);
            }
        };
        ApiRequestTask task = new ApiRequestTask(requestParamMap, listener);
        task.execute();
    }

    @Override
    public void runStartupTask(SuningNetTask.OnResultListener onResultListener) {
        SwitchQueryRequest switchQueryRequest = new SwitchQueryRequest();
        switchQueryRequest.setOnResultListener(onResultListener);
        switchQueryRequest.execute();
    }

    @Override
    public void getToken(SyncCallback<String> callback) {
        GetTokenParamBean tokenParamBean = new GetTokenParamBean();
        // The request carries the server key as the app secret, plus the application id, version
        // name and device id.
        tokenParamBean.setAppSecret(ServerKeys.getServerKey());
        tokenParamBean.setAppId(AppUtils2.getApplicationId());
        tokenParamBean.setAppVersion(AppUtils2.getVersionName());
        tokenParamBean.setDeviceId(DeviceUtils.getDeviceId(AppUtils2.getContext()));

        SyncDataManager.getInstance().getToken(tokenParamBean, callback);
    }


}
