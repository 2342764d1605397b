/*
 * Logs in through the passport endpoint with a service URL that points at an OAuth 2.0 authorize
 * call for the given client id, so a successful login yields an authorization code. The result
 * data is that code string, taken from the reply only when res_code is "0".
 */
package com.mivaro.mobile.login.common.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 使用oauth2.0认证，获取usercode
 */
public class OauthLoginTask extends SuningJsonTask {
    private String clientId;
    @Override
    public SuningNetResult onNetResponse(Object response) {
        JSONObject resp = (JSONObject) response;
        return parseResponse(resp);
    }

    /**
     * @param clientId 申请开放平台的appKey
     */
    public OauthLoginTask(String clientId) {
        this.clientId = clientId;
    }

    @Override
    public String getUrl() {
        return SuningUrl.PASSPORT_SUNING_COM + "ids/login";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> prams = new ArrayList<>();
        prams.add(new BasicNameValuePair("jsonViewType", "true"));
        prams.add(new BasicNameValuePair("loginChannel", "208000202085"));
        // Encoding is nested: the passport host is encoded once as redirect_uri inside the
        // authorize URL, then the whole authorize URL is encoded again as targetUrl, so
        // redirect_uri ends up encoded twice in the sent value while the client id is encoded only
        // by the outer pass.
        String service = SuningUrl.AQ_SUNING_COM
                + "asc/auth?targetUrl="
                + URLEncoder.encode(SuningUrl.PASSPORT_SUNING_COM
                + "ids/oauth20/authorize_wap?client_id=" + clientId+"&response_type=code&redirect_uri="+URLEncoder.encode(SuningUrl.PASSPORT_SUNING_COM));
        prams.add(new BasicNameValuePair("service", service));
        return prams;
    }

    public SuningNetResult parseResponse(JSONObject json) {
        // There are two code fields: res_code is the status, with "0" meaning success, while code
        // holds the value returned as data, an empty string if absent.
        if (json != null && "0".equals(json.optString("res_code"))) {
            String code = json.optString("code");
            return new BasicNetResult(true, code);
        }
        return new BasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(error.getMessage());
    }

    @Override
    public int getMethod() {
        return 1;
    }
}
