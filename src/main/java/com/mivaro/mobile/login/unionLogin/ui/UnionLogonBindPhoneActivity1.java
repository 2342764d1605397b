/*
 * Drives the phone-binding step after a third-party login: the user enters a phone number, may
 * have to pass a picture or slide check, requests an SMS or voice code, accepts the privacy terms
 * and submits the bind. onCreate reads the slide/picture switch and then starts a config task (id
 * 101), whose result decides whether the extra check is shown. Text watchers and the slide
 * listener set fill flags, and createHeaderActionView combines them to enable the next button. The
 * config, code-request (1001) and bind (1002) tasks all report to onResult, which dispatches on
 * the task id. A successful bind opens the success page, and an OK result from that page closes
 * this screen.
 */
package com.mivaro.mobile.login.unionLogin.ui;

import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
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

import com.mivaro.health.commonlib.Constants.UmengStatisticEnum;
import com.mivaro.health.httplib.bean.other.PrivacyPoliciesBean;
import com.mivaro.mobile.ebuy.snsdk.cache.drawable.gif.GifImageView;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.NetUtils;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.login.LoginBaseActivity;
import com.mivaro.mobile.login.LoginContext;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.login.common.presenter.register.RegisterPresenter;
import com.mivaro.mobile.login.custom.CaptchaHelper;
import com.mivaro.mobile.login.custom.sliderbutton.SlidingButtonLayout;
import com.mivaro.mobile.login.custom.verificationCode.RegetCodeButton;
import com.mivaro.mobile.login.custom.view.RegisterProtocolDialog;
import com.mivaro.mobile.login.register.net.CheckShowTask;
import com.mivaro.mobile.login.register.net.SendSmsCodeTask;
import com.mivaro.mobile.login.register.ui.ErrorDialog;
import com.mivaro.mobile.login.register.ui.PolicyLinkBuilder;
import com.mivaro.mobile.login.unionLogin.net.UnionBindRequest;
import com.mivaro.mobile.login.unionLogin.model.UnionLogonModel;
import com.mivaro.mobile.login.util.ClickThrottle;
import com.mivaro.mobile.login.util.PasswordComplexity;
import com.mivaro.mobile.login.util.PhoneUtils;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.view.DelImgView;

import java.io.InputStream;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 三方联合登录，手机号绑定
 */
public class UnionLogonBindPhoneActivity1 extends LoginBaseActivity implements SuningNetTask.OnResultListener {
    //手机号
    private EditText phoneInput;
    /**
     * Set by the text watchers whenever their input becomes empty or non-empty;
     * createHeaderActionView reads these flags to decide whether the next button is enabled.
     */
    private boolean phoneFilled = false;
    private boolean picCodeFilled = false;
    private boolean checkCodeFilled = false;
    private String phoneNumber;
    //获取语音验证码，自定义view
    private LinearLayout voiceCodeLayout;
    //语音验证layout
    private LinearLayout voiceCodeSuccessLayout;
    //拨打动画
    private GifImageView dialingIcon;
    //获取语音验证
    private TextView voiceCodeText;

