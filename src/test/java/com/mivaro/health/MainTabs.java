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
import org.robolectric.shadows.ShadowDialog;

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

    /** The main screen on the tab (0 home ... 3 me), the one-time permission tip answered "known". */
    public static MainActivity open(Application app, int tab) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("tabPosition", tab)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        return main;
    }
}
