package com.mivaro.mobile.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mivaro.health.wxapi.WXEntryActivity;
import com.mivaro.mobile.login.common.ui.LoginActivity;
import com.mivaro.mobile.login.unionLogin.ui.UnionLogonBindPhoneActivity1;
import com.mivaro.mobile.login.unionLogin.ui.UnionLogonBindSuccessActivity;
import com.mivaro.mobile.login.userinfo.activity.BaseInfoInitActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import server.Await;

/** Signing in with WeChat; a WeChat account without a phone binds one first. */
@RunWith(RobolectricTestRunner.class)
public class WeChatSignInTest extends LoginTestSupport {

    @Test
    public void weChatSignInBindsAPhone() {
        final LoginActivity login = openWeChatConfirm("wx-auth-code-1").get();
        DialogFragment confirm = (DialogFragment) login.getFragmentManager().findFragmentByTag("CustomDialog");
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The WeChat account has no phone yet: bind one with an SMS code.
        Await.until(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        Intent bindIntent = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(UnionLogonBindPhoneActivity1.class.getName(), bindIntent.getComponent().getClassName());
        final UnionLogonBindPhoneActivity1 bind = Robolectric.buildActivity(UnionLogonBindPhoneActivity1.class,
                bindIntent).setup().get();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog hands its button click on through the looper
        ((EditText) bind.findViewById(R.id.phone)).setText("13600004444");
        bind.findViewById(R.id.get_phone_check_code_again).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the spinner shows until the code is sent
        Await.until(() -> bind.getFragmentManager().findFragmentByTag("LoadingDialog") == null);
        ((EditText) bind.findViewById(R.id.check_code_input)).setText(smsCode("13600004444"));
        bind.findViewById(R.id.btn_next).performClick();
        Await.until(() -> shadowOf(bind).peekNextStartedActivityForResult() != null);
        Intent successIntent = shadowOf(bind).getNextStartedActivityForResult().intent;
        assertEquals(UnionLogonBindSuccessActivity.class.getName(), successIntent.getComponent().getClassName());

        // "Sign in" on the success screen goes back to the sign-in screen, which signs in.
        UnionLogonBindSuccessActivity success = Robolectric.buildActivity(UnionLogonBindSuccessActivity.class,
                successIntent).setup().get();
        success.findViewById(R.id.btn_bind_success_login).performClick();
        shadowOf(bind).receiveResult(successIntent, shadowOf(success).getResultCode(), shadowOf(success).getResultIntent());
        shadowOf(login).receiveResult(bindIntent, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        // The new account gives its base info first.
        Await.until(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        assertEquals(BaseInfoInitActivity.class.getName(),
                shadowOf(login).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void recreatedScreenShowsNoBlankConfirm() {
        // The WeChat confirm shows, then the screen is recreated (the phone is turned, say).
        ActivityController<LoginActivity> screen = openWeChatConfirm("wx-auth-code-2");
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("the recreated screen shows the confirm again without its text and button",
                screen.get().getFragmentManager().findFragmentByTag("CustomDialog"));
    }

    /** The sign-in screen with WeChat's confirm showing for the given auth code. */
    private ActivityController<LoginActivity> openWeChatConfirm(String code) {
        // WeChat is installed (the button shows only then); its auth answer comes to WXEntryActivity.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature(new byte[]{1, 2, 3})};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        final LoginActivity login = screen.get();
        ((ViewGroup) login.findViewById(R.id.ll_union_logon)).getChildAt(0).performClick();
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.errCode = 0;
        answer.code = code;
        Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(answer);
        Await.until(() -> login.getFragmentManager().findFragmentByTag("CustomDialog") != null);
        return screen;
    }
}
