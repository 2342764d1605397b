package com.mivaro.health.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.mivaro.health.R;
import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.ui.community.ShopDetailActivity;
import com.mivaro.health.ui.community.share.ShareActivity;
import com.mivaro.mobile.login.LoginContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.List;

/**
 * The app's web pages, as their pages lead them on: a mall product opened from the discover tab and
 * shared; the security centre's check after a risky sign-in (HandlerUtils.dispatch).
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest extends MainSupport {

    /** The page goes to the address: what the web view asks its client. */
    private static boolean pageGoesTo(WebView web, String url) {
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    @Test
    public void mallProductIsShared() throws Exception {
        signInAs("runner_w1");
        MainActivity main = open(2);
        dismissPermissionTip();
        List<Fragment> tabs = main.getSupportFragmentManager().getFragments();
        WebView mall = null;
        for (Fragment tab : tabs) {
            if (tab instanceof ShopWebFragment) {
                mall = tab.getView().findViewById(R.id.mall_webview);
            }
        }
        String product = server.getRoot() + "m/mall/scale-s2.html";
        pageGoesTo(mall, "jsbridge://host?detailUrl=" + URLEncoder.encode(product, "UTF-8"));
        Intent detailIntent = awaitStarted(main);
        assertEquals(ShopDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        assertEquals(product, detailIntent.getStringExtra("url"));

        // The product page offers sharing, with its address and title.
        ShopDetailActivity detail = open(detailIntent);
        WebView page = detail.findViewById(R.id.communityshop_detail);
        pageGoesTo(page, "jsbridge://navigation?isShowShare=true&webPageUrl=" + URLEncoder.encode(product, "UTF-8")
                + "&shareTitle=" + URLEncoder.encode("Smart scale S2", "UTF-8"));
        View share = detail.findViewById(R.id.share);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        ShareActivity sharing = open(awaitStarted(detail));
        sharing.findViewById(R.id.share_copylink).performClick();
        ClipboardManager clipboard = (ClipboardManager) sharing.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(product, clipboard.getText().toString());
    }

    /** The security centre's page, as a risky sign-in opens it (the sign-in's web view). */
    private static Activity openSecurityCentre() {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(),
                LoginContext.getInstance().getWebViewClassName())
                .putExtra("url", HealthConfig.accountBaseUrl + "asc/wap/highrisk/getinfo_1.do?ticket=t-1");
        return open(intent);
    }

    private static String statusUrl() {
        return HealthConfig.accountBaseUrl + "asc/wap/highrisk/syncStatus_0.do?nextTargetUrl=" + HealthConfig.returnUrl;
    }

    /** The check passed: the centre's pages signed the member in; the app goes on to the main screen. */
    @Test
    public void passedSecurityCheckSignsIn() {
        String member = addAccountWithBaseInfo("runner_w2", "abc12345");
        Activity centre = openSecurityCentre();
        // The centre's pages opened the passport session, which the web view keeps.
        CookieManager.getInstance().setCookie(HealthConfig.accountBaseUrl,
                "authId=" + server.getStore().openSession(member));
        WebView web = centre.findViewById(R.id.common_webview);
        assertTrue(pageGoesTo(web, statusUrl()));
        Intent main = awaitStarted(centre);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(centre.isFinishing());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(sent -> "com.mivaro.health.login.success".equals(sent.getAction())));
    }

    /** The check not passed: the centre's answer is shown and the page closes. */
    @Test
    public void unfinishedSecurityCheckIsShown() {
        Activity centre = openSecurityCentre();
        WebView web = centre.findViewById(R.id.common_webview);
        pageGoesTo(web, statusUrl());
        await(centre::isFinishing);
        assertEquals("未完成安全验证", ShadowToast.getTextOfLatestToast());
    }
}
