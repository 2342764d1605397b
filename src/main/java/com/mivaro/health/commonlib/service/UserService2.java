package com.mivaro.health.commonlib.service;

import android.content.Context;
import android.widget.Toast;

import com.mivaro.health.commonlib.service.bean.UserInfoBean;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.database.dataoberver.base.Observer;
import com.mivaro.service.ebuy.service.user.UserService.LogoutCallback;

/**
 * The signed-in user: login state, the customer number and the user's profile. Registered as
 * "user" in {@link ServiceLocator}. The default methods give the other names under which callers
 * reach the same things.
 */
public interface UserService2 extends UserService, HealthUserService {

    void init(Context application);

    boolean isLoggedIn();

    void goLogin();

    void goLoginWithInfo(String loginInfo);

    void uploadLoginRecord();

    void logout();

    void logoutWithCallback(LogoutCallback callback);

    void clearUserInfo();

    String getCustNum();

    UserInfoBean getUserInfo();

    String getSex();

    String getWeight();

    String getHeight();

    String getBirthday();

    void setActivityContext(Context context);

    void clearActivityContext();

    /**
     * Renews the session of a signed-in user with the server.
     */
    void autoLogin(LoginCallback callback);

    interface LoginCallback {
        void onLoginSuccess();

        void onLoginFailure();
    }

    interface AutoLoginListener {
        void onAutoLoginSuccess();

        void onAutoLoginFail();
    }

    // Other names of the members above.

    @Override
    default boolean isLogin() {
        return isLoggedIn();
    }

    @Override
    default String getUserId() {
        return getCustNum();
    }

    default String getCustNo() {
        return getCustNum();
    }

    default String getLoginUserId() {
        return getCustNum();
    }

    default String getAccessToken() {
        return getCustNum();
    }

    default String getUserToken() {
        return getCustNum();
    }

    default String getGender() {
        return getSex();
    }

    default UserInfoBean getUserInfoBean() {
        return getUserInfo();
    }

    default UserInfoBean getUserProfile() {
        return getUserInfo();
    }

    @Override
    default UserInfoBean getHealthGoal() {
        return getUserInfo();
    }

    default String getUserName() {
        UserInfoBean info = getUserInfo();
        return info == null ? null : info.getUsername();
    }

    @Override
    default void login() {
        goLogin();
    }

    default void toLogin() {
        goLogin();
    }

    /**
     * Asks a signed-out user to sign in.
     */
    default void checkLogin() {
        if (!isLoggedIn()) {
            goLogin();
        }
    }

    default void attachActivity(Context context) {
        setActivityContext(context);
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

    @Override
    default void logout(LogoutCallback callback) {
        logoutWithCallback(callback);
    }

    @Override
    default void clearUserData() {
        clearUserInfo();
    }

    default void onLogoutSuccess() {
        clearUserInfo();
    }

    /**
     * Login changes reach the screens through the login and logout broadcasts; the service itself
     * sends its listeners nothing, so it keeps none.
     */
    @Override
    default void addListener(Observer listener) {
    }

    @Override
    default void release() {
    }

    @Override
    default void showTip(String tip) {
        Toast.makeText(AppUtils2.getContext(), tip, Toast.LENGTH_LONG).show();
    }
}
