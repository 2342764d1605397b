package com.mivaro.health.database;

import android.app.Application;
import android.os.Bundle;

import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.ConfigPrefs;
import com.mivaro.health.database.dao.EntityDao;
import com.mivaro.health.database.daoentity.sports.SportsReportInfo;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.httplib.HttpConfig;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.login.account.LoginServiceImpl;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.service.ebuy.service.user.task.LoginTask;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Date;

import server.Await;
import server.StubServer;

/**
 * What the data jobs find when the app has started: the stand-in server, a member signed in
 * through the passport, the app database opened as HealthApplication opens it and the
 * SyncDataManager built on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class SyncTestBase {

    protected static StubServer server;
    private static int members;

    protected Application app;
    protected String custNum;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void startApp() {
        app = RuntimeEnvironment.getApplication();
        AppUtils2.setContext(app);
        SuningSP.init(app);
        SuningCaller.getInstance().init(app);
        HttpConfig.setEnv("sit");
        openDatabase(app);
        String account = "member" + (++members);
        server.addAccount(account, "secret-1");
        custNum = signIn(account);
    }

    /** Opens the app database as HealthApplication does, and builds the syncs on it. */
    static void openDatabase(Application app) {
        EntityDao.init(app);
        SyncDataManager.getInstance().init();
    }

    /** Signs the account (password "secret-1") in as the login screen does; gives its member number. */
    protected String signIn(String account) {
        UserService service = new UserService();
        service.onApplicationCreate(app);
        final Boolean[] ok = new Boolean[1];
        service.login(new LoginTask(account, "secret-1", null, "", ""), new UserService.LoginCallback() {
            @Override
            public void onLoginResult(boolean isSuccess, Bundle bundle) {
                ok[0] = isSuccess;
            }
        });
        Await.until(() -> ok[0] != null);
        // What the login screen keeps once the member is in; the data layer reads it back through
        // the "user" service.
        String number = service.getCustNum();
        ConfigPrefs.saveString(app, "custNum", number);
        ConfigPrefs.saveBoolean(app, "isLogin", true);
        ServiceLocator locator = new ServiceLocator();
        locator.setApplication(app);
        locator.register("user", new LoginServiceImpl());
        return number;
    }

    /** A finished run as the running screen hands it on: its figures in the summary (JSON fields). */
    protected SportsReportInfo run(String uuid, String summaryFields) {
        SportsReportInfo run = new SportsReportInfo();
        run.setUUID(uuid);
        run.setUserId(custNum);
        run.setSportType(1);
        run.setStartTime(new Date());
        run.setSummary("{\"UUID\":\"" + uuid + "\",\"dataVersion\":\"1\"," + summaryFields + "}");
        return run;
    }

    /** A callback that keeps what the sync reports. */
    protected static class Result<T> implements SyncCallback<T> {
        public boolean done;
        public T data;
        public String error;

        @Override
        public void doSuccess(T data) {
            this.data = data;
            done = true;
        }

        @Override
        public void doFail(Exception e, String errMsg) {
            error = errMsg == null ? String.valueOf(e) : errMsg;
            done = true;
        }

        /** Waits for the report and gives the data; fails on a reported failure. */
        public T await() {
            Await.until(() -> done);
            if (error != null) {
                throw new AssertionError("sync failed: " + error);
            }
            return data;
        }
    }
}
