/*
 * Runs login work on an IntentService worker thread and picks the action from the "param" string
 * extra of each intent. A "check_on_line" value sends at most one online check every 30 minutes
 * through HttpCheckOnlineHandler. When that check fails, the handler starts this service again
 * with the auto-login value, which falls through to the login-failure path. That path opens
 * LoginActivity, but only while the top running task belongs to this app. The throttle timestamp
 * and the launch time live on HealthApplication.
 */
package com.mivaro.health.controler.login;

import android.app.ActivityManager;
import android.app.IntentService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.mivaro.health.HealthApplication;
import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.mobile.login.common.ui.LoginActivity;

import java.util.List;

@Keep
public class CheckOnLineIntentService extends IntentService {
    private static final String LOG_TAG = CheckOnLineIntentService.class.getSimpleName();
    public static final String PARAM_KYE = "param";
    public static final String PARAM_VALUE_CHECK_ON_LINE = "check_on_line";
    public static final String PARAM_VALUE_AUTO_LOGIN_IMMEDIATELY = "auto_longin";
    public static final String PARAM_VALUE_AUTO_LOGIN = "auto_longin";
    /**
     * Built once when the class initialises, so HealthConfig must already hold its device prefix
     * by then; later changes to the prefix are not seen here.
     */
    public static final String URL_CHECK_ONLINE = HealthConfig.getInstance().devicePrefix + "device/checkOnline";
    static final String LOGIN_ACTION = "login";
    public static final String LOGON_ERROR_NEW = "";
    public static final String LOGON_SUCCESS = "logon_success";
    public static final String LOGIN_ERROR_VERIFYCODE = "login_error_verifycode";
    public static final String LOGIN_PASSWORD_ERROR = "login_password_error";
    public static final String MSG_LOGIN_AGAIN = "logon_error_new";
    public static final String LOGIN_USERNAME_ERROR = "login_username_error";
    public static final String MSG_LOGIN_ACCOUT_INVALID = "msg_login_accout_invalid";
    public static final String MSG_LOGIN_ERROR_UNKNOW = "msg_login_error_unknow";
    public static final String MSG_LOGIN_ERROR_OTHERS = "msg_login_error_others";
    public static final String MSG_LOGIN_FINISH = "msg_login_finish";
    public static final String MSG_LOGIN_HIGH_DANGEROUS_USER = "msg_login_high_dangerous_user";
    public static final String MSG_LOGIN_OTHERS_ACCOUNT = "msg_login_others_account";
    public static final String MSG_LOGIN_WAIT_SECONDS = "msg_login_wait_seconds";

    public CheckOnLineIntentService() {
        super("CheckOnLineIntentService");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void setIntentRedelivery(boolean enabled) {
        super.setIntentRedelivery(enabled);
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        if (workIntent == null) {
            return;
        }
        String paramValue = null;
        try {
            // An intent without extras makes getExtras() return null, and the resulting exception
            // ends the call here without any action.
            paramValue = workIntent.getExtras().getString(PARAM_KYE);
        } catch (Exception e) {
            return;
        }

        if (TextUtils.isEmpty(paramValue)) {
            return;
        }

        if (paramValue.equals(PARAM_VALUE_CHECK_ON_LINE)) {
            checkOnLineHttpRequest();
        } else if (paramValue.equals(LOGON_SUCCESS)) {
            onLoginSuccess();
        } else {
            onLoginFail();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 网络请求
     */
    private void checkOnLineHttpRequest() {
        long nowTimeMillis = System.currentTimeMillis();
        // 30 * 60 * 1000 is 1,800,000 ms; with the last check stored at 0 ms, a request at
        // 1,700,000 ms is skipped and one at 1,900,000 ms goes ahead.
        if ((nowTimeMillis - HealthApplication.getInstance().lastCheckTimeMillis) > 30 * 60 * 1000) {
            // The timestamp is stored before the request runs, so a request that fails still
            // blocks further checks for the next 30 minutes.
            HealthApplication.getInstance().lastCheckTimeMillis = nowTimeMillis;
            HttpCheckOnlineHandler httpCheckOnlineHandler = new HttpCheckOnlineHandler();
            httpCheckOnlineHandler.setHeadersTypeAndParamBody(3, "");
            httpCheckOnlineHandler.execute();
        } else {
            return;
        }
    }

    public String getLoginPrefix() {
        return HealthConfig.getInstance().loginPrefix;
    }


    public String getLoginAction() {
        return LOGIN_ACTION;
    }

    public String getLoginURL() {
        StringBuffer loginURL = new StringBuffer();
        loginURL.append(getLoginPrefix()).append(getLoginAction());
        return loginURL.toString();
    }

    public void onLoginSuccess() {
        // Only records the current time as the application's launch time; nothing else changes on
        // success.
        HealthApplication.launchTimeMillis = System.currentTimeMillis();
    }

    public void onLoginFail() {
        // While another app's activity is on top, no login screen is launched.
        if (!isApplicationBroughtToBackground(this)) {
            Intent intent = new Intent(HealthApplication.getInstance(), LoginActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
            // application context, which has no task of its own.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            HealthApplication.getInstance().startActivity(intent);
        }

    }

    public static boolean isApplicationBroughtToBackground(final Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Only the single most recent task is requested; an empty list counts as being in the
        // foreground and returns false.
        List<ActivityManager.RunningTaskInfo> tasks = activityManager
                .getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                DebugLogger.logError(LOG_TAG, "isApplicationBroughtToBackground is true");
                return true;
            }
        }
        DebugLogger.logError(LOG_TAG, "isApplicationBroughtToBackground is false");
        return false;
    }
}
