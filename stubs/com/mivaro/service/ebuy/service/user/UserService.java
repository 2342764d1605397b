package com.mivaro.service.ebuy.service.user;

import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.base.SuningService;
import com.mivaro.service.ebuy.service.base.event.MessageEvent;
import com.mivaro.service.ebuy.service.user.task.LoginTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Stand-in for the sign-in SDK's user service (the SDK is not served). It signs in at the passport
 * host (password, SMS token or union token), keeps the session (member number, level, the
 * long-lived sign-in cookie) in the preferences so that it survives a restart, turns a refused
 * sign-in into the failure bundle the sign-in screen reads (loginFailType 1003..1010), and signs
 * out.
 */
public class UserService extends SuningService {

    public interface LoginCallback {
        void onLoginResult(boolean isSuccess, Bundle bundle);
    }

    public interface LogoutCallback {
        void onLogoutResult(boolean success);
    }

    private static final String KEY_LOGIN = "user_is_login";
    private static final String KEY_CUST_NUM = "logonCustnum";
    private static final String KEY_CUST_LEVEL = "logonCustLevel";
    private static final String KEY_LONG_COOKIE = "idrmeNewCookie";

    public int unreadMsgNum;

    private MessageEvent latestMessage = new MessageEvent();

    private String appVersion;
    private String loginChannel;
    private String terminal;
    private String loginTheme;
    private String appCode;

    public void login(LoginTask task, LoginCallback callback) {
        run(task, callback);
    }

    /**
     * Signs in with the access token of a checked SMS code.
     */
    public void phoneLogin(String accessToken, LoginCallback callback) {
        run(new TokenLoginTask("ids/phoneLogin", accessToken, null), callback);
    }

    /**
     * Signs in with the access token of a bound third-party account.
     */
    public void unionLogin(String accessToken, String scene, LoginCallback callback) {
        run(new TokenLoginTask("ids/unionTokenLogin", accessToken, scene), callback);
    }

    /**
     * Takes over the session that a sign-in request run outside this service opened (its cookies
     * came with the reply).
     */
    public void afterLogin(boolean fromService) {
        String custNum = cookie("custno");
        if (!TextUtils.isEmpty(custNum)) {
            saveSession(custNum, cookie("custLevel"), cookie("idsLongCookie"));
        }
    }

