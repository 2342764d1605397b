package com.mivaro.mobile.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.mivaro.mobile.login.common.ui.LoginActivity;
import com.mivaro.mobile.login.register.ui.Register1Activity;
import com.mivaro.mobile.login.register.ui.Register2Activity;
import com.mivaro.mobile.login.register.ui.RegisterGrabPasswordActivity;
import com.mivaro.mobile.login.userinfo.activity.BaseInfoInitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.Await;
import server.Reply;

/** Registering from the sign-in screen: phone, SMS code, password, then the first sign-in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends LoginTestSupport {

    /**
     * Registers the phone from the sign-in screen: phone, SMS code, password. The returned step
     * hands the account and password back up to the sign-in screen.
     */
    private Runnable register(LoginActivity login, String phone) {
        login.findViewById(R.id.tv_quick_register).performClick();
        Intent step1 = shadowOf(login).getNextStartedActivityForResult().intent;
        final Register1Activity register1 = Robolectric.buildActivity(Register1Activity.class, step1).setup().get();
        ((EditText) register1.findViewById(R.id.phone)).setText(phone);
        register1.findViewById(R.id.btn_ok).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Await.until(() -> shadowOf(register1).peekNextStartedActivityForResult() != null);
        Intent step2 = shadowOf(register1).getNextStartedActivityForResult().intent;
        assertEquals(Register2Activity.class.getName(), step2.getComponent().getClassName());

        Register2Activity register2 = Robolectric.buildActivity(Register2Activity.class, step2).setup().get();
        ((EditText) register2.findViewById(R.id.et_register_sms_code))
                .setText(smsCode(phone));
        register2.findViewById(R.id.btn_register_next).performClick();
        Intent step3 = shadowOf(register2).getNextStartedActivityForResult().intent;
        final RegisterGrabPasswordActivity password = Robolectric.buildActivity(RegisterGrabPasswordActivity.class,
                step3).setup().get();
        ((EditText) password.findViewById(R.id.password)).setText("abc12345");
        ((CheckBox) password.findViewById(R.id.rule_checkbox)).setChecked(true);
        password.findViewById(R.id.btn_ok).performClick();
        Await.until(password::isFinishing);
        return () -> {
            shadowOf(register2).receiveResult(step3, shadowOf(password).getResultCode(), shadowOf(password).getResultIntent());
            shadowOf(register1).receiveResult(step2, shadowOf(register2).getResultCode(), shadowOf(register2).getResultIntent());
            shadowOf(login).receiveResult(step1, shadowOf(register1).getResultCode(), shadowOf(register1).getResultIntent());
        };
    }

    @Test
    public void registrationSignsInAndAsksForBaseInfo() {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Runnable backToSignIn = register(login, "13700003333");
        assertNotNull(server.getStore().account("13700003333"));

        // The account and password go back up to the sign-in screen, which signs in with them.
        backToSignIn.run();
        Await.until(() -> shadowOf(login).peekNextStartedActivityForResult() != null);

        // A new account gives its base info; then the sign-in ends.
        Intent baseInfo = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(BaseInfoInitActivity.class.getName(), baseInfo.getComponent().getClassName());
        final BaseInfoInitActivity base = Robolectric.buildActivity(BaseInfoInitActivity.class, baseInfo).setup().get();
        base.findViewById(R.id.btn_complete).performClick();
        Await.until(base::isFinishing);
        shadowOf(login).receiveResult(baseInfo, shadowOf(base).getResultCode(), null);
        Await.until(login::isFinishing);
        assertEquals(1, shadowOf(login).getResultCode());
    }

    /** The sign-in after registering fails on the server: the user is told and the spinner goes. */
    @Test
    public void failedSignInAfterRegistrationIsShown() {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Runnable backToSignIn = register(login, "13700005555");

        server.route("passport/ids/login", call -> Reply.status(500));
        try {
            backToSignIn.run();
            Await.until(() -> "登录失败，请稍后再试".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
            Await.until(() -> login.getFragmentManager().findFragmentByTag("LoadingDialog") == null);
            assertFalse(login.isFinishing());
        } finally {
            server.reset();
        }
    }
}
