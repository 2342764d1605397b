package com.mivaro.mobile.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.mivaro.mobile.login.common.ui.LoginActivity;
import com.mivaro.mobile.login.common.ui.LoginIdentifyCodeActivity;
import com.mivaro.mobile.login.custom.view.CustomAccountView;
import com.mivaro.mobile.login.custom.view.CustomPhoneVerifyCodeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Await;

/** Signing in with an SMS code: the phone gets a code, the code screen signs in. */
@RunWith(RobolectricTestRunner.class)
public class SmsSignInTest extends LoginTestSupport {

    private static LoginIdentifyCodeActivity codeScreen(String phone) {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CustomAccountView) login.findViewById(R.id.login_phone)).setAccountText(phone);
        Await.until(() -> login.findViewById(R.id.btn_get_phone_check_code).isEnabled());
        login.findViewById(R.id.btn_get_phone_check_code).performClick();
        Await.until(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(LoginIdentifyCodeActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginIdentifyCodeActivity.class, intent).setup().get();
    }

    /** The code sent to the phone signs the user in. */
    @Test
    public void smsCodeSignsIn() {
        addAccountWithBaseInfo("13800001111", "abc12345");
        final LoginIdentifyCodeActivity screen = codeScreen("13800001111");
        ((CustomPhoneVerifyCodeView) screen.findViewById(R.id.login_phone_verifycode))
                .setPhoneVerifyCodeText(smsCode("13800001111"));
        screen.findViewById(R.id.btn_logon).performClick();
        Await.until(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    /** A wrong code is refused with the server's message, and the user stays on the code screen. */
    @Test
    public void wrongSmsCodeIsRefused() {
        final LoginIdentifyCodeActivity screen = codeScreen("13800002222");
        ((CustomPhoneVerifyCodeView) screen.findViewById(R.id.login_phone_verifycode)).setPhoneVerifyCodeText("000000");
        screen.findViewById(R.id.btn_logon).performClick();
        Await.until(() -> "短信验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(screen.isFinishing());
    }

    /** Asking for a code without a phone, or with one that is not a mobile number, is refused. */
    @Test
    public void phoneIsCheckedBeforeACodeIsSent() {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_get_voice_code).performClick();
        Await.until(() -> login.getString(R.string.act_phone_get_verify_code_error)
                .equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        ((CustomAccountView) login.findViewById(R.id.login_phone)).setAccountText("2380000333");
        login.findViewById(R.id.tv_get_voice_code).performClick();
        Await.until(() -> login.getString(R.string.register_right_phone_number)
                .equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }
}
