/*
 * Handles the password-setting step of an SMS registration that carries a phone number, an access
 * token and a public key in its intent extras. Agreement to the policies is collected through a
 * protocol dialog. It is shown on entry, through a mask view beside the checkbox, and again at
 * submit time if still missing; agreeing ticks the checkbox, which sets agreed. The confirm button
 * depends only on input. A valid password with agreement sends RegisterPasswordTask, and success
 * returns the phone and the new access token to the caller. When the policies change, the link
 * text and any open dialog are refreshed.
 */
package com.mivaro.mobile.login.register.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.health.httplib.bean.other.PrivacyPoliciesBean;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.login.LoginBaseActivity;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.login.custom.SwitchButtonView;
import com.mivaro.mobile.login.custom.view.RegisterProtocolDialog;
import com.mivaro.mobile.login.register.net.RegisterPasswordTask;
import com.mivaro.mobile.login.util.ClickThrottle;
import com.mivaro.mobile.login.util.PasswordComplexity;
import com.mivaro.mobile.login.util.PasswordValidator;
import com.mivaro.service.ebuy.view.DelImgView;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册密码页面
 */

public class RegisterPasswordActivity extends LoginBaseActivity {

    private DelImgView deleteImage; //删除按钮
    private EditText passwordInput; //密码输入框
    private Button confirmButton; //密码确认按钮
    private SwitchButtonView passwordSwitch; //密码状态显示按钮
    private CheckBox ruleCheckBox; //规则CheckBox
    private TextView linkText; //规则
    private String maskedPhone; //星号化手机号
    private String phone, accessToken, password, publicKey; //手机号码、accessToken、注册密码、公钥
    private final int requestId = 102;
    private long startTime; //提交注册开始时间
    private boolean hasInput = false;
    /**
     * Starts false, so the first valid submit opens the protocol dialog unless the user has
     * already agreed.
     */
    private boolean agreed = false; //手机协议选择框是否勾选
    /**
     * Its click handler routes ticking through the protocol dialog instead of ticking the box
     * directly.
     */
    private View ruleMask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showContentView(R.layout.activity_register_password, true);
        setHeaderActionVisible(false);
        setTitleRes(R.string.login_register_set_password);
        isActionMarkVisible();
        initViews();
        initMessageSession();
        // Shows the protocol dialog on entry; passing false means agreeing only ticks the box and
        // doesn't register.
        promptProtocol(false);
        getPageStatisticsData().setPageName(getPageName());
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer3("null/null");
        getPageStatisticsData().setLayer4(getString(R.string.layer4_sms_register_pwd));
    }

    @Override
    public String getPageName() {
        return getString(R.string.page_register_statistic_step2);
    }

    private void isActionMarkVisible() {
        phone = getIntent().getStringExtra("phone");
        // The extras key is spelled "acessToken", and onJsonResult returns the new token under
        // that same key.
        accessToken = getIntent().getStringExtra("acessToken");
        publicKey = getIntent().getStringExtra("publicKey");
    }

    private void initViews() {
        // Same masking rule: "13812345678" becomes "138******78", and shorter numbers leave
        // maskedPhone null.
        if (!TextUtils.isEmpty(phone) && phone.length() > 9) {
            maskedPhone = phone.substring(0, 3) + "******" + phone.substring(9, phone.length());
        }
        TextView mTvToast = (TextView) findViewById(R.id.code_sent_notice_tv);
        mTvToast.setText(getString(R.string.login_register_set_password_hint, maskedPhone));
        passwordInput = (EditText) findViewById(R.id.password);
        passwordInput.addTextChangedListener(passwordWatcher);
        deleteImage = (DelImgView) findViewById(R.id.img_delete);
        // The delete view is bound to the password field and handles clearing it.
        deleteImage.setOperEditText(passwordInput);
        ruleCheckBox = (CheckBox) findViewById(R.id.rule_checkbox);
        linkText = (TextView)findViewById(R.id.linksuning);
        ruleMask = findViewById(R.id.rule_checkbox_mask);
        ruleMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unticked: open the dialog, whose agree callback ticks the box. Ticked: untick it
                // here, which fires ruleCheckListener and its reminder toast.
                if (!ruleCheckBox.isChecked()) {
                    promptProtocol(false);
                } else {
                    ruleCheckBox.setChecked(false);
                }
            }
        });
        ruleCheckBox.setOnCheckedChangeListener(ruleCheckListener);
        // Built here and again in onPoliciesChanged. Each build clears the TextView first, so the
        // links don't pile up.
        new PolicyLinkBuilder(this, linkText, privacyPolicies);
        confirmButton = (Button) findViewById(R.id.btn_ok);
        confirmButton.setEnabled(false);
        passwordSwitch = (SwitchButtonView) findViewById(R.id.ll_login_password_show);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPassword();
            }
        });
        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    ClickThrottle.isRapidClick();
                }
            }
        });
        passwordSwitch.setOnSwitchStateChangeListener(new SwitchButtonView.OnSwitchStateChangeListener() {

            @Override
            public void onSwitchStateChanged(boolean state) {
                if (state) {
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                passwordInput.setSelection(passwordInput.getText().length());

            }
        });
    }

    CompoundButton.OnCheckedChangeListener ruleCheckListener = new CompoundButton.OnCheckedChangeListener() {

        // Tracks agreement only. Unlike the other registration page, the button here ignores
        // agreed, which is read in submitPassword.
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                agreed = true;
            } else {
                showToastRes(R.string.register_please_read_protocol);
                agreed = false;
            }
            createHeaderActionView();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Input alone decides the button; agreement is enforced at submit time through the protocol
     * dialog.
     */
    protected void createHeaderActionView() {
        if (hasInput) {
            confirmButton.setEnabled(true);

        }else{
            confirmButton.setEnabled(false);

        }
    }

    TextWatcher passwordWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String str = s.toString();
            hasInput = !TextUtils.isEmpty(str) ? true : false;
            createHeaderActionView();
        }
    };

    /**
     * 提交注册密码
     */
    private void submitPassword() {
        // Same ordered checks: empty, validator message, then length 6 to 20 with no regEx
        // character and mixed categories. The first failure shows its toast and stops.
        password = passwordInput.getText().toString();
        String regEx = "[<>；;‘’\\ ]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(password);
        if (TextUtils.isEmpty(password)) {
            showToastRes(R.string.sorry_password_cant_null);
            return;
        } else if (!TextUtils.isEmpty(PasswordValidator.checkPassword(password))) {
            showToast(PasswordValidator.checkPassword(password));
            return;
        } else if (password.length() >= 6 && password.length() <= 20 && !m.find() && PasswordComplexity.hasMixedCategories(password)) {
            // Set before the agreement check, so the timing also covers any time the user spends
            // in the dialog.
            startTime = System.currentTimeMillis();
            // Without agreement the dialog opens with register true, so agreeing goes straight on
            // to requestRegister.
            if (!agreed) {
                promptProtocol(true);
            } else {
                requestRegister();
            }
        } else {
            showToastRes(R.string.show_failer_pwd);
            return;
        }
    }

    /**
     * Sends the token from the extras, the typed password and the public key, tagged with
     * requestId so that onJsonResult can match the reply.
     */
    private void requestRegister() {
        RegisterPasswordTask passwordTask = new RegisterPasswordTask(accessToken, password, publicKey);
        passwordTask.setId(requestId);
        executeNetTask(passwordTask);
    }

    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        if (task.getId() == requestId) {
            if (result.isSuccess()) {
                // On success the data is a new access token String, which shadows the field and
                // goes back to the caller with the phone.
                String accessToken = (String) result.getData();
                Intent mIntent = new Intent();
                mIntent.putExtra("phone", phone);
                mIntent.putExtra("acessToken", accessToken);
                setResult(RESULT_OK, mIntent);
                finish();
                if (startTime != 0) {
                    long endTime = System.currentTimeMillis();//结束
                    long useTime = endTime-startTime;
                }
            } else if (result.getErrorCode() == 2) {
                showToastRes(R.string.login_network_error);
            } else {
                String errorStr = (String) result.getData();
                if (!TextUtils.isEmpty(errorStr)) {
                    showToast(errorStr);
                }
            }
        }
    }

    @Override
    protected boolean isBackBlocked() {
        showExitDialog();
        return true;
    }

    private void showExitDialog() {
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        };

        // Does nothing, so choosing to continue keeps the user on the page.
        View.OnClickListener continueListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        };
        showConfirmDialogRes(null, getText(R.string.register_exit_alert_content), false, getText(R.string.app_menu_exit), R.color.white, listener, getText(R.string.register_continue),
                R.color.login_tab_select_line, continueListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // 显示协议弹框，同意后勾选协议，register为true时继续注册
    private void promptProtocol(final boolean register) {
        // Agreeing ticks the box first, which fires ruleCheckListener and sets agreed, so a later
        // submit skips the dialog. It then closes the dialog and registers only when register is
        // true. Disagreeing just closes it and leaves agreed unchanged.
        showPrivacyDialog(privacyPolicies, new RegisterProtocolDialog.ProtocolCallback() {
            @Override
            public void onAgree() {
                ruleCheckBox.setChecked(true);
                dismissPrivacyDialog();
                if (register) {
                    requestRegister();
                }
            }

            @Override
            public void onDisagree() {
                dismissPrivacyDialog();
            }
        });
    }

    @Override
    public void onPoliciesChanged(Map<Integer, PrivacyPoliciesBean> policies) {
        // After the base class handles the change, rebuilds the links from privacyPolicies and
        // passes the new map to any protocol dialog still open.
        super.onPoliciesChanged(policies);
        new PolicyLinkBuilder(this, linkText, privacyPolicies);
        RegisterProtocolDialog dialog = getPrivacyDialog();
        if (dialog != null) {
            dialog.refreshPolicies(policies);
        }
    }
}
