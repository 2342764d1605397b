/*
 * Asks the registration service to issue a coupon for a registration, identified by a coupon
 * ticket given at construction. getRequestBody gathers the device model, app version and channel,
 * and signs the fields with an MD5 digest that includes a key from the native Jni class.
 * parseResponse succeeds only when the "ret" object reports a COMPLETE code.
 */
package com.mivaro.mobile.login.common.task;

import android.os.Build;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.login.LoginContext;
import com.mivaro.mobile.util.Jni;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.system.DeviceInfoService;
import com.mivaro.service.ebuy.utils.SNEncryptionUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 注册送券Task
 */
public class SendRegCouponTask extends SuningJsonTask {
    private String couponTicket;

    @Override
    public SuningNetResult onNetResponse(Object response) {
        JSONObject resp = (JSONObject) response;
        return parseResponse(resp);
    }

    /**
     * @param couponTicket 送券凭证
     */
    public SendRegCouponTask(String couponTicket) {
        this.couponTicket = couponTicket;
    }

    @Override
    public String getUrl() {
        return SuningUrl.REG_SUNING_COM + "app/appRegSendCoupon.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        String mobile = Build.MODEL;
        DeviceInfoService deviceInfoService = LoginContext.getInstance().getDeviceInfoService();
        String channel = deviceInfoService.channelID;
        String appVersion = deviceInfoService.versionName;
        List<NameValuePair> prams = new ArrayList<>();
        prams.add(new BasicNameValuePair("couponTicket", couponTicket));
        prams.add(new BasicNameValuePair("couponScene", "register"));
        prams.add(new BasicNameValuePair("mobileType", mobile));
        prams.add(new BasicNameValuePair("appVersion", appVersion));
        prams.add(new BasicNameValuePair("appSource", channel));
        Jni paramsKey = new Jni();
        try {
            // Environment "prd", in any letter case, selects the production key; every other
            // environment uses the test key.
            String key = SuningUrl.ENVIRONMENT.equalsIgnoreCase("prd") ? paramsKey.getParamsKey() : paramsKey.getTestParamsKey();
            // The sign input is the fields joined in a fixed order with no separators: ticket,
            // "register", model, version, channel, key. For example, ticket "T1", model "M",
            // version "2.0" and channel "C" give "T1registerM2.0C" followed by the key, and
            // changing any order or value changes the digest.
            prams.add(new BasicNameValuePair("sign", SNEncryptionUtil.getMD5Str(couponTicket + "register" + mobile + appVersion + channel + key)));
        } catch (Exception e) {
            SuningLog.e(this, e);
        }
        return prams;
    }

    public SuningNetResult parseResponse(JSONObject json) {
        JSONObject result = json.optJSONObject("ret");
        if (result == null) {
            return new BasicNetResult(false);
        }
        String code = result.optString("code");
        // The code match ignores case, so "complete" also succeeds; a missing "ret" object has
        // already failed above.
        if (!TextUtils.isEmpty(code) && "COMPLETE".equalsIgnoreCase(code)) {
            return new BasicNetResult(true);
        }
        return new BasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }

    @Override
    public int getMethod() {
        return 1;
    }
}