    //图形验证码相关
    private ImageView checkAgainImage;
    //滑动验证码
    private SlidingButtonLayout slidingLayout;
    //比勾
    private CheckBox ruleCheckbox;
    //下一步按钮
    private Button nextButton;
    //协议
    private TextView linkSuningText;
    //阅读协议是否点击
    private boolean protocolChecked = false;
    private View ruleCheckboxMask;
    /**
     * Holds the "regslideverify" switch value: "1" selects the slide check and "0" the picture
     * captcha; it is only used while verifyEnabled is true.
     */
    private String verifyMode;
    /**
     * Becomes true when the config request fails, or when the server reports a verification error;
     * while true, sending a code and binding both need the picture code or slide result.
     */
    private Boolean verifyEnabled = false;
    //图形验证
    private CaptchaHelper captchaHelper;
    private EditText picVerifyInput;
    private LinearLayout verificationCodeLayout;
    //滑动验证码
    private String slideCode;
    //校验码
    private EditText checkCodeInput;
    // check_again
    private RegetCodeButton regetCodeButton;
    // 登录传递信息
    private UnionLogonModel unionModel;
    /**
     * Set in initViews from the provider type: 0 WeChat, 1 QQ, 2 Epp, 3 Alipay; it stays 0 when no
     * known type matches or the model is null.
     */
    private int providerIndex;
    /**
     * Only set by getRegType, so it is filled once a code has been requested, and submitBind and
     * the success page reuse the same value.
     */
    private String regType;
    private RegisterPresenter loginTracker;
    /**
     * Incremented on each tap of the resend button and passed to the countdown button after a
     * successful send.
     */
    private int retryCount;
    private String checkCode;
    private DelImgView checkCodeDelImg, phoneDelImg, verifyCodeDelImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before requestConfig, because its result calls setVerifyVisible,
        // which touches the verification layouts.
        showContentView(R.layout.activity_unionlogon_bindphone1, true);
        setHeaderActionVisible(false);
        initViews();
        // verifyMode is read here, before the config task starts, so it is already set when the
        // config result uses it.
        isActionMarkVisible();
        requestConfig();
        initMessageSession();
        // With isSubmit false, agreeing in this dialog only ticks the checkbox and does not submit
        // anything.
        showProtocolDialog(false);
    }

    /**
     * Countdown callbacks from the resend button: a start value above 4 hides both voice layouts,
     * and at finish a value below 4 shows the voice-code link again while 4 or more keeps both
     * hidden.
     */
    private RegetCodeButton.CountDownListener countDownListener = new RegetCodeButton.CountDownListener() {

        @Override
        public void onCountDownStart(int i) {
            hideVoiceLayouts(i);
        }

        @Override
        public void onCountDownFinish(int i) {
            updateVoiceLayout(i);
        }
    };

    private void hideVoiceLayouts(int progress) {
        // Only values of 5 or more hide the layouts; at 4 or below the current visibility is left
        // as it is.
        if (progress > 4){
            voiceCodeLayout.setVisibility(View.GONE);
            voiceCodeSuccessLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 更新获取语音验证码状态 - 再次获取语音验证码倒计时中
     *
     * @param cuCount 当前时间
     */
    protected void updateVoiceLayout(int cuCount) {
        // Example: a finish value of 3 shows the voice link and hides the dialing layout, while 4
        // hides both.
        if (cuCount < 4) {
            voiceCodeLayout.setVisibility(View.VISIBLE);
            voiceCodeSuccessLayout.setVisibility(View.GONE);
        } else {
            voiceCodeLayout.setVisibility(View.GONE);
            voiceCodeSuccessLayout.setVisibility(View.GONE);
        }
    }

    private void isActionMarkVisible() {
        // Falls back to "0", the picture captcha, when the switch has no value.
        verifyMode = SwitchManager.getInstance(this).getSwitchValue("regslideverify", "0");
    }

    /**
     * 监听checkbox改变，修改按钮状态
     */
    CompoundButton.OnCheckedChangeListener ruleCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // protocolChecked mirrors the checkbox and onNextClick reads it; unticking also shows
            // a reminder toast.
            if (isChecked) {
                protocolChecked = true;
                switch (providerIndex) {
                    case 0:
                        break;
                    case 1:
                        break;
                    case 2:
                        break;
                    default:
                        break;
                }
            } else {
                showToastRes(R.string.register_please_read_protocol);
                protocolChecked = false;
            }
            // The protocol state is not part of the button rule, but the button state is
            // recomputed here anyway.
            createHeaderActionView();
        }
    };

    /**
     * 初始化控件
     */
    private void initViews() {

        // 获得语音验证码
        voiceCodeLayout = (LinearLayout) findViewById(R.id.get_voice_verifycode_view);
        voiceCodeSuccessLayout = (LinearLayout) findViewById(R.id.get_voice_verifycode_view_success);
        dialingIcon = (GifImageView) findViewById(R.id.register_dialing_icon);
        voiceCodeText = (TextView) findViewById(R.id.tv_get_voice_code);
        voiceCodeText.setText(R.string.register_get_voice_verifycode);
        voiceCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (providerIndex) {
                    case 0:
                        //weixin
                        break;
                    case 1:
                        //qq
                        break;
                    case 2:
                        break;
                }
                // false selects the voice variant of the regType in getRegType.
                requestVoiceCode(false);
            }
        });
        // 下一步按钮
        nextButton = (Button) findViewById(R.id.btn_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (providerIndex) {
                    case 0:
                        //weixin
                        break;
                    case 1:
                        //qq
                        break;
                    case 2:
                        break;
                }
                onNextClick();
            }
        });
        // The button starts disabled and is enabled only by the phone watcher or
        // createHeaderActionView.
        nextButton.setEnabled(false);
        //验证码布局--包括清除按钮、更换验证码
        verificationCodeLayout = (LinearLayout) findViewById(R.id.verification_code_layout);
        slidingLayout = (SlidingButtonLayout) findViewById(R.id.register_sliding_layout);
        slidingLayout.setOnFinshDragListener(new SlidingButtonLayout.SlideFinishListener() {
            @Override
            public void onFinishDrag(String res) {

                switch (providerIndex) {
                    case 0:
                        //weixin
                        break;
                    case 1:
                        //qq
                        break;
                    case 2:
                        break;
                }
                // A non-empty slideCode counts as a passed slide check in requestVoiceCode,
                // onNextClick, submitBind and createHeaderActionView.
                slideCode = res;
                createHeaderActionView();
            }
        });
        //协议层
        ruleCheckbox = (CheckBox) findViewById(R.id.rule_checkbox);
        ruleCheckboxMask = findViewById(R.id.rule_checkbox_mask);
        // The mask takes taps meant for the checkbox: while it is unticked the privacy dialog
        // opens, and only agreeing there ticks it, while tapping it when ticked unticks it
        // directly.
        ruleCheckboxMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ruleCheckbox.isChecked()) {
                    showProtocolDialog(false);
                } else {
                    ruleCheckbox.setChecked(false);
                }
            }
        });
        ruleCheckbox.setOnCheckedChangeListener(ruleCheckedListener);
        //传递信息
        unionModel = (UnionLogonModel) getIntent().getBundleExtra("bundle").getSerializable("model");
        //三方登录对应找到响应的标志
        final ImageView iconLoginView = (ImageView) findViewById(R.id.unionlogon_icon);
        ImageView iconBindView = (ImageView) findViewById(R.id.unionlogon_bind_icon);
        // Maps the provider type to providerIndex, icon, title and statistics layer; the Epp
        // branch sets no title.
        if (unionModel != null && unionModel.providerType.equals("YdjkWeixinProvider")) {
            providerIndex = 0;
            iconLoginView.setImageDrawable(getResources().getDrawable(R.drawable.login_icon_unionlogon_wechat));
            setTitleRes(R.string.unionlogon_pagetitle_wechat);
            getPageStatisticsData().setLayer4(getString(R.string.layer4_wx_bind));
        } else if (unionModel != null && unionModel.providerType.equals("AppQQProvider")) {
            providerIndex = 1;
            iconLoginView.setImageDrawable(getResources().getDrawable(R.drawable.login_icon_unionlogon_qq));
            setTitleRes(R.string.unionlogon_pagetitle_qq);
            getPageStatisticsData().setLayer4(getString(R.string.layer4_qq_bind));
        } else if (unionModel != null && unionModel.providerType.equals("EppProvider")) {
            providerIndex = 2;
            iconLoginView.setImageDrawable(getResources().getDrawable(R.drawable.login_icon_unionlogon_yfb));
            // In mode 2 the bind-side icon is also replaced, for the Epp and Alipay branches only.
            if (LoginContext.getInstance().getMode() == 2) {
                iconBindView.setImageDrawable(getResources().getDrawable(R.drawable.login_icon_unionlogon_redbaby));
            }
            getPageStatisticsData().setLayer4(getString(R.string.layer4_yfb_bind));
        } else if (unionModel != null && unionModel.providerType.equals("AppAlipayProvider")) {
            providerIndex = 3;
            iconLoginView.setImageDrawable(getResources().getDrawable(R.drawable.login_icon_unionlogon_zfb));
            setTitleRes(R.string.unionlogon_pagetitle_zfb);
            if (LoginContext.getInstance().getMode() == 2) {
                iconBindView.setImageDrawable(getResources().getDrawable(R.drawable.login_icon_unionlogon_redbaby));
            }
            getPageStatisticsData().setLayer4(getString(R.string.layer4_zfb_bind));
        }
        // Must come after the provider mapping, because getPageName switches on providerIndex.
        getPageStatisticsData().setPageName(getPageName());
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer3("null/null");
        linkSuningText = (TextView) findViewById(R.id.linksuning);
        // Builds the policy link text for this provider; onPoliciesChanged builds it again when
        // the policies change.
        new PolicyLinkBuilder(this, linkSuningText, providerIndex, privacyPolicies);
        //手机号
        phoneInput = (EditText) findViewById(R.id.phone);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // phoneFilled only tracks non-emptiness; the format check in the next lines sets
                // the button, but the createHeaderActionView call below then recomputes it from
                // the fill flags, so that result is the one that stays.
                phoneFilled = !TextUtils.isEmpty(editable.toString());
                if (TextUtils.isEmpty(editable.toString()) || editable.toString().length() != 11 || !PhoneUtils.isPhoneNumber(editable.toString())) {
                    nextButton.setEnabled(false);
                } else {
                    nextButton.setEnabled(true);
                }
                createHeaderActionView();
            }
        });

        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b && !ClickThrottle.isRapidClick()) {
                    switch (providerIndex) {
                        case 0:
                            //weixin
                            break;
                        case 1:
                            //qq
                            break;
                        case 2:
                            break;
                    }
                }
            }

        });
        // 注册手机号删除
        phoneDelImg = (DelImgView) findViewById(R.id.img_delete);
        // Each delete icon is bound to one input and clears it.
        phoneDelImg.setOperEditText(phoneInput);
        // 验证码删除
        checkCodeDelImg = (DelImgView) findViewById(R.id.img_delete_check_code);
        picVerifyInput = (EditText) findViewById(R.id.pic_verify_code_et);
        // This delete icon clears the picture-code input, not the SMS code input.
        checkCodeDelImg.setOperEditText(picVerifyInput);
        // 图形验证码填写事件
        picVerifyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                picCodeFilled = !TextUtils.isEmpty(s.toString());
                createHeaderActionView();
            }
        });
        picVerifyInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !ClickThrottle.isRapidClick()) {
                    switch (providerIndex) {
                        case 0:
                            //weixin
                            break;
                        case 1:
                            //qq
                            break;
                        case 2:
                            break;
                    }
                }
            }
        });
        checkAgainImage = (ImageView) findViewById(R.id.get_img_check_again);
        //图形验证码初始化
        captchaHelper = new CaptchaHelper(this, (ImageView) findViewById(R.id.img_verified), picVerifyInput);
        checkAgainImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                captchaHelper.refresh();
                // Clearing the text fires the watcher, which sets picCodeFilled to false and
                // disables the next button.
                picVerifyInput.setText("");
            }
        });
        //校验码
        checkCodeInput = (EditText) findViewById(R.id.check_code_input);
        checkCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkCodeFilled = !TextUtils.isEmpty(s.toString());
                createHeaderActionView();
            }
        });
        checkCodeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !ClickThrottle.isRapidClick()) {
                    switch (providerIndex) {
                        case 0:
                            //weixin
                            break;
                        case 1:
                            //qq
                            break;
                        case 2:
                            break;
                    }
                }
            }
        });
        regetCodeButton = (RegetCodeButton) findViewById(R.id.get_phone_check_code_again);
        regetCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (providerIndex) {
                    case 0:
                        //weixin
                        break;
                    case 1:
                        //qq
                        break;
                    case 2:
                        break;
                }
                // The count is incremented before the request, so the first resend sends 1.
                retryCount++;
                // true selects the SMS regType instead of the voice one.
                requestVoiceCode(true);
            }
        });
        // The countdown length is set to 60.
        regetCodeButton.setTime(60);
        regetCodeButton.setCountDownListener(countDownListener);
        verifyCodeDelImg = (DelImgView) findViewById(R.id.img_delete_verifycode);
        verifyCodeDelImg.setOperEditText(checkCodeInput);
        // Only used in onBindSuccess to upload the registration info.
        loginTracker = new RegisterPresenter(null);
    }


    /**
     * Reads the whole dialing GIF from assets, sizing the buffer with available(); returns null if
     * opening or reading throws.
     */
    private byte[] readGifBytes() {
        try {
            InputStream in = getAssets().open("register_dialing_gray.gif");
            byte[] data = new byte[in.available()];
            in.read(data);
            in.close();
            return data;
        } catch (Exception e) {
            SuningLog.e("may", e);
        }
        return null;
    }

    /**
     * 获取语音验证码
     *
     * @Title: requestVoiceCode
     */
    private void requestVoiceCode(boolean isSend) {
        // Validation order: empty phone, then phone format, then the captcha or slide check when
        // verification is on; each failure stops before any request is sent.
        phoneNumber = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            showToastRes(R.string.hotelbook_info_linker_phone_null_check);
            return;
        } else if (!isValidPhone(phoneNumber)) {
            showToastRes(R.string.register_right_phone_number);
            return;
        }
        if (verifyEnabled && "0".equals(verifyMode)) {
            if (!captchaHelper.isCodeValid())
                return;
        } else if (verifyEnabled && "1".equals(verifyMode)) {
            if (TextUtils.isEmpty(slideCode)) {
                showToastRes(R.string.act_login_slide_to_right);
                return;
            }
        }
        // isSend decides between the SMS and voice regType; the loading indicator is dismissed in
        // onResult.
        sendVoiceRequest(isSend);

        showLoading();
    }

    /**
     * 调用发送推送语音接口
     *
     * @param isSend
     */
    private void sendVoiceRequest(boolean isSend) {
        // The slide result is sent with the fixed key "siller", and the captcha code is sent with
        // the helper's uuid; without verification only the phone and regType are sent.
        SendSmsCodeTask task;
        if (verifyEnabled) {
            if ("1".equals(verifyMode) && !TextUtils.isEmpty(slideCode)) {
                task = new SendSmsCodeTask(phoneNumber, getRegType(isSend), true, slideCode, "siller");
            } else if ("0".equals(verifyMode) && captchaHelper.isCodeValid()) {
                task = new SendSmsCodeTask(phoneNumber, getRegType(isSend), true, captchaHelper.getCode(), captchaHelper.getUuid());
            } else {
                return;
            }
        } else {
            task = new SendSmsCodeTask(phoneNumber, getRegType(isSend), true);
        }
        // Id 1001 routes the result to the code-request branch of onResult.
        task.setId(1001);
        task.setOnResultListener(this);
        task.execute();
    }

    /**
     * check phone
     *
     * @Title: isValidPhone
     */
    private boolean isValidPhone(String number) {
        // Accepts exactly 11 digits starting with 1: "13800000000" matches, while "23800000000"
        // and the 10-digit "1380000000" fail.
        String regex = "^1\\d{10}$";
        Pattern pattern = Pattern.compile(regex);
        return !(TextUtils.isEmpty(number) || !pattern.matcher(number).matches());
    }


    /**
     * 根据登录类型传对应的regType
     *
     * @return
     */
    private String getRegType(boolean isSend) {
        // isSend true gives the SMS type and false the "_VOICE" type, for example QQ with false
        // gives "REG_QQ_VOICE"; Epp and any other provider always get "REG_UNION_EPP".
        String type;
        if (unionModel.providerType.equals("YdjkWeixinProvider")) {
            if (isSend) {
                type = "REG_WEBCHAT";
            } else {
                type = "REG_WEBCHAT_VOICE";
            }
        } else if (unionModel.providerType.equals("AppQQProvider")) {
            if (isSend) {
                type = "REG_QQ";
            } else {
                type = "REG_QQ_VOICE";
            }
        } else if (unionModel.providerType.equals("AppAlipayProvider")) {
            if (isSend) {
                type = "REG_ALIPAY";
            } else {
                type = "REG_ALIPAY_VOICE";
            }
        } else {
            type = "REG_UNION_EPP";
        }
        // Keeping the type lets the later bind request use the same scene as the code that was
        // sent.
        regType = type;
        return type;
    }

    /**
     * 配置信息
     *
     * @Title: requestConfig
     */
    private void requestConfig() {
        CheckShowTask task = new CheckShowTask();
        // Id 101 routes the result to the config branch of onResult; success hides the
        // verification and failure shows it.
        task.setId(101);
        task.setOnResultListener(this);
        task.execute();
    }

    protected void createHeaderActionView() {
        // With verification on, mode "0" needs phone, picture code and SMS code, and mode "1"
        // needs phone, a slide result and SMS code. Example: mode "1" with phone and code filled
        // but slideCode "" leaves the button disabled. Without verification only phone and SMS
        // code are needed.
        if (verifyEnabled) {
            if (("0".equals(verifyMode) && phoneFilled && picCodeFilled && checkCodeFilled) || ("1".equals(verifyMode) && phoneFilled && !TextUtils.isEmpty(slideCode) && checkCodeFilled)) {
                nextButton.setEnabled(true);
            } else {
                nextButton.setEnabled(false);
            }
        } else {
            if ((phoneFilled && checkCodeFilled)) {
                nextButton.setEnabled(true);
            } else {
                nextButton.setEnabled(false);
            }
        }
    }

    private void setVerifyVisible(boolean show) {
        // Showing the check also resets it: the slide is reset and slideCode cleared, or a new
        // captcha is loaded and its input emptied, so an earlier result cannot be reused.
        verifyEnabled = show;

        if (show) {
            if ("1".equals(verifyMode)) {
                verificationCodeLayout.setVisibility(View.GONE);
                slidingLayout.setVisibility(View.VISIBLE);
                slidingLayout.reset();
                slideCode = "";
            } else {
                verificationCodeLayout.setVisibility(View.VISIBLE);
                slidingLayout.setVisibility(View.GONE);
                captchaHelper.refresh();
                picVerifyInput.setText("");
            }
        } else {
            verificationCodeLayout.setVisibility(View.GONE);
            slidingLayout.setVisibility(View.GONE);
        }
    }


    /**
     * 点击下一步
     *
     * @Title: onNextClick
     */
    private void onNextClick() {
        // Runs the same phone and verification checks as requestVoiceCode, then requires an SMS
        // code of at least 6 characters.
        phoneNumber = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            showToastRes(R.string.please_enter_email_or_tel);
            return;
        } else if (!isValidPhone(phoneNumber)) {
            showToastRes(R.string.register_right_phone_number);
            return;
        }

        if (verifyEnabled && "0".equals(verifyMode)) {
            if (!captchaHelper.isCodeValid())
                return;
        } else if (verifyEnabled && "1".equals(verifyMode)) {
            if (TextUtils.isEmpty(slideCode)) {
                showToastRes(R.string.act_login_slide_to_right);
                return;
            }
        }

        checkCode = checkCodeInput.getText().toString();
        if (TextUtils.isEmpty(checkCode) || checkCode.length() < 6) {
            showToastRes(R.string.pls_input_correct_code);
            return;
        }
        // Without agreement the dialog opens with isSubmit true, so agreeing there continues
        // straight into checkNetworkAndSubmit.
        if (!protocolChecked) {
            showProtocolDialog(true);
        } else {
            checkNetworkAndSubmit();
        }
    }

    /**
     * 判断网络并提交绑定
     */
    private void checkNetworkAndSubmit() {
        // Needs an active, connected network; otherwise only a toast is shown and nothing is sent.
        NetworkInfo info = NetUtils.getActiveNetwork(this);
        if (info != null && info.isConnected()) {
            switch (providerIndex) {
                case 0:
                    break;
                case 1:
                    break;
                case 2:
                    break;
            }
            showLoading();
            submitBind();
        } else {
            showToastRes(R.string.network_withoutnet);
        }
    }

    /**
     * 提交绑定
     */
    private void submitBind() {
        // The argument order differs between the branches: slide passes "siller" and then
        // slideCode, while the captcha passes uuid and then code; the SMS code, model and stored
        // regType follow in each.
        UnionBindRequest task;
        if (verifyEnabled) {
            if ("1".equals(verifyMode) && !TextUtils.isEmpty(slideCode)) {
                task = new UnionBindRequest(phoneNumber, "siller", slideCode, checkCode, unionModel, regType);
            } else if ("0".equals(verifyMode) && captchaHelper.isCodeValid()) {
                task = new UnionBindRequest(phoneNumber, captchaHelper.getUuid(), captchaHelper.getCode(), checkCode, unionModel, regType);
            } else {
                return;
            }
        } else {
            task = new UnionBindRequest(phoneNumber, checkCode, unionModel, regType);
        }
        // Id 1002 routes the result to the bind branch of onResult.
        task.setId(1002);
        task.setOnResultListener(this);
        task.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The success page is started with request code 3; any OK result is passed on to this
        // screen's caller and this screen closes, while other results keep it open.
        if (RESULT_OK == resultCode) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public String getPageName() {
        // Any index other than 1 or 2, including Alipay's 3, returns the WeChat step-one name.
        switch (providerIndex) {
            case 0:
                return getString(R.string.unionlogon_pagetitle_statistic_step1_wx);
            case 1:
                return getString(R.string.unionlogon_pagetitle_statistic_step1_qq);
            case 2:
                return getString(R.string.unionlogon_pagetitle_statistic_step1_yfb);
            default:
                return getString(R.string.unionlogon_pagetitle_statistic_step1_wx);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The next button is disabled on every resume, even with all fields filled, until a
        // watcher or slide callback recomputes it.
        if (nextButton != null) {
            nextButton.setEnabled(false);
        }
        // Resets the shown check in the same way as setVerifyVisible; on the first resume after
        // onCreate verifyEnabled is still false, so both layouts stay hidden until the config
        // result arrives.
        if (verifyEnabled) {
            if ("1".equals(verifyMode) && verificationCodeLayout != null && slidingLayout != null) {
                verificationCodeLayout.setVisibility(View.GONE);
                slidingLayout.setVisibility(View.VISIBLE);
                slidingLayout.reset();
                slideCode = "";
            } else if ("0".equals(verifyMode) && verificationCodeLayout != null && slidingLayout != null) {
                verificationCodeLayout.setVisibility(View.VISIBLE);
                slidingLayout.setVisibility(View.GONE);
                captchaHelper.refresh();
                picVerifyInput.setText("");
            }
        } else {
            verificationCodeLayout.setVisibility(View.GONE);
            slidingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        // The loading indicator is dismissed first for every task id.
        dismissLoading();
        if (task.getId() == 101) {//拉取配置，init
            if (result.isSuccess()) {
                setVerifyVisible(false);
            } else {
                setVerifyVisible(true);
            }
        } else if (task.getId() == 1001) {//获取验证码返回
            if (result.isSuccess()) {
                showToastRes(R.string.login_alreadySendVerificationCode);
                // The countdown starts only after the server accepts the request, and retryCount
                // tells the button how many resends have happened.
                regetCodeButton.startCountDown();
                regetCodeButton.setFrequency(retryCount);
            } else {
                handleRegError(result);
            }
        } else if (task.getId() == 1002) {//绑定返回
            if (result.isSuccess()) {
                // A successful bind returns a Bundle; only the codes COMPLETE_SRS and
                // COMPLETE_ONLINE go on, and any other code is ignored without a message.
                Bundle bundle = (Bundle) result.getData();
                String code = bundle.getString("code");
                if ("COMPLETE_SRS".equals(code) || "COMPLETE_ONLINE".equals(code)) {
                    String accessToken = bundle.getString("accessToken");
                    String custNum = bundle.getString("custNum");
                    onBindSuccess(accessToken, custNum);
                }
            } else {
                // On failure the data is cast to a JSONObject, and handleBindError returns at once
                // when it is null.
                JSONObject object = (JSONObject) result.getData();
                handleBindError(object);
            }
        } else {
            // For any other task id the data is shown as a toast if it is a non-empty string.
            String msg = (String) result.getData();
            if (!TextUtils.isEmpty(msg)) {
                showToast(msg);
            }
        }
    }

    /**
     * 绑定成功了跳转到成功页面
     *
     * @param accessToken
     * @param custNum
     */
    private void onBindSuccess(String accessToken, String custNum) {
        // Nothing happens unless both the token and the customer number are non-empty; only then
        // are the statistics recorded and the success page started.
        if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(custNum)) {
            loginTracker.uploadRegisterInfo();
            UmengStatisticEnum.EVENT_LOGIN_REGISTER.onStatistic();
            Intent intent = new Intent(this, UnionLogonBindSuccessActivity.class);
            intent.putExtra("account", phoneNumber);
            intent.putExtra("model", unionModel);
            intent.putExtra("accessToken", accessToken);
            intent.putExtra("custNum", custNum);
            intent.putExtra("scene", regType);
            startActivityForResult(intent, 3);
        }
    }

    /**
     * 获取语言验证是返回错误处理
     *
     * @param result
     */
    private void handleRegError(SuningNetResult result) {
        // Maps code-request error codes to messages; codes not listed here show nothing.
        switch (result.getErrorCode()) {
            case 2:
                showToastRes(R.string.login_network_error);
                break;
            case 798:
                showToastRes(R.string.get_voice_verify_code_time_used_up);
                break;
            case 797:
                showToastRes(R.string.get_voice_verify_code_failed);
                break;
            case 796:
                // The dialog opens only while the activity is not finishing; confirming shows the
                // dialing layout and plays the animation.
                ErrorDialog dialogError = new ErrorDialog(this);
                if (!isFinishing()) {
                    dialogError.show();
                }
                dialogError.setOnConfirmListener(new ErrorDialog.ErrorDialogListener() {
                    @Override
                    public void onConfirm() {
                        switch (providerIndex) {
                            case 0:
                                break;
                            case 1:
                                break;
                            case 2:
                                break;
                        }
                        voiceCodeLayout.setVisibility(View.GONE);
                        voiceCodeSuccessLayout.setVisibility(View.VISIBLE);
                        playDialingAnimation();
                    }
                });
                break;
            case 802:
                // Showing the check also resets it, so the user must redo the captcha or slide
                // before resending; the toast then names which check failed.
                setVerifyVisible(true);
                if (verifyEnabled && "0".equals(verifyMode)) {
                    showToastRes(R.string.get_voice_verify_code_pic_code_error);
                } else if (verifyEnabled && "1".equals(verifyMode)) {
                    showToastRes(R.string.get_voice_verify_code_siller_code_error);
                }
                createHeaderActionView();

                break;
            case 800:
                // Shows the server's message when it is not empty.
                showErrorMessage(result);
                break;
            case 799:
                showToastRes(R.string.get_voice_verify_code_not_in_right_time);
                break;
            default:
                break;
        }
    }

    /**
     * 语言验证码的动画
     */
    private void playDialingAnimation() {
        // Runs only when the asset can be read; the animation is stopped and both voice layouts
        // hidden after 20000 ms, that is 20 seconds.
        if (readGifBytes() != null) {
            dialingIcon.setBytes(readGifBytes());
            dialingIcon.startAnimation();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialingIcon.clearAnimation();
                    voiceCodeLayout.setVisibility(View.GONE);
                    voiceCodeSuccessLayout.setVisibility(View.GONE);
                }
            }, 20000);
        }
    }

    /**
     * 取服务器返回的异常错误码
     *
     * @param result
     */
    private void showErrorMessage(SuningNetResult result) {
        String errorMessage = result.getErrorMessage();
        if (!TextUtils.isEmpty(errorMessage)) {
            showToast(errorMessage);
        }
    }

    private void handleBindError(JSONObject object) {
        if (object == null) {
            return;
        }
        // Maps the server code to a message; the first branch that matches wins, and the final
        // fallback uses the server "msg" or a generic error.
        String code = object.optString("code");
        String resultError = null;
        if ("srsapp1018".equalsIgnoreCase(code) || "srsapp1019".equalsIgnoreCase(code)) {//验证码错误
            // Turns verification on and resets it, so the next bind needs a new captcha or slide
            // result.
            setVerifyVisible(true);
            if (verifyEnabled && "0".equals(verifyMode)) {
                resultError = getString(R.string.get_voice_verify_code_pic_code_error);
            } else if (verifyEnabled && "1".equals(verifyMode)) {
                resultError = getString(R.string.get_voice_verify_code_siller_code_error);
            }
        } else if ("1101".equals(code) || "1104".equals(code) || "1105".equals(code) || "1106".equals(code) ||
                "1107".equals(code) || "1108".equals(code) || "1109".equals(code) || "1110".equals(code)) {
            resultError = PasswordComplexity.getString(R.string.act_register_error_26);
            // Clearing the SMS code fires its watcher, which sets checkCodeFilled to false and
            // disables the next button.
            checkCodeInput.setText("");
        } else if ("1103".equals(code)) {
            resultError = PasswordComplexity.getString(R.string.act_register_error_27);
        } else if ("E001_commerceExit".equalsIgnoreCase(code)
                || "E4700464".equals(code)) {
            resultError = getString(R.string.act_logon_error_5);
        } else if ("E4700051".equals(code)
                || "E006_cardNoNull".equals(code) || "E001001".equals(code)
                || "E001002".equals(code) || "R0099".equals(code) || "EI9999".equals(code)) {
            resultError = getString(R.string.act_register_error_25);
        } else if ("E4700451".equals(code)) {
            resultError = PasswordComplexity.getString(R.string.act_register_error_29);
        } else if ("E4700443".equals(code)) {
            resultError = PasswordComplexity.getString(R.string.act_logon_error_9);
        } else if ("E4700A05".equals(code)) {
            resultError = PasswordComplexity.getString(R.string.act_register_error_30);
        } else if ("E4700N07".equals(code)) {
            resultError = PasswordComplexity.getString(R.string.act_register_error_32);
        } else if ("E4700487".equals(code)) {
            resultError = PasswordComplexity.getString(R.string.act_register_error_33);
        } else if ("E4700A42".equals(code) ||
                "E4700N39".equals(code) || "E4700N40".equals(code) || "E4700N41".equals(code)) {
            resultError = PasswordComplexity.getString(R.string.act_logon_error_24);
        } else if ("E4700051".equals(code)
                || "E006_cardNoNull".equals(code) || "E001001".equals(code)
                || "E001002".equals(code) || "R0099".equals(code)) {
            resultError = PasswordComplexity.getString(R.string.act_register_error_13);
        } else {
            resultError = object.optString("msg");
            if (TextUtils.isEmpty(resultError)) {
                resultError = getString(R.string.act_register_error_13);
            }
        }
        // resultError stays null only in the verification branch when verifyMode is neither "0"
        // nor "1", and then no toast is shown.
        if (!TextUtils.isEmpty(resultError)) {
            showToast(resultError);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the GIF view's resources when the screen is destroyed.
        if (dialingIcon != null) {
            dialingIcon.clear();
        }
    }

    private void showProtocolDialog(final boolean isSubmit) {
        showPrivacyDialog(privacyPolicies, new RegisterProtocolDialog.ProtocolCallback() {
            @Override
            public void onAgree() {
                // Ticking the box fires ruleCheckedListener, which sets protocolChecked before any
                // submit.
                ruleCheckbox.setChecked(true);
                dismissPrivacyDialog();
                if (isSubmit) {
                    checkNetworkAndSubmit();
                }
            }

            @Override
            public void onDisagree() {
                // Declining only closes the dialog; the checkbox keeps its state.
                dismissPrivacyDialog();
            }
        });
    }

    @Override
    public void onPoliciesChanged(Map<Integer, PrivacyPoliciesBean> map) {
        super.onPoliciesChanged(map);
        // Rebuilds the policy links with the new data and refreshes the privacy dialog if one
        // exists.
        new PolicyLinkBuilder(this, linkSuningText, providerIndex, privacyPolicies);
        RegisterProtocolDialog dialog = getPrivacyDialog();
        if (dialog != null) {
            dialog.refreshPolicies(map);
        }
    }
}
