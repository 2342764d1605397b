/*
 * Runs the first step of phone registration: it collects a phone number, an optional image code or
 * slider token, and agreement to the policies, then asks the server to send an SMS code. On create
 * it reads switches, loads the banner and sends check task 101; the result of that task sets
 * slideVerifyShown, which decides whether any verification is required. The "regslideverify"
 * switch picks the slider ("1") or the image code ("0"). Text watchers, the slider callback and
 * the checkbox listener update shared flags and call createHeaderActionView to enable or disable
 * the next button. Submitting sends task 102, whose error codes lead to dialogs, toasts or
 * verifier resets, while success opens step two and its results are passed back through setResult
 * and finish.
 */
package com.mivaro.mobile.login.register.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.health.httplib.bean.other.PrivacyPoliciesBean;
import com.mivaro.mobile.components.view.header.HeaderBuilder;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.login.LoginBaseActivity;
import com.mivaro.mobile.login.LoginContext;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.login.WebViewLauncher;
import com.mivaro.mobile.login.custom.CaptchaHelper;
import com.mivaro.mobile.login.custom.sliderbutton.SlidingButtonLayout;
import com.mivaro.mobile.login.custom.view.RegisterProtocolDialog;
import com.mivaro.mobile.login.register.net.CheckShowTask;
import com.mivaro.mobile.login.register.net.SendSmsCodeTask;
import com.mivaro.mobile.login.util.ClickThrottle;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.view.DelImgView;

import java.util.Map;
import java.util.regex.Pattern;

/**
 * 注册第一步检验手机页面.
 */
public class Register1Activity extends LoginBaseActivity implements View.OnClickListener {

    private EditText phoneEdit;
    private EditText picCodeEdit;
    private CaptchaHelper picVerifyHelper;
    /**
     * phoneNumber is captured at submit; picCode and picUuid are set only on the image-code path
     * in requestRegister, so goToRegister2 forwards exactly the values that were sent.
     */
    private String phoneNumber, picCode, picUuid;
    /**
     * Set by the slider's finish callback and cleared to "" whenever the slider is reset; a
     * non-empty value means the slider was completed.
     */
    private String slideToken;
    private SlidingButtonLayout slideLayout;
    private boolean isSendingCode;
    /**
     * Written only by updateVerifyViews: true after check task 101 fails or error 802 arrives,
     * meaning a verifier must be passed before an SMS code is requested.
     */
    private Boolean slideVerifyShown = false;
    /**
     * phoneFilled and picFilled mirror whether their fields are non-empty; ruleAgreed mirrors the
     * policy checkbox.
     */
    private boolean phoneFilled = false, picFilled = false, ruleAgreed = false;
    // 注册页1(填手机号和验证码界面)，[ 广告位圖和文字]
    private LinearLayout registerWordLayout;
    private ImageView registerAdView;
    private DelImgView phoneDeleteView;
    private DelImgView picDeleteView;
    /**
     * Clicks on this view replace direct checkbox taps: see the rule_checkbox_mask branch of
     * onClick.
     */
    private View ruleCheckMask;
    private TextView linkView,customerServiceView;
    private CheckBox ruleCheckBox;
    /**
     * "1" selects the slider and "0" the image code; with any other value and verification shown,
     * the next button stays disabled and requestRegister sends nothing.
     */
    private String slideVerifySwitch;
    private Button nextButton;
    private LinearLayout verifyCodeLayout;
    private ImageView refreshPicView;//刷新验证码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before loadHomeAd and updateVerifyViews, because both use the views
        // it looks up.
        showContentView(R.layout.activity_register1, true);
        setHeaderActionVisible(false);

        setTitleRes(R.string.register_check_phone);
        initViews();
        isActionMarkVisible();
        loadHomeAd();
        initMessageSession();
        // The switch is read first so that the asynchronous 101 result finds slideVerifySwitch
        // already set when it calls updateVerifyViews.
        requestCheckPhone();
        // Opens the policy dialog straight away with autoRegister false, so agreeing here only
        // ticks the checkbox and sends no request.
        showPrivacyDialog(false);

