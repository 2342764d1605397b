package com.mivaro.health.sportsmeeting;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.mivaro.health.HealthApplication;
import com.mivaro.health.MainTabs;
import com.mivaro.health.ServiceHost;
import com.mivaro.health.StartSupport;
import com.mivaro.health.database.bean.sportsmeeting.RaceBaseInfo;
import com.mivaro.health.database.bean.sportsmeeting.RaceInfoWithStateBean;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.commonlib.utils.ConfigPrefs;
import com.mivaro.health.running.ShadowAMap;
import com.mivaro.health.running.ShadowAMapLocationClient;
import com.mivaro.health.running.startrun.service.CountService;
import com.mivaro.health.sportsmeeting.meetinglist.SNSportsMeetingListActivity;
import com.mivaro.health.ui.MainActivity;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.service.ebuy.service.user.task.LoginTask;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.net.CookieHandler;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.Await;
import server.OtherPhone;
import server.StubServer;

/**
 * The race jobs run in the app as it starts (HealthApplication) against the stand-in server, with the map, location,
 * geofence and place-search stand-ins, the main looper paused so the clock moves only as the test lets it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowAMapLocationClient.class, ShadowAMap.class, StandInMap.ShadowMapView.class,
        StandInMap.ShadowTextureMapView.class, ShadowGeoFenceClient.class, ShadowPoiSearch.class},
        instrumentedPackages = {"com.amap.api.location", "com.amap.api.maps", "com.amap.api.fence", "com.amap.api.services"})
public abstract class RaceJobTest {

    static StubServer server;
    private static int members;
    /**
     * The server the app pointed at before, and the cookie store then in use: both are process-wide settings, shared
     * with the tests of other sandboxes, and given back after these tests.
     */
    private static String root;
    private static String mqtt;
    private static CookieHandler cookies;

    HealthApplication app;

    @BeforeClass
    public static void startServer() {
        root = System.getProperty(StubServer.ROOT_PROPERTY);
        mqtt = System.getProperty(StubServer.MQTT_PROPERTY);
        cookies = CookieHandler.getDefault();
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        if (root != null) {
            System.setProperty(StubServer.ROOT_PROPERTY, root);
            System.setProperty(StubServer.MQTT_PROPERTY, mqtt);
        }
        CookieHandler.setDefault(cookies);
    }

    @Before
    public void allowLocation() throws ReflectiveOperationException {
        app = (HealthApplication) RuntimeEnvironment.getApplication();
        // The app's cookie store serves the process while these tests run.
        Field store = SuningCaller.class.getDeclaredField("cookieManager");
        store.setAccessible(true);
        CookieHandler.setDefault((CookieHandler) store.get(SuningCaller.getInstance()));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ShadowAMapLocationClient.reset();
        // The silent loop and voice clips of a run play as media files of any length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(36000000, 0));
        StandInMap.MAPS.clear();
        ShadowPoiSearch.PLACES.clear();
    }

    @After
    public void stopServices() {
        MainTabs.closeAll();
        if (host != null) {
            host.stopAll();
        }
        // The voice service releases its speaker on its own thread, which then ends; the next run's voice waits for it.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("HandlerThread[speak]")) {
                try {
                    thread.join(5000);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }

    /** A new member (account named by a fresh number) with the given nickname; gives its account. */
    String member(String nickName) {
        String account = "race" + (++members);
        server.addAccount(account, "secret-1");
        server.getStore().account(account).nickName = nickName;
        return account;
    }

    /** Signs the account in through the passport and keeps the sign-in as the login screen does; gives its number. */
    String signIn(String account) {
        // As in Member.signIn: a late "not login" answer to what the app asked while signed out would sign it out.
        Await.drain(1000);
        final Boolean[] ok = {null};
        app.getUserService().login(new LoginTask(account, "secret-1", null, "", ""), new UserService.LoginCallback() {
            @Override
            public void onLoginResult(boolean isSuccess, Bundle bundle) {
                ok[0] = isSuccess;
            }
        });
        Await.until(() -> ok[0] != null);
        ConfigPrefs.saveString(app, "custNum", app.getUserService().getCustNum());
        ConfigPrefs.saveBoolean(app, "isLogin", true);
        return app.getUserService().getCustNum();
    }

    static final LatLng START = new LatLng(ShadowAMapLocationClient.START_LAT, ShadowAMapLocationClient.START_LNG);

    /** The referee's race: one way from the start of the walk to a point the walk reaches after 400 m. */
    int refereeCreatesRace(String referee) {
        return refereeCreatesRace(referee, START);
    }

    /** The referee's race from the given start to the finish 400 m along the walk. */
    int refereeCreatesRace(String referee, LatLng start) {
        double metres = 400 * 0.7071;
        LatLng finish = new LatLng(START.latitude + metres / 111320.0,
                START.longitude + metres / (111320.0 * Math.cos(Math.toRadians(START.latitude))));
        String answer = asMember(referee, "health/race/create", "name", "Riverside 400", "matchMode", "2", "lapNumber", "0",
                "participate", "2", "preBeginTime", "2030-01-01 08:00:00", "timeLimits", "3600", "matchType", "1",
                "startLocation", "{\"latitude\":" + start.latitude + ",\"longitude\":" + start.longitude + ",\"poi\":\"Gate\"}",
                "endLocation", "{\"latitude\":" + finish.latitude + ",\"longitude\":" + finish.longitude + ",\"poi\":\"Bridge\"}");
        return new com.google.gson.JsonParser().parse(answer).getAsJsonObject().get("data").getAsInt();
    }

    /** The race as the Home scanner hands it on, read from the server. */
    RaceInfoWithStateBean raceInfo(int raceId) {
        RaceBaseInfo base = new RaceBaseInfo();
        base.setRaceId(raceId);
        return answer(done -> SyncDataManager.getInstance().getRaceInfoWithState(base, done));
    }

    /** What a data call of the app answers, once it has; fails if it reports a failure. */
    static <T> T answer(java.util.function.Consumer<SyncCallback<T>> call) {
        final List<T> answer = new ArrayList<>();
        call.accept(new SyncCallback<T>() {
            @Override
            public void doSuccess(T result) {
                answer.add(result);
            }

            @Override
            public void doFail(Exception e, String message) {
                throw new AssertionError(message);
            }
        });
        await(() -> !answer.isEmpty());
        return answer.get(0);
    }

    private ServiceHost host;

    /** The main screen as the launcher opens it on the tab. */
    MainActivity main(int tab) {
        bindServices();
        return MainTabs.open(app, tab);
    }

    /** The screen the row of the "me" tab opens. */
    Intent fromMe(int row) {
        MainActivity main = main(3);
        main.findViewById(row).performClick();
        return started(main);
    }

    /** The home tab's scanner reads the race's code (the link its QR code screen shows); gives the screen it opens. */
    Intent scanned(int raceId) {
        MainActivity main = scan(raceId);
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        return started(main);
    }

    /** The home tab's scanner reads the race's code; gives the main screen. */
    MainActivity scan(int raceId) {
        return scan(main(0), raceId);
    }

    /** The home tab of the main screen scans the race's code. */
    MainActivity scan(MainActivity main, int raceId) {
        RaceBaseInfo base = new RaceBaseInfo();
        base.setRaceId(raceId);
        String link = answer(done -> SyncDataManager.getInstance().getRaceLink(base, done));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        main.findViewById(com.mivaro.health.R.id.iv_home_qrcode_scan).performClick();
        Intent scan = started(main);
        if (scan == null) {
            // The camera is explained until the member confirms it once.
            ShadowDialog.getLatestDialog().findViewById(com.mivaro.health.R.id.button1).performClick();
            scan = started(main);
        }
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("codedContent", link));
        return main;
    }

    /**
     * The system's side of the run screen's services: counting, steps, the push channel's MQTT client and the music
     * button's player are bound; the geofence, voice and push services get their start commands.
     */
    void bindRunServices(Intent running) {
        bindServices().bindable(CountService.class);
    }

    /** The main screen's services, bound once. */
    private ServiceHost bindServices() {
        if (host == null) {
            host = MainTabs.services(app);
        }
        return host;
    }

    /** The race list, as a member who scanned the race's code and left its sign-up reaches it. */
    SNSportsMeetingListActivity listFromSignUp(int raceId) {
        Activity signUp = start(scanned(raceId));
        signUp.findViewById(R.id.iv_race_sign_up_back).performClick();
        return start(started(signUp));
    }

    /** Lets the clock run for the given seconds (the network answering meanwhile), the services following the screen. */
    void run(int seconds) {
        for (int i = 0; i < seconds * 10; i++) {
            host.runStarted();
            step();
        }
    }

    /** Runs the clock as {@link #run} until the condition holds; fails when it does not within the given seconds. */
    void runUntil(BooleanSupplier condition, int seconds) {
        for (int i = 0; i < seconds * 10 && !condition.getAsBoolean(); i++) {
            host.runStarted();
            step();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("not within " + seconds + " s");
        }
    }

    /** What another member's phone asks the server (a form post with that member's session); gives the answer. */
    static String asMember(String custNum, String path, String... params) {
        return OtherPhone.post(server, custNum, path, params);
    }

    /** Starts the activity the intent names. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) {
        try {
            return (T) Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()),
                    intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The activity the screen started last. */
    static Intent started(Activity screen) {
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Lets the clock run (100 ms a step) until the condition holds, as a user waits; fails after 20 s. */
    static void await(BooleanSupplier condition) {
        StartSupport.await(20000, condition);
    }

    /** 100 ms of the clock, and a moment for the network to answer. */
    static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper for the given seconds of the clock. */
    static void settle(int seconds) {
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /** The shown text view under the screen that reads the text, or null. */
    static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static TextView find(Activity screen, String text) {
        return find(screen.getWindow().getDecorView(), text);
    }
}
