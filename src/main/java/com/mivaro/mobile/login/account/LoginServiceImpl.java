/*
 * Implements the UserService2 login service on top of shared preferences, UserInfoModel and
 * AutoLoginPresenter. init must run before any other method, because it sets appContext and
 * creates both models that the other methods dereference. Login state is the "isLogin" preference.
 * autoLogin only tries a network login when that flag is true. A successful logout sets it false,
 * clears stored user info and cookies, and broadcasts a logout intent. Screens that open login
 * pass their Activity through setActivityContext and clearActivityContext, and the profile getters
 * fill empty values with fixed defaults.
 */
package com.mivaro.mobile.login.account;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;

import com.mivaro.health.commonlib.service.UserService2;
import com.mivaro.health.commonlib.service.bean.UserInfoBean;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.ConfigPrefs;
import com.mivaro.health.commonlib.utils.CookieUtils2;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.DeviceUtils;
import com.mivaro.health.commonlib.utils.NetworkUtils;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.login.LoginContext;
import com.mivaro.mobile.login.common.presenter.autologin.AutoLoginPresenter;
import com.mivaro.mobile.login.common.ui.LoginActivity;
import com.mivaro.mobile.login.userinfo.mvp.model.UserInfoModel;
import com.mivaro.mobile.login.userinfo.mvp.model.remote.RemoteUserInfoSource;
import com.mivaro.service.ebuy.service.user.UserService;

public class LoginServiceImpl implements UserService2 {

    /**
     * Log tag, the simple class name.
     */
    private String tag = LoginServiceImpl.class.getSimpleName();

    /**
     * Application context from init; used for preferences, the device id and the logout broadcast.
     */
    private Context appContext = null;

    /**
     * Activity used to start LoginActivity; it is null until setActivityContext and again after
     * clearActivityContext, and while null goLogin and goLoginWithInfo only log and return.
     */
    private Context activityContext = null;

    /**
     * Shared UserInfoModel singleton that stores the user's profile and uploads login records.
     */
    private UserInfoModel userInfoModel;

    /**
     * Sends the auto-login request and reports its outcome as a Handler message.
     */
    private AutoLoginPresenter loginRequestModel;

    public LoginServiceImpl() {
    }

    @Override
    public void init(Context application) {
        this.appContext = application;
        userInfoModel = UserInfoModel.getInstance();
        loginRequestModel = new AutoLoginPresenter();
    }

    @Override
    public boolean isLoggedIn() {
        // Reads the stored flag, which is false when it was never written; in this class it is
        // written only by a successful logout, which sets it to false.
        return ConfigPrefs.getBoolean(appContext, "isLogin", false);
    }

    @Override
    public void goLogin() {
        // Without an Activity context the request is dropped, apart from the log line.
        if (activityContext == null) {
            Log.d(tag, "goLogin activityContext is null");
            return;
        }
        Intent intent = new Intent(activityContext, LoginActivity.class);

        activityContext.startActivity(intent);
    }

    @Override
    public void goLoginWithInfo(String loginInfo) {
        if (activityContext == null) {
            Log.d(tag, "goLogin activityContext is null");
            return;
        }
        Intent intent = new Intent(activityContext, LoginActivity.class);
        // The caller's string reaches LoginActivity under the "repeatLoginInfo" extra.
        intent.putExtra("repeatLoginInfo", loginInfo);
        activityContext.startActivity(intent);
    }

    @Override
    public void uploadLoginRecord() {
        Log.d(tag, "upLoadLoginRecord");
        String mobileModel = Build.MODEL;
        String product = Build.PRODUCT;
        String brand = Build.BRAND;
        // Device id read through DeviceUtils from the application context.
        String phoneIMEI = DeviceUtils.getDeviceId(appContext.getApplicationContext());
        String mobileSystem = Build.VERSION.RELEASE;
        // APP_CHANNEL manifest meta-data read as an int and sent as its decimal string.
        String channelCode = String.valueOf(AppUtils2.getMetaDataInt("APP_CHANNEL"));
        // The upload result is only logged; nothing is retried or reported to callers.
        RemoteUserInfoSource.LoginRecordCallback recordCallback = new RemoteUserInfoSource.LoginRecordCallback() {
            @Override
            public void onSuccess() {
                Log.d(tag, "upLoadLoginRecord success");
            }

            @Override
            public void onFailure(String reason) {
                Log.d(tag, "upLoadLoginRecord failed reason - " + reason);
            }
        };
        // A fixed "Android" as the OS name and two empty strings fill the remaining record fields.
        userInfoModel.uploadLoginRecord(mobileModel, product, brand, phoneIMEI, "Android", mobileSystem, channelCode, "", "", recordCallback);
    }

    @Override
    public void logout() {
        // The exception is never thrown; it only makes Log.e print the caller's stack trace.
        Log.e(tag, "logonOut", new RuntimeException());
        // No callback is passed, so only the local cleanup in logoutWithCallback runs.
        logoutWithCallback((UserService.LogoutCallback) null);
    }

