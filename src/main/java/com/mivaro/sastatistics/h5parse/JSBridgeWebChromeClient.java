/*
 * Intercepts JavaScript prompt() calls from a WebView and treats the prompt's default value as an
 * event type. For accepted types, the prompt message is handed to a JsPromptTask on the
 * HttpRequestManager executor, so the work leaves the calling thread. The page gets "true" or
 * "false" back as the prompt's result.
 */
package com.mivaro.sastatistics.h5parse;

import android.text.TextUtils;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.mivaro.sastatistics.http.HttpRequestManager;
import com.mivaro.sastatistics.tools.Logger;

import java.util.Arrays;
import java.util.List;

public class JSBridgeWebChromeClient extends WebChromeClient {

    public static boolean debugMode;

    public static boolean isSupportedType(String type) {
        if (TextUtils.isEmpty(type)) {
            return false;
        }

        // 类型 "1" 仅在 debugMode 开启时接受
        if (!debugMode && type.equals("1")) {
            return false;
        }

        // Only these exact strings pass: "11" is accepted, while "5" or " 2" is rejected.
        List<String> types = Arrays.asList("1", "2", "3", "4", "11", "9", "8", "13");
        return types.contains(type);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult prompt) {
        Logger.info("JSBridgeWebChromeClient", "onJsPrompt defaultValue=" + defaultValue);

        boolean flag = false;
        if (isSupportedType(defaultValue)) {
            HttpRequestManager.getInstance().getExecutor().execute(new JsPromptTask(this, message));
            flag = true;
        }

        prompt.confirm(String.valueOf(flag));
        // Returning true tells the WebView that the prompt is handled, so no dialog is shown.
        return true;
    }
}
