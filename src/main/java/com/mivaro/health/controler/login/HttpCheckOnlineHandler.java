/*
 * Sends the online-check request and turns any answer other than a "ret" of "0" into a restart of
 * CheckOnLineIntentService with the auto-login value, which that service handles as a failed
 * login. The URL comes from CheckOnLineIntentService and the post body from the inherited param
 * body, and no name-value pairs are sent.
 */
package com.mivaro.health.controler.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;

import com.google.gson.Gson;
import com.mivaro.health.HealthApplication;
import com.mivaro.health.bean.http.HttpBaseBean;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.httplib.BaseSmartHomeRequest;
import com.mivaro.health.httplib.LoginAwareNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;

import java.util.List;

import org.json.JSONObject;

@Keep
public class HttpCheckOnlineHandler extends BaseSmartHomeRequest {
    private final static String TAG = HttpCheckOnlineHandler.class.getSimpleName();

    public HttpCheckOnlineHandler() {
        super();
    }

    @Override
    public String getUrl() {
        String url = CheckOnLineIntentService.URL_CHECK_ONLINE;
        DebugLogger.logDebug(TAG, "getUrl():url=" + url);
        return url;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    @Override
    public String getPostBody() {
        return getParamBody();
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject resultObject) {
        // A reply counts as online only when Gson parses it into HttpBaseBean with ret equal to
        // "0"; a null bean, a missing ret, any other ret or a parse exception all start the
        // auto-login path.
        String resp = resultObject.toString();
        DebugLogger.logDebug(TAG, "onNetResponse():resp=" + resp);
        Gson gson = new Gson();
        try {
            final String ret_is_0 = "0";
            HttpBaseBean httpBaseBean = gson.fromJson(resp, HttpBaseBean.class);
            boolean failFlag = false;
            if (null != httpBaseBean && null != httpBaseBean.getRet() && httpBaseBean.getRet().equals(ret_is_0)) {
                failFlag = false;
            } else {
                failFlag = true;
            }

            if (failFlag) {
                startCheckOnLineIntentServiceForAutoLogin();
            }
        } catch (Exception e) {
            startCheckOnLineIntentServiceForAutoLogin();
        }
        // The result is marked successful for every reply that reaches this method, whatever its
        // ret value.
        boolean isSuccess = true;
        return new LoginAwareNetResult(isSuccess, resp);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        DebugLogger.logDebug(TAG, "onNetErrorResponse():statusCode=" + error.statusCode + ";errorType=" + error.errorType);
        boolean isSuccess = false;
        // Only error type 3 starts the auto-login path; other network errors just return a failed
        // result.
        if (error.errorType == 3) {
            startCheckOnLineIntentServiceForAutoLogin();
        }
        return new LoginAwareNetResult(isSuccess);
    }

    @Override
    public int getMethod() {
        return 1;
    }


    private void startCheckOnLineIntentServiceForAutoLogin() {
        // The explicit class makes the intent reach CheckOnLineIntentService; the action string is
        // that class's simple name.
        Intent intent = new Intent(CheckOnLineIntentService.class.getSimpleName()).setClass(HealthApplication.getInstance(), CheckOnLineIntentService.class);
        Bundle bundle = new Bundle();
        bundle.putString(CheckOnLineIntentService.PARAM_KYE, CheckOnLineIntentService.PARAM_VALUE_AUTO_LOGIN_IMMEDIATELY);
        intent.putExtras(bundle);
        HealthApplication.getInstance().startService(intent);
    }
}
