/*
 * Network result that checks the response for an expired-session marker when it is built with
 * data. If a user is signed in, it then logs out and opens the login page.
 */
package com.mivaro.smarthome.commonlib.task;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.LogX;

public class SmartBasicNetResult extends BasicNetResult {
    private static final String TAG = SmartBasicNetResult.class.getName();

    /**
     * 构造方法
     */
    public SmartBasicNetResult(boolean isSuccess, Object data) {
        super(isSuccess, data);
        // The check reads code and desc through the Result bean. Any exception, such as text that
        // is not JSON or a response missing code or desc, is swallowed, so the check never makes
        // construction fail.
        if (null != data) {
            try {
                LogX.json("SmartHomeLoggerTAG-json:", data.toString());

                Gson gson = new Gson();
                Result result = gson.fromJson(data.toString(), Result.class);
                // Both fields must match exactly: code "1101" together with that exact description
                // text. Any other description under code 1101 triggers nothing.
                if (result.getCode().equals("1101") && result.getDesc().equals("secureKey与cookie不一致")) {
                    LogX.i(TAG, "MySmartHomeHttp--result:" + "登录失效：需要跳转到登录页面！！");
                    if (ApplicationUtils.getInstance().getUserBean() != null) {
                        ApplicationUtils.getInstance().logonOut();
                        ApplicationUtils.getInstance().goLogin();
                    }
                }

            } catch (Exception e) {
            }
        }

    }

    /**
     * 构造方法
     */
    public SmartBasicNetResult(boolean isSuccess) {
        super(isSuccess);
    }

    public static class Result {
        private String code;
        private String desc;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
