package com.mivaro.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.mivaro.health.commonlib.EnvConfig;
import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.login.account.LoginServiceImpl;
import com.mivaro.smarthome.config.DebugOrRelease;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Application named by the manifest is created and its onCreate runs whole: environment from
 * the manifest's meta-data, contexts, the user service, the ebuy services and the SDKs.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void manifestNamesTheLauncherAndTheApplication() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        assertEquals("com.mivaro.health", app.getPackageName());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        assertEquals("com.mivaro.health.initial.activity.InitialActivity", info.activityInfo.name);
        assertEquals("Mivaro Health", app.getString(R.string.app_name));
    }

    @Test
    public void applicationStartsItsServices() {
        HealthApplication app = (HealthApplication) RuntimeEnvironment.getApplication();
        assertSame(app, HealthApplication.getInstance());
        assertSame(app, AppUtils2.getContext());
        // ENV_SERVICE "sit" and ENV_ENABLE_SSL "no" in the manifest
        assertEquals(HealthConfig.Env.SIT, EnvConfig.getEnv());
        assertEquals(false, EnvConfig.isSslEnabled());
        assertTrue(ServiceLocator.getService("user") instanceof LoginServiceImpl);
        assertNotNull(app.getUserService());
        assertNotNull(app.getDeviceInfoService());
        assertEquals(false, app.isLoggedIn());
    }

    @Test
    public void productionSmartHomeContextLeavesLogsOff() {
        HealthApplication app = (HealthApplication) RuntimeEnvironment.getApplication();
        String env = DebugOrRelease.getDebugOrRelease();
        try {
            // the smart-home context is set again at sign-in (SnNetSDKImpl.initUserInfo)
            DebugOrRelease.setDebugOrRelease(SmartHomeConfig.Env.PRD);
            ApplicationUtils.getInstance().setContext(app);
            assertFalse(SuningLog.logEnabled);
        } finally {
            DebugOrRelease.setDebugOrRelease(env);
            SuningLog.logEnabled = false;
        }
    }
}
