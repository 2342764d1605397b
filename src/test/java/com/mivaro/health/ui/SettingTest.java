package com.mivaro.health.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.mivaro.health.R;
import com.mivaro.health.commonlib.AppStoragePaths;
import com.mivaro.health.commonlib.activity.CommonWebViewActivity;
import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService2;
import com.mivaro.health.myTab.activity.AboutActivity;
import com.mivaro.health.myTab.activity.RelevantPrivacyActivity;
import com.mivaro.health.myTab.activity.SettingActivity;
import com.mivaro.health.ui.webview.WebViewDeleteAccountActivity;
import com.mivaro.health.view.dialog.MessageDialog;
import com.mivaro.mobile.login.common.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The settings the "me" tab opens: cache, version, policies, about (service phone, account deletion), sign-out. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest extends MainSupport {

    private SettingActivity openSettings(String account) {
        return openFromMe(account, R.id.rela_setting);
    }

    @Test
    public void cacheIsCleared() throws Exception {
        File cached = new File(AppStoragePaths.healthDir + "img/photo.jpg");
        cached.getParentFile().mkdirs();
        new FileOutputStream(cached).close();
        SettingActivity settings = openSettings("runner_g1");
        settings.findViewById(R.id.rela_cache_clear).performClick();
        showing(MessageDialog.class).findViewById(R.id.button1).performClick();
        await(() -> settings.getString(R.string.str_cache_clear_success).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cached.exists());
    }

    /** With no newer version on the server the user is told the app is up to date. */
    @Test
    public void versionCheckSaysLatest() {
        SettingActivity settings = openSettings("runner_g2");
        settings.findViewById(R.id.rela_version).performClick();
        await(() -> settings.getString(R.string.app_tip_latest_version).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void signOutOpensSignIn() {
        SettingActivity settings = openSettings("runner_g3");
        settings.findViewById(R.id.tv_logout).performClick();
        Intent login = awaitStarted(settings);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(((UserService2) ServiceLocator.getService("user")).isLoggedIn());
    }

    @Test
    public void policiesOpenTheirPages() {
        SettingActivity settings = openSettings("runner_g4");
        settings.findViewById(R.id.rela_relevant_policy).performClick();
        RelevantPrivacyActivity policies = open(awaitStarted(settings));
        idle(1000);
        policies.findViewById(R.id.rela_policy_privacy).performClick();
        Intent page = awaitStarted(policies);
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").startsWith(server.getRoot() + "m/"));
    }

    /** About: the version, the service phone dialled, and the account deleted through its web page. */
    @Test
    public void aboutCallsServiceAndDeletesTheAccount() {
        SettingActivity settings = openSettings("runner_g5");
        settings.findViewById(R.id.rela_about_us).performClick();
        AboutActivity about = open(awaitStarted(settings));
        assertEquals("V1.0.0", ((TextView) about.findViewById(R.id.tv_version_name)).getText().toString());

        about.findViewById(R.id.rela_contact_us).performClick();
        // (the about screen's dialog is the common view's message dialog)
        await(() -> showing(com.mivaro.health.commonlib.view.MessageDialog.class) != null);
        showing(com.mivaro.health.commonlib.view.MessageDialog.class).findViewById(R.id.button1).performClick();
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-820-0000", dial.getDataString());

        about.findViewById(R.id.rela_delete_account).performClick();
        WebViewDeleteAccountActivity page = open(awaitStarted(about));
        // The page, once the account is deleted, goes on to the address it was given.
        WebView web = page.getWebView();
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://app.example/deleteAccountSuccess", null);
        UserService2 user = (UserService2) ServiceLocator.getService("user");
        await(() -> !user.isLoggedIn());
        assertTrue(page.isFinishing());
    }
}
