/*
 * Asks the server to unbind a device by its id. On an accepted response it marks the same
 * SmartDeviceInfo as unbound and saves it locally through BaseDeviceSync. The body holds only the
 * device id, serialised to JSON under KeyNames.keyPostJson and posted with
 * SignedDualPostFourthRequest and the common parameter list. A null device fails the callback
 * before any request is made.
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
import com.mivaro.health.httplib.bean.device.UnbindDevicePostBean;
import com.mivaro.health.httplib.signed.SignedDualPostFourthRequest;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.ArrayList;
import java.util.List;

public class UnbindDeviceTask2 extends DeviceTask {


    public UnbindDeviceTask2(SmartDeviceInfo deviceInfo, BaseDeviceSync syncCallback, SyncCallback callback) {
        super(deviceInfo, syncCallback, callback);
    }

    @Override
    public void execute2() {
        if (deviceInfo == null) {
            DebugLogger.logDebug(tag, "mDeviceInfo is null");
            if (callback != null) {
                callback.doFail(new Exception("mDeviceInfo is null"), "mDeviceInfo is null");
            }
            return;
        }

        UnbindDevicePostBean postBean = new UnbindDevicePostBean();
        postBean.setDeviceId(deviceInfo.getDeviceId());
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair(KeyNames.keyPostJson, new Gson().toJson(postBean)));

        SignedDualPostFourthRequest requeest = new SignedDualPostFourthRequest(CommonParams.getCommonParamList(), params, new AbstractSyncCallback(callback) {
            @Override
            public void onSuccess(String content) {
                if (DataUtil2.checkHttpResponseString(content, this)) {
                    // The state is written to the caller's own object, the same reference held in
                    // deviceInfo, so the caller sees unboundState too. It changes only after the
                    // response check passes, so a rejected response leaves the local state as it
                    // was.
                    deviceInfo.setBindState(BaseDeviceSync.unboundState);
                    List<SmartDeviceInfo> deviceList = new ArrayList<>();
                    deviceList.add(deviceInfo);
                    // The outer callback is passed to saveDeviceInfos rather than called here.
                    syncCallback.saveDeviceInfos(deviceList, false, callback);
                }
            }
        });
        requeest.execute();
    }
}
