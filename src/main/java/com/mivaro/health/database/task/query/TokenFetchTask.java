/*
 * Supplies an access token, reusing the one cached in CacheStore unless it is missing or about to
 * expire, in which case a new one is requested. The request carries the device id, a 16-digit
 * random nonce and a StringEncoder signature. The signature covers the device id, app id, app
 * version, device id again, app secret and nonce, joined in that order. An accepted response with
 * data updates the cached expiry and token before the callback gets the token.
 */
package com.mivaro.health.database.task.query;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.health.commonlib.CommonParams;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.bean.GetTokenParamBean;
import com.mivaro.health.database.constants.KeyNames;
import com.mivaro.health.database.convert.CacheStore;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.database.convert.DateUtils2;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.task.WatchdogTask;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.bean.HealthBaseRespBean;
import com.mivaro.health.httplib.bean.other.GetTokenReqBean;
import com.mivaro.health.httplib.bean.other.GetTokenRespBean;
import com.mivaro.health.httplib.custom.ConfigListRequest;
import com.mivaro.health.httplib.util.StringEncoder;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TokenFetchTask extends WatchdogTask {

    /**
     * Identity values used to sign the request; only requestToken reads them, and a null value
     * fails there.
     */
    private GetTokenParamBean tokenParam;

    public TokenFetchTask(GetTokenParamBean tokenParam, SyncCallback callback) {
        super(callback);
        this.tokenParam = tokenParam;
    }

    @Override
    public void execute2() {
        // Expiry is checked before the cache is read, so a token near expiry is never returned;
        // otherwise an empty cached token also forces a request.
        if (isTokenExpiring()) {
            requestToken();
        } else {
            String localToken = CacheStore.getToken();
            DebugLogger.logDebug(tag,  "get token from sp,hasToken = " + !TextUtils.isEmpty(localToken));
            if (TextUtils.isEmpty(localToken)) {
                requestToken();
            } else {
                if (this.callback != null) {
                    callback.doSuccess(localToken);
                }
            }
        }

    }

    // True when the cached token expires within the next 20 minutes.
    private boolean isTokenExpiring() {
        Date now = new Date();
        String expiredTimeStr = CacheStore.getTokenExpiredTime();
        Date expiredTime = DateUtils2.parseDate(expiredTimeStr, DateUtils2.DATE_TIME_PATTERN);
        // Twenty minutes is 1,200,000 ms. An expiry 15 minutes away gives 900,000, which is within
        // the margin, so a new token is fetched. A time already passed gives a negative value and
        // also counts.
        return expiredTime.getTime() - now.getTime() <= 20 * 60 * 1000;
    }

    public void requestToken() {
        // Checked here, not in the constructor, so a task with no parameters can still return a
        // cached token.
        if (tokenParam == null) {
            if (callback != null) {
                callback.doFail(new Exception("param is null"), "param is null");
            }
            return;
        }

        DebugLogger.logDebug(tag, "parambean = " + tokenParam.toString());

        GetTokenReqBean reqBean = new GetTokenReqBean();
        reqBean.setDeviceId(tokenParam.getDeviceId());

        String random = randomNonce();
        // Changing any field or its position, including the repeated device id, changes the
        // signature produced below.
        String originStr = tokenParam.getDeviceId() + tokenParam.getAppId() + tokenParam.getAppVersion() + tokenParam.getDeviceId() + tokenParam.getAppSecret() + random;

        String sign = StringEncoder.encode(originStr);
        reqBean.setRandom(random);
        reqBean.setSign(sign);

        DebugLogger.logDebug(tag, "random = " + random + ",sign = " + sign);

        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair(KeyNames.keyPostJson, new Gson().toJson(reqBean)));

        ConfigListRequest configListRequest = new ConfigListRequest(CommonParams.getCommonParamList(), params, new ResultCallback() {
            @Override
            public void onSuccess(String content) {
                DebugLogger.logDebug(tag, "getTokenFromNet,content received");
                HealthBaseRespBean<GetTokenRespBean> resp = new Gson().fromJson(content, new TypeToken<HealthBaseRespBean<GetTokenRespBean>>() {
                }.getType());

                // checkHttpResponseBean receives this ResultCallback; when it returns false
                // neither the cache nor the task's callback is touched here.
                if (DataUtil2.checkHttpResponseBean(resp, this)) {
                    if (resp.getData() != null) {
                        // Both cache writes happen before doSuccess, so code run from the callback
                        // already reads the new expiry and token.
                        CacheStore.setTokenExpiredTime(resp.getData().getExpireTime());
                        CacheStore.setToken(resp.getData().getToken());

                        if (callback != null) {
                            callback.doSuccess(resp.getData().getToken());
                        }
                    } else {
                        if (callback != null) {
                            callback.doFail(new Exception("no data"), "no data");
                        }
                    }
                }
            }

            @Override
            public void onFailure(String content) {
                DebugLogger.logDebug(tag, "getTokenFromNet,fail");

                if (callback != null) {
                    callback.doFail(new Exception(content), content);
                }
            }
        });
        configListRequest.execute();
    }

    private String randomNonce() {
        SecureRandom random = new SecureRandom();
        StringBuilder stringBuilder = new StringBuilder();
        // Each of the 16 positions gets a SecureRandom digit from 0 to 9. The nonce is a
        // 16-character numeric string that may start with zero, for example 0472918365019283.
        for (int i = 0; i < 16; ++i) {
            stringBuilder.append(random.nextInt(10));
        }
        return stringBuilder.toString();
    }
}
