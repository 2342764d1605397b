package com.mivaro.health.mqttpush;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mivaro.health.ServiceHost;
import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService2;
import com.mivaro.mobile.login.LoginTestSupport;

import org.eclipse.paho.android.service.MqttService;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import server.Await;
import server.MqttBroker;
import server.StartArea;

/**
 * The push channel MainActivity starts: for the signed-in member the service gets its MQTT
 * credentials from the backend, connects to the broker the server setting names, has the backend
 * subscribe it to the member's topic, and signs the member out when a kick-off arrives there.
 */
@RunWith(RobolectricTestRunner.class)
public class MqttMessageServiceTest extends LoginTestSupport {

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    @Test
    public void kickOffSignsTheMemberOut() {
        String custNum = addAccountWithBaseInfo("runner_m", "abc12345");
        signIn("runner_m", "abc12345");
        UserService2 user = (UserService2) ServiceLocator.getService("user");
        assertTrue(user.isLoggedIn());

        host = new ServiceHost(RuntimeEnvironment.getApplication()).bindable(MqttService.class);
        RuntimeEnvironment.getApplication().startService(new Intent(RuntimeEnvironment.getApplication(), MqttMessageService.class));
        host.runStarted();
        final MqttBroker broker = server.getMqttBroker();
        final String topic = StartArea.userTopic(custNum);
        Await.until(() -> !broker.getClientIds().isEmpty() && broker.getSubscriptions(broker.getClientIds().get(0)).contains(topic));

        // An expired kick-off is ignored; a current one signs the member out and says where the
        // account signed in.
        broker.publish(topic, kickOff(System.currentTimeMillis() - 60000));
        long end = System.currentTimeMillis() + 1000;
        Await.until(() -> System.currentTimeMillis() > end);
        assertTrue(user.isLoggedIn());
        broker.publish(topic, kickOff(System.currentTimeMillis() + 60000));
        Await.until(() -> !user.isLoggedIn());
        Await.until(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("iOS"));
    }

    private ServiceHost host;

    @After
    public void stopServices() {
        if (host != null) {
            host.stopAll();
        }
    }

    private static byte[] kickOff(long expireTime) {
        return ("{\"appid\":\"001\",\"messageType\":\"01\",\"ins\":\"001\",\"appplt\":\"iOS\",\"loginTime\":\""
                + time(System.currentTimeMillis()) + "\",\"expireTime\":\"" + time(expireTime) + "\"}")
                .getBytes(StandardCharsets.UTF_8);
    }
}
