package com.mivaro.mobile.login.common.model;

import android.text.TextUtils;

import java.util.Map;

/**
 * The answer of the Alipay auth SDK: resultStatus, memo and result
 * ("...&result_code=200&auth_code=...&...").
 */
public class AliAuthResult {

    private String resultStatus;
    private String memo;
    private String resultCode;
    private String authCode;

    public AliAuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        memo = rawResult.get("memo");
        String result = rawResult.get("result");
        if (TextUtils.isEmpty(result)) {
            return;
        }
        for (String pair : result.split("&")) {
            if (pair.startsWith("result_code=")) {
                resultCode = value(pair, "result_code=", removeBrackets);
            } else if (pair.startsWith("auth_code=")) {
                authCode = value(pair, "auth_code=", removeBrackets);
            }
        }
    }

    private static String value(String pair, String key, boolean removeBrackets) {
        String value = pair.substring(key.length());
        if (removeBrackets && value.startsWith("\"") && value.endsWith("\"") && value.length() > 1) {
            value = value.substring(1, value.length() - 1);
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
