package com.mivaro.health.walkingmachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mivaro.health.datacomm.queue.command.CommandQueueRegistry;
import com.mivaro.health.walkingmachine.main.SwmMainActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/** What the treadmill's home screen shows when the treadmill is busy or goes away. */
public class TreadmillStatesTest extends TreadmillTestBase {

    private SwmMainActivity openMain() {
        Intent intent = new Intent(app, SwmMainActivity.class).putExtra("smartDeviceinfo", boundTreadmill());
        return open(SwmMainActivity.class, intent).get();
    }

    /**
     * Waits, without running the app's main looper, until the treadmill has had a command with
     * this state and has answered it; the answer then waits on the app's side.
     */
    private void received(String state) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (new ArrayList<>(treadmill.commands).stream().noneMatch(c -> c.contains("\"sn_func_type\":\"1\"")
                && c.contains("\"sn_state\":\"" + state + "\""))) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
        }
        Thread.sleep(300);
    }

    /**
     * The member taps start (the first tap only shows the background-running tip) just as somebody
     * starts a walk on the treadmill's panel, so the treadmill refuses the app's command, and leaves
     * the screen before the refusal comes in.
     */
    private void startRefusedAfterLeaving(String state) throws InterruptedException {
        ActivityController<SwmMainActivity> home = open(SwmMainActivity.class,
                new Intent(app, SwmMainActivity.class).putExtra("smartDeviceinfo", boundTreadmill()));
        SwmMainActivity main = home.get();
        await(() -> app.getString(R.string.wm_online).equals(text(main, R.id.device_state)));
        main.findViewById(R.id.btn_start).performClick();
        tapInDialog(app.getString(R.string.wm_title_know));
        treadmill.pressStart();
        main.findViewById(R.id.btn_start).performClick();
        received(state);
        home.pause().stop().destroy();
        // The refusal (or, with the link gone, the command's timeout) reaches the closed screen.
        await(() -> CommandQueueRegistry.getInstance().getItems().isEmpty());
    }

    @Test
    public void aStartRefusedAfterTheScreenClosedIsDropped() throws Exception {
        startRefusedAfterLeaving("3");
    }

    @Test
    public void aStandbyRefusedAfterTheScreenClosedIsDropped() throws Exception {
        // A walk on the panel ended: the treadmill waits in its after-run standby ("7"), which the
        // app first sets back to standby ("0") before it starts.
        treadmill.pressStart();
        await(() -> "3".equals(treadmill.getState()));
        treadmill.pressStop();
        await(() -> "7".equals(treadmill.getState()));
        startRefusedAfterLeaving("0");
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
