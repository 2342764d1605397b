package com.mivaro.service.ebuy.service.user;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.Request;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.base.SuningService;
import com.mivaro.service.ebuy.service.base.event.EventBusProvider;
import com.mivaro.service.ebuy.service.base.event.MessageEvent;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.user.task.LoginTask;
import com.mivaro.service.ebuy.service.user.util.CookieKeeper;

import org.json.JSONObject;

/**
 * The member session: logs in through the passport (password, union or phone login), keeps the
 * member number and level (preferences "logonCustnum" / "logonCustLevel") and the session cookies
 * (CookieKeeper), logs out, and holds the unread-message state.
 */
public class UserService extends SuningService {

    private static final String PREF_CUST_NUM = "logonCustnum";
    private static final String PREF_CUST_LEVEL = "logonCustLevel";

    /** Told how a login ended; on failure the Bundle holds the passport's reasons. */
    public interface LoginCallback {
        void onLoginResult(boolean isSuccess, Bundle bundle);
    }

    /** Told how a logout ended. */
    public interface LogoutCallback {
        void onLogoutResult(boolean success);
    }

    /** Number of unread messages, kept by the message screens. */
    public int unreadMsgNum;

    private MessageEvent latestMessage = new MessageEvent();

    /** Client facts sent with the union and phone logins. */
    private String appVersion = "";
    private String loginChannel = "";
    private String terminal = "MOBILE";
    private String loginTheme = "";
    private String appCode = "";

    public boolean isLogin() {
        return !TextUtils.isEmpty(getCustNum());
    }

    public String getCustNum() {
        return SuningSP.getInstance().getPreferencesVal(PREF_CUST_NUM, "");
    }

    public String getCustLevel() {
        return SuningSP.getInstance().getPreferencesVal(PREF_CUST_LEVEL, "");
    }

    /** The last unread-message event (an empty one before any). */
    public MessageEvent getLatestMessage() {
        return latestMessage;
    }

    public void setLatestMessage(MessageEvent event) {
        latestMessage = event == null ? new MessageEvent() : event;
    }

    /** Logs in with the given passport task and tells the callback how it went. */
    public void login(LoginTask task, final LoginCallback callback) {
        runLogin(task, callback);
    }

    /** Logs in with the token of a union (third-party) login for the given scene. */
    public void unionLogin(String token, String scene, LoginCallback callback) {
        LoginTask task = new LoginTask("trustLogin", "accessToken", token);
        task.addParam("scene", scene);
        runLogin(task, callback);
    }

    /** Logs in with the token of a phone (SMS code) login. */
    public void phoneLogin(String token, LoginCallback callback) {
        runLogin(new LoginTask("phoneLogin", "accessToken", token), callback);
    }

    private void runLogin(LoginTask task, final LoginCallback callback) {
        if (task.isTokenLogin()) {
            task.setAppVersion(appVersion);
            task.setLoginChannel(loginChannel);
            task.setTerminal(terminal);
            task.setLoginTheme(loginTheme);
            task.setAppCode(appCode);
        }
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> t, SuningNetResult result) {
                if (result != null && result.isSuccess() && result.getData() instanceof JSONObject) {
                    JSONObject member = (JSONObject) result.getData();
                    SuningSP.getInstance().putPreferencesVal(PREF_CUST_NUM, member.optString("custNum"));
                    SuningSP.getInstance().putPreferencesVal(PREF_CUST_LEVEL, member.optString("custLevel"));
                    afterLogin(true);
                    if (callback != null) {
                        callback.onLoginResult(true, null);
                    }
                } else if (callback != null) {
                    Object data = result == null ? null : result.getData();
                    callback.onLoginResult(false, data instanceof Bundle ? (Bundle) data : new Bundle());
                }
            }
        });
        task.execute();
    }

    /**
     * Takes over the session the passport has just opened (its cookies): keeps the cookies, reads
     * the member number from the "custno" cookie when none is stored yet, and, when notify is
     * true, tells the listening screens about the login.
     */
    public void afterLogin(boolean notify) {
        String custNo = SuningCaller.getInstance().getCookieValue("custno");
        if (!TextUtils.isEmpty(custNo)) {
            SuningSP.getInstance().putPreferencesVal(PREF_CUST_NUM, custNo);
        }
        CookieKeeper.saveCookies();
        if (notify) {
            EventBusProvider.postEvent(new UserEvent(UserEvent.TYPE_LOGIN));
        }
    }

    /**
     * Ends the session at the passport, then forgets it here; the callback hears whether the
     * passport confirmed it. The local session is dropped either way.
     */
    public void logout(final LogoutCallback callback) {
        LogoutTask task = new LogoutTask();
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> t, SuningNetResult result) {
                boolean success = result != null && result.isSuccess();
                SuningSP.getInstance().putPreferencesVal(PREF_CUST_NUM, "");
                SuningSP.getInstance().putPreferencesVal(PREF_CUST_LEVEL, "");
                CookieKeeper.clear();
                unreadMsgNum = 0;
                latestMessage = new MessageEvent();
                EventBusProvider.postEvent(new UserEvent(UserEvent.TYPE_LOGOUT));
                if (callback != null) {
                    callback.onLogoutResult(success);
                }
            }
        });
        task.execute();
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setLoginChannel(String loginChannel) {
        this.loginChannel = loginChannel;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public void setLoginTheme(String loginTheme) {
        this.loginTheme = loginTheme;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    /** Passport logout; the passport expires the session cookies. */
    private static class LogoutTask extends SuningJsonTask {
        @Override
        public String getUrl() {
            return SuningUrl.PASSPORT_SUNING_COM + "ids/logout";
        }

        @Override
        public int getMethod() {
            return Request.Method.POST;
        }

        @Override
        public SuningNetResult onNetResponse(JSONObject response) {
            return new BasicNetResult("success".equals(response.optString("code")));
        }

        @Override
        public SuningNetResult onNetErrorResponse(SuningNetError error) {
            return new BasicNetResult(false);
        }
    }
}