        getPageStatisticsData().setPageName(getPageName());
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer3("null/null");
        getPageStatisticsData().setLayer4(getString(R.string.layer4_register_phone));
    }

    @Override
    protected void setupHeader(HeaderBuilder builder) {
        super.setupHeader(builder);
    }

    // 图片验证码开关
    private void isActionMarkVisible() {
        // Defaults to "0", so the image code is used when the switch is absent.
        slideVerifySwitch = SwitchManager.getInstance(Register1Activity.this)
                .getSwitchValue("regslideverify", "0");
    }

    // 广告位
    private void loadHomeAd() {
        // With "reghomeAd" set to "1" the ad image is loaded from the switch URL and replaces the
        // word layout; any other value shows the words and hides the image.
        if ("1".equals(SwitchManager.getInstance(Register1Activity.this).getSwitchValue(
                "reghomeAd", "0"))) {
            Meteor.with(Register1Activity.this).loadImage(
                    SwitchManager.getInstance(Register1Activity.this)
                            .getSwitchUrl("reghomeAd"), registerAdView);
            registerWordLayout.setVisibility(View.GONE);
            registerAdView.setVisibility(View.VISIBLE);
        } else {
            registerWordLayout.setVisibility(View.VISIBLE);
            registerAdView.setVisibility(View.GONE);
        }
    }

    @Override
    public String getPageName() {
        return getString(R.string.page_register_statistic_step1);
    }

    private void initViews() {
        registerWordLayout = (LinearLayout) findViewById(R.id.register_word);
        registerAdView = (ImageView) findViewById(R.id.register_ad);
        phoneEdit = (EditText) findViewById(R.id.phone);
        phoneDeleteView = (DelImgView) findViewById(R.id.img_delete);

        picCodeEdit = (EditText) findViewById(R.id.pic_verify_code_et);
        picDeleteView = (DelImgView) findViewById(R.id.img_delete_check_code);
        refreshPicView = (ImageView) findViewById(R.id.get_img_check_again);
        verifyCodeLayout = (LinearLayout) findViewById(R.id.verification_code_layout);
        //滑块校验码
        slideLayout = (SlidingButtonLayout) findViewById(R.id.register_sliding_layout);
        // Each finished drag stores the returned token and recomputes the button state, which can
        // enable the button in slider mode.
        slideLayout.setOnFinshDragListener(new SlidingButtonLayout.SlideFinishListener() {
            @Override
            public void onFinishDrag(String result) {
                slideToken = result;
                createHeaderActionView();
            }
        });
        nextButton = (Button) findViewById(R.id.btn_ok);
        ruleCheckBox = (CheckBox) findViewById(R.id.rule_checkbox);
        linkView = (TextView) findViewById(R.id.linksuning);
        ruleCheckMask = findViewById(R.id.rule_checkbox_mask);
        //删除按钮和文本框绑定
        phoneDeleteView.setOperEditText(phoneEdit);
        picDeleteView.setOperEditText(picCodeEdit);

        phoneEdit.addTextChangedListener(phoneWatcher);//手机号
        picCodeEdit.addTextChangedListener(picWatcher);//验证码
        ruleCheckBox.setOnCheckedChangeListener(ruleCheckListener);//协议checkBox
        ruleCheckMask.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        refreshPicView.setOnClickListener(this);

        // 默认不可点击
        nextButton.setEnabled(false);
        // 设置链接
        new PolicyLinkBuilder(Register1Activity.this,linkView,privacyPolicies);

        // 手机号删除键
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ClickThrottle.isRapidClick();
                }

                // The delete icon shows only while the field has focus and is non-empty; INVISIBLE
                // keeps its layout space when hidden.
                if (hasFocus && !TextUtils.isEmpty(phoneEdit.getText())) {
                    phoneDeleteView.setVisibility(View.VISIBLE);
                } else {
                    phoneDeleteView.setVisibility(View.INVISIBLE);
                }
            }
        });
        //图片验证码删除键
        picCodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ClickThrottle.isRapidClick();
                }

                if (hasFocus && !TextUtils.isEmpty(picCodeEdit.getText())) {
                    picDeleteView.setVisibility(View.VISIBLE);
                } else {
                    picDeleteView.setVisibility(View.INVISIBLE);
                }
            }
        });
        //加载验证码
        picVerifyHelper = new CaptchaHelper(Register1Activity.this, (ImageView) findViewById(R.id.img_verified),
                picCodeEdit, "1030234");

        customerServiceView = (TextView) findViewById(R.id.tv_contact_customer_service);//联系客服按钮
        customerServiceView.setOnClickListener(this);
        initCompanyRegisterView();
    }

    /**
     * 初始化企业注册
     */
    private void initCompanyRegisterView() {
        TextView compRigisterTV = (TextView)findViewById(R.id.tv_company_register);
        // The link is shown and clickable only when "CIFCompMeber" is "1"; "0" hides it, and other
        // values leave the layout's default visibility with no listener.
        String companyRegisterSwitch = SwitchManager.getInstance(LoginContext.getApplication()).getSwitchValue("CIFCompMeber","0");
        if ("0".equals(companyRegisterSwitch)){
            compRigisterTV.setVisibility(View.GONE);

        }else if ("1".equals(companyRegisterSwitch)){
            compRigisterTV.setVisibility(View.VISIBLE);
            compRigisterTV.setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputes the button and re-applies verification on every resume; with verification
        // shown this loads a fresh image code or resets the slider, so inputs from before leaving
        // the screen are dropped.
        if (nextButton != null) {
            createHeaderActionView();
        }
        updateVerifyViews(slideVerifyShown);
    }

    private void requestCheckPhone() {
        CheckShowTask checkShowTask = new CheckShowTask();
        // Id 101 routes this task's response to the first branch of onJsonResult.
        checkShowTask.setId(101);
        executeNetTask(checkShowTask);
    }

    /**
     * Every call with true resets the active verifier: slider mode resets it and clears the token,
     * image mode refreshes the picture and clears the field (which also sets picFilled false
     * through picWatcher). False hides both verifiers.
     */
    private void updateVerifyViews(boolean isVisible) {
        slideVerifyShown = isVisible;
        if (slideVerifyShown) {
            if ("1".equals(slideVerifySwitch)) { // 滑块验证码开关显示
                verifyCodeLayout.setVisibility(View.GONE);
                slideLayout.setVisibility(View.VISIBLE);
                slideLayout.reset();
                this.slideToken = "";
            } else {
                verifyCodeLayout.setVisibility(View.VISIBLE);
                slideLayout.setVisibility(View.GONE);
                picVerifyHelper.refresh();
                picCodeEdit.setText("");
            }
        } else {
            verifyCodeLayout.setVisibility(View.GONE);
            slideLayout.setVisibility(View.GONE);
        }
    }

    /**
     * && binds tighter than ||, so with verification shown there are two enabling cases: image
     * mode with phone and code filled, or slider mode with phone filled and a token. Example:
     * slider mode, phone typed, no drag gives disabled; after a drag the token is set and the
     * button enables. Policy agreement is not a condition here; it is checked at submit.
     */
    protected void createHeaderActionView() {
        if (slideVerifyShown) {
            if ("0".equals(slideVerifySwitch) && phoneFilled && picFilled
                    || "1".equals(slideVerifySwitch) && phoneFilled
                    && !TextUtils.isEmpty(this.slideToken)) {
                nextButton.setEnabled(true);
            } else {
                nextButton.setEnabled(false);
            }
        } else {
            if (phoneFilled) {
                nextButton.setEnabled(true);
            } else {
                nextButton.setEnabled(false);
            }
        }
    }

    /***********************************
     * 对点击事件的监听
     ***********************************/

    @Override
    public void onClick(View v) {
        if (v.equals(nextButton)) {
            validateAndSubmit();
        } else if (v.equals(refreshPicView)) {
            picVerifyHelper.refresh();
            picCodeEdit.setText("");
        } else if (v.getId() == R.id.tv_company_register) {
            // Opens the company registration page in a web view.
            String url = SuningUrl.REG_SUNING_COM + "wap/companystep1_show1.do";
            WebViewLauncher webViewLauncher = new WebViewLauncher(this);
            webViewLauncher.openWebView(url);
        } else if (v.getId() == R.id.tv_contact_customer_service) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + "4000000000"));
            // The dial intent starts only if some activity can handle it; otherwise the tap does
            // nothing.
            if (intent.resolveActivity(this.getPackageManager()) != null) {
                startActivity(intent);
            }
        } else if (v.getId() == R.id.rule_checkbox_mask) {
            // An unchecked box opens the policy dialog, where agreeing ticks it; a checked box is
            // unticked, which fires ruleCheckListener and its toast.
            if (!ruleCheckBox.isChecked()) {
                showPrivacyDialog(false);
            } else {
                ruleCheckBox.setChecked(false);
            }
        }
    }

    /**
     * 验证并提交.
     */
    private void validateAndSubmit() {
        phoneNumber = phoneEdit.getText().toString();
        // Accepts exactly eleven digits starting with 1; ten digits, twelve digits, or a leading 2
        // are rejected with the format toast.
        Pattern pattern = Pattern.compile("^1\\d{10}$");

        if (TextUtils.isEmpty(phoneNumber)) {
            showToastRes(R.string.hotelbook_info_linker_phone_null_check);
            return;
        }

        if (!pattern.matcher(phoneNumber).matches()) {
            showToastRes(R.string.hotelbook_info_linker_phone_check);
            return;
        }

        // 图片验证码
        if (slideVerifyShown && "0".equals(slideVerifySwitch) && !picVerifyHelper.isCodeValid()) {
            return;
        }

        // 滑块
        if (slideVerifyShown && "1".equals(slideVerifySwitch) && TextUtils.isEmpty(this.slideToken)) {
            showToastRes(R.string.act_login_slide_to_right);
            return;
        }

        // Without agreement, the dialog opens with autoRegister true, so agreeing sends the
        // request directly.
        isSendingCode = false;

        if (!ruleAgreed){
            showPrivacyDialog(true);
        }else {
            requestRegister(false);
        }
    }

    /**
     * With isToGoLogin true, confirm returns result code 2 with the number as "account" and closes
     * this screen; with false, confirm resends the request with isAgain true. Cancel only closes
     * the dialog.
     */
    private void showExistPhoneDialog(final boolean isToGoLogin, String title, String btnConfirmText) {
        View.OnClickListener cancelLis = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (isToGoLogin) {
                }
            }
        };

        View.OnClickListener confLis = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isToGoLogin) {
                    Intent toLogin = new Intent();
                    toLogin.putExtra("account", phoneNumber);
                    setResult(2, toLogin);
                    finish();
                } else {
                    isSendingCode = false;
                    requestRegister(true);
                }
            }
        };
        this.showConfirmDialogRes(null, title, false,
                getText(R.string.app_dialog_cancel), R.color.white,
                cancelLis, btnConfirmText,
                R.color.login_tab_select_line, confLis);
    }

    /**
     * Confirm returns result code 4 with the number as "phone" and finishes; cancel only closes
     * the dialog.
     */
    private void showEppExistDialog(String title, String btnConfirmText) {
        View.OnClickListener cancelLis = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        };

        View.OnClickListener confLis = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("phone", phoneNumber);
                setResult(4, intent);
                finish();
            }
        };
        this.showConfirmDialogRes(null, title, false,
                getText(R.string.app_dialog_cancel), R.color.white,
                cancelLis, btnConfirmText,
                R.color.login_tab_select_line, confLis);
    }

    /**
     * Builds the SMS task for scene "REG_NORMAL_EPP" according to the verification mode. Slider
     * mode passes the token and the fixed string "siller", image mode passes the typed code and
     * the captcha uuid, and with no verification only the number is sent. If verification is shown
     * but not passed, it returns without a request.
     */
    private void requestRegister(boolean isAgain) {

        SendSmsCodeTask sendSmsCodeTask;
        if (slideVerifyShown) {
            if ("1".equals(slideVerifySwitch) && !TextUtils.isEmpty(this.slideToken)) {
                sendSmsCodeTask = new SendSmsCodeTask(phoneNumber, "REG_NORMAL_EPP",
                        isAgain,  slideToken, "siller");

            } else if ("0".equals(slideVerifySwitch) && picVerifyHelper.isCodeValid()) {
                // Stores the exact code and uuid sent, for goToRegister2 to forward.
                picCode = picCodeEdit.getText().toString();
                picUuid = picVerifyHelper.getUuid();
                sendSmsCodeTask = new SendSmsCodeTask(phoneNumber, "REG_NORMAL_EPP",
                        isAgain,  picCode, picUuid);
            } else {
                return;
            }
        } else {
            sendSmsCodeTask = new SendSmsCodeTask(phoneNumber, "REG_NORMAL_EPP", isAgain);
        }
        // Id 102 routes the response to the SMS branch of onJsonResult.
        sendSmsCodeTask.setId(102);
        executeNetTask(sendSmsCodeTask);
    }

    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        // A successful check means no verification is needed; any failure turns verification on.
        if (task.getId() == 101) {
            // 响应success不展示校验（false），反之，展示校验
            if (result.isSuccess()) {
                updateVerifyViews(false);
            } else {
                updateVerifyViews(true);
            }
        } else if (task.getId() == 102) {
            if (result.isSuccess()) {

                goToRegister2();
            } else {

                // 793 offers to continue and resend with isAgain true; 794 and 795 offer to go to
                // login; 800 shows the server message and resets the verifier; 801 offers account
                // login; 802 marks a verification failure; 2 is a network error. Other codes are
                // not handled.
                switch (result.getErrorCode()) {
                    case 793:
                        showExistPhoneDialog(
                                false,
                                getResources().getString(R.string.register_phone_exist_offline),
                                getResources().getString(R.string.register_continue_more));
                        break;
                    case 794:
                    case 795:
                        // 手机号已注册的处理
                        showExistPhoneDialog(true,
                                getResources().getString(R.string.register_phone_registered),
                                getResources().getString(R.string.register_jump2logon));
                        break;
                    case 800:

                        showRegisterError(result.getErrorMessage());

                        break;
                    case 801:
                        // 跳转supp&epp
                        String title = getResources().getString(R.string.act_register_epp_exist);
                        String btnText = getResources().getString(R.string.register_validate_dialog_pos_text1_account_login);
                        showEppExistDialog(title, btnText);
                        break;
                    case 802:
                        // Forces verification on even if it was hidden, resetting its inputs, so
                        // the following createHeaderActionView leaves the button disabled until
                        // the user verifies again.
                        updateVerifyViews(true);
                        if (slideVerifyShown && "0".equals(slideVerifySwitch)) {
                            showToastRes(R.string.get_voice_verify_code_pic_code_error);
                        } else if (slideVerifyShown && "1".equals(slideVerifySwitch)) {
                            showToastRes(R.string.get_voice_verify_code_siller_code_error);
                        }
                        createHeaderActionView();
                        break;

                    case 2:
                        showToastRes(R.string.login_network_error);
                        break;
                }

            }
        }
    }

    /**
     * Shows the server message when present, then resets whichever verifier is active, because a
     * used image code or slider token is not reused here.
     */
    private void showRegisterError(String errorMessage) {
        if (!TextUtils.isEmpty(errorMessage)) {
            showToast(errorMessage);
        }

        // 如果校验码失败刷新图片
        if (slideVerifyShown && "0".equals(slideVerifySwitch)) {
            picVerifyHelper.refresh();
            picCodeEdit.setText("");
        } else if (slideVerifyShown && "1".equals(slideVerifySwitch)) {
            slideLayout.reset();
            this.slideToken = "";
        }
    }

    /**
     * Passes the number as "mAccount"; in a verification mode it also passes uuid, code and
     * verifycodetype ("0" image, "1" slider with "siller" as uuid). Without verification only the
     * number is sent.
     */
    private void goToRegister2() {
        // 发送短信验证码
        showToastRes(R.string.login_alreadySendVerificationCode);
        Intent intent_register2 = new Intent(Register1Activity.this, Register2Activity.class);
        intent_register2.putExtra("mAccount", phoneNumber);
        // 验证码值和uuid传到下个页面
        if (slideVerifyShown && "0".equals(slideVerifySwitch)) {
            intent_register2.putExtra("uuid", picUuid);
            intent_register2.putExtra("code", picCode);
            intent_register2.putExtra("verifycodetype", "0");
        } else if (slideVerifyShown && "1".equals(slideVerifySwitch)) {
            intent_register2.putExtra("uuid", "siller");
            intent_register2.putExtra("code", this.slideToken);
            intent_register2.putExtra("verifycodetype", "1");
        }
        startActivityForResult(intent_register2, 1);
    }

    /**
     * RESULT_OK for requests 1, 3 and 6 forwards the data and finishes; request 2 finishes without
     * setting a result. Result codes 3 and 4 are passed back unchanged, whatever the request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == 1) {
                setResult(Activity.RESULT_OK, data);
                finish();
            }else if (requestCode == 3) {
                setResult(Activity.RESULT_OK, data);
                finish();
            }else if (requestCode == 2) {
                finish();
            }else if(requestCode ==6){
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        }else if(3 == resultCode){
            setResult(3, data);
            finish();
        }else if(4==resultCode){
            setResult(4, data);
            finish();
        }else if(5==resultCode){
            // Result code 5 keeps this screen open: it clears the number and resets the active
            // verifier so that the user can start again.
            if (phoneEdit != null) {
                phoneEdit.setText("");
            }
            phoneNumber = "";
            // 重置校验
            if (slideVerifyShown && "0".equals(slideVerifySwitch) && picVerifyHelper != null
                    && picCodeEdit != null) {
                picVerifyHelper.refresh();
                picCodeEdit.setText("");
            } else if (slideVerifyShown && "1".equals(slideVerifySwitch) && slideLayout != null) {
                slideLayout.reset();
                this.slideToken = "";
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            // Any non-empty text counts as filled; format is checked only at submit.
            phoneFilled = !TextUtils.isEmpty(text);
            createHeaderActionView();
        }
    };

    TextWatcher picWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            // Clearing the field in code, as the verifier resets do, also lands here and disables
            // the button in image mode.
            picFilled = !TextUtils.isEmpty(text);
            createHeaderActionView();
        }
    };

    CompoundButton.OnCheckedChangeListener ruleCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            // Unticking shows a toast asking the user to read the protocol; every change
            // recomputes the button even though agreement does not affect it.
            if (isChecked) {
                ruleAgreed = true;
            } else {
                showToastRes(R.string.register_please_read_protocol);
                ruleAgreed = false;
            }
            createHeaderActionView();
        }
    };

    public void showPrivacyDialog( final boolean autoRegister){
        showPrivacyDialog(privacyPolicies, new RegisterProtocolDialog.ProtocolCallback() {
            @Override
            public void onAgree() {
                // Ticking the box fires ruleCheckListener, so ruleAgreed is true before any
                // request is sent.
                ruleCheckBox.setChecked(true);
                dismissPrivacyDialog();
                if(autoRegister){
                    requestRegister(false);
                }
            }

            @Override
            public void onDisagree() {
                dismissPrivacyDialog();
            }
        });
    }

    /**
     * 协议变化回调
     */
    @Override
    public void onPoliciesChanged(Map<Integer,PrivacyPoliciesBean> mPrivacyPolicies) {
        // Rebuilds the link text from the new policies and refreshes the dialog if one exists.
        super.onPoliciesChanged(mPrivacyPolicies);
        // 设置链接
        new PolicyLinkBuilder(Register1Activity.this,linkView,mPrivacyPolicies);
        RegisterProtocolDialog dialog = getPrivacyDialog();
        if (dialog != null){
            dialog.refreshPolicies(mPrivacyPolicies);
        }
    }
}
