/*
 * Sends the device id to a server check and, when the reply confirms it, stores the returned
 * member id in shared preferences under the key "cipher_order".
 */
package com.mivaro.mobile.login.common.task;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.login.LoginContext;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 验证是否已注册苏宁会员，如果已经注册，则推红包给用户
 */
public class CheckRegularMemAndPushRedPackTask extends SuningJsonTask {

    @Override
    public SuningNetResult onNetResponse(Object response) {
        JSONObject resp = (JSONObject) response;
        return parseResponse(resp);
    }

    @Override
    public String getUrl() {
        return SuningUrl.M_SUNING_COM + "mts-web/redpackpush/private/doCheckRegularMemAndPushRedPack.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("deviceNo", LoginContext.getInstance().getDeviceInfoService().deviceId));
        // denType is fixed at "02" for every call; only the device id varies.
        params.add(new BasicNameValuePair("denType", "02"));
        return params;
    }

    public SuningNetResult parseResponse(JSONObject json) {
        // Success needs a non-null reply with code "1" and a "data" object; a "data" without
        // "memberId" still succeeds and stores an empty string, since optString defaults to "".
        if (json != null && "1".equals(json.optString("code"))) {
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                String memberId = data.optString("memberId");
                SuningLog.i("BindNetUnionTask memberId " + memberId);
                SuningSP.getInstance().putPreferencesVal("cipher_order", memberId);
                return new BasicNetResult(true);
            }
        }
        return new BasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Network errors give a plain failure with no message, unlike tasks that pass the error
        // text along.
        return new BasicNetResult(false);
    }

    @Override
    public int getMethod() {
        // Method code 0 here, while every other task in this package returns 1.
        return 0;
    }
}
