/*
 * Receives login output: the user info, and a final result code with optional extra data.
 */
package com.mivaro.mobile.login.common.callback;

import com.mivaro.health.commonlib.service.bean.UserInfoBean;

/**
 * Description:登录结果接口
 */
public interface LoginCallback {
    void onUserInfo(UserInfoBean userInfo);

    void notifyResult(int resultCode, Object userData);
}
