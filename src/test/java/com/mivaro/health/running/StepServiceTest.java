package com.mivaro.health.running;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.google.gson.JsonObject;
import com.mivaro.health.HealthApplication;
import com.mivaro.mobile.stepcounter.step.service.StepService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** The step counter as Home binds it: the phone's step sensor counts, and the hour's steps are saved and uploaded. */
public class StepServiceTest extends SportsJobTest {

    @Test
    public void sensorStepsReachHomeAndTheServer() {
        server.reset();
        HealthApplication app = (HealthApplication) RuntimeEnvironment.getApplication();
        Member.signIn(server, app, "runner01");
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensors).addSensor(counter);

        Intent intent = new Intent(app, StepService.class);
        StepService service = Robolectric.buildService(StepService.class, intent).create().startCommand(0, 1).get();
        final long[] shown = {-1};
        ((StepService.StepBinder) service.onBind(intent)).getService()
                .registerCallback((steps, distance, calorie) -> shown[0] = steps);
        AppClock.settle(1);

        // The counter reports the steps since the phone started.
        for (float total : new float[]{5000, 5060, 5120}) {
            shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder().setSensor(counter).setValues(new float[]{total}).build());
            AppClock.settle(1);
        }
        assertEquals(120, shown[0]);

        app.sendBroadcast(new Intent("android.intent.action.SUNINGEXIT"));
        AppClock.await(() -> !server.getStore().table("stepHourly").isEmpty());
        AppClock.settle(2);
        int uploaded = 0;
        for (JsonObject slot : server.getStore().table("stepHourly")) {
            uploaded += slot.get("stepCount").getAsInt();
        }
        assertEquals(120, uploaded);
    }
}
