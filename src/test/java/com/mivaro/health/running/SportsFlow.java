package com.mivaro.health.running;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mivaro.health.HealthApplication;
import com.mivaro.health.running.startrun.service.CountService;
import com.mivaro.health.ui.MainActivity;
import com.mivaro.mobile.stepcounter.step.service.StepService;
import com.mivaro.player.service.AudioPlayerService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.eclipse.paho.android.service.MqttService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;


import java.util.HashMap;
import java.util.Map;

import server.StubServer;

/**
 * Drives the Sports tab as a user would: signed in, location allowed and GPS on, the main screen opened on the
 * Sports tab, the start button pressed, the workout screen run on the made-up
 * walk of {@link ShadowAMapLocationClient}, paused, finished with a long press, and the report and records opened.
 */
final class SportsFlow {

    final HealthApplication app = (HealthApplication) RuntimeEnvironment.getApplication();
    ActivityController<MainActivity> hostController;
    private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();
    MainActivity host;

    final String custNum;

    /** Signs in through the passport of the stand-in server and keeps the sign-in as the login screen does. */
    SportsFlow(StubServer server, String account) {
        custNum = Member.signIn(server, app, account);
        // The silent loop and voice clips play as media files of any length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(36000000, 0));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowAMapLocationClient.reset();
        // The music button of the sports screens binds the player service (the platform creates it on binding).
        Intent music = new Intent(app, AudioPlayerService.class).putExtra("fromInternalBinding", true);
        bind(music, AppClock.serviceFor(music));
        // The main screen binds the step counter and the push client's service.
        for (Class<?> type : new Class<?>[]{StepService.class, MqttService.class}) {
            Intent intent = new Intent().setComponent(new ComponentName(app, type));
            bind(intent, AppClock.serviceFor(intent));
        }
    }

    /** The main screen, opened on the Sports tab; the one-time tip on background settings answered where it shows. */
    ViewPager showSportsTab() {
        Intent main = new Intent(app, MainActivity.class).putExtra("tabPosition", 1);
        hostController = Robolectric.buildActivity(MainActivity.class, main).setup();
        host = hostController.get();
        AppClock.settle(1);
        Dialog tip = ShadowDialog.getLatestDialog();
        if (tip != null && tip.isShowing()) {
            tip.findViewById(R.id.button2).performClick();
        }
        AppClock.settle(1);
        return (ViewPager) host.getWindow().getDecorView().findViewWithTag("viewPager_sport_tab");
    }

    /** The root view of page {@code index} of the Sports tab. */
    View page(int index) {
        ViewPager pager = (ViewPager) host.getWindow().getDecorView().findViewWithTag("viewPager_sport_tab");
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    /** Shows page {@code index}, presses its GO button, confirms the GPS statement and returns the started screen. */
    Intent pressGo(int index) {
        ViewPager pager = (ViewPager) host.getWindow().getDecorView().findViewWithTag("viewPager_sport_tab");
        pager.setCurrentItem(index);
        AppClock.settle(1);
        View go = page(index).findViewById(R.id.btn_begin);
        long t = SystemClock.uptimeMillis();
        go.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        go.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        AppClock.settle(1);
        Dialog statement = ShadowDialog.getLatestDialog();
        if (statement != null && statement.isShowing()) {
            Screens.clickText(statement.getWindow().getDecorView(), "确认");
        }
        AppClock.settle(5);
        return shadowOf(host).getNextStartedActivity();
    }

    /** Starts the workout screen with the services it binds (the platform would create them on binding). */
    Activity startWorkout(Intent intent) {
        Intent countIntent = new Intent(app, CountService.class)
                .putExtra("service.extra.SPORTS_TYPE", (Parcelable) intent.getParcelableExtra("sports_params"));
        bind(countIntent, AppClock.serviceFor(countIntent));
        return start(intent);
    }

    private void bind(Intent intent, Service service) {
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.onBind(intent));
    }

    /** Starts the activity the intent names. */
    @SuppressWarnings("unchecked")
    Activity start(Intent intent) {
        try {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
            controllers.put(controller.get(), controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Pauses, long-presses the finish ring (in a PK run: the finish button) and returns the report screen opened. */
    Intent finish(Activity workout) {
        return finish(workout, false);
    }

    /** As {@link #finish(Activity)}; {@code confirm}: the dialog that asks to end the run is answered "OK". */
    Intent finish(Activity workout, boolean confirm) {
        View ring = workout.findViewById(R.id.sports_over_long_press_view);
        if (ring == null) {
            workout.findViewById(R.id.iv_pause).performClick();
            AppClock.settle(2);
            ring = workout.findViewById(R.id.finish_ring);
            // Paused, the bar shows continue and finish whole.
            assertTrue(Screens.whole(workout.findViewById(R.id.tv_continue)) && Screens.whole(workout.findViewById(R.id.tv_over)));
        }
        // The ring is held where it shows on the screen.
        Screens.press(workout.getWindow().getDecorView(), ring, 3);
        if (confirm) {
            ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        }
        AppClock.await(() -> shadowOf(workout).peekNextStartedActivity() != null);
        Intent report = shadowOf(workout).getNextStartedActivity();
        // The workout screen has finished itself; the platform destroys it, which stops the run's services.
        controllers.remove(workout).pause().stop().destroy();
        AppClock.settle(1);
        return report;
    }

    /** Back on the Sports tab, the total distance opens the records of the page's sport; the list pulled to refresh. */
    Activity openRecords(int index) {
        hostController.pause().resume();
        AppClock.settle(1);
        page(index).findViewById(R.id.tv_total_distance).performClick();
        Activity records = start(shadowOf(host).getNextStartedActivity());
        SmartRefreshLayout refresh = Screens.find(records.getWindow().getDecorView(), SmartRefreshLayout.class);
        AppClock.await(() -> refresh.getState() == RefreshState.None);
        Screens.drag(refresh, 0, 100, 900);
        return records;
    }

    /** The Me tab of the main screen, and the screen its row {@code row} opens. */
    Activity openFromMe(int row) {
        host.findViewById(R.id.my_tab_txt).performClick();
        AppClock.settle(1);
        host.findViewById(row).performClick();
        return start(shadowOf(host).getNextStartedActivity());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
