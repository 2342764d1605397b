package com.mivaro.health.walkingmachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mivaro.health.walkingmachine.main.SwmMainActivity;

import org.junit.Test;

/** What the treadmill's home screen shows when the treadmill is busy or goes away. */
public class TreadmillStatesTest extends TreadmillTestBase {

    private SwmMainActivity openMain() {
        Intent intent = new Intent(app, SwmMainActivity.class).putExtra("smartDeviceinfo", boundTreadmill());
        return open(SwmMainActivity.class, intent).get();
    }

    private long controls() {
        return treadmill.commands.stream().filter(c -> c.contains("\"sn_func_type\":\"1\"")).count();
    }

    @Test
    public void aWalkStartedOnThePanelShowsTheTreadmillInUse() {
        treadmill.pressStart();
        SwmMainActivity main = openMain();
        await(() -> app.getString(R.string.wm_occupied).equals(text(main, R.id.device_state)));
        // Connecting sent one command (the net switch); it may reach the device after the state.
        await(() -> controls() == 1);

        // Start does nothing while somebody else walks.
        main.findViewById(R.id.btn_start).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(1, controls());
    }

    @Test
    public void switchedOffTheTreadmillGoesOffline() {
        SwmMainActivity main = openMain();
        await(() -> app.getString(R.string.wm_online).equals(text(main, R.id.device_state)));

        treadmill.stop();
        await(() -> app.getString(R.string.wm_offline).equals(text(main, R.id.device_state)));
    }
}
