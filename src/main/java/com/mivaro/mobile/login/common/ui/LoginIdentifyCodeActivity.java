package com.mivaro.mobile.login.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.mivaro.mobile.login.R;
import com.mivaro.mobile.login.custom.view.CustomAccountView;
import com.mivaro.mobile.login.custom.view.CustomPhoneVerifyCodeView;

/**
 * 短信验证码登录页: the sign-in screen in SMS-code mode for the phone that just got a code. The
 * code is checked and the user signed in as on the sign-in screen; a new code is asked for here
 * too. A sign-in ends it with RESULT_OK; back, or a captcha that must be done again, returns to the
 * sign-in screen.
 */
public class LoginIdentifyCodeActivity extends LoginActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isIdentifyCodeLogin = true;
        Intent intent = getIntent();
        phoneNeedVerifyCode = intent.getBooleanExtra("phoneneedverifycode", false);
        phoneUseSlideVerifyCode = intent.getBooleanExtra("phoneuseslideverifycode", false);
        phoneSliderCode = intent.getStringExtra("sillerVerifyCode");

        findViewById(R.id.layout_account_password_ll).setVisibility(View.GONE);
        findViewById(R.id.layout_identifying_code_ll).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_get_phone_check_code).setVisibility(View.GONE);
        findViewById(R.id.ll_login_mode).setVisibility(View.GONE);
        findViewById(R.id.function_area_container).setVisibility(View.GONE);
        CustomAccountView phoneView = (CustomAccountView) findViewById(R.id.login_phone);
        phoneView.setAccountText(intent.getStringExtra("phone"));
        phoneView.setEnabled(false);
        phoneView.setChooseAccountLayoutVisibility(View.GONE);

        CustomPhoneVerifyCodeView codeView = (CustomPhoneVerifyCodeView) findViewById(R.id.login_phone_verifycode);
        codeView.setVisibility(View.VISIBLE);
        codeView.startCountDown(intent.getIntExtra("regettime", 60));
        final Button logonButton = (Button) findViewById(R.id.btn_logon);
        logonButton.setText(R.string.login_identify_code_submit);
        codeView.getEtPhoneVerifyCode().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                logonButton.setEnabled(s.length() >= 4);
            }
        });
    }

    @Override
    protected void finishWithLoginSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void cancelLogin() {
        finish();
    }

    /**
     * The picture or slider check must be done again: that is done on the sign-in screen.
     */
    @Override
    protected void resetVerifyState() {
        finish();
    }
}
