package com.mivaro.health.running;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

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

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }
}
