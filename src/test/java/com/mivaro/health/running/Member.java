package com.mivaro.health.running;

import android.os.Bundle;

import com.mivaro.health.HealthApplication;
import com.mivaro.health.commonlib.utils.ConfigPrefs;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.service.ebuy.service.user.task.LoginTask;

import server.Await;
import server.StubServer;

/** A member of the stand-in server, signed in to the app. */
final class Member {

    private Member() {
    }

    /** Signs in through the passport of the stand-in server and keeps the sign-in as the login screen does. */
    static String signIn(StubServer server, HealthApplication app, String account) {
        String custNum = server.addAccount(account, "secret-1");
        // What the app asked while signed out is answered first ("not login" signs the app out), so no late answer
        // undoes the sign-in below.
        Await.drain(1000);
        final Boolean[] ok = {null};
        app.getUserService().login(new LoginTask(account, "secret-1", null, "", ""), new UserService.LoginCallback() {
            @Override
            public void onLoginResult(boolean isSuccess, Bundle bundle) {
                ok[0] = isSuccess;
            }
        });
        Await.until(() -> ok[0] != null);
        ConfigPrefs.saveString(app, "custNum", custNum);
        ConfigPrefs.saveBoolean(app, "isLogin", true);
        return custNum;
    }
}
