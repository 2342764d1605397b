/*
 * Network task that fetches the A/B test configuration for this device and app version. The device
 * flag (device ID, or Wi-Fi MAC as fallback, with colons stripped) and the version name are built
 * into the URL path, and no request body is sent. onNetResponse turns a reply with code "0" into a
 * successful result holding the "data" array, which ABTestManager.setABTest reads as a JSONArray;
 * any other code or a network error becomes a failed result.
 */
package com.mivaro.mobile.manager.abtest;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.util.ApkUtil;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ABTestTask extends SuningJsonTask {

    public ABTestTask(Context context) {
        if (context != null) {
            mContext = context;
        }
    }

    private Context mContext;

    @Override
    public String getUrl() {
        // The path is M_SUNING_COM + "mts-web/abTest/<flag>/<versionName>/20000.do"; when both
        // identifiers are unavailable the flag segment is empty and the path contains "//".
        return SuningUrl.M_SUNING_COM + "mts-web/abTest/"  + getPhoneFlag() + "/"
                + ApkUtil.getVersionName(mContext) + "/" + "20000.do";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    /**
     * Uses the telephony device ID first and falls back to the Wi-Fi MAC when that ID is empty or
     * its lookup throws. Colons are removed, and "" is returned when neither source yields a
     * value.
     */
    private String getPhoneFlag() {
        String imei = null;
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            if (telephonyManager != null) {
                imei = telephonyManager.getDeviceId();
            }
            if (TextUtils.isEmpty(imei)) {
                imei = getMacAddress();
            }
        } catch (Exception e) {//imei不存在
            SuningLog.e("ABTestTask---getPhoneFlag--:", e);
            imei = getMacAddress();
        }
        if (!TextUtils.isEmpty(imei)) {
            SuningLog.i("======  " + this.getClass().getName() + "  " + imei.replace(":", ""));
            return imei.replace(":", "");
        } else {
            return "";
        }
    }

    private String getMacAddress() {
        String strMacAddr = "";
        try {
            // Uses the application context for the Wi-Fi service; "" is returned when the service
            // or connection info is missing or the lookup throws.
            WifiManager wifi = (WifiManager) mContext
                    .getApplicationContext().getSystemService(Context.WIFI_SERVICE);//获取WIFI服务
            if (wifi != null) {
                WifiInfo info = wifi.getConnectionInfo();//获取Wifi信息
                if (info != null) {
                    strMacAddr = info.getMacAddress();//获取mac地址
                }
            }
        } catch (Exception e) {
            SuningLog.e("ABTestTask---getMacAddress--:", e);
        }
        return strMacAddr;//返回Mac地址
    }


    @Override
    public SuningNetResult onNetResponse(JSONObject response) {

        String statusCode = response.optString("code");
        if ("0".equals(statusCode)) {
            // The array may be null when "data" is missing, and ABTestManager then clears the
            // stored experiments instead of storing new values.
            JSONArray jsonArray = response.optJSONArray("data");

            return new BasicNetResult(true, jsonArray);
        } else {
            return new BasicNetResult(false, "");
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // The error object becomes the result data, but only the failure flag is read by
        // ABTestManager.
        return new BasicNetResult(false, error);
    }
}
