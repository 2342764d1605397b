package com.mivaro.service.ebuy.service.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.mivaro.health.httplib.HttpConfig;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.service.ebuy.service.user.task.LoginTask;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.Await;
import server.PassportArea;
import server.Reply;
import server.StubServer;

/** Password login and logout through the passport of the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserServiceTest {

    private static StubServer server;
    private static String custNum;

    private UserService service;
    private Boolean ok;
    private Bundle failure;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
        custNum = server.addAccount("runner01", "secret-1");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        SuningSP.init(app);
        SuningCaller.getInstance().init(app);
        HttpConfig.setEnv("sit");
        service = new UserService();
        service.onApplicationCreate(app);
    }

    private void login(String password) {
        ok = null;
        service.login(new LoginTask("runner01", password, null, "", ""), new UserService.LoginCallback() {
            @Override
            public void onLoginResult(boolean isSuccess, Bundle bundle) {
                failure = bundle;
                ok = isSuccess;
            }
        });
        Await.until(() -> ok != null);
    }

    @Test
    public void logsInWithTheSessionCookiesAndLogsOut() {
        login("secret-1");
        assertTrue(ok);
        assertTrue(service.isLogin());
        assertEquals(custNum, service.getCustNum());
        assertNotNull(SuningCaller.getInstance().getCookieValue("authId"));

        final boolean[] out = new boolean[2];
        service.logout(success -> {
            out[0] = true;
            out[1] = success;
        });
        Await.until(() -> out[0]);
        assertTrue(out[1]);
        assertFalse(service.isLogin());
        assertNull(SuningCaller.getInstance().getCookieValue("authId"));
    }

    @Test
    public void wrongPasswordReportsTheRemainingTries() {
        login("wrong");
        assertFalse(ok);
        assertFalse(service.isLogin());
        assertEquals(1009, failure.getInt("loginFailType"));
        assertEquals("badPassword.msg1", failure.getString("loginFailErrorcode"));
        assertTrue(failure.getInt("loginFailRemainTimes") < 5);
    }

    @Test
    public void anAnswerThatIsNoJsonIsANetworkFailure() {
        server.route("passport/ids/login", call -> Reply.bytes("text/html", "<html>busy</html>".getBytes()));
        try {
            login("secret-1");
        } finally {
            new PassportArea().register(server);
        }
        assertFalse(ok);
        assertEquals(1008, failure.getInt("loginFailType"));
        assertFalse(service.isLogin());
    }
}
