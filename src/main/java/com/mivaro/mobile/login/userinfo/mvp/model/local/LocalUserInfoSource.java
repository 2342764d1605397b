/*
 * Profile storage on the device: save a bean, blank it out, or read it back, all returning
 * directly without callbacks.
 */
package com.mivaro.mobile.login.userinfo.mvp.model.local;

import com.mivaro.health.commonlib.service.bean.UserInfoBean;

public interface LocalUserInfoSource {

    /**
     * 保存用户信息
     */
    void saveUserInfo(UserInfoBean userInfoBean);

    /**
     * 清除用户信息
     */
    void clearUserInfo();

    /**
     * 获取用户信息
     *
     * @return UserInfoBean
     */
    UserInfoBean getUserInfo();
}
