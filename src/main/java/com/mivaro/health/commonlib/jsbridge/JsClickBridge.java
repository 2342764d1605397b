/*
 * Exposes onClick to a WebView page's JavaScript and forwards each call to the registered
 * callback, doing nothing when none is set.
 */
package com.mivaro.health.commonlib.jsbridge;

import android.webkit.JavascriptInterface;

public class JsClickBridge {
    private ClickCallback callback;

    public void setCallback(ClickCallback callback) {
        this.callback = callback;
    }

    @JavascriptInterface
    public void onClick() {
        if (callback != null) {
            callback.run();
        }
    }

    public interface ClickCallback {
        void run();
    }
}
