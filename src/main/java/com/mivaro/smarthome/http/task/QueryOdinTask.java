/*
 * Queries the passport service for odin information by sending this device's identifiers as
 * request parameters. These are a fixed type of "Android" plus the odin string, Android ID, WLAN
 * MAC and IMEI, each read through DeviceUtil from the Application held by ApplicationUtils. They
 * are collected afresh each time getRequestBody runs, every value is written to the debug log, and
 * the response JSON text comes back as a successful result.
 */
package com.mivaro.smarthome.http.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.odin.utils.DeviceUtil;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.config.SmartHomeUrlsPassport;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 查询Odin信息
 *
 */
public class QueryOdinTask extends SmartHomeBaseJsonTask {

    private static final String TAG = "QueryOdinTask";

    @Override
    public int getMethod() {
        // Method code 0 goes with the parameters built in getRequestBody, as in the other
        // parameter-only tasks here.
        return 0;
    }

    @Override
    public String getUrl() {
        String url = SmartHomeUrlsPassport.mOdinURL;
        LogX.d(TAG, "getUrl():url=" + url);
        return url;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        String type = "Android";
        LogX.d(TAG, "type=" + type);
        // All four DeviceUtil lookups take the Application held by ApplicationUtils.
        String odin = DeviceUtil.getDeviceInfo(ApplicationUtils.getInstance().getApplication());
        LogX.d(TAG, "odin=" + odin);
        String androidId = DeviceUtil.getAndroidID(ApplicationUtils.getInstance().getApplication());
        LogX.d(TAG, "androidId=" + androidId);
        String mac = DeviceUtil.getWLANMACAddress(ApplicationUtils.getInstance().getApplication());
        LogX.d(TAG, "mac=" + mac);
        String imei = DeviceUtil.getIMEI(ApplicationUtils.getInstance().getApplication());
        LogX.d(TAG, "imei=" + imei);
        // The five pairs are added in a fixed order: type, odin, androidId, mac, imei.
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        NameValuePair pair1 = new BasicNameValuePair("type", type);
        NameValuePair pair2 = new BasicNameValuePair("odin", odin);
        NameValuePair pair3 = new BasicNameValuePair("androidId", androidId);
        NameValuePair pair4 = new BasicNameValuePair("mac", mac);
        NameValuePair pair5 = new BasicNameValuePair("imei", imei);
        list.add(pair1);
        list.add(pair2);
        list.add(pair3);
        list.add(pair4);
        list.add(pair5);
        return list;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        String string = response.toString();
        LogX.d(TAG, "onNetResponse():resp=" + string);
        // The raw text is passed on unparsed; callers read the odin fields themselves.
        return new SmartBasicNetResult(true, string);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(TAG, "onNetErrorResponse():statusCode=" + error.statusCode
                + ";errorType=" + error.errorType);
        // A transport failure yields a failure result, and status and error type appear only in
        // the log.
        return new SmartBasicNetResult(false);

    }

}
