package com.mivaro.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.mivaro.bluetooth.sdk.SnSmarthomeBleSDK;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.datacomm.api.DataCommManager;
import com.mivaro.health.datacomm.api.ResultCallback;
import com.mivaro.health.datacomm.bean.datacomm.ReportStateDataBean;
import com.mivaro.health.datacomm.event.DeviceEventBus;
import com.mivaro.health.datacomm.event.DeviceEventListener;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.smarthome.commonlib.model.UserBean;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.Await;
import server.MqttBroker;
import server.StubServer;

/**
 * The MQTT client library as the treadmill reached over mobile data uses it (DataCommManager ->
 * MqttDataChannel -> IotStatusClient / IotReportClient): both channels connect to the broker and
 * subscribe, the device's messages are handed on (its state, the answer to a command sent through
 * the cloud), and the channels disconnect.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MqttClientLibTest {

    private static StubServer server;
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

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
        System.setProperty("robolectric.bindRealServices", "true");
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        AppUtils2.setContext(RuntimeEnvironment.getApplication());
        SuningSP.init(RuntimeEnvironment.getApplication());
        UserBean user = new UserBean();
        user.userId = "7002";
        SnSmarthomeBleSDK.getSingleton().initUserInfo(RuntimeEnvironment.getApplication(), user);
    }

    /** Records the success as the given event, a failure as its message. */
    private ResultCallback recorder(final String success) {
        return new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                events.add(success);
            }

            @Override
            public void onError(Exception e, String errorMessage) {
                events.add(errorMessage);
            }
        };
    }

    private void waitFor(String event) throws InterruptedException {
        for (int i = 0; i < 200 && !events.contains(event); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(event + " in " + events, events.contains(event));
    }

    @Test
    public void treadmillChannelsConnectCarryTheDevicesStateAndAnswersAndDisconnect() throws Exception {
        MqttBroker broker = server.getMqttBroker();
        DeviceEventListener listener = new DeviceEventListener() {
            @Override
            public void onStatus2(Object event) {
            }

            @Override
            public void onEvent(Object event) {
                events.add("online " + ((ReportStateDataBean) event).getOnlineStatus());
            }
        };
        DeviceEventBus.getInstance().add(listener);
        try {
            DataCommManager.getInstance().mqttConnect2("T100-01", "T100", recorder("connected"));
            waitFor("connected");
            assertEquals(2, broker.getClientIds().size());
            assertTrue(DataCommManager.getInstance().isConnected("T100-01"));

            // The device goes offline (type 6, its connection state; plain text, not XXTEA blocks).
            String offline = "{\"type\": \"6\",\"statusMes\":{\"status\":{\"onlineStatus\":\"0\"}}}";
            broker.publish("smarthome/device/T100-01/ENC", offline.getBytes(StandardCharsets.UTF_8));
            waitFor("online 0");

            // A command goes through the cloud; the treadmill answers it on its status topic.
            SnSmarthomeBleSDK.getSingleton().bindDevice("", "T100-01", "T100", "", null);
            Await.until(() -> !server.getStore().rows("devices", "deviceId", "T100-01").isEmpty());
            Map<String, Object> command = new HashMap<>();
            command.put("sn_speed", "5");
            DataCommManager.getInstance().sendCommandWithParams("T100-01", "T100", command, recorder("speed set"));
            Await.until(() -> !server.getStore().rows("deviceCommands", "deviceId", "T100-01").isEmpty());
            String answer = "{\"type\": \"1\",\"statusMes\":{\"status\":{\"sn_event_type\":\"0\",\"sn_cmd_id\":\""
                    + command.get("sn_cmd_id") + "\",\"sn_cmd_result\":\"0\"}}}";
            broker.publish("smarthome/device/T100-01/ENC", (answer.length() % 8 == 0 ? answer + " " : answer)
                    .getBytes(StandardCharsets.UTF_8));
            waitFor("speed set");
        } finally {
            DeviceEventBus.getInstance().remove(listener);
        }

        DataCommManager.getInstance().disconnect(null);
        for (int i = 0; i < 200 && !broker.getClientIds().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(broker.getClientIds().isEmpty());
    }

    @Test
    public void brokerDownIsReportedAsConnectFailure() throws Exception {
        server.getMqttBroker().stop();
        try {
            DataCommManager.getInstance().mqttConnect2("T100-02", "T100", recorder("connected"));
            waitFor("StatusMQTT mqtt connect failed");
            assertTrue(!DataCommManager.getInstance().isConnected("T100-02"));
        } finally {
            server.stop();
            server = StubServer.start();
        }
    }
}
