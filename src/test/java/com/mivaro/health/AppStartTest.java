package com.mivaro.health;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// HealthApplication is not in the build yet: the manifest, resources and launcher are checked with a plain Application.
@Config(application = android.app.Application.class)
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
}
