/*
 * Callbacks for a view that shows loaded user info along with a location flag, toggles a loading
 * state and hides prompt dialogs.
 */
package com.mivaro.mobile.login.userinfo.mvp.contract;

import com.mivaro.health.commonlib.service.bean.UserInfoBean;

public interface UserInfoLoadView {

    /**
     * UI接口：填充数据
     */
    void showUserInfo(UserInfoBean userInfoBean, boolean isLocationOK);

    /**
     * UI接口：展示响应中
     */
    void showLoading();

    /**
     * UI接口：隐藏响应中
     */
    void hideLoading();

    /**
     * UI接口：隐藏提示框
     */
    void hideTip();

    /**
     * UI接口：隐藏上一个提示框
     */
    void dismissLastSportsDialog();
}
