package com.mivaro.mobile.login.common.ui;

import android.text.TextUtils;

import com.mivaro.mobile.login.common.task.SendRegCouponTask;

/**
 * 登录完成后的处理: after a sign-in that followed a registration, the coupon that came with the
 * registration is handed out.
 */
public class LoginCompletionFlow {

    public LoginCompletionFlow(boolean fromRegister, String couponTicket) {
        if (fromRegister && !TextUtils.isEmpty(couponTicket)) {
            new SendRegCouponTask(couponTicket).execute();
        }
    }
}
