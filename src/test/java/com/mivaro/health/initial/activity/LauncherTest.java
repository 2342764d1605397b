package com.mivaro.health.initial.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.mivaro.health.R;
import com.mivaro.health.StartSupport;
import com.mivaro.health.commonlib.activity.CommonWebViewActivity;
import com.mivaro.health.commonlib.utils.ConfigPrefs;
import com.mivaro.health.ui.MainActivity;
import com.mivaro.health.view.dialog.MessageDialog;
import com.mivaro.health.view.dialog.PermissionDialog;
import com.mivaro.health.view.dialog.PrivacyNoticeDialog;
import com.mivaro.mobile.login.common.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The launcher path: the privacy and permission notices, the first-run guide and the sign-in, then
 * the main screen; at the next start a signed-in user goes straight to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest extends StartSupport {

    private static InitialActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(InitialActivity.class, launcher).setup().get();
    }

    /** Agrees to the privacy notice and the permission notice, and allows the phone permission. */
    private static void agreeToNotices(InitialActivity initial) {
        await(() -> showing(PrivacyNoticeDialog.class) != null);
        showing(PrivacyNoticeDialog.class).findViewById(R.id.btn_positive).performClick();
        await(() -> showing(PermissionDialog.class) != null);
        showing(PermissionDialog.class).findViewById(R.id.allow_btn).performClick();
        // The system asks for the phone permission and the user allows it.
        Activity permissions = open(awaitStarted(initial));
        ShadowActivity.PermissionsRequest request = shadowOf(permissions).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);
        shadowOf(permissions.getApplication()).grantPermissions(request.requestedPermissions);
        permissions.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0});
        returnResult(permissions, initial);
    }

    /** The guide: four pages, the button on the last one starts the app. */
    private static void pageThroughGuide(InitialActivity initial) {
        GuideActivity guide = open(awaitStarted(initial));
        ViewPager pager = guide.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3);
        await(() -> guide.findViewById(R.id.btn_positive) != null);
        guide.findViewById(R.id.btn_positive).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(guide).getResultCode());
        returnResult(guide, initial);
        assertFalse(ConfigPrefs.getBoolean(initial, "is_first", true));
    }

    /** From the start to the sign-in screen: the notices agreed to, the guide paged through. */
    private static LoginActivity signInScreen(InitialActivity initial) {
        agreeToNotices(initial);
        pageThroughGuide(initial);
        return open(awaitStarted(initial));
    }

    /** A 1x1 PNG. */
    private static final String PICTURE = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    @Test
    public void firstRunThenSignedInStart() {
        addAccountWithBaseInfo("runner_l", "abc12345");
        // The backend's start page shows a picture.
        JsonObject file = new JsonObject();
        file.addProperty("id", "9001");
        file.addProperty("name", "start.png");
        file.addProperty("data", PICTURE);
        server.getStore().put("files", file, "id");
        JsonObject appInfo = server.getStore().table("appInfo").get(0);
        appInfo.getAsJsonObject("startPage").addProperty("showImg", server.getRoot() + "health/file?id=9001");
        server.getStore().put("appInfo", appInfo, "id");
        InitialActivity initial = launch();

        // Not signed in: the sign-in screen, then the main screen on the sports tab.
        LoginActivity login = signInScreen(initial);
        login.findViewById(com.mivaro.mobile.login.R.id.tv_account_password_login).performClick();
        type(login, com.mivaro.mobile.login.R.id.login_account, "runner_l");
        type(login, com.mivaro.mobile.login.R.id.login_password, "abc12345");
        login.findViewById(com.mivaro.mobile.login.R.id.btn_logon).performClick();
        returnResult(login, initial);
        Intent main = awaitStarted(initial);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(1, main.getIntExtra("tabPosition", -1));
        assertTrue(initial.isFinishing());

        // The next start: the start page's picture with a count-down to skip it, then no notice,
        // no guide, no sign-in.
        InitialActivity again = launch();
        TextView skip = again.findViewById(R.id.tv_initial_skip_advertisement);
        await(() -> skip.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, again.findViewById(R.id.iv_initial_advertisement).getVisibility());
        assertEquals(again.getString(R.string.app_initial_skip_advertisement) + "3", skip.getText().toString());
        skip.performClick();
        Intent next = awaitStarted(again);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    /** Refusing the privacy notice only explains why it is needed; the notice stays. */
    @Test
    public void refusedPrivacyNoticeStays() {
        InitialActivity initial = launch();
        await(() -> showing(PrivacyNoticeDialog.class) != null);
        showing(PrivacyNoticeDialog.class).findViewById(R.id.btn_negative).performClick();
        assertNotNull(showing(MessageDialog.class));
        assertNotNull(showing(PrivacyNoticeDialog.class));
        assertFalse(ConfigPrefs.getBoolean(initial, "is_privacy_noticed", false));
        assertFalse(initial.isFinishing());
    }

    /** A start screen made again (the screen turned) goes on: the privacy notice shows again. */
    @Test
    public void recreatedStartGoesOn() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<InitialActivity> controller = Robolectric.buildActivity(InitialActivity.class, launcher).setup();
        await(() -> showing(PrivacyNoticeDialog.class) != null);
        controller.recreate();
        await(() -> showing(PrivacyNoticeDialog.class) != null);
        showing(PrivacyNoticeDialog.class).findViewById(R.id.btn_positive).performClick();
        await(() -> showing(PermissionDialog.class) != null);
        assertFalse(controller.get().isFinishing());
    }

    /** Leaving the sign-in screen without signing in closes the app. */
    @Test
    public void leavingSignInClosesTheApp() {
        InitialActivity initial = launch();
        LoginActivity login = signInScreen(initial);
        login.finish();
        returnResult(login, initial);
        assertTrue(initial.isFinishing());
    }

    /** The sign-in screen's privacy link opens the server's privacy policy under its title. */
    @Test
    public void signInPrivacyLinkOpensThePolicy() {
        InitialActivity initial = launch();
        LoginActivity login = signInScreen(initial);
        shadowOf(login.getApplication()).checkActivities(true);
        login.findViewById(com.mivaro.mobile.login.R.id.tv_privacy_name).performClick();
        CommonWebViewActivity page = open(awaitStarted(login));
        await(() -> (server.getRoot() + "m/privacy.html").equals(shadowOf(page.getWebView()).getLastLoadedUrl()));
        assertEquals(login.getString(com.mivaro.mobile.login.R.string.logon_privacy_content_title),
                ((TextView) page.findViewById(R.id.title)).getText().toString());
    }
}
