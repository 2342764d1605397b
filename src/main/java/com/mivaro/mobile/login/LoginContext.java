/*
 * Process-wide singleton that the login screens use to share configuration: the application, a
 * name-to-service map, the database helper, the web view activity class name, a main-thread
 * handler, and header theme values. setServices must be called before any getService call, because
 * the map starts null and a lookup would throw. The database watcher creates the two login history
 * tables when the helper creates or upgrades the database.
 */
package com.mivaro.mobile.login;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.mivaro.mobile.ebuy.snsdk.database.SuningDBHelper;
import com.mivaro.mobile.ebuy.snsdk.database.SuningDBWatcher;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.login.common.model.LoginHistory;
import com.mivaro.mobile.login.common.model.LoginPhoneHistory;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.mivaro.service.ebuy.service.base.SuningService;
import com.mivaro.service.ebuy.service.location.LocationService;
import com.mivaro.service.ebuy.service.system.DeviceInfoService;
import com.mivaro.service.ebuy.service.user.UserService;

import java.sql.SQLException;
import java.util.Map;

public class LoginContext {

    private static LoginContext instance = new LoginContext();

    private static Application application;

    private Map<String, SuningService> services;

    private SuningDBHelper dbHelper;

    private String webViewClassName;

    public Handler mainHandler;

    /**
     * Defaults to 1. It is only stored and read through setMode and getMode.
     */
    int mode = 1;

    /**
     * The header theme fields have no setters in this class. A value of 0 or "" means unset, and
     * LoginBaseActivity.onResume checks for that before applying them.
     */
    int backActionImageRes = 0;//返回按钮资源

    int headerBackgroundRes = 0;//修改header背景

    int titleColorRes = 0;

    String themeColor = "";


    private SuningDBWatcher dbWatcher = new SuningDBWatcher() {
        @Override
        public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
            try {
                TableUtils.createTableIfNotExists(connectionSource, LoginHistory.class);
                TableUtils.createTableIfNotExists(connectionSource, LoginPhoneHistory.class);
            } catch (SQLException e) {
                SuningLog.e(this, e);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
            // An upgrade only repeats the create-if-not-exists calls. Missing tables are added,
            // and existing tables keep their columns.
            onCreate(db, connectionSource);
        }
    };

    private LoginContext() {
    }

    public void setDatabaseHelper(SuningDBHelper dbHelper) {
        this.dbHelper = dbHelper;
        // The watcher is registered on each helper that is set, so table creation follows
        // whichever helper is current.
        this.dbHelper.addDatabaseListener(dbWatcher);
    }

    public static final LoginContext getInstance() {
        return instance;
    }

    public static Application getApplication() {
        return application;
    }

    public static void setApplication(Application application) {
        LoginContext.application = application;
    }

    public void setServices(Map<String, SuningService> services) {
        this.services = services;
    }

    public SuningService getService(String serviceName) {
        // An unknown name returns null. The typed getters below cast that result, so null passes
        // through unchanged.
        return services.get(serviceName);
    }

    public DeviceInfoService getDeviceInfoService() {
        return (DeviceInfoService) getService("device_info");
    }


    public UserService getUserService() {
        return (UserService) getService("user");
    }

    public LocationService getLocationService() {
        return (LocationService) getService("location");
    }

    public SuningDBHelper getDbHelper() {
        return dbHelper;
    }

    public void setWebViewClassName(String webViewClassName) {
        this.webViewClassName = webViewClassName;
    }

    public String getWebViewClassName() {
        return webViewClassName;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public void setMainHandler(Handler mainHandler) {
        this.mainHandler = mainHandler;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    /**
     * 获取主题色
     */
    public String getThemeColor() {
        return themeColor;
    }

    /**
     * 获取返回按钮图片资源
     */
    public int getBackActionImageRes() {
        return backActionImageRes;
    }

    /**
     * 获取HeaderBackground Res
     */
    public int getHeaderBackgroundRes() {
        return headerBackgroundRes;
    }

    /**
     * 获取title color Res
     */
    public int getTitleColorRes() {
        return titleColorRes;
    }
}
