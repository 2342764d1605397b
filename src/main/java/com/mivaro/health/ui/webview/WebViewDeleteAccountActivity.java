/*
 * Shows the account-deletion flow in the shared WebView screen, with JavaScript enabled. It
 * registers three URLs to monitor and makes itself the interceptor. When one of them arrives,
 * either storefront home URL opens MainActivity and closes this screen, and the deletion-success
 * URL logs the user out and closes it.
 */
package com.mivaro.health.ui.webview;

import android.content.Intent;
import android.os.Bundle;

import com.mivaro.health.commonlib.activity.CommonWebViewActivity;
import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService2;
import com.mivaro.health.ui.MainActivity;

import java.util.ArrayList;

/**
 * <p>
 * 注销账户
 */

public class WebViewDeleteAccountActivity extends CommonWebViewActivity implements CommonWebViewActivity.UrlInterceptor{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews(){
        getWebView().getSettings().setJavaScriptEnabled(true);
        ArrayList<String> monitorUrls = new ArrayList<>();
        monitorUrls.add("https://m.shop.example/");
        monitorUrls.add("https://www.shop.example/");
        monitorUrls.add("http://app.example/deleteAccountSuccess");
        setMonitorUrls(monitorUrls);
        setUrlInterceptor(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The interceptor is cleared after the base class has been destroyed.
        setUrlInterceptor(null);
    }

    @Override
    public boolean shouldInterceptUrl(String url) {
        if("https://m.shop.example/".equals(url) || "https://www.shop.example/".equals(url)){
            //回到首页
            startActivity(new Intent(this,MainActivity.class));
            finish();
        }else if("http://app.example/deleteAccountSuccess".equals(url)){
            //注销成功退出登录
            UserService2 user = (UserService2) ServiceLocator.get("user");
            user.logout();
            finish();
        }
        // Returns true for every URL it receives, whether or not a branch matched.
        return true;
    }
}
