package com.mivaro.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.mivaro.bluetooth.sdk.SnSmarthomeBleSDK;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.commonlib.model.UserBean;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.Await;
import server.StubServer;

/**
 * The smart-home cloud jobs the scale and treadmill screens run through the SDK facade: bind a
 * device, rename it, send it a command and unbind it, each a V4-signed request to the stand-in
 * open platform.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudTasksTest {

    private static StubServer server;
    private SuningNetResult result;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        SuningSP.init(app);
        UserBean user = new UserBean();
        user.userId = "7001";
        SnSmarthomeBleSDK.getSingleton().initUserInfo(app, user);
    }

    private SuningNetTask.OnResultListener answer() {
        result = null;
        return new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult r) {
                result = r;
            }
        };
    }

    private String code() throws Exception {
        Await.until(() -> result != null);
        assertTrue(result.isSuccess());
        return new JSONObject((String) result.getData()).getString("code");
    }

    /** The device as the server lists it for user 7001 (empty if not bound to it). */
    private static List<JsonObject> bound(String deviceId) {
        return server.getStore().rows("devices", "key", "7001/" + deviceId);
    }

    @Test
    public void bindRenameControlAndUnbind() throws Exception {
        SnSmarthomeBleSDK sdk = SnSmarthomeBleSDK.getSingleton();

        sdk.bindDevice("", "C0:11:22:33:44:55", "T100", "", answer());
        assertEquals("0", code());
        assertEquals("T100", bound("C0:11:22:33:44:55").get(0).get("thirdModelId").getAsString());

        sdk.modifyDeviceName("7001", "C0:11:22:33:44:55", "Treadmill", "T100", answer());
        assertEquals("0", code());
        assertEquals("Treadmill", bound("C0:11:22:33:44:55").get(0).get("deviceAlias").getAsString());

        sdk.sendCmd("C0:11:22:33:44:55", "T100", "{\"speed\":\"5\"}", answer());
        assertEquals("0", code());
        assertEquals("{\"speed\":\"5\"}", server.getStore().rows("deviceCommands", "deviceId", "C0:11:22:33:44:55").get(0).get("cmd").getAsString());

        sdk.unBindDevice("7001", "C0:11:22:33:44:55", "T100", answer());
        assertEquals("0", code());
        assertTrue(bound("C0:11:22:33:44:55").isEmpty());
    }

    @Test
    public void commandToADeviceNotBoundIsAnsweredWithTheServersRefusal() throws Exception {
        SnSmarthomeBleSDK.getSingleton().sendCmd("C0:99:99:99:99:99", "T100", "{\"speed\":\"5\"}", answer());

        assertEquals("4", code());
        assertTrue(bound("C0:99:99:99:99:99").isEmpty());
    }

    @Test
    public void bindIsSentOnceMoreAfterTheServerGaveNoAnswer() throws Exception {
        server.stop();
        List<SuningNetResult> results = new ArrayList<>();
        SnSmarthomeBleSDK.getSingleton().bindDevice("", "C0:11:22:33:44:66", "T100", "", new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult r) {
                results.add(r);
            }
        });
        Await.until(() -> results.size() == 1);
        assertNull(results.get(0));

        server = StubServer.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Await.until(() -> results.size() == 2);
        assertTrue(results.get(1).isSuccess());
        assertEquals(1, bound("C0:11:22:33:44:66").size());
    }
}
