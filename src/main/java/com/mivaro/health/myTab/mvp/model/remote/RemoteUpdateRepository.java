/*
 * Sends an update-check request built from app name, channel, current version and MAC address, and
 * turns the raw string reply into an UpdateInfoBean for the caller's UpdateCallback. The request
 * runs inside UpdateInfoTask; failures reach onFailure with the description unchanged, while a
 * text reply, even an empty or unparseable one, is reported through onSuccess.
 */
package com.mivaro.health.myTab.mvp.model.remote;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.health.download.ApkUpdateDialog;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.myTab.mvp.model.bean.UpdateInfoBean;
import com.mivaro.health.myTab.update.UpdateInfoTask;

import java.util.HashMap;
import java.util.Map;

public class RemoteUpdateRepository implements RemoteUpdateSource {
    private String tag = ApkUpdateDialog.logTag + "-" + RemoteUpdateRepository.class.getSimpleName();

    @Override
    public void getAppUpdateInfo(String appName, String channel, String sv, String macAddress, UpdateCallback callback) {

        Log.d(tag,"getAppUpdateInfo --- appName: " + appName
                + ", channel: " + channel
                + ", sv: " + sv
                + ", macAddress: " + macAddress);
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("appName", appName);
        bodyMap.put("channel", channel);
        bodyMap.put("sv", sv);
        bodyMap.put("macAddress", macAddress);
        ResultCallback mUpdateVideoInfoTask = new ResultCallback() {

            @Override
            public void onSuccess(String result) {
                Log.d(tag,"getAppUpdateInfo---result:" + result);
                UpdateInfoBean bean = new UpdateInfoBean();
                // An empty reply still counts as success: the caller gets a bean whose two update
                // fields are null.
                if (TextUtils.isEmpty(result)) {
                    callback.onSuccess(bean);
                } else {
                    Gson gson = new Gson();
                    try {
                        bean = gson.fromJson(result, new TypeToken<UpdateInfoBean>() {
                        }.getType());
                        Log.d(tag,"getAppUpdateInfo---data:" + bean.toString());
                    } catch (Exception e) {
                        Log.d(tag,"getAppUpdateInfo:e = " + e);
                    }
                    callback.onSuccess(bean);
                }
            }

            @Override
            public void onFailure(String desc) {
                Log.d(tag,"getAppUpdateInfo---desc:" + desc);
                callback.onFailure(desc);
            }
        };

        // Starts the task with the body map and the callback that adapts its string result.
        new UpdateInfoTask(bodyMap, mUpdateVideoInfoTask).execute();
    }
}
