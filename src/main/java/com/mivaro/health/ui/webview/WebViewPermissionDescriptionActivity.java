/*
 * Shows the permission description page in the shared WebView screen. During super.onCreate the
 * base class calls createJavascriptBridge, which stores the bridge in jsBridge; initViews then
 * gives that bridge a click callback. The callback opens the current privacy-policy page in a new
 * CommonWebViewActivity with its title, url and useJS extras. The policy comes in through
 * onPoliciesChanged, and the watcher is handed to the base class as a Releasable.
 */
package com.mivaro.health.ui.webview;

import android.content.Intent;
import android.os.Bundle;

import com.mivaro.health.commonlib.Constants.PolicyEnum;
import com.mivaro.health.commonlib.activity.CommonWebViewActivity;
import com.mivaro.health.commonlib.jsbridge.JsClickBridge;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.httplib.bean.other.PrivacyPoliciesBean;
import com.mivaro.mobile.login.privacy.callback.PolicyChangeListener;
import com.mivaro.mobile.login.privacy.view.PrivacyPolicyWatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 权限信息描述
 */
public class WebViewPermissionDescriptionActivity extends CommonWebViewActivity implements PolicyChangeListener {

    private JsClickBridge jsBridge;
    private PrivacyPoliciesBean privacyPolicy;
    private PrivacyPolicyWatcher loginHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews(){

        //初始化登录工具类
        loginHelper = new PrivacyPolicyWatcher(this);
        // Watching is stopped right after the watcher is created.
        loginHelper.stopWatching();

        // jsBridge is set only if the base class called createJavascriptBridge during
        // super.onCreate; if it did not, no click callback is attached.
        if(jsBridge != null){
            jsBridge.setCallback(new JsClickBridge.ClickCallback() {
                @Override
                public void run() {
                    DebugLogger.logDebug(WebViewPermissionDescriptionActivity.this,"mJSObject onClick");
                    // A click before any policy has arrived does nothing.
                    if(privacyPolicy == null ) return;

                    String title = privacyPolicy.getName();
                    String url = privacyPolicy.getH5Url();

                    DebugLogger.logDebug(WebViewPermissionDescriptionActivity.this,"title:" +title + " url:" + url);

                    Intent intent = new Intent(WebViewPermissionDescriptionActivity.this, CommonWebViewActivity.class);
                    intent.putExtra("title",title);
                    intent.putExtra("url",url);
                    intent.putExtra("useJS",true);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    protected JsClickBridge createJavascriptBridge() {
        jsBridge = new JsClickBridge();
        return jsBridge;
    }

    @Override
    public void onPoliciesChanged(Map<Integer, PrivacyPoliciesBean> policies) {
        // Only the privacy-policy entry is kept. If the map lacks it, privacyPolicy becomes null
        // and clicks are ignored again.
        privacyPolicy = policies.get(PolicyEnum.POLICY_PRIVACY.getType());
    }

    @Override
    protected List<Releasable> createReleasables() {
        List<Releasable> list = new ArrayList<>();
        // Hands the watcher to the base class so the base class releases it.
        list.add(loginHelper);

        return list;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After the base class has been destroyed, the bridge callback is cleared and the
        // reference is dropped.
        if(jsBridge != null){
            jsBridge.setCallback(null);
            jsBridge = null;
        }
    }
}