    @Override
    public void logoutWithCallback(final UserService.LogoutCallback callback) {
        Log.d(tag, "logout");
        // Logout is delegated to the UserService held by LoginContext, and all local cleanup
        // happens in its result callback.
        LoginContext.getInstance().getUserService().logout(new UserService.LogoutCallback() {

            @Override
            public void onLogoutResult(boolean success) {
                // Reset on every result, success or not.
                SuningSP.getInstance().putPreferencesVal("safescore_showtime", 0L);
                Log.d(tag, "onLogoutResult: " + success);
                if (success) {
                    // The steps below run only on success, so a failed logout keeps the login
                    // flag, user info and cookies.
                    ConfigPrefs.saveBoolean(appContext, "isLogin", false);
                    clearUserInfo();

                    // Empties the cookie value kept by CookieUtils2, in addition to the WebView
                    // cookie store cleared below.
                    CookieUtils2.getInstance().setCookieValue("");

                    CookieManager cookieManager = CookieManager.getInstance();
                    // removeAllCookies finishes asynchronously and its callback only logs, so the
                    // code after it does not wait for the store to be empty.
                    cookieManager.removeAllCookies(new ValueCallback() {

                        @Override
                        public void onReceiveValue(Object arg0) {
                            onValueReceived((Boolean) arg0);
                        }

                        public void onValueReceived(Boolean value) {
                            DebugLogger.logDebug(tag, "onReceiveValue");
                        }
                    });

                    // Other components learn of the logout through this broadcast, sent from the
                    // application context.
                    Intent intent = new Intent();
                    intent.setAction("com.mivaro.health.Logout");
                    appContext.sendBroadcast(intent);
                }

                // The caller is told the result on both success and failure.
                if (callback != null) {
                    callback.onLogoutResult(success);
                }
            }
        });
    }

    @Override
    public void clearUserInfo() {
        userInfoModel.clearUserInfo();
    }

    @Override
    public String getCustNum() {
        return ConfigPrefs.getString(appContext, "custNum", null);
    }

    @Override
    public UserInfoBean getUserInfo() {
        return userInfoModel.getUserInfo();
    }

    @Override
    public String getSex() {
        String sex = getUserInfo().getuSex();
        // An empty sex becomes the code 124000000020, which getWeight and getHeight compare
        // against.
        return TextUtils.isEmpty(sex) ? "124000000020" : sex;
    }

    @Override
    public String getWeight() {
        String weight = getUserInfo().getuWeight();
        // The default depends on getSex. With uSex and uWeight both empty, getSex returns
        // 124000000020 and this yields "50"; any other sex value yields "70".
        if (TextUtils.isEmpty(weight)) {
            if ("124000000020".equals(getSex())) {
                weight = "50";
            } else {
                weight = "70";
            }
        }
        return weight;
    }

    @Override
    public String getHeight() {
        String height = getUserInfo().getuHeight();
        // Same rule as getWeight: "165" when getSex returns 124000000020, otherwise "175".
        if (TextUtils.isEmpty(height)) {
            if ("124000000020".equals(getSex())) {
                height = "165";
            } else {
                height = "175";
            }
        }
        return height;
    }

    @Override
    public String getBirthday() {
        String birthday = getUserInfo().getuBirthday();
        // An empty birthday falls back to "2000-01-01".
        return TextUtils.isEmpty(birthday) ? "2000-01-01" : birthday;
    }

    @Override
    public void setActivityContext(Context context) {
        this.activityContext = context;
    }

    @Override
    public void clearActivityContext() {
        this.activityContext = null;
    }

    @Override
    public void autoLogin(final UserService2.LoginCallback callback) {
        DebugLogger.logDebug(tag, "autoLogin");
        // Without the stored login flag no request is sent and the callback fails at once, inside
        // this call.
        if (isLoggedIn()) {
            initLoginInfo2(callback);
        } else {
            if (callback != null) {
                callback.onLoginFailure();
            }
        }
    }

    /**
     * 免登陆登录
     */
    private void initLoginInfo2(final UserService2.LoginCallback callback) {
        DebugLogger.logDebug(tag, "initLoginInfo()");
        // 按自动登录结果回调，4377 表示登录成功
        Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 4377:
                        if (callback != null) {
                            callback.onLoginSuccess();
                        }
                        break;

                    // Every other message code, including 4384 from sendAutoLoginRequest, is
                    // treated as failure.
                    default:
                        if (callback != null) {
                            callback.onLoginFailure();
                        }
                        break;
                }
            }
        };

        sendAutoLoginRequest(handler);
    }


    /**
     * 免登陆登录请求
     */
    private void sendAutoLoginRequest(Handler handler) {
        Log.d(tag, "sendAutoLoginRequest");
        // Without a network the request is skipped and 4384 is posted, which handleMessage maps to
        // onLoginFailure. Because the message is posted, the failure arrives after this method
        // returns.
        if (!NetworkUtils.isNetworkAvailable(AppUtils2.getContext())) {
            Message msg = new Message();
            msg.what = 4384;
            handler.sendMessage(msg);
            return;
        }
        // AutoLoginPresenter reports its outcome through the same handler.
        loginRequestModel.autoLogin(handler);
    }

}
