package com.mivaro.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.mivaro.mqttclientlib.client.AbstractClient;
import com.mivaro.mqttclientlib.client.DeviceMsgCallback;
import com.mivaro.mqttclientlib.client.DeviceStatusCallback;
import com.mivaro.mqttclientlib.manager.AbstractClientManager;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.MqttBroker;

/**
 * The MQTT client library as the device channels use it: a manager connects its client to the
 * broker, subscribes its topics after the connect, hands the messages on and disconnects.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MqttClientLibTest {

    private static String serverUri;
    private MqttBroker broker;
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    /** A device-status channel: its topic is the device's, its payload plain text. */
    static class StatusClient extends AbstractClient {
        StatusClient() {
            serverUri = MqttClientLibTest.serverUri;
            userName = "device-user";
            password = "device-pwd";
            connect();
        }

        @Override
        protected String createClientId() {
            return "status-test-AND";
        }

        @Override
        protected void onMessage(String topic, byte[] message) {
            messageCallback.onMessage(topic, new String(message, StandardCharsets.UTF_8));
        }
    }

    static class StatusManager extends AbstractClientManager {
        @Override
        protected void initClient() {
            client = new StatusClient();
        }

        @Override
        protected List getTopics() {
            return Collections.singletonList("smarthome/device/" + deviceId + "/ENC");
        }
    }

    @Before
    public void setUp() throws Exception {
        System.setProperty("robolectric.bindRealServices", "true");
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        broker = new MqttBroker();
        serverUri = broker.getUri();
    }

    @After
    public void tearDown() {
        broker.stop();
    }

    private DeviceStatusCallback recorder() {
        return new DeviceStatusCallback() {
            @Override
            public void onConnectSuccess() {
                events.add("connected");
            }

            @Override
            public void onConnectFailed() {
                events.add("connect failed");
            }

            @Override
            public void onConnectLost() {
                events.add("lost");
            }

            @Override
            public void onSubscribeSuccess() {
                events.add("subscribed");
            }

            @Override
            public void onSubscribeFailed() {
                events.add("subscribe failed");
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
    public void connectsSubscribesAndHandsOnDeviceMessages() throws Exception {
        StatusManager manager = new StatusManager();
        manager.setDeviceId("T100-01");
        final List<String> messages = Collections.synchronizedList(new ArrayList<String>());
        manager.registerMqttDeviceMsgCallback(new DeviceMsgCallback() {
            @Override
            public void onDeviceMessage(String topic, String message) {
                messages.add(topic + " " + message);
            }
        });

        manager.doConnect(recorder());
        waitFor("subscribed");
        assertEquals(Collections.singletonList("smarthome/device/T100-01/ENC"),
                broker.getSubscriptions("status-test-AND"));

        broker.publish("smarthome/device/T100-01/ENC", "{\"type\":\"1\"}".getBytes(StandardCharsets.UTF_8));
        for (int i = 0; i < 200 && messages.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(Collections.singletonList("smarthome/device/T100-01/ENC {\"type\":\"1\"}"), messages);

        manager.disconnect();
        for (int i = 0; i < 200 && !broker.getClientIds().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(broker.getClientIds().isEmpty());
    }

    @Test
    public void brokerDownIsReportedAsConnectFailure() throws Exception {
        broker.stop();
        StatusManager manager = new StatusManager();
        manager.setDeviceId("T100-02");

        manager.doConnect(recorder());
        waitFor("connect failed");
        assertTrue(!events.contains("subscribed"));
    }
}
