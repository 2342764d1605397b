/*
 * Builds a GET request that asks the short-link service to shorten one long URL for a business
 * code, and turns the JSON reply into a result. The host comes from SuningUrl.ENVIRONMENT, both
 * values go in the query string, and the body stays empty. A reply counts as a success only when
 * its code is "1", and the short URL is then taken from its data field.
 */
package com.mivaro.mobile.manager.switchurl;

import android.net.Uri;
import android.text.TextUtils;

import com.mivaro.health.httplib.HttpConfig;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class CreatShortUrlTask extends SuningJsonTask {

    /**
     * Stays "" when the constructor gets a null or empty URL, so getUrl never appends null.
     */
    private String longUrl = ""; // 原长链接

    private String bizCode = ""; // 需要生成短链接的业务码

    /**
     * Hosts for the two pre-release environments; any other ENVIRONMENT value falls back to
     * SuningUrl.T_SUNING_CN.
     */
    private static final String T_SUNING_CN_XG_PRE = HttpConfig.host("t", "prexg");
    private static final String T_SUNING_CN_PRE = HttpConfig.host("t", "pre");

    public CreatShortUrlTask(String longUrl, String bizCode) {
        if (!TextUtils.isEmpty(longUrl)) {
            this.longUrl = longUrl;
        }
        if (!TextUtils.isEmpty(bizCode)) {
            this.bizCode = bizCode;
        }
    }

    @Override
    public String getUrl() {
        StringBuilder sb = new StringBuilder();
        if ("pre".equals(SuningUrl.ENVIRONMENT)) {
            sb.append(T_SUNING_CN_PRE);
        } else if ("prexg".equals(SuningUrl.ENVIRONMENT)) {
            sb.append(T_SUNING_CN_XG_PRE);
        } else {
            sb.append(SuningUrl.T_SUNING_CN);
        }
        sb.append("build.do");
        sb.append("?");
        sb.append("longUrl=");
        // longUrl is percent-encoded and bizCode is appended as given. For example, longUrl "a"
        // and bizCode "b" give "build.do?longUrl=a&bizCode=b".
        sb.append(Uri.encode(this.longUrl));
        sb.append("&");
        sb.append("bizCode=");
        sb.append(this.bizCode);
        return sb.toString();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> pairs = new ArrayList<>();
        return pairs;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject json) {
        String code = json.optString("code");
        // Any other code, or a missing one, gives a failed result with no data; for example
        // {"code":"1","data":"x"} gives a success with "x".
        if (!TextUtils.isEmpty(code) && "1".equals(code)) {
            String shortUrl = json.optString("data");
            return new BasicNetResult(true, shortUrl);
        }
        return new BasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // The failure result carries only the error's message.
        return new BasicNetResult(error.getMessage());
    }

    @Override
    public int getMethod() {
        return 0; // GET
    }
}
