/*
 * Handles the password-setting step of a registration that arrives with an account and a
 * verification code in its intent extras. onCreate loads the extras before building the views,
 * because the masked number hint needs the account. The confirm button is enabled only while the
 * agreement box is ticked and the field holds text; the checkbox listener and text watcher both
 * feed createHeaderActionView. A submitted password is checked locally and sent as a registration
 * task tagged with requestId. onJsonResult then returns the account, the password and the server's
 * fields to the caller with RESULT_OK. Back presses are intercepted by an exit confirmation.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.login.LoginBaseActivity;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.login.custom.SwitchButtonView;
import com.mivaro.mobile.login.register.net.RegisterGrabPasswordTask;
import com.mivaro.mobile.login.util.ClickThrottle;
import com.mivaro.mobile.login.util.PasswordComplexity;
import com.mivaro.mobile.login.util.PasswordValidator;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册设置密码页面
 */

public class RegisterGrabPasswordActivity extends LoginBaseActivity {

    private ImageView deleteImage; //删除按钮
    private EditText passwordInput; //密码输入框
    private Button confirmButton; //密码确认按钮
    private SwitchButtonView passwordSwitch; //密码状态显示按钮
    private CheckBox ruleCheckBox; //规则CheckBox
    private TextView linkText; //规则
    /**
     * Stays null unless the account has more than nine characters; see initViews.
     */
    private String maskedPhone; //星号化手机号
    private String account; //手机号码
    private String password; //注册密码
    private String verifyCode; //验证code
    /**
     * Tags the network task so that onJsonResult handles only this page's own response.
     */
    private final int requestId = 102;
    private long startTime; //提交注册开始时间
    private boolean hasInput = false;
    /**
     * Starts true, so the confirm button depends only on input until the box is unticked.
     */
    private boolean agreed = true; //手机协议选择框是否勾选

    /**
     * isActionMarkVisible must run before initViews, which masks the account it loads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showContentView(R.layout.activity_register_grab_password, true);
        setHeaderActionVisible(false);
        setTitleRes(R.string.login_register_set_password);
        isActionMarkVisible();
        initViews();
        getPageStatisticsData().setPageName(getPageName());
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer3("null/null");
        getPageStatisticsData().setLayer4(getString(R.string.layer4_register_set_pwd));
    }

    @Override
    public String getPageName() {
        return getString(R.string.page_register_statistic_step2);
    }

    private void isActionMarkVisible() {
        // Either extra is null if the caller omits it; both are passed to the task unchanged.
        account = getIntent().getStringExtra("mAccount");
        verifyCode = getIntent().getStringExtra("verifyCode");
    }

    private void initViews() {
        // Keeps the first three characters and everything from index 9 on, so "13812345678"
        // becomes "138******78". With shorter input maskedPhone is still null when the hint is
        // formatted.
        if (!TextUtils.isEmpty(account) && account.length() > 9) {
            maskedPhone = account.substring(0, 3) + "******" + account.substring(9, account.length());
        }
        TextView mTvToast = (TextView) findViewById(R.id.code_sent_notice_tv);
        mTvToast.setText(getString(R.string.login_register_set_password_hint, maskedPhone));
        passwordInput = (EditText) findViewById(R.id.password);
        passwordInput.addTextChangedListener(passwordWatcher);
        deleteImage = (ImageView) findViewById(R.id.img_delete);
        deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordInput.setText("");
            }
        });
        ruleCheckBox = (CheckBox) findViewById(R.id.rule_checkbox);
        linkText = (TextView)findViewById(R.id.linksuning);
        ruleCheckBox.setOnCheckedChangeListener(ruleCheckListener);
        // Fills linkText from the base class's privacyPolicies. This constructor gives the inline
        // layout, so a tapped policy opens in a dialog.
        new PolicyLinkBuilder(this, linkText, privacyPolicies);
        confirmButton = (Button) findViewById(R.id.btn_ok);
        // Stays disabled until both input and agreement are reported through
        // createHeaderActionView.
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
                // Only gaining focus calls the throttle helper; losing focus does nothing.
                if (b) {
                    ClickThrottle.isRapidClick();
                }
            }
        });
        passwordSwitch.setOnSwitchStateChangeListener(new SwitchButtonView.OnSwitchStateChangeListener() {

            @Override
            public void onSwitchStateChanged(boolean state) {
                // true shows the password as plain text, false masks it again.
                if (state) {
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the cursor back at the end after the transformation change so typing
                // continues where it left off.
                passwordInput.setSelection(passwordInput.getText().length());

            }
        });
    }

    CompoundButton.OnCheckedChangeListener ruleCheckListener = new CompoundButton.OnCheckedChangeListener() {

        // Unticking also shows a reminder toast. In both cases the button state is recomputed.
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
     * The one place that sets the confirm button's enabled state, and it needs both agreed and
     * hasInput.
     */
    protected void createHeaderActionView() {
        if (agreed&&hasInput) {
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
            // Any non-empty text counts, even a single space. The delete icon shows only while
            // there is something to clear.
            hasInput = !TextUtils.isEmpty(str) ? true : false;
            if (hasInput) {
                deleteImage.setVisibility(View.VISIBLE);
            } else {
                deleteImage.setVisibility(View.GONE);
            }
            createHeaderActionView();
        }
    };

    /**
     * 提交注册密码
     */

    private void submitPassword() {
        // Checks run in order and stop at the first failure: empty field, then any message from
        // PasswordValidator, then length 6 to 20, none of the regEx characters, and mixed
        // character categories.
        password = passwordInput.getText().toString();
        // The character class matches angle brackets, full-width or ASCII semicolons, curly single
        // quotes and a space, so "abc 12345" is rejected because of its space.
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
            startTime = System.currentTimeMillis();
            RegisterGrabPasswordTask grabPasswordTask = new RegisterGrabPasswordTask(account,password,verifyCode,"REG_NORMAL_EPP");
            grabPasswordTask.setLoginFlag(true);
            grabPasswordTask.setId(requestId);
            executeNetTask(grabPasswordTask);
        } else {
            showToastRes(R.string.show_failer_pwd);
            return;
        }
    }

    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        // Responses from any other task are ignored here.
        if (task.getId() == requestId) {
            if (result.isSuccess()) {
                StatisticsTools.register(account);
                if (startTime != 0) {
                    long endTime = System.currentTimeMillis();//结束
                    long useTime = endTime-startTime;
                }
                // On success the data is cast to a HashMap of strings; a key the server left out
                // becomes a null extra.
                HashMap<String, String> map = (HashMap<String, String>) result.getData();
                String couponTicket = map.get("couponTicket");
                String eppUrl = map.get("eppUrl");
                String eppNewUrl = map.get("eppNewUrl");
                String eppToken = map.get("eppToken");

                Intent mIntent = new Intent();
                mIntent.putExtra("account", account);
                mIntent.putExtra("password", password);
                mIntent.putExtra("couponTicket", couponTicket);
                mIntent.putExtra("eppUrl", eppUrl);
                mIntent.putExtra("eppNewUrl", eppNewUrl);
                mIntent.putExtra("eppToken", eppToken);
                // Stores the account and a registered-login flag in shared preferences before the
                // page hands back its result and closes.
                SuningSP.getInstance().putPreferencesVal("register_account", account);
                SuningSP.getInstance().putPreferencesVal("is_Register_Login", true);
                setResult(RESULT_OK,mIntent);
                finish();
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
        // Returning true stops the default back handling, leaving the exit dialog to decide
        // whether the page closes.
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

        // Does nothing, so choosing to continue keeps the user on this page.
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


}