    public void logout(final LogoutCallback callback) {
        SuningJsonTask task = new SuningJsonTask() {
            @Override
            public String getUrl() {
                return SuningUrl.PASSPORT_SUNING_COM + "ids/logout";
            }

            @Override
            public int getMethod() {
                return 1;
            }

            @Override
            public SuningNetResult onNetResponse(JSONObject json) {
                return new BasicNetResult(true, json);
            }

            @Override
            public SuningNetResult onNetErrorResponse(SuningNetError error) {
                return new BasicNetResult(false);
            }
        };
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> t, SuningNetResult result) {
                boolean success = result != null && result.isSuccess();
                if (success) {
                    SuningSP sp = SuningSP.getInstance();
                    sp.putPreferencesVal(KEY_LOGIN, false);
                    sp.putPreferencesVal(KEY_CUST_NUM, "");
                    sp.putPreferencesVal(KEY_CUST_LEVEL, "");
                    sp.putPreferencesVal(KEY_LONG_COOKIE, "");
                }
                if (callback != null) {
                    callback.onLogoutResult(success);
                }
            }
        });
        task.execute();
    }

    public boolean isLogin() {
        return SuningSP.getInstance().getPreferencesVal(KEY_LOGIN, false);
    }

    public String getCustNum() {
        return SuningSP.getInstance().getPreferencesVal(KEY_CUST_NUM, "");
    }

    public String getCustLevel() {
        return SuningSP.getInstance().getPreferencesVal(KEY_CUST_LEVEL, "");
    }

    public MessageEvent getLatestMessage() {
        return latestMessage;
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

    private String cookie(String name) {
        return com.mivaro.mobile.ebuy.snsdk.net.SuningCaller.getInstance().getCookieValue(name);
    }

    private void saveSession(String custNum, String custLevel, String longCookie) {
        SuningSP sp = SuningSP.getInstance();
        sp.putPreferencesVal(KEY_LOGIN, true);
        sp.putPreferencesVal(KEY_CUST_NUM, custNum);
        sp.putPreferencesVal(KEY_CUST_LEVEL, custLevel == null ? "" : custLevel);
        sp.putPreferencesVal(KEY_LONG_COOKIE, longCookie == null ? "" : longCookie);
    }

    private void run(SuningJsonTask task, final LoginCallback callback) {
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> t, SuningNetResult result) {
                JSONObject json = result == null ? null : (JSONObject) result.getData();
                if (result != null && result.isSuccess() && json != null) {
                    saveSession(json.optString("custNum"), json.optString("custLevel"), cookie("idsLongCookie"));
                    // A sign-in from an unknown device asks for a security check on the next
                    // screen (LoginBaseActivity.applySecureCheck).
                    if (json.optInt("secureCheckType") != 0) {
                        SuningSP.getInstance().putPreferencesVal("sucureType", json.optInt("secureCheckType"));
                        SuningSP.getInstance().putPreferencesVal("sucureUrl", json.optString("secureCheckUrl"));
                    }
                    if (callback != null) {
                        callback.onLoginResult(true, null);
                    }
                } else if (callback != null) {
                    callback.onLoginResult(false, failBundle(json));
                }
            }
        });
        task.execute();
    }

    /**
     * The failure bundle of a refused sign-in: 1010 without a reply, 1009 for a wrong password
     * with tries left, 1006 locked, 1003 high risk, 1004 suspicious, 1005 malicious registration,
     * 1007 any other error code.
     */
    private static Bundle failBundle(JSONObject json) {
        Bundle bundle = new Bundle();
        if (json == null) {
            bundle.putInt("loginFailType", 1010);
            bundle.putString("loginFailErrorcode", "networkError");
            return bundle;
        }
        String errorCode = json.optString("errorCode");
        bundle.putString("loginFailErrorcode", errorCode);
        bundle.putString("loginFailSnapshotId", json.optString("snapshotId"));
        if (json.has("remainTimes")) {
            bundle.putInt("loginFailType", 1009);
            bundle.putInt("loginFailRemainTimes", json.optInt("remainTimes"));
        } else if ("lockedBySelf".equals(errorCode)) {
            bundle.putInt("loginFailType", 1006);
        } else if ("highRiskAccount".equals(errorCode)) {
            bundle.putInt("loginFailType", 1003);
        } else if ("suspiciousLogin".equals(errorCode)) {
            bundle.putInt("loginFailType", 1004);
        } else if ("maliciousRegister".equals(errorCode)) {
            bundle.putInt("loginFailType", 1005);
        } else {
            bundle.putInt("loginFailType", 1007);
        }
        return bundle;
    }

    /**
     * Signs in with an access token at the given passport path.
     */
    private class TokenLoginTask extends SuningJsonTask {
        private final String path;
        private final String accessToken;
        private final String scene;

        TokenLoginTask(String path, String accessToken, String scene) {
            this.path = path;
            this.accessToken = accessToken;
            this.scene = scene;
        }

        @Override
        public String getUrl() {
            return SuningUrl.PASSPORT_SUNING_COM + path;
        }

        @Override
        public int getMethod() {
            return 1;
        }

        @Override
        public List<NameValuePair> getRequestBody() {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("accessToken", accessToken));
            if (scene != null) {
                params.add(new BasicNameValuePair("scene", scene));
            }
            params.add(new BasicNameValuePair("appVersion", appVersion));
            params.add(new BasicNameValuePair("loginChannel", loginChannel));
            params.add(new BasicNameValuePair("terminal", terminal));
            params.add(new BasicNameValuePair("loginTheme", loginTheme));
            params.add(new BasicNameValuePair("appCode", appCode));
            return params;
        }

        @Override
        public SuningNetResult onNetResponse(JSONObject json) {
            return new BasicNetResult(json.optBoolean("success", false), json);
        }

        @Override
        public SuningNetResult onNetErrorResponse(SuningNetError error) {
            return new BasicNetResult(false);
        }
    }
}
