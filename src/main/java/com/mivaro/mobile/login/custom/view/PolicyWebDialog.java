package com.mivaro.mobile.login.custom.view;

import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;

/**
 * Shows a policy page in a dialog.
 */
public class PolicyWebDialog extends Dialog {

    public PolicyWebDialog(Context context, String url) {
        super(context);
        WebView webView = new WebView(context);
        webView.loadUrl(url);
        setContentView(webView);
    }
}
