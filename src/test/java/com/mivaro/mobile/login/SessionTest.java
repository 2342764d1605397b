package com.mivaro.mobile.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService2;
import com.mivaro.health.controler.login.CheckOnLineIntentService;
import com.mivaro.health.controler.login.HttpCheckOnlineHandler;
import com.mivaro.health.initial.activity.InitialActivity;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.login.common.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.Await;

/** The "user" service: signing out, and signing in again at start without the password. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest extends LoginTestSupport {

    /** Signing out ends the passport session, clears the sign-in flag and tells the app. */
    @Test
    public void signOutEndsTheSession() {
        addAccountWithBaseInfo("runner_s", "abc12345");
        signIn("runner_s", "abc12345");
        UserService2 user = (UserService2) ServiceLocator.getService("user");
        assertTrue(user.isLoggedIn());
        String session = SuningCaller.getInstance().getCookieValue("authId");

        final List<Boolean> result = new ArrayList<>();
        user.logoutWithCallback(result::add);
        Await.until(() -> !result.isEmpty());
        assertTrue(result.get(0));
        assertFalse(user.isLoggedIn());
        assertNull(server.getStore().sessionUser(session));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("com.mivaro.health.Logout", sent.get(sent.size() - 1).getAction());
    }

    /** At the next start the launcher opens a new passport session with the remembered sign-in, no password asked. */
    @Test
    public void signsInAgainAtStart() {
        addAccountWithBaseInfo("runner_t", "abc12345");
        signIn("runner_t", "abc12345");
        server.getStore().closeSession(SuningCaller.getInstance().getCookieValue("authId"));

        Robolectric.buildActivity(InitialActivity.class).setup();
        Await.until(() -> server.getStore().sessionUser(SuningCaller.getInstance().getCookieValue("authId")) != null);
    }

    /** A session the server no longer knows, found by the online check, brings up the sign-in screen. */
    @Test
    public void onlineCheckOfALapsedSessionOpensSignIn() {
        addAccountWithBaseInfo("runner_u", "abc12345");
        signIn("runner_u", "abc12345");
        server.getStore().closeSession(SuningCaller.getInstance().getCookieValue("authId"));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        shadowOf(app).clearStartedServices();

        HttpCheckOnlineHandler check = new HttpCheckOnlineHandler();
        check.setHeadersTypeAndParamBody(3, "");
        check.execute();
        Await.until(() -> shadowOf(app).peekNextStartedService() != null);
        Intent autoLogin = shadowOf(app).getNextStartedService();
        assertEquals(new ComponentName(app, CheckOnLineIntentService.class), autoLogin.getComponent());
        // The service's answer to the failed check, on this thread.
        Robolectric.buildService(CheckOnLineIntentService.class, autoLogin).create().get().onLoginFail();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
