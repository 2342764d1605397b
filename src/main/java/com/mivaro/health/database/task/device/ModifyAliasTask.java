/*
 * Sends a device's nickname to the server as its new alias and then saves the same SmartDeviceInfo
 * locally. The body is a ModifyDeviceAliasPostBean holding the nickname and the device id. It is
 * serialised to JSON under KeyNames.keyPostJson and posted with SignedDualPostThirdRequest and the
 * common parameter list. The outer callback goes into AbstractSyncCallback and on to
 * saveDeviceInfos.
 */
package com.mivaro.health.database.task.device;

import com.google.gson.Gson;
import com.mivaro.health.commonlib.CommonParams;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.constants.KeyNames;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.database.syncdata.AbstractSyncCallback;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.device.BaseDeviceSync;
import com.mivaro.health.httplib.bean.device.ModifyDeviceAliasPostBean;
import com.mivaro.health.httplib.signed.SignedDualPostThirdRequest;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.ArrayList;
import java.util.List;

public class ModifyAliasTask extends DeviceTask {

    public ModifyAliasTask(SmartDeviceInfo deviceInfo, BaseDeviceSync syncCallback, SyncCallback callback) {
        super(deviceInfo, syncCallback, callback);
    }

    @Override
    public void execute2() {
        // A null device fails through the callback, when one is given, and no request is sent.
        if (deviceInfo == null) {
            DebugLogger.logDebug(tag, "mDeviceInfo is null");
            if (callback != null) {
                callback.doFail(new Exception("mDeviceInfo is null"), "mDeviceInfo is null");
            }
            return;
        }


        ModifyDeviceAliasPostBean postBean = new ModifyDeviceAliasPostBean();
        postBean.setDeviceAlias(deviceInfo.getNickName());
        postBean.setDeviceId(deviceInfo.getDeviceId());

        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair(KeyNames.keyPostJson, new Gson().toJson(postBean)));

        SignedDualPostThirdRequest request = new SignedDualPostThirdRequest(CommonParams.getCommonParamList(), params, new AbstractSyncCallback(callback) {
            @Override
            public void onSuccess(String content) {
                // Only the raw response string is checked and no server data is parsed. The record
                // saved is therefore the caller's own object, with the nickname it already
                // carried.
                if (DataUtil2.checkHttpResponseString(content, this)) {
                    List<SmartDeviceInfo> deviceList = new ArrayList<>();
                    deviceList.add(deviceInfo);
                    syncCallback.saveDeviceInfos(deviceList, false, callback);
                }
            }
        });
        request.execute();
    }
}
