package com.mivaro.health.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mivaro.health.R;
import com.mivaro.health.commonlib.AppStoragePaths;
import com.mivaro.health.commonlib.base.CommonAlertDialog;
import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService2;
import com.mivaro.health.initial.mvp.presenter.WelcomePresenter;
import com.mivaro.health.myTab.systemPermissionSettings.SystemPermissionSettingsActivity;
import com.mivaro.health.running.backup.BackupPaths;
import com.mivaro.health.running.bean.SportsParamBean;
import com.mivaro.health.running.sportsreport.SportsReportActivity;
import com.mivaro.health.ui.update.UpdateDialog2;
import com.mivaro.health.view.dialog.PrivacyUpdateDialog;

import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.service.ebuy.service.base.event.MessageEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main screen: its four tabs, and the checks it makes when it opens. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends MainSupport {

    private static Fragment shownTab(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getUserVisibleHint()) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void fourTabsShowTheirPages() {
        MainActivity main = openMain("runner_t1", 1);
        ViewPager pager = main.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.running_tab_txt).isSelected());
        dismissPermissionTip();

        main.findViewById(R.id.cloud_home_tab_txt).performClick();
        await(() -> shownTab(main) instanceof HomeTabFragment);
        assertTrue(main.findViewById(R.id.cloud_home_tab_txt).isSelected());

        main.findViewById(R.id.discover_tab_txt).performClick();
        await(() -> shownTab(main) instanceof ShopWebFragment);
        WebView mall = shownTab(main).getView().findViewById(R.id.mall_webview);
        await(() -> mall.getUrl() != null);
        assertEquals(server.getRoot() + "m/mall/index.html", mall.getUrl());

        main.findViewById(R.id.my_tab_txt).performClick();
        await(() -> shownTab(main) instanceof MyTabFragment);
        TextView name = shownTab(main).getView().findViewById(R.id.tv_username);
        await(() -> "runner_t1".equals(name.getText().toString()));
        // No newer version on the server: no update offered.
        assertNull(showing(UpdateDialog2.class));
    }

    /** The tip's other answer opens the system-permission settings; it is not shown again. */
    @Test
    public void permissionTipOpensTheSettings() {
        MainActivity main = openMain("runner_t2", 1);
        showing(CommonAlertDialog.class).findViewById(R.id.button1).performClick();
        assertEquals(SystemPermissionSettingsActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.finish();
        open(1);
        assertNull(showing(CommonAlertDialog.class));
    }

    /**
     * A newer version is offered; "update now" downloads its patch. No patcher library is on this
     * host, so the patch step fails and says so (no install of a half-made package).
     */
    @Test
    public void newerVersionIsOfferedAndDownloaded() throws Exception {
        JsonObject patch = new JsonObject();
        patch.addProperty("id", "8001");
        patch.addProperty("name", "1.1.0.patch");
        patch.addProperty("data", java.util.Base64.getEncoder().encodeToString("BSDIFF40-patch-bytes".getBytes("UTF-8")));
        server.getStore().put("files", patch, "id");
        server.getStore().put("appVersions", version("1.1.0", "Faster sync"), "version_name");
        MainActivity main = openMain("runner_t3", 1);
        dismissPermissionTip();
        await(() -> showing(UpdateDialog2.class) != null);
        UpdateDialog2 update = showing(UpdateDialog2.class);
        assertEquals("发现新版本 1.1.0", ((TextView) update.findViewById(R.id.dialog_title_tv)).getText().toString());
        assertEquals("Faster sync", ((TextView) update.findViewById(R.id.update_bug_tv)).getText().toString());
        update.findViewById(R.id.update_now_btn).performClick();
        await(() -> "新apk合成失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("BSDIFF40-patch-bytes", new String(java.nio.file.Files.readAllBytes(
                new java.io.File(AppStoragePaths.patchFile).toPath()), "UTF-8"));
        server.getStore().remove("appVersions", "version_name", "1.1.0");
    }

    /** A policy changed since the member agreed: the member is asked again; agreeing is reported. */
    @Test
    public void changedPolicyIsAgreedAgain() {
        changePrivacyPolicy("runner_t4");
        MainActivity main = openMain("runner_t4", 1);
        await(() -> showing(PrivacyUpdateDialog.class) != null);
        showing(PrivacyUpdateDialog.class).findViewById(R.id.btn_positive).performClick();
        await(() -> agreedVersion(custNum) == 2);
    }

    /** Refusing the changed policy signs the member out. */
    @Test
    public void refusingChangedPolicySignsOut() {
        changePrivacyPolicy("runner_t5");
        openMain("runner_t5", 1);
        await(() -> showing(PrivacyUpdateDialog.class) != null);
        showing(PrivacyUpdateDialog.class).findViewById(R.id.btn_negative).performClick();
        UserService2 user = (UserService2) ServiceLocator.getService("user");
        await(() -> !user.isLoggedIn());
        assertEquals(1, agreedVersion(custNum));
    }

    /** A service reply the member has not read lights the red point on the "me" tab. */
    @Test
    public void unreadReplyLightsTheRedPoint() {
        MainActivity main = openMain("runner_t6", 1);
        dismissPermissionTip();
        View redPoint = main.findViewById(R.id.red_point);
        assertEquals(View.GONE, redPoint.getVisibility());
        answeredFeedback(7001, "The scale does not connect", "Please turn Bluetooth on");

        main.findViewById(R.id.my_tab_txt).performClick();
        await(() -> redPoint.getVisibility() == View.VISIBLE);
    }

    /** The message centre reports unread messages: the red point lights. */
    @Test
    public void unreadMessageLightsTheRedPoint() {
        MainActivity main = openMain("runner_t7", 1);
        View redPoint = main.findViewById(R.id.red_point);
        MessageEvent unread = new MessageEvent();
        unread.messageType = 1;
        unread.numText = "3";
        YXUserService.getInstance().updateMessage(unread);
        await(() -> redPoint.getVisibility() == View.VISIBLE);
    }

    /** A run was going when the app died: the next start saves it, uploads its report and offers to show it. */
    @Test
    public void runOfACrashIsSavedAndItsReportShown() throws Exception {
        signInAs("runner_t9");
        // What the run screen had backed up when the app died (its route file and its figures).
        Context app = RuntimeEnvironment.getApplication();
        new java.io.File(BackupPaths.getBackupPath(app)).mkdirs();
        new java.io.File(BackupPaths.getBackupPath(app), "run-t9.bak").createNewFile();
        long end = System.currentTimeMillis() - 600000L;
        app.getSharedPreferences("sports_report_backup", Context.MODE_PRIVATE).edit()
                .putString("backup_running_uuid", "run-t9").putString("run-t9-user_id", custNum)
                .putInt("run-t9-sport_type", 1).putInt("run-t9-sport_sub_type", 10001)
                .putLong("run-t9-start_time", end - 900000L).putLong("run-t9-end_time", end)
                .putLong("run-t9-total_time", 900000L).putString("run-t9-distance", "2500.0")
                .putString("run-t9-calories", "160.5").commit();
        // The launcher sees the run left unfinished; the main screen recovers it.
        new WelcomePresenter(null).checkSportsBackup(app);
        MainActivity main = open(1);
        dismissPermissionTip();
        host.runStarted();
        await(() -> showing(CommonAlertDialog.class) != null);
        CommonAlertDialog recovered = showing(CommonAlertDialog.class);
        assertEquals(main.getString(R.string.tips_create_report_by_exception),
                ((TextView) recovered.findViewById(R.id.message)).getText().toString());
        await(() -> server.getStore().rows("sportsRecords", "uuid", "run-t9").size() == 1);
        recovered.findViewById(R.id.button1).performClick();
        Intent report = shadowOf(main).getNextStartedActivity();
        assertEquals(SportsReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("run-t9", ((SportsParamBean) report.getParcelableExtra("sports_params")).getUUID());
    }

    private static JsonObject version(String name, String log) {
        JsonObject row = new JsonObject();
        row.addProperty("version_name", name);
        row.addProperty("version_code", 2);
        row.addProperty("update_url", server.getRoot() + "health/file?id=8001");
        row.addProperty("update_log", log);
        row.addProperty("size", 2048);
        row.addProperty("mode", 1);
        return row;
    }

    /** The member had agreed to the privacy policy's first version; the server now has a second. */
    private static void changePrivacyPolicy(String account) {
        String member = addAccountWithBaseInfo(account, "abc12345");
        JsonObject agreed = new JsonObject();
        agreed.addProperty("custNum", member);
        agreed.addProperty("policyId", 2);
        agreed.addProperty("versionId", 1);
        server.getStore().put("privacyAgreed", agreed, null);
        JsonObject policy = server.getStore().rows("privacyPolicies", "policyId", "2").get(0);
        policy.addProperty("versionId", 2);
        server.getStore().put("privacyPolicies", policy, "policyId");
    }

    private static int agreedVersion(String member) {
        for (JsonObject row : server.getStore().rows("privacyAgreed", "custNum", member)) {
            if ("2".equals(row.get("policyId").getAsString())) {
                return row.get("versionId").getAsInt();
            }
        }
        return 0;
    }
}
