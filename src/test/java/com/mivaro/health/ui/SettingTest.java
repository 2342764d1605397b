package com.mivaro.health.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.mivaro.health.R;
import com.mivaro.health.commonlib.AppStoragePaths;
import com.mivaro.health.commonlib.activity.CommonWebViewActivity;
import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService2;
import com.mivaro.health.commonlib.jsbridge.JsClickBridge;
import com.mivaro.health.myTab.activity.AboutActivity;
import com.mivaro.health.myTab.activity.FaqWebActivity;
import com.mivaro.health.myTab.activity.PrivacySettingsActivity;
import com.mivaro.health.myTab.activity.RelevantPrivacyActivity;
import com.mivaro.health.myTab.activity.SettingActivity;
import com.mivaro.health.ui.webview.WebViewDeleteAccountActivity;
import com.mivaro.health.ui.webview.WebViewPermissionDescriptionActivity;
import com.mivaro.health.view.dialog.MessageDialog;
import com.mivaro.mobile.login.common.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

    /** The FAQ opens the help pages; the policies open each policy's page. */
    @Test
    public void faqAndPoliciesOpenTheirPages() {
        SettingActivity settings = openSettings("runner_g4");
        settings.findViewById(R.id.rela_faq).performClick();
        FaqWebActivity faq = open(awaitStarted(settings));
        WebView help = faq.findViewById(R.id.wv_content);
        assertTrue(help.getUrl(), help.getUrl().startsWith("http://127.0.0.1:") && help.getUrl().endsWith("/faq.html"));

        settings.findViewById(R.id.rela_relevant_policy).performClick();
        RelevantPrivacyActivity policies = open(awaitStarted(settings));
        idle(1000);
        policies.findViewById(R.id.rela_policy_privacy).performClick();
        Intent page = awaitStarted(policies);
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").startsWith(server.getRoot() + "m/"));
    }

    /**
     * Privacy settings show whether each permission is granted; a permission's description page
     * links to the privacy policy.
     */
    @Test
    public void privacySettingsShowPermissionsAndDescriptions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        SettingActivity settings = openSettings("runner_g6");
        settings.findViewById(R.id.rela_privacy_settings).performClick();
        PrivacySettingsActivity privacy = open(awaitStarted(settings));
        ViewGroup rows = privacy.findViewById(R.id.ll_content);
        assertEquals(privacy.getString(R.string.permission_state_open),
                ((TextView) rows.findViewWithTag("camera")).getText().toString());
        assertEquals(privacy.getString(R.string.permission_state_close),
                ((TextView) rows.findViewWithTag("contacts")).getText().toString());

        // The camera row's "see description" link.
        TextView tip = rows.getChildAt(1).findViewById(R.id.tv_instruction);
        Spanned text = (Spanned) tip.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(tip);
        WebViewPermissionDescriptionActivity page = open(awaitStarted(privacy));
        assertEquals("file:///android_asset/permission_description_camera.htm", page.getIntent().getStringExtra("url"));
        // The page's script calls the bridge when its policy link is tapped (once the policies are in).
        JsClickBridge bridge = (JsClickBridge) shadowOf((WebView) page.findViewById(R.id.webview_common))
                .getJavascriptInterface("jsObject");
        idle(1000);
        bridge.onClick();
        Intent policy = awaitStarted(page);
        assertEquals(CommonWebViewActivity.class.getName(), policy.getComponent().getClassName());
        assertTrue(policy.getStringExtra("url"), policy.getStringExtra("url").startsWith(server.getRoot() + "m/"));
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
