/*
 * Sends a bind request for one device and stores the device data the server sends back. execute2
 * fails at once through the callback when no device info is set. Otherwise it builds a
 * BindDevicePostBean from the device id, name and model id. It serialises that bean to JSON under
 * KeyNames.keyPostJson and posts it with SignedDualPostRequest and the common parameter list. On
 * an accepted response the single returned device is converted to SmartDeviceInfo and passed, with
 * the outer callback, to BaseDeviceSync.saveDeviceInfos.
 */
package com.mivaro.health.database.task.device;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.health.commonlib.CommonParams;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.constants.KeyNames;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.database.syncdata.AbstractSyncCallback;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.device.BaseDeviceSync;
import com.mivaro.health.httplib.bean.HealthBaseRespBean;
import com.mivaro.health.httplib.bean.device.BindDevicePostBean;
import com.mivaro.health.httplib.bean.device.BindedDeviceInfoResp;
import com.mivaro.health.httplib.signed.SignedDualPostRequest;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.ArrayList;
import java.util.List;

public class BindDeviceTask2 extends DeviceTask {

    public BindDeviceTask2(SmartDeviceInfo deviceInfo, BaseDeviceSync syncCallback, SyncCallback callback) {
        super(deviceInfo, syncCallback, callback);
    }

    @Override
    public void execute2() {
        // Without device info no body can be built, so the caller gets doFail; the callback null
        // check allows callers that pass none.
        if (deviceInfo == null) {
            DebugLogger.logDebug(tag, "mDeviceInfo is null");
            if (callback != null) {
                callback.doFail(new Exception("mDeviceInfo is null"), "mDeviceInfo is null");
            }
            return;
        }

        BindDevicePostBean bindDevicePostBean = new BindDevicePostBean();
        bindDevicePostBean.setDeviceId(deviceInfo.getDeviceId());
        bindDevicePostBean.setDeviceName(deviceInfo.getDeviceName());
        bindDevicePostBean.setThirdModelId(deviceInfo.getModelId());
        // The product id is sent only when product info exists and its id is positive; for example
        // an id of 0 leaves productId unset in the JSON bean.
        if (deviceInfo.getProductInfo() != null && deviceInfo.getProductInfo().getProductId() > 0) {
            bindDevicePostBean.setProductId(deviceInfo.getProductInfo().getProductId());
        }

        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair(KeyNames.keyPostJson, new Gson().toJson(bindDevicePostBean)));

        // Only onSuccess is overridden; every other outcome is left to AbstractSyncCallback, which
        // is given the outer callback.
        SignedDualPostRequest request = new SignedDualPostRequest(CommonParams.getCommonParamList(), params, new AbstractSyncCallback(callback) {
            @Override
            public void onSuccess(String content) {
                HealthBaseRespBean<BindedDeviceInfoResp> resp = new Gson().fromJson(content, new TypeToken<HealthBaseRespBean<BindedDeviceInfoResp>>() {
                }.getType());
                // checkHttpResponseBean receives this wrapper callback; when it returns false
                // nothing is converted or saved here.
                if (DataUtil2.checkHttpResponseBean(resp, this)) {
                    // The one device in resp.getData() is put in a list because toSmartDeviceInfos
                    // and saveDeviceInfos both take lists.
                    List<BindedDeviceInfoResp> deviceList = new ArrayList<>();
                    deviceList.add(resp.getData());
                    // The outer callback is handed to saveDeviceInfos instead of being called
                    // here, so this task never calls doSuccess itself.
                    syncCallback.saveDeviceInfos(DataUtil2.toSmartDeviceInfos(deviceList), false, callback);
                }
            }
        });
        request.execute();
    }
}
