package com.mivaro.health.running.startrun.mvp.model;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivaro.health.running.bean.SportsParamBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A hike's climb figures, backed up while it runs, come back unchanged when the hike is restored after a crash. */
@RunWith(RobolectricTestRunner.class)
public class HikingBackupTest {

    @Test
    public void climbFiguresSurviveTheBackup() {
        Context app = RuntimeEnvironment.getApplication();
        HikingModel hike = new HikingModel(app, null, new SportsParamBean(5, "hike-1", 0));
        hike.hikingUpHeight = 120.5;
        hike.hikingDownHeight = 30.25;
        hike.highestAltitude = 88.0;
        SharedPreferences.Editor backup = app.getSharedPreferences("sports_report_backup", Context.MODE_PRIVATE).edit();
        hike.saveExtra(backup);
        backup.commit();

        HikingModel restored = new HikingModel(app, null, new SportsParamBean(5, "hike-1", 3));
        assertEquals(120.5, restored.getHikingUpHeight(), 0);
        assertEquals(30.25, restored.getHikingDownHeight(), 0);
        assertEquals(88.0, restored.getHighestAltitude(), 0);
    }
}
