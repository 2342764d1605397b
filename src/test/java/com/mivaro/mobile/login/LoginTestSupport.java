package com.mivaro.mobile.login;

import com.google.gson.JsonObject;
import com.mivaro.mobile.login.common.ui.LoginActivity;
import com.mivaro.mobile.login.custom.view.CustomAccountView;
import com.mivaro.mobile.login.custom.view.CustomPasswordView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;

import server.Await;
import server.StubServer;

/**
 * The sign-in tests: the stand-in server they run against, and the steps they share.
 */
public abstract class LoginTestSupport {

    protected static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** An account whose base info (height, weight) is given, so signing in goes straight on. */
    public static String addAccountWithBaseInfo(String account, String password) {
        String custNum = server.addAccount(account, password);
        JsonObject profile = new JsonObject();
        profile.addProperty("custNum", custNum);
        profile.addProperty("nickname", account);
        profile.addProperty("uHeight", "170");
        profile.addProperty("uWeight", "60.0");
        server.getStore().put("account_profile", profile, "custNum");
        return custNum;
    }

    /** The sign-in screen in account mode with the account and password typed in. */
    public static LoginActivity typeAccount(String account, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.tv_account_password_login).performClick();
        ((CustomAccountView) activity.findViewById(R.id.login_account)).setAccountText(account);
        ((CustomPasswordView) activity.findViewById(R.id.login_password)).setPasswordText(password);
        return activity;
    }

    /** Signs in with the password as the user would, until the screen closes. */
    public static void signIn(String account, String password) {
        final LoginActivity activity = typeAccount(account, password);
        activity.findViewById(R.id.btn_logon).performClick();
        Await.until(activity::isFinishing);
    }

    /** The SMS code the server sent to the phone, as the phone shows it. */
    public static String smsCode(String phone) {
        return server.getStore().rows("sms_code", "phone", phone).get(0).get("code").getAsString();
    }
}
