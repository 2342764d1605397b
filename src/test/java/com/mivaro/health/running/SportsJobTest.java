package com.mivaro.health.running;

import android.content.Intent;

import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.running.startrun.service.SpeakService;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.net.CookieHandler;

import server.StubServer;

/**
 * The sports jobs run in the app as it starts (HealthApplication) against the stand-in server, with the map,
 * location client and sound pool stand-ins, the main looper paused so the clock moves only as the test lets it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowAMapLocationClient.class, ShadowLoadingSoundPool.class, ShadowAMap.class},
        instrumentedPackages = {"com.amap.api.location", "com.amap.api.maps.AMap"})
public abstract class SportsJobTest {

    static StubServer server;
    private static String otherRoot;
    private static String otherMqtt;
    private static CookieHandler otherCookies;
    private static CookieHandler ownCookies;

    /**
     * These tests run in a sandbox of their own (the map classes are instrumented), so what the JVM shares with the
     * other sandboxes (the server's address, the cookie store the app's net layer installs) is given back afterwards.
     */
    @BeforeClass
    public static void startServer() {
        otherCookies = CookieHandler.getDefault();
        if (ownCookies != null) {
            CookieHandler.setDefault(ownCookies);
        }
        otherRoot = System.getProperty(StubServer.ROOT_PROPERTY);
        otherMqtt = System.getProperty(StubServer.MQTT_PROPERTY);
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        restore(StubServer.ROOT_PROPERTY, otherRoot);
        restore(StubServer.MQTT_PROPERTY, otherMqtt);
        ownCookies = CookieHandler.getDefault();
        CookieHandler.setDefault(otherCookies);
    }

    @Before
    public void noServicesYet() {
        AppClock.reset();
        // Each test has its own Application and database; the data delegates are made again for it.
        SyncDataManager.getInstance().init();
    }

    /** The speak service is stopped as a run's end stops it, also after a test that failed mid-run. */
    @After
    public void stopSpeaking() {
        RuntimeEnvironment.getApplication().stopService(new Intent(RuntimeEnvironment.getApplication(), SpeakService.class));
        AppClock.settle(1);
    }

    private static void restore(String property, String value) {
        if (value == null) {
            System.clearProperty(property);
        } else {
            System.setProperty(property, value);
        }
    }
}
