package com.mivaro.health;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.mivaro.health.ui.MainActivity;
import com.mivaro.mobile.stepcounter.step.service.StepService;
import com.mivaro.player.service.AudioPlayerService;

import org.eclipse.paho.android.service.MqttService;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The main screen as the launcher opens it, for the tests that enter a job from one of its tabs. */
public final class MainTabs {

    private MainTabs() {
    }

    /** The system's side of the main screen's services: steps, the push channel's MQTT client and the music button's player are bound. */
    public static ServiceHost services(Application app) {
        ServiceHost host = new ServiceHost(app).bindable(StepService.class, MqttService.class);
        Intent player = new Intent(app, AudioPlayerService.class).putExtra("fromInternalBinding", true);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(player, new ComponentName(app, AudioPlayerService.class),
                Robolectric.buildService(AudioPlayerService.class, player).create().get().onBind(player));
        return host;
    }

    private static final List<ActivityController<MainActivity>> OPENED = new ArrayList<>();

    /** The main screen on the tab (0 home ... 3 me), the one-time permission tip answered "known". */
    public static MainActivity open(Application app, int tab) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("tabPosition", tab));
        OPENED.add(controller);
        MainActivity main = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        return main;
    }

    /** Closes the main screens opened, once the home tab's syncs still on their way have come (in this test's app). */
    public static void closeAll() {
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        for (ActivityController<MainActivity> controller : OPENED) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        OPENED.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
