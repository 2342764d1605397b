package com.mivaro.mobile.login.register.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.login.LoginBaseActivity;
import com.mivaro.mobile.login.LoginContext;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.login.common.task.PhoneLoginRequest;
import com.mivaro.mobile.login.custom.verificationCode.RegetCodeButton;
import com.mivaro.mobile.login.register.net.SendSmsCodeTask;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import org.json.JSONObject;

/**
 * 注册第二步: the SMS code sent to the phone of step one. With the switch "newregsucjumpab" at "1"
 * the code goes on to RegisterGrabPasswordActivity, which registers with it; otherwise the code is
 * checked first and RegisterPasswordActivity sets the password with the token of the check. The
 * result of those screens goes back up to the sign-in screen.
 */
public class Register2Activity extends LoginBaseActivity {

    private static final int TASK_SEND_CODE = 201;
    private static final int TASK_CHECK_CODE = 202;
    private static final int REQUEST_PASSWORD = 1;

    private String account;
    private String uuid;
    private String code;
    private String verifyCodeType;
    private EditText smsCodeInput;
    private RegetCodeButton regetCodeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showContentView(R.layout.activity_register2, true);
        setHeaderActionVisible(false);
        setTitleRes(R.string.register_input_sms_code);
        Intent intent = getIntent();
        account = intent.getStringExtra("mAccount");
        uuid = intent.getStringExtra("uuid");
        code = intent.getStringExtra("code");
        verifyCodeType = intent.getStringExtra("verifycodetype");

        ((TextView) findViewById(R.id.tv_register_phone)).setText(getString(R.string.register_sms_sent_to, account));
        smsCodeInput = (EditText) findViewById(R.id.et_register_sms_code);
        final Button nextButton = (Button) findViewById(R.id.btn_register_next);
        nextButton.setEnabled(false);
        smsCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                nextButton.setEnabled(s.length() >= 4);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitCode();
            }
        });
        regetCodeButton = (RegetCodeButton) findViewById(R.id.btn_register_reget_code);
        regetCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendSmsCodeTask task = TextUtils.isEmpty(verifyCodeType)
                        ? new SendSmsCodeTask(account, "REG_NORMAL_EPP", true)
                        : new SendSmsCodeTask(account, "REG_NORMAL_EPP", true, code, uuid);
                task.setId(TASK_SEND_CODE);
                executeNetTask(task);
            }
        });
        regetCodeButton.startCountDown();
    }

    private void submitCode() {
        String smsCode = smsCodeInput.getText().toString().trim();
        if ("1".equals(SwitchManager.getInstance(LoginContext.getApplication()).getSwitchValue("newregsucjumpab", "0"))) {
            Intent intent = new Intent(this, RegisterGrabPasswordActivity.class);
            intent.putExtra("mAccount", account);
            intent.putExtra("verifyCode", smsCode);
            startActivityForResult(intent, REQUEST_PASSWORD);
        } else {
            PhoneLoginRequest request = "1".equals(verifyCodeType)
                    ? new PhoneLoginRequest(account, "sillerVerifyCode", "", code, smsCode)
                    : new PhoneLoginRequest(account, uuid, code, "", smsCode);
            request.setId(TASK_CHECK_CODE);
            executeNetTask(request);
        }
    }

    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        if (task.getId() == TASK_SEND_CODE) {
            if (result.isSuccess()) {
                showToastRes(R.string.login_alreadySendVerificationCode);
                regetCodeButton.startCountDown();
            } else if (!TextUtils.isEmpty(result.getErrorMessage())) {
                showToast(result.getErrorMessage());
            }
        } else if (task.getId() == TASK_CHECK_CODE) {
            JSONObject json = (JSONObject) result.getData();
            if (result.isSuccess()) {
                Intent intent = new Intent(this, RegisterPasswordActivity.class);
                intent.putExtra("phone", account);
                intent.putExtra("acessToken", json.optString("acessToken"));
                intent.putExtra("publicKey", json.optString("publicKey"));
                startActivityForResult(intent, REQUEST_PASSWORD);
            } else {
                smsCodeInput.setText("");
                showToast(json == null ? getString(R.string.login_network_error) : json.optString("msg"));
            }
        }
    }

    /**
     * A password set with the token of the checked code comes back as the phone and a new token:
     * the sign-in screen takes it as a phone to sign in with (result 4). A registered account
     * comes back with its password, which signs in at once (RESULT_OK).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PASSWORD && resultCode == RESULT_OK && data != null) {
            setResult(data.hasExtra("password") ? RESULT_OK : 4, data);
            finish();
        }
    }

    @Override
    public String getPageName() {
        return getString(R.string.page_register_statistic_step2);
    }
}
