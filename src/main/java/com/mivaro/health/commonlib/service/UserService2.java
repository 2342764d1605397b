package com.mivaro.health.commonlib.service;

import android.content.Context;

import com.mivaro.health.commonlib.service.bean.UserInfoBean;
import com.mivaro.service.ebuy.service.user.UserService;

/**
 * The signed-in user service, registered as "user" in the ServiceLocator (LoginServiceImpl). The
 * default methods are the other names the callers use for the same operations.
 */
public interface UserService2 {

    void init(Context application);

    boolean isLoggedIn();

    void goLogin();

    void goLoginWithInfo(String loginInfo);

    void uploadLoginRecord();

    void logout();

    void logoutWithCallback(UserService.LogoutCallback callback);

    void clearUserInfo();

    String getCustNum();

    UserInfoBean getUserInfo();

    String getSex();

    String getWeight();

    String getHeight();

    String getBirthday();

    void setActivityContext(Context context);

    void clearActivityContext();

    void autoLogin(LoginCallback callback);

    default boolean isLogin() {
        return isLoggedIn();
    }

    default void checkLogin() {
        if (!isLoggedIn()) {
            goLogin();
        }
    }

    default void toLogin() {
        goLogin();
    }

    default void login() {
        goLogin();
    }

    /** Shows the tip (e.g. "signed in elsewhere") on the sign-in screen. */
    default void showTip(String tip) {
        goLoginWithInfo(tip);
    }

    default void logout(UserService.LogoutCallback callback) {
        logoutWithCallback(callback);
    }

    default void onLogoutSuccess() {
        clearUserInfo();
    }

    default void clearUserData() {
        clearUserInfo();
    }

    default String getUserId() {
        return getCustNum();
    }

    default String getCustNo() {
        return getCustNum();
    }

    default String getLoginUserId() {
        return getCustNum();
    }

    default String getServerAccount() {
        return getCustNum();
    }

    default String getUserToken() {
        return getCustNum();
    }

    default String getAccessToken() {
        return getCustNum();
    }

    default String getGender() {
        return getSex();
    }

    default String getUserName() {
        return getUserInfo().getUsername();
    }

    default UserInfoBean getUserInfoBean() {
        return getUserInfo();
    }

    default UserInfoBean getUserProfile() {
        return getUserInfo();
    }

    default UserInfoBean getHealthGoal() {
        return getUserInfo();
    }

    default void attachActivity(Context activity) {
        setActivityContext(activity);
    }

    default void addListener(Context activity) {
        setActivityContext(activity);
    }

    default void release() {
        clearActivityContext();
    }

    default void refreshSession() {
        autoLogin(null);
    }

    default void addAutoLoginListener(final AutoLoginListener listener) {
        autoLogin(new LoginCallback() {
            @Override
            public void onLoginSuccess() {
                listener.onAutoLoginSuccess();
            }

            @Override
            public void onLoginFailure() {
                listener.onAutoLoginFail();
            }
        });
    }

    interface AutoLoginListener {
        void onAutoLoginSuccess();

        void onAutoLoginFail();
    }

    interface LoginCallback {
        void onLoginSuccess();

        void onLoginFailure();
    }
}
