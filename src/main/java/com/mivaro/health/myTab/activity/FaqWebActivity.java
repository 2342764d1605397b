/*
 * Shows the FAQ page in a WebView with JavaScript on, loading HealthConfig's helpBaseUrl joined
 * with faqPagePath. The toolbar back action and the system back key both step back through the
 * WebView's history first. They close the screen only when there is no history left. onDestroy
 * detaches the WebView and destroys it.
 */
package com.mivaro.health.myTab.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivaro.health.R;
import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.base.Releasable;

import java.util.List;

public class FaqWebActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq_web);

        initViews();
        initData();
    }

    private void initViews() {
        webView = (WebView) findViewById(R.id.wv_content);
    }

    private void initData() {
        setTitleText(getResources().getString(R.string.str_frequently_asked_questions));

        HealthConfig config = HealthConfig.getInstance();
        // The page URL is config field helpBaseUrl followed directly by field faqPagePath.
        String url = config.helpBaseUrl + config.faqPagePath;
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    @Override
    protected void onBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (webView != null) {
            // The WebView is removed from its parent before destroy, because it should not be
            // destroyed while it is still attached to the view hierarchy.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Override
    protected List<Releasable> createReleasables() {
        return null;
    }
}
