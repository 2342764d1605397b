/*
 * Result wrapper that, when built with a non-null result, optionally logs it and reads the code
 * field from its JSON text; the not-logged-in code logs the user out, reports the user identity
 * and opens the login screen.
 */
package com.mivaro.health.httplib;

import com.google.gson.Gson;
import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService2;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.StatisticsReporter;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

public class LoginAwareNetResult extends BasicNetResult {

    private static final String LOG_TAG = "com.mivaro.health.httplib.d";

    /**
     * Logging of the result is on by default.
     */
    public LoginAwareNetResult(boolean isSuccess, Object result) {
        this(isSuccess, result, true);
    }

    public LoginAwareNetResult(boolean isSuccess, Object result, boolean isNeedToPrint) {
        super(isSuccess, result);
        if (result != null) {
            if (isNeedToPrint) {
                SuningLog.i(LOG_TAG, "MySmartHomeHttp--result:" + result.toString());
            }
            try {
                Gson gson = new Gson();
                // Any parse error, and a missing code whose null equals call throws, is swallowed,
                // leaving an ordinary result.
                ResponseStatus status = gson.fromJson(result.toString(), ResponseStatus.class);
                if (status.getCode().equals(BaseSmartHomeRequest.CODE_USER_NOT_LOGIN)) {
                    SuningLog.i(LOG_TAG, "MySmartHomeHttp--result:登录失效：需要跳转到登录页面！！");

                    UserService2 userService = (UserService2) ServiceLocator.getService("user");
                    // Logout runs first, so the identity report is made after the session is
                    // cleared.
                    userService.logout();
                    StatisticsReporter.reportUserIdentity(AppUtils2.getContext());
                    userService.toLogin();
                }
            } catch (Exception e) {
            }
        }
    }

    public LoginAwareNetResult(boolean isSuccess) {
        super(isSuccess);
    }

    /**
     * Gson fills only code; other JSON fields are ignored.
     */
    public static class ResponseStatus {
        /**
         * 返回码，Gson 按字段名 "code" 解析
         */
        private String code;

        public String getCode() {
            return code;
        }
    }

}
