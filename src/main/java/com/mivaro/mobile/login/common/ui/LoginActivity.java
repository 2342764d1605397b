/*
 * Drives the login screen, which offers two forms: account and password, and phone number with an
 * SMS or voice code, plus buttons that sign in through third-party apps. Field listeners keep
 * per-form "has input" flags and call updateButtonStates, and requestNeedVerifyCode asks the
 * server whether a picture or slider captcha is needed, after which dealLoginStatusResult and
 * initLogonIfNeeded show the matching widgets. Every network task reports back to onResult, which
 * routes by task id to a deal*Result method. Success flows through onLoginResult and onUserInfo,
 * which save history and finish with RESULT_LOGIN_SUCCESS. Child screens return through
 * onActivityResult and handleLoginIntent, and third-party SDK callbacks reach the UI thread
 * through authHandler.
 */
package com.mivaro.mobile.login.common.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.AuthTask;
import com.google.gson.Gson;
import com.mivaro.event.EventBus;
import com.mivaro.health.commonlib.Constants.PolicyEnum;
import com.mivaro.health.commonlib.Constants.UmengStatisticEnum;
import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.commonlib.base.CommonAlertDialog;
import com.mivaro.health.commonlib.service.bean.UserInfoBean;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.ConfigPrefs;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.DensityUtils;
import com.mivaro.health.commonlib.utils.ShareUtils;
import com.mivaro.health.commonlib.utils.SyncTimeManager;
import com.mivaro.health.commonlib.utils.ViewUtils;
import com.mivaro.health.commonlib.view.HintDialog;
import com.mivaro.health.commonlib.view.MessageDialog;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.httplib.bean.other.HttpPrivacyPoliciesResponseBean;
import com.mivaro.mobile.components.view.header.HeaderBuilder;
import com.mivaro.mobile.ebuy.snsdk.cache.drawable.gif.GifImageView;
import com.mivaro.mobile.ebuy.snsdk.database.SuningDBHelper;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.login.LoginBaseActivity;
import com.mivaro.mobile.login.LoginContext;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.login.WebViewLauncher;
import com.mivaro.mobile.login.common.dao.LoginHistoryDao;
import com.mivaro.mobile.login.common.dao.LoginPhoneHistoryDao;
import com.mivaro.mobile.login.common.event.LoginEvent;
import com.mivaro.mobile.login.common.event.LoginStub;
import com.mivaro.mobile.login.common.model.AliAuthResult;
import com.mivaro.mobile.login.common.model.LoginHistory;
import com.mivaro.mobile.login.common.model.LoginPhoneHistory;
import com.mivaro.mobile.login.common.callback.LoginCallback;
import com.mivaro.mobile.login.common.presenter.register.RegisterPresenter;
import com.mivaro.mobile.login.common.task.NeedVerifyCodeTask;
import com.mivaro.mobile.login.common.task.PhoneLoginRequest;
import com.mivaro.mobile.login.common.task.PhoneVerifyCodeRequest;
import com.mivaro.mobile.login.common.task.ThirdPartyConfigRequest;
import com.mivaro.mobile.login.common.task.TokenRegLoginTask;
import com.mivaro.mobile.login.common.task.VoiceVerifyCodeRequest;
import com.mivaro.mobile.login.custom.CaptchaHelper;
import com.mivaro.mobile.login.custom.CustomDialog;
import com.mivaro.mobile.login.custom.sliderbutton.SlidingButtonLayout;
import com.mivaro.mobile.login.custom.view.CustomAccountView;
import com.mivaro.mobile.login.custom.view.CustomPasswordView;
import com.mivaro.mobile.login.custom.view.CustomPhoneVerifyCodeView;
import com.mivaro.mobile.login.custom.view.CustomPicVerifyCodeView;
import com.mivaro.mobile.login.custom.view.RegisterProtocolDialog;
import com.mivaro.mobile.login.register.ui.ErrorDialog;
import com.mivaro.mobile.login.register.ui.Register1Activity;
import com.mivaro.mobile.login.unionLogin.model.UnionLogonModel;
import com.mivaro.mobile.login.unionLogin.task.EbuyLoginRequest;
import com.mivaro.mobile.login.unionLogin.task.UnionLoginRequest;
import com.mivaro.mobile.login.unionLogin.ui.UnionLogonBindPhoneActivity1;
import com.mivaro.mobile.login.unionLogin.ui.UnionLogonBindYFBPhoneActivity1;
import com.mivaro.mobile.login.userinfo.activity.BaseInfoInitActivity;
import com.mivaro.mobile.login.util.ClickThrottle;
import com.mivaro.mobile.login.util.CryptoHelper;
import com.mivaro.mobile.login.util.PasswordComplexity;
import com.mivaro.mobile.login.util.PhoneUtils;
import com.mivaro.mobile.util.Jni;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.service.ebuy.service.user.task.LoginTask;
import com.mivaro.service.ebuy.utils.SNEncryptionUtil;
import com.mivaro.smarthome.utils.CookieUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * DESC: 用户登录页
 */
public class LoginActivity extends LoginBaseActivity implements SuningNetTask.OnResultListener, LoginCallback, UserService.LoginCallback {

    //存储邮箱后缀
    private static final String[] emailDomains = {"", "", "", "", ""};
    /**
     * commonEmailDomains holds 19 entries and emailDomains holds 5. showAccountHistorySuggestions
     * loops over them with the literal bounds 19 and 5 rather than their lengths, so changing
     * either array needs the matching loop bound changed too, or the loop will skip entries or
     * index past the end.
     */
    private static final String[] commonEmailDomains = {"", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
            "", "", "", "", ""};

    private Button logonButton;
    private CustomAccountView accountView;
    /**
     * 账户名
     */
    private String account;
    private CustomPasswordView passwordView;
    /**
     * 密码
     */
    private String password;
    /**
     * Picture-captcha input for the account form. It and _AccountPicVerifyCodeLine are shown or
     * hidden together by initLogonIfNeeded, depending on the last needVerifyCode reply.
     */
    private CustomPicVerifyCodeView _AccountPicVerifyCodeView;
    private CustomPicVerifyCodeView _PhonePicVerifyCodeView;
    private Button getPhoneCheckCodeButton;
    private View _AccountPicVerifyCodeLine;
    private View _PhonePicVerifyCodeLine;
    /**
     * 密码最小长度
     */
    private int passwordMinLength = 6;
    /**
     * 从注册界面跳转过来的
     */
    private boolean fromRegister = false;
    /**
     * Set only when a bind-phone screen returns RESULT_OK under REQUEST_UNION_LOGON.
     * handleLoginIntent reads it and clears it, and while it is set the returned accessToken is
     * sent to unionLogin instead of filling the account or phone form.
     */
    private boolean unionLogonPending = false;
    /**
     * account需要图片校验码（如果后台没有返回该项，则认为该值为false，不需要）
     */
    private boolean accountNeedVerifyCode = false;
    /**
     * Set to true when registration returns RESULT_OK without a "code" extra, and reset to false
     * when the quick-register link is tapped. When fromRegister is true but this flag is false,
     * onLoginResult ignores a failed login instead of showing its error.
     */
    private boolean registerPending = false;
    /**
     * 弹窗是否需要初始化
     */
    private boolean accountPopupInit = true;
    /**
     * 弹窗是否需要初始化
     */
    private boolean phonePopupInit = true;
    /**
     * Phone需要图片校验码
     */
    protected boolean phoneNeedVerifyCode = false;
    /**
     * Phone需要图片校验码控制器
     */
    private CaptchaHelper _PhonePicCodeController;
    /**
     * Account需要图片校验码控制器
     */
    private CaptchaHelper _AccountPicCodeController;
    /**
     * Account账号历史弹窗是否已打开
     */
    private boolean accountDropdownOpened = false;
    /**
     * Phone账号历史弹窗是否已打开
     */
    private boolean phoneDropdownOpened = false;
    /**
     * Account界面是否已经输入过用户名
     */
    private boolean accountHasInput = false;
    /**
     * 界面是否已经输入过密码
     */
    private boolean passwordHasInput = false;
    /**
     * Account界面是否已经输入过图片校验码
     */
    private boolean accountPicCodeHasInput = false;
    /**
     * Phone界面是否已经输入过用户名
     */
    private boolean phoneHasInput = false;
    /**
     * Phone界面是否已经输入过图片校验码
     */
    private boolean phonePicCodeHasInput = false;
    /**
     * 获取验证码按钮是否可用
     */
    private boolean submitEnabledFlag = true;
    /**
     * 用于判断滑块验证码是否滑动到底
     */
    private SlidingButtonLayout accountSlidingLayout;
    /**
     * Slider captcha for the phone form. initLogonIfNeeded resets it and empties phoneSliderCode
     * whenever a slider is required, and a slider-code error in dealPhoneVerifyCodeLoginFail does
     * the same, so an old code is never reused.
     */
    private SlidingButtonLayout phoneSlidingLayout;
    /**
     * 是否使用滑块验证码
     */
    private boolean accountUseSlideVerifyCode;
    protected boolean phoneUseSlideVerifyCode;
    /**
     *滑块验证码code
     */
    private String accountSliderCode;
    /**
     * Empty until the phone slider reports a finished drag. A non-empty value lets
     * updateButtonStates enable the get-code button, is sent with SMS, voice and login requests,
     * and is passed to LoginIdentifyCodeActivity.
     */
    protected String phoneSliderCode;
    private final String defaultValue = "";
    /**
     * Account 帐号登录历史的适配adapter
     */
    private AccountSuggestionAdapter accountSuggestionAdapter;
    /**
     * Phone 帐号登录历史的适配adapter
     */
    private AccountSuggestionAdapter phoneSuggestionAdapter;
    /**
     * 忘记密码
     */
    private TextView forgetPasswordTextView;
    /**
     * 快捷注册
     */
    private TextView quickRegisterTextView;
    /**
     * 会员卡登录
     */
    private TextView memberCardTextView;
    /**
     * Account 帐号登录历史列表
     */
    private List<LoginHistory> accountHistoryList;
    /**
     * phontNumber 登录历史列表
     */
    private List<LoginPhoneHistory> phoneHistoryList;
    /**
     * 手机登录
     */
    private CustomAccountView phoneAccountView;
    /**
     * phones账号
     */
    protected String phoneNumber;
    /**
     * 手机验证码
     */
    private String phoneVerifyCode;
    /**
     * Holds the SMS code the user types. Its countdown is stopped in onPause and reset when a
     * phone history entry is picked, and sendPhoneLoginRequest empties it before each phone login
     * request.
     */
    private CustomPhoneVerifyCodeView phoneVerifyCodeView;
    private LinearLayout voiceVerifyCodeView;
    private LinearLayout voiceVerifyCodeSuccessView;
    /**
     * Plays the dialing GIF after a voice code is requested. onDestroy clears it so the decoded
     * animation is released with the activity.
     */
    private GifImageView dialingIconView;
    private TextView getVoiceCodeTextView;

    private ImageView questionnaireIconView;

    private Tencent tencent;
    private long loginRequestTime;
    private LinearLayout functionAreaContainer;
    private String targetUrl;
    /**
     * 登录模式切换
     */
    private RelativeLayout logonTabLayout;
    private RelativeLayout accountPasswordLayout;
    private TextView accountPasswordTextView;
    private View accountPasswordLine;
    private RelativeLayout identifyingCodeLayout;
    private TextView identifyingCodeTextView;
    private View identifyingCodeLine;
    private LinearLayout accountPasswordContainer;
    private LinearLayout identifyingCodeContainer;
    /**
     * Chooses the active form: true means account and password, false means phone and code. It
     * starts false. It decides which flags dealLoginStatusResult writes, which button
     * updateButtonStates enables, which submit method the login button calls, and which history
     * onUserInfo saves.
     */
    private boolean accountMode;
    /**
     * Created in onCreate and released in onDestroy. After any successful login it fetches user
     * info, reports the privacy policy and uploads registration info.
     */
    private RegisterPresenter loginResultHandler;

    private SuningDBHelper dbHelper;
    /**
     * Protected and never set here. When true, onSendSmsSuccess stays on this screen instead of
     * opening LoginIdentifyCodeActivity, and onLoginResult records the verify-code login
     * statistic.
     */
    protected boolean isIdentifyCodeLogin;
    /**
     * 登录选项卡开关，1开启 0关闭
     */
    private String logintabSwitch = "0";
    /**
     * fromAuth and toRegister come from the launching intent in readIntentExtras. fromAuth hides
     * the member-card link and the third-party login area. toRegister opens registration at once,
     * and this screen finishes if that registration is cancelled or the login that follows it
     * fails.
     */
    private boolean fromAuth = false;
    private boolean toRegister = false;

    /**
     * These four are copied from a child screen's result in handleLoginIntent. couponTicket is
     * later handed to LoginCompletionFlow in onUserInfo.
     */
    private String couponTicket;
    private String extraParam;
    private String eppNewUrl;
    private String eppToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showContentView(R.layout.activity_logon, false);
        Log.d(activityTag, "onCreate" + this.getIntent().getComponent().getClassName());
        loginResultHandler = new RegisterPresenter(this);
        //隐藏header
        setHeaderActionVisible(false);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        dbHelper = LoginContext.getInstance().getDbHelper();
        // 初始化view以及登录历史配置
        initAccountViews();
        // Must run after initAccountViews, because it writes the loginId extra into accountView.
        // It must also run before initButtons, which reads the fromAuth flag this call sets.
        readIntentExtras();
        initPhoneViews();
        initLogonTabs();
        initButtons();
        // Runs after initButtons so that, when the ebuy package is installed, it can override the
        // visibility initButtons set and show only the ebuy login row.
        hideOtherLoginIfEbuyInstalled();
        // Listeners are attached only after every view has been looked up, because each listener
        // dereferences views from initAccountViews, initPhoneViews, initLogonTabs and initButtons.
        // initSettings then creates the captcha controllers and adapters that those listeners use
        // once the user starts typing.
        bindListeners();
        initSettings();


        // Shows a dialog only when the intent carries a non-empty "repeatLoginInfo" message. After
        // the page statistics are set, the activity registers with the greenrobot EventBus so that
        // handleProtectLogin can receive LoginStub events; onDestroy unregisters it.
        showRepeatLoginDialog();
        //页面统计start
        getPageStatisticsData().setPageName(getPageName());
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer3("null/null");
        getPageStatisticsData().setLayer4(getString(R.string.layer4_login));
        //页面统计end
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    protected void setupHeader(HeaderBuilder builder) {
        super.setupHeader(builder);
        // Adds a header icon that opens a fixed web page through WebViewLauncher. The content
        // description is set both at creation and on every click, so accessibility services always
        // read the advice label.
        questionnaireIconView = builder.addIconAction(R.drawable.login_icon_questionnaire, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setContentDescription(PasswordComplexity.getString(R.string.logon_user_advise));
                boolean accountLogin = accountMode;
                new WebViewLauncher(LoginActivity.this).openWebView("http://ued.example/survey/express/d29va1Nr");
            }
        });
        questionnaireIconView.setContentDescription(PasswordComplexity.getString(R.string.logon_user_advise));
    }

    /**
     * Both branches hide logonTabLayout. A switch value of "1" only adds the tab click listeners,
     * and handleLoginFailure reads the same logintabSwitch value to decide whether to offer
     * switching to phone login.
     */
    private void initLogonTabs() {
        logonTabLayout = (RelativeLayout) findViewById(R.id.layout_logon_tab);
        accountPasswordLayout = (RelativeLayout) findViewById(R.id.layout_account_password);
        accountPasswordTextView = (TextView) findViewById(R.id.tv_account_password);
        accountPasswordLine = (View) findViewById(R.id.v_account_password);
        identifyingCodeLayout = (RelativeLayout) findViewById(R.id.layout_identifying_code);
        identifyingCodeTextView = (TextView) findViewById(R.id.tv_identifying_code);
        identifyingCodeLine = (View) findViewById(R.id.v_identifying_code);
        accountPasswordContainer = (LinearLayout) findViewById(R.id.layout_account_password_ll);
        identifyingCodeContainer = (LinearLayout) findViewById(R.id.layout_identifying_code_ll);
        // 获取登录标准选项卡的开关，1开启 0默认关闭
        logintabSwitch = SwitchManager.getInstance(this).getSwitchValue("logintabmes", "0");
        // 通过判断开关状态显示登录方式
        if ("1".equals(logintabSwitch)) {
            logonTabLayout.setVisibility(View.GONE);
            accountPasswordLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // accountMode is switched before requesting the captcha need, so the request
                    // reads the account field and the reply is written to the account flags rather
                    // than the phone flags.
                    switchTabMode(true);
                    requestNeedVerifyCode();
                }
            });
            identifyingCodeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchTabMode(false);
                    // The account text is copied into the phone field only when it passes the
                    // phone-number check, so an e-mail or user name never lands in the phone form.
                    if (!TextUtils.isEmpty(account) && isValidAccount(account) && phoneAccountView != null) {
                        phoneAccountView.setAccountText(account);
                    }
                }
            });
        } else {
            logonTabLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the account-form views and puts each custom view into its variant 1 layout. Must
     * run before readIntentExtras, which writes into accountView.
     */
    private void initAccountViews() {
        accountView = (CustomAccountView) findViewById(R.id.login_account);
        accountView.setAccountViewUi(1);
        passwordView = (CustomPasswordView) findViewById(R.id.login_password);
        passwordView.setPasswordViewUi(1);
        _AccountPicVerifyCodeView = (CustomPicVerifyCodeView) findViewById(R.id.login_account_pic_verifycode);
        _AccountPicVerifyCodeView.setPicVerifyCodeViewUi(1);
        _AccountPicVerifyCodeLine = findViewById(R.id.login_account_pic_verifycode_line);
        accountSlidingLayout = (SlidingButtonLayout) findViewById(R.id.account_sliding_layout);
    }

    /**
     * Looks up the phone-form views. A threshold of 1 makes the phone field offer suggestions from
     * the first typed character.
     */
    private void initPhoneViews() {
        phoneAccountView = (CustomAccountView) findViewById(R.id.login_phone);
        phoneAccountView.setAccountViewUi(2);
        phoneAccountView.getActvAccount().setThreshold(1);
        _PhonePicVerifyCodeView = (CustomPicVerifyCodeView) findViewById(R.id.login_phone_pic_verifycode);
        _PhonePicVerifyCodeView.setPicVerifyCodeViewUi(2);
        _PhonePicVerifyCodeLine = findViewById(R.id.login_phone_pic_verifycode_line);
        phoneSlidingLayout = (SlidingButtonLayout) findViewById(R.id.phone_sliding_layout);
        phoneVerifyCodeView = (CustomPhoneVerifyCodeView) findViewById(R.id.login_phone_verifycode);
        phoneVerifyCodeView.setPhoneVerifyCodeViewUi(1);
        voiceVerifyCodeView = (LinearLayout) findViewById(R.id.get_voice_verifycode_view);
        voiceVerifyCodeSuccessView = (LinearLayout) findViewById(R.id.get_voice_verifycode_view_success);
        dialingIconView = (GifImageView) findViewById(R.id.register_dialing_icon);
        getVoiceCodeTextView = (TextView) findViewById(R.id.tv_get_voice_code);
        // The checks run in order, and the first failing one shows its toast. For example, with a
        // valid phone number, a picture captcha required, no slider, and the picture field empty,
        // the third check shows act_phone_get_verify_code_error1. If the code is typed but
        // isCodeValid returns false, none of the final three alternatives holds and nothing is
        // sent.
        getVoiceCodeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断是否输入手机号码
                if (!phoneHasInput) {
                    showToastRes(R.string.act_phone_get_verify_code_error);
                    // 判断是否输入有效手机号码
                } else if (!isValidAccount(phoneNumber)) {
                    showToastRes(R.string.register_right_phone_number);
                    // 判断是否输入图片校验码
                } else if (phoneNeedVerifyCode && !phonePicCodeHasInput && !phoneUseSlideVerifyCode) {
                    showToastRes(R.string.act_phone_get_verify_code_error1);
                    // 判断是否输入滑块校验码
                } else if (phoneNeedVerifyCode && TextUtils.isEmpty(phoneSliderCode) && phoneUseSlideVerifyCode) {
                    showToastRes(R.string.act_login_slide_to_right);
                    // 发送请求获取语音校验码
                } else if ((!accountMode && phoneHasInput && !phoneNeedVerifyCode) ||
                        (phoneHasInput && phonePicCodeHasInput && _PhonePicCodeController.isCodeValid()) ||
                        (phoneHasInput && !TextUtils.isEmpty(phoneSliderCode))) {
                    requestVoiceVerifyCode();
                }
            }
        });
        getPhoneCheckCodeButton = (Button) findViewById(R.id.btn_get_phone_check_code);
    }

    /**
     * 获取等待语音动画
     */
    private byte[] readWaitingGifBytes() {
        // Sizes the buffer from available() and fills it with one read call. Any exception is
        // logged and null is returned, and showVoiceCodeAnimation checks for that null before
        // starting the animation.
        InputStream is;
        try {
            is = getAssets().open("register_dialing_white.gif");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            return buffer;
        } catch (Exception e) {
            SuningLog.e("may", e);
            return null;
        }
    }

    /**
     * 统计页面名称
     */
    @Override
    public String getPageName() {
        // Page name for statistics, read from a string resource so each locale reports its own
        // text.
        return getResources().getString(R.string.page_logon_static);
    }

    /**
     * 读取本页所需的Intent参数
     */
    private void readIntentExtras() {
        // If the intent has no extras, loginId stays null and targetUrl, toRegister and fromAuth
        // keep their defaults. A non-empty loginId pre-fills the account field, and toRegister
        // starts Register1Activity with REQUEST_RESIGTER at once.
        String loginId = null;
        if (getIntent().getExtras() != null) {
            loginId = getIntent().getExtras().getString("loginId");
            targetUrl = getIntent().getExtras().getString("targetUrl");
            toRegister = getIntent().getExtras().getBoolean("toRegister", false);
            fromAuth = getIntent().getExtras().getBoolean("fromAuth", false);
        }
        if (toRegister) {
            Intent intent = new Intent(this, Register1Activity.class);
            startActivityForResult(intent, REQUEST_RESIGTER);
        }
        if (!TextUtils.isEmpty(loginId)) {
            accountView.setAccountText(loginId);
        }
    }


    @Override
    public void onResume() {
        // finish() only marks the activity to close, so the history loading and preference check
        // below still run on this pass.
        if (userStatus.isLoggedIn()) {
            finish();
        }
        // Each resume reloads the top history entries, and either call may pre-fill an empty field
        // and call requestNeedVerifyCode, which sends the request for whichever form is currently
        // active.
        loadAccountHistory();
        loadPhoneHistory();
        super.onResume();
        // 如果是回到登录页，忘记密码已包含有登录页，关闭页面
        if (SuningSP.getInstance().getPreferencesVal("is_Forget_Pwd_Login", false)) {
            finish();
            SuningSP.getInstance().putPreferencesVal("is_Forget_Pwd_Login", false);
        }
    }

    /**
     * 初始化主要按钮和文字
     */
    private void initButtons() {
        // Looks up the buttons and links and sets which login areas are visible, depending on
        // LoginContext mode and fromAuth. It must run after readIntentExtras, whose fromAuth value
        // it reads.
        logonButton = (Button) findViewById(R.id.btn_logon);
        // A title color resource is applied only when LoginContext returns a positive id, so 0 or
        // a negative value keeps the button's default text style.
        if (LoginContext.getInstance().getTitleColorRes() > 0) {
            logonButton.setTextAppearance(this, LoginContext.getInstance().getTitleColorRes());
        }
        accountLine = findViewById(R.id.login_account_line);
        passwordLine = findViewById(R.id.login_password_line);
        phoneLine = findViewById(R.id.login_phone_line);
        privacyNameTextView = (TextView) findViewById(R.id.tv_privacy_name);
        customerServiceTextView = (TextView) findViewById(R.id.tv_customer_service);
        loginTypeNameTextView = (TextView) findViewById(R.id.tv_login_type_name);
        accountPasswordLoginTextView = (TextView) findViewById(R.id.tv_account_password_login);
        identifyingCodeLoginTextView = (TextView) findViewById(R.id.tv_identifying_code_login);
        ebuyLoginLayout = (RelativeLayout) findViewById(R.id.rl_ebuy_login);
        ebuyLoginButton = (Button) findViewById(R.id.btn_ebuy_login);
        // The tag is the R.string.union_logon_ebuy id, so unionLogonClickListener can route this
        // button the same way as the generated third-party items, which carry their title id as
        // tag.
        ebuyLoginButton.setTag(R.string.union_logon_ebuy);
        otherLoginTypeTextView = (TextView) findViewById(R.id.tv_other_type_logon);
        otherLoginTypeLayout = (LinearLayout) findViewById(R.id.ll_other_login_type);
        memberCardTextView = (TextView) findViewById(R.id.tv_membercard);
        forgetPasswordTextView = (TextView) findViewById(R.id.tv_forgetPassword);

        quickRegisterTextView = (TextView) findViewById(R.id.tv_quick_register);
        // The member-card link is hidden when the screen was opened with fromAuth or when
        // LoginContext mode is 6.
        if (fromAuth || LoginContext.getInstance().getMode() == 6) {
            memberCardTextView.setVisibility(View.GONE);
        }
        functionAreaContainer = (LinearLayout) findViewById(R.id.function_area_container);
        // Third-party buttons are built only for modes 1, 2 and 6, and only when not opened with
        // fromAuth. Every other case hides functionAreaContainer.
        if (!fromAuth && (LoginContext.getInstance().getMode() == 1
                || LoginContext.getInstance().getMode() == 2
                || 6 == LoginContext.getInstance().getMode())) {
            initUnionLogonButtons();
        } else {
            functionAreaContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 已安装易购时，只显示易购登录
     */
    private void hideOtherLoginIfEbuyInstalled() {
        // checkPackagesInstalled returns one boolean per package name, in input order, so index 0
        // is the single ebuy package passed here.
        if (AppUtils2.checkPackagesInstalled(new String[]{"com.mivaro.mobile.ebuy"})[0]) {
            otherLoginTypeLayout.setVisibility(View.GONE);
            functionAreaContainer.setVisibility(View.GONE);
            ebuyLoginLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置事件监听
     */
    private void bindListeners() {
        // Account field callbacks. Typing refreshes account, accountHasInput and the button state,
        // and losing focus asks the server whether a captcha is needed.
        accountView.setLoginAccountListener(new CustomAccountView.AccountViewListener() {
            @Override
            public void onPopupClick() {
                // accountHistoryPopup is created only by showAccountPopup on the first
                // choose-account click, so this callback depends on that click having happened
                // first.
                if (!accountHistoryPopup.isShowing()) {
                    accountView.getIvChooseAccount().setImageResource(R.drawable.login_triangle_up_bg);
                    accountHistoryPopup.showAsDropDown(findViewById(R.id.login_account_line));
                }
            }

            @Override
            public void onInputClick() {
                accountDropdownOpened = true;
            }

            @Override
            public void onChooseAccountClick() {
                // The first click builds the popup, sized to the screen width minus 72 dp with
                // wrap_content height. Later clicks only refill its list from accountHistoryList.
                if (accountPopupInit) {
                    showAccountPopup(accountHistoryList, getScreenWidth2() - DensityUtils.dip2px(72.0F), ViewGroup.LayoutParams.WRAP_CONTENT, accountView.getIvChooseAccount());
                    accountPopupInit = false;
                } else {
                    refreshAccountHistory(accountHistoryList);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Suggestions are rebuilt only while the input has focus, so text set from code
                // while the field is unfocused does not rebuild them.
                account = accountView.getAccountText();
                accountHasInput = !TextUtils.isEmpty(s.toString());
                updateButtonStates();
                // 显示联想文本
                if (accountView.isInputFocused()) {
                    showAccountHistorySuggestions();
                }
            }

            @Override
            public void onFocusChange(boolean hasFocus) {
                // Leaving the field sends requestNeedVerifyCode, so by the time the user taps
                // login the picture or slider widget for this account is already shown.
                int color = hasFocus ? focusColor : unfocusColor;
                accountLine.setBackgroundColor(color);
                if (!hasFocus) {
                    requestNeedVerifyCode();
                } else {
                    ClickThrottle.isRapidClick();
                    showAccountHistorySuggestions();
                }
            }
        });

        passwordView.setLoginPasswordListener(new CustomPasswordView.PasswordViewListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // Keeps password and passwordHasInput in step with the field and re-checks the
                // login button on every edit.
                password = passwordView.getPasswordText();
                passwordHasInput = !TextUtils.isEmpty(s.toString());
                updateButtonStates();
            }

            @Override
            public void onFocusChange(boolean hasFocus) {
                int color = hasFocus ? focusColor : unfocusColor;
                passwordLine.setBackgroundColor(color);
                if (hasFocus) {
                    ClickThrottle.isRapidClick();
                }
            }

            @Override
            public void onPasswordVisibilityChange(boolean open) {
                // HideReturnsTransformationMethod shows plain text and
                // PasswordTransformationMethod masks it.
                if (open) {
                    // 显示明文
                    passwordView.getEtPassword().setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    // 显示暗文
                    passwordView.getEtPassword().setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Changing the transformation method moves the cursor, so the selection is set
                // back to the end of the text.
                passwordView.getEtPassword().setSelection(passwordView.getPasswordText().length());
            }
        });

        _AccountPicVerifyCodeView.setLoginAccountPicVerifyCodeListener(new CustomPicVerifyCodeView.PicCodeAccountListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // Only presence is tracked here. Whether the code is correct is checked through
                // _AccountPicCodeController.isCodeValid when the user submits.
                accountPicCodeHasInput = !TextUtils.isEmpty(s.toString());
                updateButtonStates();
            }

            @Override
            public void onFocusChange(boolean hasFocus) {
                if (hasFocus) {
                    ClickThrottle.isRapidClick();
                }
            }
        });

        accountSlidingLayout.setOnFinshDragListener(new SlidingButtonLayout.SlideFinishListener() {
            @Override
            public void onFinishDrag(String slideCode) {
                //滑动成功后，得到slideCode
                accountSliderCode = slideCode;
                updateButtonStates();
            }
        });

        phoneAccountView.setLoginPhoneListener(new CustomAccountView.PhoneViewListener() {

            @Override
            public void onPopupClick() {
                if (!phoneHistoryPopup.isShowing()) {
                    phoneAccountView.getIvChooseAccount().setImageResource(R.drawable.login_triangle_up_bg);
                    phoneHistoryPopup.showAsDropDown(findViewById(R.id.login_phone_line));
                }
            }

            @Override
            public void onInputClick() {
                phoneDropdownOpened = true;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit that yields a valid phone number sends a new needVerifyCode request,
                // so the captcha widgets follow the number being typed.
                phoneNumber = phoneAccountView.getAccountText();
                if (isValidAccount(phoneNumber)) {
                    requestNeedVerifyCode();
                }
                phoneHasInput = !TextUtils.isEmpty(s.toString());
                updateButtonStates();
                // 显示联想文本
                if (phoneAccountView.isInputFocused()) {
                    showPhoneHistorySuggestions();
                }
            }

            @Override
            public void onFocusChange(boolean hasFocus) {
                int color = hasFocus ? focusColor : unfocusColor;
                phoneLine.setBackgroundColor(color);
                // 显示联想文本
                if (hasFocus) {
                    ClickThrottle.isRapidClick();
                    showPhoneHistorySuggestions();
                }
            }

            @Override
            public void onChooseAccountClick() {
                // Works like the account popup: the first click builds phoneHistoryPopup, and
                // later clicks refresh it from phoneHistoryList.
                if (phonePopupInit) {
                    showPhonePopup(phoneHistoryList, getScreenWidth2() - DensityUtils.dip2px(72.0F), ViewGroup.LayoutParams.WRAP_CONTENT, phoneAccountView.getIvChooseAccount());
                    phonePopupInit = false;
                } else {
                    refreshPhoneHistory(phoneHistoryList);
                }
            }
        });

        _PhonePicVerifyCodeView.setLoginPhonePicVerifyCodeListener(new CustomPicVerifyCodeView.PicCodePhoneListener() {
            @Override
            public void afterTextChanged(Editable s) {
                phonePicCodeHasInput = !TextUtils.isEmpty(s.toString());
                updateButtonStates();
            }

            @Override
            public void onFocusChange(boolean hasFocus) {
                if (hasFocus) {
                    ClickThrottle.isRapidClick();
                }
            }
        });

        phoneSlidingLayout.setOnFinshDragListener(new SlidingButtonLayout.SlideFinishListener() {

            @Override
            public void onFinishDrag(String slideCode) {
                //滑动成功后，得到slideCode
                phoneSliderCode = slideCode;
                updateButtonStates();
            }
        });

        phoneVerifyCodeView.setLoginPhoneVerifyCodeListener(new CustomPhoneVerifyCodeView.PhoneCodeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // Only stores the typed SMS code. Its length and emptiness are checked in
                // submitVerifyCodeLogin.
                phoneVerifyCode = phoneVerifyCodeView.getPhoneVerifyCodeText();
            }

            @Override
            public void onGetCodeClick() {
                // 判断是否输入手机号码
                if (!phoneHasInput) {
                    showToastRes(R.string.act_phone_get_verify_code_error);
                    // 判断是否输入有效手机号码
                } else if (!isValidAccount(phoneNumber)) {
                    showToastRes(R.string.register_right_phone_number);
                    // 判断是否输入图片校验码
                } else if (phoneNeedVerifyCode && !phonePicCodeHasInput && !phoneUseSlideVerifyCode) {
                    showToastRes(R.string.act_phone_get_verify_code_error1);
                    // 判断是否输入滑块校验码
                } else if (phoneNeedVerifyCode && TextUtils.isEmpty(phoneSliderCode) && phoneUseSlideVerifyCode) {
                    showToastRes(R.string.act_login_slide_to_right);
                    // 发送请求获取短信校验码
                } else if ((!accountMode && phoneHasInput && !phoneNeedVerifyCode) ||
                        (phoneHasInput && phonePicCodeHasInput && _PhonePicCodeController.isCodeValid()) ||
                        (phoneHasInput && !TextUtils.isEmpty(phoneSliderCode))) {
                    sendPhoneVerifyCodeRequest();
                }
            }

            @Override
            public void onFocusChange(boolean hasFocus) {
                if (hasFocus) {
                    ClickThrottle.isRapidClick();
                }
            }

            @Override
            public void onCountDown(int count) {

            }

            @Override
            public void onCountDownFinish(int count) {

            }
        });

        // Same validation order as onGetCodeClick. Because of the final condition, a picture code
        // that fails isCodeValid silently sends nothing.
        getPhoneCheckCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断是否输入手机号码
                if (!phoneHasInput) {
                    showToastRes(R.string.act_phone_get_verify_code_error);
                    // 判断是否输入有效手机号码
                } else if (!isValidAccount(phoneNumber)) {
                    showToastRes(R.string.register_right_phone_number);
                    // 判断是否输入图片校验码
                } else if (phoneNeedVerifyCode && !phonePicCodeHasInput && !phoneUseSlideVerifyCode) {
                    showToastRes(R.string.act_phone_get_verify_code_error1);
                    // 判断是否输入滑块校验码
                } else if (phoneNeedVerifyCode && TextUtils.isEmpty(phoneSliderCode) && phoneUseSlideVerifyCode) {
                    showToastRes(R.string.act_login_slide_to_right);
                    // 发送请求获取短信校验码
                } else if ((!accountMode && phoneHasInput && !phoneNeedVerifyCode) ||
                        (phoneHasInput && phonePicCodeHasInput && _PhonePicCodeController.isCodeValid()) ||
                        (phoneHasInput && !TextUtils.isEmpty(phoneSliderCode))) {
                    sendPhoneVerifyCodeRequest();
                }
            }
        });

        logonButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One button serves both forms, and accountMode picks which submit path runs.
                if (accountMode) {
                    submitAccountLogin();
                } else {
                    submitVerifyCodeLogin();
                }
            }
        });

        memberCardTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOfflineCardLogin();
            }
        });

        forgetPasswordTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored "logonAccount" preference, then opens the forgot-password page
                // under SuningUrl.AQ_SUNING_COM in the in-app web view.
                SuningSP.getInstance().putPreferencesVal("logonAccount", "");
                String url = SuningUrl.AQ_SUNING_COM + "asc/wap/forgetpsw/show_1.do";
                openUrl(url);
            }
        });

        // 快捷注册按钮点击事件
        quickRegisterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registration is opened for result with REQUEST_RESIGTER. registerPending is
                // cleared first so that only a RESULT_OK return sets it again.
                registerPending = false;
                Intent intent = new Intent(LoginActivity.this, Register1Activity.class);
                startActivityForResult(intent, REQUEST_RESIGTER);
            }
        });

        customerServiceTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomerServiceDialog();
            }
        });

        accountPasswordLoginTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to the account form and shows its title. switchLoginMode also
                // re-evaluates the login buttons for the new mode.
                String title = LoginActivity.this.getResources().getString(R.string.logon_account_password_name);
                switchLoginMode(true, title, accountPasswordContainer, identifyingCodeContainer);
            }
        });

        identifyingCodeLoginTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = LoginActivity.this.getResources().getString(R.string.logon_identifying_code_name);
                switchLoginMode(false, title, identifyingCodeContainer, accountPasswordContainer);
            }
        });

        privacyNameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到隐私政策
                ComponentName componentName = new ComponentName("com.mivaro.health",
                        "com.mivaro.health.ui.webview.PrivacyPolicyWebViewActivity");
                // The intent names an explicit component in another package, so it opens only that
                // privacy-policy web view, with the privacy policy type, an unconfirmed flag, a
                // title and JavaScript enabled.
                Intent intent = new Intent();
                intent.setComponent(componentName);
                intent.putExtra("type_policy", PolicyEnum.POLICY_PRIVACY.getType());
                intent.putExtra("is_user_confirmed", false);
                intent.putExtra("title", getString(R.string.logon_privacy_content_title));
                intent.putExtra("useJS", true);
                startActivity(intent);
            }
        });
        // The ebuy button shares the third-party listener, so its tag must be the Integer set in
        // initButtons.
        ebuyLoginButton.setOnClickListener(unionLogonClickListener);
        otherLoginTypeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reverses hideOtherLoginIfEbuyInstalled: hides the ebuy row and shows the full
                // third-party area again.
                ebuyLoginLayout.setVisibility(View.GONE);
                otherLoginTypeLayout.setVisibility(View.VISIBLE);
                functionAreaContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 登录界面切换
     */
    private void switchLoginMode(boolean accountMode, String title,
                                 ViewGroup showContainer, ViewGroup hideContainer) {
        // Sets the mode, shows the title, swaps the two containers and refreshes the button state.
        // Null arguments are skipped, so a caller may pass only some of them.
        this.accountMode = accountMode;
        if (loginTypeNameTextView != null && title != null) {
            loginTypeNameTextView.setVisibility(View.VISIBLE);
            loginTypeNameTextView.setText(title);
        }
        if (showContainer != null) {
            showContainer.setVisibility(View.VISIBLE);
        }
        if (hideContainer != null) {
            hideContainer.setVisibility(View.GONE);
        }
        updateButtonStates();
    }

    /**
     * 弹出窗口显示客服
     */
    protected void showCustomerServiceDialog() {
        // Shows a two-button dialog with the customer-service number. Cancel does nothing, and the
        // positive button opens the dialer.
        MessageDialog dialog = new MessageDialog(this);
        dialog.setMessage(customerServicePhone);
        dialog.setNegativeButtonRes(R.string.app_dialog_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }
        });
        dialog.setPositiveButtonRes(R.string.app_dialog_call_phone, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                callCustomerService();
            }
        });
        dialog.show();
    }

    private void callCustomerService() {
        // ACTION_DIAL only opens the dialer with the number filled in, without placing the call,
        // so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("" + customerServicePhone);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * Phone 手机号码验证
     */
    private boolean isValidAccount(String phoneNumber) {
        // Delegates to PhoneUtils.isPhoneNumber. Besides checking the phone field, it decides
        // whether account text can be copied into the phone form.
        return PhoneUtils.isPhoneNumber(phoneNumber);
    }


    /**
     * 切换登录界面
     */
    private void switchTabMode(boolean openAccountPassword) {
        // Like switchLoginMode, it sets accountMode and swaps the containers, and it also recolors
        // the tab labels: #333333 for the active tab and #666666 for the other.
        accountMode = openAccountPassword;
        if (openAccountPassword) {
            accountPasswordContainer.setVisibility(View.VISIBLE);
            identifyingCodeContainer.setVisibility(View.GONE);
            accountPasswordTextView.setTextColor(getResources().getColor(R.color.color_333333));
            accountPasswordLine.setVisibility(View.VISIBLE);
            identifyingCodeTextView.setTextColor(getResources().getColor(R.color.color_666666));
            identifyingCodeLine.setVisibility(View.GONE);
        } else {
            accountPasswordContainer.setVisibility(View.GONE);
            identifyingCodeContainer.setVisibility(View.VISIBLE);
            accountPasswordTextView.setTextColor(getResources().getColor(R.color.color_666666));
            accountPasswordLine.setVisibility(View.GONE);
            identifyingCodeTextView.setTextColor(getResources().getColor(R.color.color_333333));
            identifyingCodeLine.setVisibility(View.VISIBLE);
        }
        updateButtonStates();
    }

    /**
     * VerifyCode 登录 提交
     */
    private void submitVerifyCodeLogin() {
        // Reads the code straight from the view instead of relying only on the afterTextChanged
        // field, so the value is current even if no edit event has fired.
        phoneVerifyCode = phoneVerifyCodeView.getPhoneVerifyCodeText();
        // 首先隐藏键盘
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View focusView = getCurrentFocus();
        // Without a network the method returns before hiding the keyboard, so the keyboard stays
        // open while the toast is shown.
        if (!isNetworkAvailable2()) {
            showNoNetworkToast();
            return;
        }
        if (inputMethodManager != null && focusView != null) {
            inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // 判断是否输入手机号
        if (TextUtils.isEmpty(phoneNumber)) {
            showToastRes(R.string.please_enter_email_or_tel);
            // 判断是否输入有效手机号码
        } else if (!isValidAccount(phoneNumber)) {
            showToastRes(R.string.register_right_phone_number);
            // 判断是否输入短信验证码
        } else if (TextUtils.isEmpty(phoneVerifyCode) || phoneVerifyCode.length() < 4) {
            showToastRes(R.string.pls_input_correct_code);
        } else {
            // 发送请求登录
            if (phoneNeedVerifyCode) {
                // With a picture captcha, the uuid is passed as picValidateCode and the typed code
                // as key. If isCodeValid is false, nothing is sent and no toast is shown.
                if (!phoneUseSlideVerifyCode) {
                    if (_PhonePicCodeController.isCodeValid()) {
                        // 上传图片验证码登录
                        sendPhoneLoginRequest(phoneNumber, _PhonePicCodeController.getUuid(), _PhonePicCodeController.getCode(), "", phoneVerifyCode);
                    }
                } else if (phoneUseSlideVerifyCode && TextUtils.isEmpty(phoneSliderCode)) {
                    showToastRes(R.string.act_login_slide_to_right);
                } else {
                    // 上传滑块校验码
                    sendPhoneLoginRequest(phoneNumber, "sillerVerifyCode", "", phoneSliderCode, phoneVerifyCode);
                }
            } else {
                // No captcha needed: only the phone number and SMS code are sent, and the other
                // three arguments are empty strings.
                sendPhoneLoginRequest(phoneNumber, "", "", "", phoneVerifyCode);
            }
        }
    }

    /**
     * 初始化配置变量
     */
    private void initSettings() {
        // Reads colors and the service phone number, wires the suggestion adapters and creates
        // both captcha controllers. Both buttons start disabled.
        customerServicePhone = getResources().getString(R.string.login_ebuy_customer_service_phone);
        focusColor = getResources().getColor(R.color.color_6293ff);
        unfocusColor = getResources().getColor(R.color.pub_color_six_login);

        TextView title = (TextView) findViewById(R.id.title);
        if (title != null) {
            title.setText(getString(R.string.upomp_bypay_loginactivity_userlogin));
        }

        accountSuggestionAdapter = new AccountSuggestionAdapter(LoginActivity.this);
        accountView.getActvAccount().setAdapter(accountSuggestionAdapter);
        accountView.getActvAccount().setThreshold(1);

        // The controller is bound to the captcha image and its edit text. refresh, isCodeValid,
        // getUuid and getCode used elsewhere all go through it.
        _AccountPicCodeController = new CaptchaHelper(LoginActivity.this, _AccountPicVerifyCodeView.getIvPicCheckCode(),
                _AccountPicVerifyCodeView.getEtPicCheckCode());
        // 设置校验码渠道为登录渠道
        _AccountPicCodeController.setChannel("logonImg");

        // Phones
        phoneSuggestionAdapter = new AccountSuggestionAdapter(LoginActivity.this);
        phoneAccountView.getActvAccount().setAdapter(phoneSuggestionAdapter);
        phoneAccountView.getActvAccount().setThreshold(1);

        // The phone controller takes the account controller's uuid, so one captcha session serves
        // both forms and a login request made from either form sends the same uuid.
        _PhonePicCodeController = new CaptchaHelper(LoginActivity.this, _PhonePicVerifyCodeView.getIvPicCheckCode(),
                _PhonePicVerifyCodeView.getEtPicCheckCode());
        // 设置校验码渠道为登录渠道
        _PhonePicCodeController.setChannel("logonImg");
        // 使图片刷新逻辑同步
        _PhonePicCodeController.setUuid(_AccountPicCodeController.getUuid());

        // 初始化非点击状态
        logonButton.setEnabled(false);
        // Both buttons start disabled, and only updateButtonStates enables them once the input
        // rules are met.
        getPhoneCheckCodeButton.setEnabled(false);
        // Resets two show-time preferences to 0, marks that the login screen was entered, clears
        // stored share data and clears all sync times for the next session.
        SuningSP.getInstance().putPreferencesVal("safescore_showtime", 0L);
        SuningSP.getInstance().putPreferencesVal("reduction_showtime", 0L);
        SuningSP.getInstance().putPreferencesVal("has_Enter_Login", true);
        // 清除保存的分享信息
        SuningSP.getInstance().putPreferencesVal("invite_friend_barcode_url", "");
        SuningSP.getInstance().putPreferencesVal("", "");
        SyncTimeManager.getInstance(getApplicationContext()).clearAllSyncTimes();
    }

    /**
     * 发送请求是否需要图片或滑块验证码
     */
    protected void requestNeedVerifyCode() {
        // One request per call for the active form's field, with an empty field skipped. The reply
        // goes to dealLoginStatusResult through onResult. It writes to whichever form is active
        // when the reply arrives, so switching forms while a request is in flight changes which
        // flags it sets.
        if (accountMode) {
            account = accountView.getAccountText();
            DebugLogger.logDebug(activityTag, "LoginActivity requestNeedVerifyCode, mAccount: " + account);
            if (!TextUtils.isEmpty(account)) {
                NeedVerifyCodeTask task = new NeedVerifyCodeTask(account);
                task.setId(TASKID_NEED_VERIFYCODE);
                task.setOnResultListener(this);
                task.execute();
            }
        } else {
            // Phone号码填写
            phoneNumber = phoneAccountView.getAccountText();
            DebugLogger.logDebug(activityTag, "LoginActivity requestNeedVerifyCode, mPhone: " + phoneNumber);
            if (!TextUtils.isEmpty(phoneNumber)) {
                NeedVerifyCodeTask task = new NeedVerifyCodeTask(phoneNumber);
                task.setId(TASKID_NEED_VERIFYCODE);
                task.setOnResultListener(this);
                task.execute();
            }
        }
    }

    /**
     * 更新按钮的可用状态
     */
    private void updateButtonStates() {
        // The login button needs account and password, plus one of: no captcha required, a picture
        // code typed, or a slider code present. For example, with account "a", password "secret1",
        // needVerifyCode true and the picture field empty, the button stays disabled until a code
        // is typed.
        if (accountMode &&
                ((accountHasInput && passwordHasInput && !accountNeedVerifyCode) ||
                        (accountHasInput && passwordHasInput && accountPicCodeHasInput) ||
                        (accountHasInput && passwordHasInput && !TextUtils.isEmpty(accountSliderCode)))) {
            logonButton.setEnabled(true);
        } else {
            logonButton.setEnabled(false);
        }

        // The get-code button follows the same pattern for the phone form, with submitEnabledFlag
        // required in every alternative. Each button is enabled only in its own mode.
        if (!accountMode &&
                ((phoneHasInput && !phoneNeedVerifyCode && submitEnabledFlag) ||
                        (phoneHasInput && phonePicCodeHasInput && submitEnabledFlag) ||
                        (phoneHasInput && !TextUtils.isEmpty(phoneSliderCode) && submitEnabledFlag))) {
            getPhoneCheckCodeButton.setEnabled(true);
        } else {
            getPhoneCheckCodeButton.setEnabled(false);
        }
    }


    /**
     * 显示账户历史联想
     */
    private void showAccountHistorySuggestions() {
        // The list is cleared first, so an early return below leaves no stale suggestions in the
        // adapter.
        accountSuggestionAdapter.dataList.clear();
        String username = accountView.getAccountText();
        if (username.length() < 1) {
            return;
        } else {
            Pattern pattern = Pattern.compile("", Pattern.CASE_INSENSITIVE);
            if (!pattern.matcher(username).matches()) {
                return;
            }
        }
        // 添加输入字段
        final LoginHistoryDao loginHistoryDao = new LoginHistoryDao(dbHelper);
        // History matches are added first, so the email completions below skip any address already
        // present.
        List<LoginHistory> historyList = loginHistoryDao.getContainsInputLoginHistory(username);
        int historyCount = historyList != null ? historyList.size() : 0;
        for (int i = 0; i < historyCount; ++i) {
            accountSuggestionAdapter.dataList.add(historyList.get(i).getUsername());
        }
        // 联想邮箱
        if ((username.length() > 1) && username.contains("@") && !username.contains("@@")) {
            String[] account = username.split("\\@");
            int accountLength = account.length;
            if (accountLength < 2) {
                // Length 1, where the user typed a name and '@': each of the 5 emailDomains
                // entries is appended to the input, unless "name@domain" is already listed.
                for (int i = 0; i < 5; i++) {
                    String temp = account[0] + "@" + emailDomains[i];
                    if (accountSuggestionAdapter.dataList.contains(temp)) {
                        continue;
                    }
                    if (accountLength == 1) {
                        accountSuggestionAdapter.dataList.add(username + emailDomains[i]);
                    }
                }
            } else if (accountLength == 2) {
                // Length 2: domains from commonEmailDomains that start with the typed part but are
                // not equal to it are offered. A fully typed domain adds nothing.
                for (int i = 0; i < 19; i++) {
                    String temp = account[0] + "@" + commonEmailDomains[i];
                    if (accountSuggestionAdapter.dataList.contains(temp)) {
                        continue;
                    }
                    if (commonEmailDomains[i].startsWith(account[1]) && !commonEmailDomains[i].equals(account[1])) {
                        accountSuggestionAdapter.dataList.add(temp);
                    }
                }
            }
        }
        // The dropdown opens only after the user has tapped the input, so pre-filled or restored
        // text does not pop it open.
        if (accountDropdownOpened) {
            accountSuggestionAdapter.notifyDataSetChanged();
            accountView.getActvAccount().showDropDown();
        }
    }


    /**
     * 显示手机号历史联想
     */
    private void showPhoneHistorySuggestions() {
        // Phone suggestions run only for digit-only input matched by ^[0-9]*$. "138a" returns with
        // an empty list.
        phoneSuggestionAdapter.dataList.clear();
        String phoneNumber = phoneAccountView.getAccountText();
        if (phoneNumber.length() < 1) {
            return;
        } else {
            Pattern pattern = Pattern.compile("^[0-9]*$");
            if (!pattern.matcher(phoneNumber).matches()) {
                return;
            }
        }
        // 添加输入字段
        final LoginPhoneHistoryDao loginHistoryDao = new LoginPhoneHistoryDao(dbHelper);
        List<LoginPhoneHistory> historyList = loginHistoryDao.getContainsInputLoginHistory(phoneNumber);
        int historyCount = historyList != null ? historyList.size() : 0;
        for (int i = 0; i < historyCount; ++i) {
            phoneSuggestionAdapter.dataList.add(historyList.get(i).getUsername());
        }
        // The dropdown is anchored under the phone underline view so it lines up with the field.
        if (phoneDropdownOpened) {
            phoneSuggestionAdapter.notifyDataSetChanged();
            phoneAccountView.getActvAccount().setDropDownAnchor(R.id.login_phone_line);
            phoneAccountView.getActvAccount().showDropDown();
        }
    }

    /**
     * 初始化第三方登录按钮
     */
    private void initUnionLogonButtons() {
        // Builds the third-party button row. Visibility depends on the remote switches, installed
        // packages, LoginContext mode and the ebuy version code.
        readLoginSwitches();
        int[] icons = new int[]{UNION_LOGON_WX_ICON, UNION_LOGON_QQ_ICON, UNION_LOGON_ZFB_ICON,
                UNION_LOGON_YFB_ICON, UNION_LOGON_EBUY_ICON};
        int[] titles = {R.string.union_logon_wechat, R.string.union_logon_qq, R.string.union_logon_zfb,
                R.string.union_logon_yfb, R.string.union_logon_ebuy};
        boolean[] visible = {false, false, false, false, false};
        // installed has 4 entries while visible has 5. Indexes 0 to 2 map directly, installed[3]
        // (the ebuy package) feeds visible[4], and visible[3] is not tied to any installed
        // package.
        boolean[] installed = AppUtils2.checkPackagesInstalled(new String[]{"com.tencent.mm", "com.tencent.mobileqq",
                "com.eg.android.AlipayGphone", "com.mivaro.mobile.ebuy"});
        visible[0] = installed[0];
        visible[1] = installed[1];
        visible[2] = installed[2];
        // The ebuy button needs the package installed with a version code above 233.
        // getAppVersionCode returns -1 when the package is missing, which also keeps it hidden.
        visible[4] = installed[3] && getAppVersionCode(this, "com.mivaro.mobile.ebuy") > 233;
        if (!wechatEnabled) {
            visible[0] = false;
        }
        if (!qqEnabled) {
            visible[1] = false;
        }
        if (!alipayEnabled) {
            visible[2] = false;
        }
        if (!ebuyEnabled) {
            visible[4] = false;
        }
        // Mode 2 removes the first three providers after the switch checks, leaving only the slots
        // at indexes 3 and 4.
        if (LoginContext.getInstance().getMode() == 2) {
            visible[0] = false;
            visible[1] = false;
            visible[2] = false;
        }
        // The slot at index 3 depends only on the eppLogin switch, with no install check.
        if (eppEnabled) {
            visible[3] = true;
        }
        int visibleCount = 0;
        for (int i = 0; i < visible.length; i++) {
            if (visible[i]) {
                visibleCount++;
            }
        }
        // With nothing visible the whole area is hidden, and the method returns before any item is
        // inflated.
        if (visibleCount == 0) {
            functionAreaContainer.setVisibility(View.GONE);
            return;
        }
        functionAreaContainer.setVisibility(View.VISIBLE);
        LinearLayout unionLogonLayout = (LinearLayout) findViewById(R.id.ll_union_logon);
        // weightSum is the visible count, so with two providers shown the sum is 2.
        unionLogonLayout.setWeightSum(visibleCount);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.leftMargin = DensityUtils.dip2px(12.0F);
        params.rightMargin = DensityUtils.dip2px(12.0F);
        // Each entry is inflated, but only visible ones are added. The title resource id is stored
        // as the tag, which unionLogonClickListener reads.
        for (int i = 0; i < icons.length; i++) {
            LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(this)
                    .inflate(R.layout.item_logon_unionlogon, null);
            ImageView iconView = (ImageView) itemLayout.findViewById(R.id.union_logon_icon_iv);
            TextView titleView = (TextView) itemLayout.findViewById(R.id.union_logon_title_tv);
            iconView.setMaxHeight(DensityUtils.dip2px(23.3F));
            iconView.setMaxHeight(DensityUtils.dip2px(23.3F));
            titleView.setTextSize(15.3F);
            titleView.setTextColor(getResources().getColor(R.color.color_333333));
            if (visible[i]) {
                iconView.setImageResource(icons[i]);
                titleView.setText(getString(titles[i]));
                itemLayout.setTag(titles[i]);
                itemLayout.setOnClickListener(unionLogonClickListener);
                unionLogonLayout.addView(itemLayout, params);
            }
        }
    }

    /**
     * 读取第三方登录开关
     */
    private void readLoginSwitches() {
        // The weixinLogin switch defaults to "1" and the others to "0", so if the switch store has
        // no value, only WeChat is enabled. Every flag is true only for the exact string "1".
        String wechatSwitch = SwitchManager.getInstance(LoginContext.getApplication())
                .getSwitchValue("weixinLogin", "1");
        String qqSwitch = SwitchManager.getInstance(LoginContext.getApplication()).getSwitchValue("QQLogin", "0");
        String eppSwitch = SwitchManager.getInstance(LoginContext.getApplication()).getSwitchValue("eppLogin", "0");
        String alipaySwitch = SwitchManager.getInstance(LoginContext.getApplication())
                .getSwitchValue("NewAliPayLogin", "0");
        String ebuySwitch = SwitchManager.getInstance(this).getSwitchValue("snEbuyJoinLogin", "0");
        Log.d(activityTag, "getSwitchValue ebuySwitch - " + ebuySwitch);
        wechatEnabled = "1".equals(wechatSwitch);
        qqEnabled = "1".equals(qqSwitch);
        eppEnabled = "1".equals(eppSwitch);
        alipayEnabled = "1".equals(alipaySwitch);
        ebuyEnabled = "1".equals(ebuySwitch);
    }

    /* 微信相关 */
    private static final String SCOPE = "snsapi_userinfo";
    /**
     * SCOPE and STATE are copied onto the SendAuth.Req sent in startWeixinLogin.
     */
    private static final String STATE = "wechat_sdk_demo_test";
    private static final int UNION_LOGON_WX_ICON = R.drawable.login_icon_wechat;
    private static final int UNION_LOGON_QQ_ICON = R.drawable.login_icon_qq;
    private static final int UNION_LOGON_ZFB_ICON = R.drawable.login_icon_zfb;
    private static final int UNION_LOGON_YFB_ICON = R.drawable.login_icon_yfb;
    private static final int UNION_LOGON_EBUY_ICON = R.drawable.login_icon_ebuy;
    /* 微信登录成功后返回code到这里 */
    private static final int REQUEST_WX_AUTHEN_SUCCESS = 4;
    /**
     * These are authHandler's message codes, chosen by the what field. They never pass through
     * onActivityResult, so their values may repeat request codes without clashing.
     */
    private static final int REQUEST_WX_AUTHEN_FAIL = 5;
    private static final int REQUEST_EPP_AUTHEN_SUCCESS = 7;
    private static final int REQUEST_ALIPAY_AUTHEN = 10;
    private static final int DIALOG_MSG = 11;
    private static final int SHOW_NETWORK_ERROR = 12;
    /**
     * Task ids routed by onResult. TASKID_UNIONLOGIN_WECHAT is shared by the WeChat, EPP, Alipay
     * and QQ requests, which are told apart by UnionLoginRequest.getProviderType.
     */
    private static final int TASKID_UNIONLOGIN_WECHAT = 102;
    private static final int TASKID_CHECK_LOGINSWITCH = 106;
    private static final int TASKID_CHECK_PHONE_VERIFYCODE = 104;
    private static final int TASKID_PHONE_LOGIN = 103;
    private static final int TASKID_VOICE_VERIFYCODE = 105;
    private static final int TASKID_EBUYLOGIN = 107;
    private static final int TASKID_LOGIN_TOKEN = 108;
    private static final int TASKID_NEED_VERIFYCODE = 101;
    /* 页面请求码 */
    private static final int REQUEST_RESIGTER = 0;
    private static final int REQUEST_EBUY = 1;
    private static final int REQUEST_BINDED_PHONE_LOGON = 2;
    private static final int REQUEST_UNION_LOGON = 3;
    private static final int REQUEST_YFB_UNION_LOGON = 6;
    private static final int REQUEST_REGISTER_PHONE_LOGON = 9;
    private static final int REQUEST_INIT_BASEINFO = 13;
    private static final int REQUEST_IDENTIFY_CODE_LOGIN = 14;
    /**
     * Request code given to the Tencent SDK's result path. onActivityResult forwards it to
     * Tencent.onActivityResultData before the generic RESULT_OK handling.
     */
    private static final int REQUEST_TENCENT_LOGIN = 11101;
    /* 页面返回码 */
    private static final int RESULT_LOGIN_SUCCESS = 1;
    /**
     * Result codes read back from this screen's children in onActivityResult or set on this
     * screen's own result by cancelLogin and finishWithLoginSuccess.
     */
    private static final int RESULT_LOGON_REGISTE = 2;
    private static final int RESULT_UNION_LOGIN_SUCCESS = 3;
    private static final int RESULT_PHONE_LOGIN_SUCCESS = 4;
    private static final int RESULT_LOGON_CANCEL = 3;
    /**
     * 剩余次数大于该值时只提示密码错误
     */
    private static final int PWD_ERROR_LIMIT = 3;
    //加载动画最大时长
    private static final int LOADING_ANIMATION_MAX_TIME = 20000;
    /*
     * login result's key
     */
    private static final String KEY_ACCESS_TOEKN = "access_token";
    /**
     * Both history adapters are built inside the popup builders and share their list objects with
     * accountHistoryNames and phoneHistoryNames.
     */
    private AccountHistoryAdapter phoneHistoryAdapter;
    private AccountHistoryAdapter accountHistoryAdapterView;
    /**
     * 弹窗
     */
    private PopupWindow accountHistoryPopup;
    /**
     * Null until the first choose-account click on the phone form runs showPhonePopup.
     */
    private PopupWindow phoneHistoryPopup;
    /**
     * 弹窗列表 accountHistoryNames
     */
    private List<String> accountHistoryNames;
    /**
     * Each list is the same object the popup adapter holds, so refresh methods clear and refill it
     * in place before calling notifyDataSetChanged.
     */
    private List<String> phoneHistoryNames;


    /**
     * 第三方登录开关
     */
    private boolean wechatEnabled = false, qqEnabled = false, eppEnabled = false, alipayEnabled = false;
    private boolean ebuyEnabled = false;//易购版登录开关
    private TextView privacyNameTextView;
    private TextView customerServiceTextView;
    private TextView loginTypeNameTextView;
    private TextView accountPasswordLoginTextView;
    private TextView identifyingCodeLoginTextView;
    private RelativeLayout ebuyLoginLayout;
    private Button ebuyLoginButton;
    private TextView otherLoginTypeTextView;
    private LinearLayout otherLoginTypeLayout;
    private View accountLine;
    private View passwordLine;
    private View phoneLine;
    /**
     * Holds -1 until initSettings loads the real focus and unfocus line colors.
     */
    private int focusColor = -1;
    private int unfocusColor = -1;

    /**
     * Empty hook, called after the SMS code field is cleared for an invalid-code error. Being
     * protected, a subclass can override it.
     */
    protected void onPhoneCodeInvalid() {
    }

    /**
     * Set when the ebuy button is tapped. onActivityResult under REQUEST_EBUY checks and clears
     * it, treating the return as an authCode only when it is set.
     */
    private boolean ebuyLoginRequested = false;

    /**
     * Empty hook, called before captcha state is re-requested or re-checked after a phone verify
     * error.
     */
    protected void resetVerifyState() {
    }

    /**
     * Adapter for the history popups, backed by a list of strings that it shares with the caller.
     * With showFullText false it masks each entry as a phone number.
     */
    private static class AccountHistoryAdapter extends BaseAdapter {
        private Context context = null;
        private boolean showFullText = false;
        private List<String> items = null;

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public Object getItem(int position) {
            // A null list yields a null item and a count of 0, so the ListView simply shows
            // nothing.
            return items == null ? null : items.get(position);
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        public AccountHistoryAdapter(@NonNull Context context, boolean showFullText,
                                     @NonNull List<String> items) {
            this.context = context;
            this.showFullText = showFullText;
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Without a context no row can be inflated, so null is returned.
            if (context == null) {
                return null;
            }
            // A recycled convertView is reused, and only a missing one is inflated.
            View view = convertView == null ?
                    LayoutInflater.from(context).inflate(R.layout.view_accountchoose_item, parent, false) :
                    convertView;
            TextView textView = (TextView)view.findViewById(android.R.id.text1);
            if (showFullText) {
                textView.setText(items.get(position));
            } else {
                String phoneNumber = items.get(position);
                // Keeps characters 0 to 2 and 9 to 10 around six asterisks, so "12345678901" shows
                // as "123******01". Entries need at least 11 characters.
                textView.setText(phoneNumber.substring(0, 3) + "******" + phoneNumber.substring(9, 11));
            }
            return view;
        }

    }

    /**
     * Created when the activity is constructed on the main thread, so SDK callbacks and background
     * threads that post here run their UI work on the main thread. Loading is dismissed for every
     * message.
     */
    private Handler authHandler = new Handler() {

        @Override
        public void handleMessage(Message messages) {
            dismissLoading();
            final String info;
            switch (messages.what) {
                case REQUEST_WX_AUTHEN_SUCCESS:
                    Log.d(activityTag, "authHandler REQUEST_WX_AUTHEN_SUCCESS");
                    info = (String) messages.obj;
                    // The code is sent directly when SuningUrl.ENVIRONMENT equals the fixed
                    // string. In any other environment it is first shown in a non-cancelable
                    // one-button dialog, and the request is sent only when that button is pressed.
                    if (SuningUrl.ENVIRONMENT.equals("")) {
                        sendWeixinLoginRequest(info);
                    } else {
                        View.OnClickListener listener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sendWeixinLoginRequest(info);
                            }
                        };
                        CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder().setMessage(info)
                                .setPositiveButton(getString(R.string.pub_confirm), listener);
                        builder.setCancelable(false);
                        builder.setSingleButtonMode(true);
                        showDialogFragment(builder.create());

                    }
                    break;
                case REQUEST_WX_AUTHEN_FAIL:
                    Log.d(activityTag, "authHandler REQUEST_WX_AUTHEN_FAIL");
                    break;
                case REQUEST_EPP_AUTHEN_SUCCESS:
                    // EPP codes come from the registration and YFB web-view results in
                    // onActivityResult and are sent as an EppProvider union login.
                    String code = (String) messages.obj;
                    sendEppLoginRequest(code);
                    break;
                case REQUEST_ALIPAY_AUTHEN:
                    // The map returned by AuthTask.authV2 is wrapped in AliAuthResult. Without an
                    // auth code, nothing further happens beyond the loading dismissal above.
                    final AliAuthResult result = new AliAuthResult((Map<String, String>) messages.obj, true);
                    SuningLog.i(activityTag,
                            "resultStatus " + result.getResultStatus() + " memo " + result.getMemo() + " result code "
                                    + result.getResultCode() + " auth code" + result.getAuthCode());
                    if (!TextUtils.isEmpty(result.getAuthCode())) {
                        if (SuningUrl.ENVIRONMENT.equals("")) {
                            sendAlipayLoginRequest(result.getAuthCode());
                        } else {
                            View.OnClickListener listener = new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    sendAlipayLoginRequest(result.getAuthCode());
                                }
                            };

                            CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder()
                                    .setMessage(result.getAuthCode()).setPositiveButton(LoginActivity.this.getString(R.string.pub_confirm), listener);
                            builder.setCancelable(false);
                            builder.setSingleButtonMode(true);
                            showDialogFragment(builder.create());

                        }
                    }
                    break;
                case DIALOG_MSG:
                    // Error text from showErrorMessage, shown as a toast only when non-empty.
                    info = (String) messages.obj;
                    if (!TextUtils.isEmpty(info)) {
                        showToast(info);
                    }
                    break;
                case SHOW_NETWORK_ERROR:
                    showNoNetworkToast();
                    break;
                default:
                    break;
            }
        }

    };
    /**
     * Set from a string resource in initSettings. Shown in the customer-service dialog and dialed
     * by callCustomerService.
     */
    private String customerServicePhone = null;

    /**
     * 第三方登录按钮点击事件
     */
    View.OnClickListener unionLogonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every view sharing this listener must carry an Integer tag holding one of the
            // union_logon title ids, or the unboxing cast fails.
            int titleRes = (Integer) v.getTag();
            if (titleRes == R.string.union_logon_wechat) {
                startWeixinLogin();
            } else if (titleRes == R.string.union_logon_qq) {
                startQqLogin();
            } else if (titleRes == R.string.union_logon_yfb) {
                startYfbLogin();
            } else if (titleRes == R.string.union_logon_zfb) {
                startZfbLogin();
            } else if (titleRes == R.string.union_logon_ebuy) {
                // Marks that the next REQUEST_EBUY result carries an authCode, not a login intent.
                ebuyLoginRequested = true;
                startEbuyLogin();
            }
        }
    };

    /**
     * The code is exchanged server-side as provider YdjkWeixinProvider. dealUnionLoginResult
     * matches this same provider name for its statistics.
     */
    private void sendWeixinLoginRequest(String code) {
        Log.d(activityTag, "sendWXLoginRequest");
        UnionLoginRequest unionLoginRequest = new UnionLoginRequest(code, "YdjkWeixinProvider");
        unionLoginRequest.setId(TASKID_UNIONLOGIN_WECHAT);
        unionLoginRequest.setOnResultListener(this);
        unionLoginRequest.execute();
        showLoading();
    }

    /**
     * Has its own task id, so onResult passes String.valueOf(TASKID_EBUYLOGIN) as the provider
     * type for statistics.
     */
    private void sendEbuyLoginRequest(String code) {
        Log.d(activityTag, "sendEbuyLoginRequest: code - " + code);
        EbuyLoginRequest ebuyLoginRequest = new EbuyLoginRequest(code);
        ebuyLoginRequest.setId(TASKID_EBUYLOGIN);
        ebuyLoginRequest.setOnResultListener(this);
        ebuyLoginRequest.execute();
        showLoading();
    }

    /**
     * 发送获取短信验证码请求
     */
    protected void sendPhoneVerifyCodeRequest() {
        // Picks one of three request forms: phone only; phone with captcha uuid and code; or phone
        // with slider code. A picture code that fails isCodeValid returns without sending or
        // showing loading.
        DebugLogger.logDebug(activityTag, "LoginActivity sendPhoneVerifyCodeRequest isPhoneNeedVerifyCode: " + phoneNeedVerifyCode
                + "; isPhoneUseSlideVerifycode: " + phoneUseSlideVerifyCode + "; mPhoneSliderCode: " + phoneSliderCode);
        PhoneVerifyCodeRequest phoneVerifyCodeRequest = null;
        if (!phoneNeedVerifyCode) {
            // 无需图片校验码 -- 发送手机验证码
            phoneVerifyCodeRequest = new PhoneVerifyCodeRequest(phoneNumber);
        } else {
            if (phoneNeedVerifyCode && !phoneUseSlideVerifyCode) {
                //使用图片校验码
                if (!_PhonePicCodeController.isCodeValid()) {
                    return;
                }
                phoneVerifyCodeRequest = new PhoneVerifyCodeRequest(phoneNumber,
                        _PhonePicCodeController.getUuid(), _PhonePicCodeController.getCode());
            } else {
                phoneVerifyCodeRequest = new PhoneVerifyCodeRequest(phoneNumber, phoneSliderCode);
            }
        }
        if (phoneVerifyCodeRequest != null) {
            phoneVerifyCodeRequest.setId(TASKID_CHECK_PHONE_VERIFYCODE);
            phoneVerifyCodeRequest.setOnResultListener(this);
            phoneVerifyCodeRequest.execute();
            showLoading();
        }
    }

    /**
     * Voice-code counterpart of sendPhoneVerifyCodeRequest, with the same three forms and the same
     * silent return on an invalid picture code. Its result goes to dealVoiceVerifyCodeResult.
     */
    private void requestVoiceVerifyCode() {
        VoiceVerifyCodeRequest verifyCodeRequest = null;
        // 是否需要图片或者滑块校验码验证
        if (!phoneNeedVerifyCode) {
            verifyCodeRequest = new VoiceVerifyCodeRequest(phoneNumber);
        } else {
            // 图片校验码
            if (phoneNeedVerifyCode && !phoneUseSlideVerifyCode) {
                if (!_PhonePicCodeController.isCodeValid()) {
                    return;
                }
                verifyCodeRequest = new VoiceVerifyCodeRequest(phoneNumber,
                        _PhonePicCodeController.getUuid(), _PhonePicCodeController.getCode());
                // 滑块校验码
            } else {
                verifyCodeRequest = new VoiceVerifyCodeRequest(phoneNumber, phoneSliderCode);
            }
        }
        if (verifyCodeRequest != null) {
            verifyCodeRequest.setId(TASKID_VOICE_VERIFYCODE);
            verifyCodeRequest.setOnResultListener(this);
            verifyCodeRequest.execute();
            showLoading();
        }
    }

    /**
     * The SMS code field is emptied before the request, so a failed attempt needs a new code to be
     * typed.
     */
    protected void sendPhoneLoginRequest(String phoneNumber, String picValidateCode, String key,
                                         String sliderCode, String verifyCode) {
        phoneVerifyCodeView.setPhoneVerifyCodeText("");
        PhoneLoginRequest loginRequest = new PhoneLoginRequest(phoneNumber, picValidateCode,
                key, sliderCode, verifyCode);
        loginRequest.setId(TASKID_PHONE_LOGIN);
        loginRequest.setOnResultListener(this);
        loginRequest.execute();
        showLoading();
    }

    /**
     * EPP and Alipay both reuse TASKID_UNIONLOGIN_WECHAT, so their results also go through
     * dealUnionLoginResult, keyed by provider type.
     */
    private void sendEppLoginRequest(String code) {
        UnionLoginRequest eppLoginRequest = new UnionLoginRequest(code, "EppProvider");
        eppLoginRequest.setId(TASKID_UNIONLOGIN_WECHAT);
        eppLoginRequest.setOnResultListener(this);
        eppLoginRequest.execute();
        showLoading();
    }

    private void sendAlipayLoginRequest(String code) {
        UnionLoginRequest unionLoginRequest = new UnionLoginRequest(code, "AppAlipayProvider");
        unionLoginRequest.setId(TASKID_UNIONLOGIN_WECHAT);
        unionLoginRequest.setOnResultListener(this);
        unionLoginRequest.execute();
        showLoading();
    }

    /**
     * Sent after privacy consent, without showing loading. dealLoginTokenResult dismisses any
     * loading that is still shown.
     */
    private void sendLoginTokenRequest(String custToken) {
        TokenRegLoginTask loginTask = new TokenRegLoginTask(custToken);
        loginTask.setId(TASKID_LOGIN_TOKEN);
        loginTask.setOnResultListener(this);
        loginTask.execute();
    }

    @Override
    protected void onPause() {
        // Stops the SMS countdown so it does not keep running while the screen is hidden.
        super.onPause();
        if (phoneVerifyCodeView != null) {
            phoneVerifyCodeView.stopCountDown();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the GIF, drops pending authHandler messages and nulls it. The Alipay thread and
        // showErrorMessage check authHandler for null, so late results after destruction are
        // dropped.
        super.onDestroy();
        if (dialingIconView != null) {
            dialingIconView.clear();
        }
        unionLogonClickListener = null;
        if (authHandler != null) {
            authHandler.removeCallbacksAndMessages(null);
            authHandler = null;
        }
        tencent = null;
        // The presenter is released before unregistering from EventBus, so handleProtectLogin
        // cannot call it after this point.
        loginResultHandler.release();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }


    /**
     * 取第三方应用的启动Activity
     */
    public static String getLauncherActivityName(Context ctx, String pkgName) {
        // Queries MAIN and LAUNCHER activities in the given package and returns the first match's
        // class name, or null when the package has none or is not installed.
        String launcherActivityName = null;
        Intent intent = new Intent("android.intent.action.MAIN", null);
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.setPackage(pkgName);
        List<ResolveInfo> list = ctx.getPackageManager().queryIntentActivities(intent, 0);
        if ((list == null) || (list.isEmpty())) {
            return null;
        }

        // Only the first entry is used, so if a package has several launcher activities, the one
        // listed first is chosen.
        if (list.iterator().hasNext()) {
            ResolveInfo info = list.iterator().next();
            if (info != null) {
                launcherActivityName = info.activityInfo.name;
            }
        }
        return launcherActivityName;
    }

    public int getAppVersionCode(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        // Starts at -1 and keeps it when the package is not found, so callers that compare against
        // a minimum treat a missing package as too old.
        int versionCode = -1;
        try {
            versionCode = packageManager.getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            SuningLog.e(LoginActivity.this.activityTag, e.toString());
        }
        return versionCode;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each ACTION_DOWN, the keyboard is hidden when the touch falls outside the focused
        // EditText. The event is still dispatched normally afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 点击坐标是否在EditText范围外
     *
     * @param v  EditText
     * @param ev MotionEvent
     * @return 在EditText范围外时为true
     */
    private boolean isTouchOutsideEditText(View v, MotionEvent ev) {
        // The bounds use strict comparisons. With an EditText at left 100, top 200, width 300 and
        // height 50, a touch at x 250, y 220 is inside and returns false, while x 50 or exactly x
        // 100 counts as outside. Non-EditText focus returns false.
        if (null != v && v instanceof EditText) {
            int[] leftTop = {0, 0};
            // 获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 隐藏虚拟键盘
     *
     * @param token EditText的token
     */
    private void hideSoftInput(IBinder token) {
        // A null token is ignored, which happens when no view has focus.
        if (token != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 显示重复登录提示弹框
     */
    private void showRepeatLoginDialog() {
        // Shown only when the intent carries a non-empty "repeatLoginInfo" message. The single
        // confirm button just closes the dialog.
        Intent intent = getIntent();
        if (intent != null) {
            String message = intent.getStringExtra("repeatLoginInfo");
            if (TextUtils.isEmpty(message)) return;
            DebugLogger.logDebug(activityTag, "showRepeatLogInDialog");
            CommonAlertDialog alertDialog = new CommonAlertDialog(this);
            alertDialog.setWidthRatio(1.0f);
            alertDialog.setMessage(message);
            alertDialog.setPositiveButton(getString(R.string.register_get_voice_verifycode_confirm), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            alertDialog.setCancelable(true);
            alertDialog.create();
            alertDialog.setMessageGravity(Gravity.START);
            alertDialog.show();
        }
    }

    /**
     * Runs on the main thread for each LoginStub event. With the two auth cookies present, it
     * fetches the recent privacy policy and, on success, treats the user as logged in through
     * onLoginResult(true, null). On failure it only logs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleProtectLogin(LoginStub loginStub) {
        DebugLogger.logDebug(activityTag, "handleProtectLogin");
        if (hasAuthCookie()) {
            SyncDataManager.getInstance().getUserRecentPrivacyPolicy(new SyncCallback() {
                @Override
                public void doSuccess(Object obj) {
                    handlePrivacyPolicies((HttpPrivacyPoliciesResponseBean) obj);
                }

                public void handlePrivacyPolicies(HttpPrivacyPoliciesResponseBean bodyInfo) {
                    DebugLogger.logDebug(LoginActivity.this.activityTag, "login suc after protect");
                    LoginActivity.this.onLoginResult(true, null);
                }

                @Override
                public void doFail(Exception e, String s) {
                    DebugLogger.logDebug(LoginActivity.this.activityTag, "auto login fail after protect");
                }
            });
        } else {
            DebugLogger.logDebug(activityTag, "tac is null ,or authId is null");
        }

    }

    private boolean hasAuthCookie() {
        // Reads the cookies for the passport login URL, strips every space, and splits on ';'.
        // Both a first cookie name prefix and "authId" must carry a non-empty value.
        CookieManager localCookieManager = CookieManager.getInstance();
        String cookies = localCookieManager.getCookie(HealthConfig.getInstance().passportUrl + "login?");
        boolean hasCookie = false;
        boolean hasAuthCookie = false;
        if (TextUtils.isEmpty(cookies)) {
            return false;
        } else {
            cookies = cookies.replace(" ", "");
            String[] cookieArray = cookies.split(";");
            if (cookieArray != null && cookieArray.length != 0) {
                for (String cookie : cookieArray) {
                    if (TextUtils.isEmpty(cookie)) {
                        continue;
                    }
                    if (hasCookie && hasAuthCookie) {
                        break;
                    }
                    // An entry counts only if splitting on '=' yields exactly two parts and the
                    // second is non-empty, so "authId=abc" passes while "authId=" or a value that
                    // itself contains '=' does not.
                    if (cookie.startsWith("")) {
                        String[] cookieValue = cookie.split("=");
                        if (cookieValue != null && cookieValue.length == 2 && !TextUtils.isEmpty(cookieValue[1])) {
                            DebugLogger.logDebug(activityTag, "" + cookieValue[1]);
                            hasCookie = true;
                            continue;
                        }
                    }

                    if (cookie.startsWith("authId")) {
                        String[] authId = cookie.split("=");
                        if (authId != null && authId.length == 2 && !TextUtils.isEmpty(authId[1])) {
                            DebugLogger.logDebug(activityTag, "authId = ***");
                            hasAuthCookie = true;
                        }
                    }
                }
                // The loop can stop early once both cookies are seen, and the result is true only
                // when both flags are set.
                if (hasCookie && hasAuthCookie) {
                    return true;
                } else {
                    return false;
                }

            } else {
                return false;
            }
        }

    }

    /**
     * Receives the QQ SDK result forwarded from onActivityResult. Errors and cancel only hide
     * loading, and completion goes to handleQqLoginResult, possibly through a confirmation dialog.
     */
    private class TencentLoginListener implements IUiListener {


        @Override
        public void onError(UiError arg0) {
            dismissLoading();
        }

        @Override
        public void onCancel() {
            dismissLoading();
        }

        @Override
        public void onComplete(final Object response) {
            // Same environment switch as authHandler: handled directly in one environment,
            // otherwise shown in a confirm dialog first.
            if (SuningUrl.ENVIRONMENT.equals("")) {
                handleQqLoginResult(response);
            } else {
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleQqLoginResult(response);
                    }
                };
                CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder().setMessage(response.toString())
                        .setPositiveButton(getString(R.string.pub_confirm), listener);
                builder.setCancelable(false);
                builder.setSingleButtonMode(true);
                showDialogFragment(builder.create());

            }
        }
    }

    private void handleQqLoginResult(Object response) {
        // Expects a JSONObject, and its access_token value is sent as an AppQQProvider union
        // login. A wrong response type throws a ClassCastException that is caught and logged.
        try {
            JSONObject obj = (JSONObject) response;
            final String tencentToken = obj.optString(KEY_ACCESS_TOEKN);
            UnionLoginRequest unionLoginRequest = new UnionLoginRequest(tencentToken, "AppQQProvider");
            unionLoginRequest.setId(TASKID_UNIONLOGIN_WECHAT);
            unionLoginRequest.setOnResultListener(this);
            unionLoginRequest.execute();
        } catch (Exception e) {
            SuningLog.e(this, e);
        }
    }

    /**
     * Opens the offline member-card login page from SuningUrl.REG_SUNING_COM in the in-app web
     * view. handleLoginFailure also uses it for some failure types.
     */
    private void openOfflineCardLogin() {
        WebViewLauncher viewLauncher = new WebViewLauncher(this);
        viewLauncher.openWebView(SuningUrl.REG_SUNING_COM + "wap/offlinecardlogin.do");
    }

    private void startWeixinLogin() {
        Log.d(activityTag, "wxLoginClicked");
        // Hands authHandler to LoginContext before sending the WeChat SendAuth request, so the
        // REQUEST_WX_AUTHEN_SUCCESS case above can receive the code string as msg.obj. Loading
        // stays shown until a message arrives.
        LoginContext.getInstance().setMainHandler(authHandler);
        final IWXAPI api = ShareUtils.getWxApi(LoginContext.getApplication());
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = SCOPE;
        req.state = STATE;
        api.sendReq(req);
        showLoading();
    }

    /**
     * QQ登录
     */
    private void startQqLogin() {
    }

    /**
     * 云付邦登录
     */
    private void startYfbLogin() {
        // Builds an authorize URL from SuningUrl constants. Nothing happens unless LoginContext
        // supplies a web-view class name. The returned "code" extra comes back under
        // REQUEST_YFB_UNION_LOGON.
        String yfbLoginUrl = SuningUrl.PAYPASSPORT_SUNING_COM + "ids/oauth20/authorize?client_id=YOUR_CLIENT_ID&response_type=code" +
                "&redirect_uri=" + SuningUrl.PASSPORT_SUNING_COM + "ids%2Flogin%3Foauth_provider%3DEppProvider%26rememberMe%3Dtrue%26agentType%3Dwap" + "&state=state&theme=wap";
        if (LoginContext.getInstance().getWebViewClassName() != null) {
            Intent intent = new Intent();
            intent.setClassName(LoginActivity.this, LoginContext.getInstance().getWebViewClassName());
            String url = yfbLoginUrl;
            intent.putExtra("url", url);
            startActivityForResult(intent, REQUEST_YFB_UNION_LOGON);
        }
    }

    /**
     * 支付宝登录
     */
    private void startZfbLogin() {
        // Starts by fetching third-party configuration. onResult then passes the result, under
        // TASKID_CHECK_LOGINSWITCH, to startAlipayAuth.
        ThirdPartyConfigRequest request = new ThirdPartyConfigRequest();
        request.setLoadingType(0);
        request.setId(TASKID_CHECK_LOGINSWITCH);
        request.setOnResultListener(this);
        request.execute();
    }

    /**
     * 易购版登录
     **/
    private void startEbuyLogin() {
        // Launches the ebuy app's own launcher activity for a result. If it is not installed, the
        // launcher lookup returns null and the tap does nothing.
        String easyBuyLauncherActivityName = getLauncherActivityName(this, "com.mivaro.mobile.ebuy");
        Log.d(activityTag, "eBuyLoginClicked launcherActivityName - " + easyBuyLauncherActivityName + ", ENVIRONMENT - " + SuningUrl.ENVIRONMENT);
        if (easyBuyLauncherActivityName != null) {
            final Intent newIntent = new Intent();
            newIntent.setClassName("com.mivaro.mobile.ebuy", easyBuyLauncherActivityName);
            String clientId = SuningUrl.ENVIRONMENT.equals("") ? "" : "";
            newIntent.putExtra("client_id", clientId);
            startActivityForResult(newIntent, REQUEST_EBUY);
        }
    }

    /**
     * 支付宝登录授权
     */
    private void startAlipayAuth(SuningNetResult result) {
        // Proceeds only for a successful result with both sign and target_id present. The auth
        // string is the built order parameters, then '&', then the server sign.
        if (result.isSuccess()) {
            JSONObject resultData = (JSONObject) result.getData();
            if (resultData != null) {
                String sign = resultData.optString("sign");
                String target_id = resultData.optString("target_id");
                if(TextUtils.isEmpty(sign)||TextUtils.isEmpty(target_id)){
                    return;
                }
                String info = CryptoHelper.buildOrderParam(CryptoHelper.buildAuthInfoMap("",
                        "", target_id, false));
                SuningLog.i(activityTag, "" + sign + " sign length " + sign.length());
                final String authInfo = info + "&" + sign;
                // authV2 blocks, so it runs on a new thread. The result map travels back to the
                // main thread as a REQUEST_ALIPAY_AUTHEN message.
                Runnable authRunnable = new Runnable() {
                    @Override
                    public void run() {
                        AuthTask authTask = new AuthTask(LoginActivity.this);
                        Map<String, String> result = authTask.authV2(authInfo, true);
                        SuningLog.i(LoginActivity.this.activityTag, "zfb authinfo " + authInfo);
                        // authHandler may be null if the activity was destroyed while the thread
                        // ran, and in that case the result is dropped.
                        if (authHandler != null) {
                            Message msg = new Message();
                            msg.what = REQUEST_ALIPAY_AUTHEN;
                            msg.obj = result;
                            authHandler.sendMessage(msg);
                        }
                    }
                };
                Thread authThread = new Thread(authRunnable);
                authThread.start();
            }
        }
    }

    private void submitAccountLogin() {
        // Reads fields fresh from the views, checks network, hides the keyboard, validates input,
        // then sends the request for whichever captcha the last needVerifyCode reply required.
        account = accountView.getAccountText();
        password = passwordView.getPasswordText();
        // 首先隐藏键盘
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View focusView = getCurrentFocus();
        // 是否有网
        if (!isNetworkAvailable2()) {
            showNoNetworkToast();
            return;
        }

        if (inputMethodManager != null && focusView != null) {
            inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        if (TextUtils.isEmpty(account)) {
            showToastRes(R.string.act_logon_no_username);
        } else {
            // Passwords must be 6 to 20 characters, using passwordMinLength for the lower bound.
            // "abc12" (5) and a 21-character password both show act_logon_pwd_error_tip1.
            if (TextUtils.isEmpty(password) || password.length() < passwordMinLength || password.length() > 20) {
                // 判断空密码以及密码长度
                showToastRes(R.string.act_logon_pwd_error_tip1);
            } else {
                // 匹配校验码
                if (accountNeedVerifyCode) {
                    // 验证方式为图片验证
                    if (!accountUseSlideVerifyCode) {
                        // 图片完整且正确
                        if (_AccountPicCodeController.isCodeValid()) {
                            // An invalid picture code sends nothing and shows no toast.
                            sendLogonRequest(account, password, _AccountPicCodeController.getCode(), "", true);
                        }
                        // 验证方式为滑块验证
                    } else if (accountUseSlideVerifyCode && !fromRegister && TextUtils.isEmpty(accountSliderCode)) {
                        // A missing slider code blocks login, except after registration. With
                        // fromRegister set, the else branch sends an empty slider, which
                        // sendLogonRequest then treats as the picture-code path.
                        showToastRes(R.string.act_login_slide_to_right);
                    } else {
                        // 传入滑块验证码
                        sendLogonRequest(account, password, "", accountSliderCode, true);
                    }
                } else {
                    // 无验证码。密码格式正确
                    sendLogonRequest(account, password, "", "", true);
                }
            }
        }
    }

    /**
     * 发送登录请求
     *
     * @param doLogin      false 时不发登录请求，直接按登录成功处理
     */

    private void sendLogonRequest(String account, String password, String validateCode, String slider, boolean doLogin) {
        // With doLogin true, builds a LoginTask and sends it through UserService with this
        // activity as callback. With doLogin false, it skips the network and reports success,
        // which third-party logins use after their own server exchange.
        Log.d(activityTag, "sendlogonreq: acc - " + account + ", verifyCode - " + validateCode + ", sliderCode - " + !TextUtils.isEmpty(slider) + ", doLogin: " + doLogin);
        String ePassword = null;
        if (doLogin) {
            try {
                SwitchManager switchManager = SwitchManager.getInstance(this);
                String value = switchManager.getSwitchValue("", "0");
                // The password is RSA-encrypted only when the remote switch reads "1". The Jni key
                // is chosen by comparing SuningUrl.ENVIRONMENT with a fixed string, and otherwise
                // ePassword stays null.
                if ("1".equals(value)) {
                    Jni jni = new Jni();
                    ePassword = SNEncryptionUtil.encryptRSA(password, "".equalsIgnoreCase(SuningUrl.ENVIRONMENT) ? jni.getLPEKey() : jni.getTestLPEKey());
                }
                loginRequestTime = System.currentTimeMillis();
                Log.d(activityTag, "sendLogonReq sliderCode: isEmpty - " + TextUtils.isEmpty(slider));
                // An empty slider code selects the constructor that takes the picture code and the
                // account controller's uuid. Otherwise the slider code replaces both.
                if (TextUtils.isEmpty(slider)) {
                    // 没有滑动
                    LoginTask loginTask = new LoginTask(account, password, ePassword, validateCode, _AccountPicCodeController.getUuid());
                    loginTask.setLoginChannel(""); // 登录渠道代码
                    loginTask.setLoginTheme("biu-health"); // 登录主题样式
                    loginTask.setTerminal("MOBILE"); // 客户端软件来源
                    loginTask.setAppVersion(AppUtils2.getVersionName()); // 客户端软件版本号
                    getUserService2().login(loginTask, this);
                } else {
                    LoginTask isLoginTask = new LoginTask(account, password, ePassword, slider);
                    isLoginTask.setLoginChannel("");
                    isLoginTask.setLoginTheme("biu-health");
                    isLoginTask.setTerminal("MOBILE");
                    isLoginTask.setAppVersion(AppUtils2.getVersionName());
                    Log.d(activityTag, "sendLogonReq() getUserService().login isRunning - " + isLoginTask.isRunning());
                    Log.d(activityTag, "sendLogonReq url - " + isLoginTask.getUrl());
                    getUserService2().login(isLoginTask, this);
                }
            } catch (Exception e) {
                Log.d(activityTag, "sendLogonReq exception - " + e);
                SuningLog.e(this, e);
            }
        } else {
            // Reports success directly after afterLogin(false), so the union-login paths go
            // through the same onLoginResult code as password login.
            getUserService2().afterLogin(false);
            onLoginResult(true, null);
        }
        // Loading is shown on every path, including after an exception, and is dismissed later in
        // onUserInfo, notifyResult or handleLoginFailure.
        showLoading();
    }

    private void initLogonIfNeeded() {
        // Shows either the picture captcha or the slider for the active form, never both. A
        // picture captcha gets a fresh image, and a slider is reset and its old code cleared. When
        // no captcha is needed, both widgets are hidden.
        if (accountNeedVerifyCode && accountMode) {
            // 需要获取图片校验码
            if (!accountUseSlideVerifyCode) {
                _AccountPicVerifyCodeView.setVisibility(View.VISIBLE);
                _AccountPicVerifyCodeLine.setVisibility(View.VISIBLE);
                _AccountPicCodeController.refresh();
                accountSlidingLayout.setVisibility(View.GONE);
                // 需要获取滑块验证码
            } else {
                accountSlidingLayout.setVisibility(View.VISIBLE);
                accountSlidingLayout.reset();
                accountSliderCode = "";
                _AccountPicVerifyCodeView.setVisibility(View.GONE);
                _AccountPicVerifyCodeLine.setVisibility(View.GONE);
            }
        } else if (!accountNeedVerifyCode && accountMode) {
            // 不需要图片和滑块验证,状态重置
            _AccountPicVerifyCodeView.setVisibility(View.GONE);
            _AccountPicVerifyCodeLine.setVisibility(View.GONE);
            accountSlidingLayout.setVisibility(View.GONE);
        } else if (phoneNeedVerifyCode && !accountMode) {
            // 需要图片验证码,状态重置
            if (!phoneUseSlideVerifyCode) {
                _PhonePicVerifyCodeView.setVisibility(View.VISIBLE);
                _PhonePicVerifyCodeLine.setVisibility(View.VISIBLE);
                _PhonePicCodeController.refresh();
                phoneSlidingLayout.setVisibility(View.GONE);
                // 需要获取滑块验证
            } else {
                phoneSlidingLayout.setVisibility(View.VISIBLE);
                phoneSlidingLayout.reset();
                phoneSliderCode = "";
                _PhonePicVerifyCodeView.setVisibility(View.GONE);
                _PhonePicVerifyCodeLine.setVisibility(View.GONE);
            }
        } else if (!phoneNeedVerifyCode && !accountMode) {
            // 不需要滑块和图片验证,状态重置
            _PhonePicVerifyCodeView.setVisibility(View.GONE);
            _PhonePicVerifyCodeLine.setVisibility(View.GONE);
            phoneSlidingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Opens a URL in the in-app web view. Used for account-safety pages and the forgot-password
     * page.
     */
    private void openUrl(String url) {
        WebViewLauncher viewLauncher = new WebViewLauncher(this);
        viewLauncher.openWebView(url);
    }

    /**
     * Two-button dialog: the first button opens the given safety URL, and cancel does nothing.
     */
    private void showLoginFailDialog(final String url) {
        //第一个按钮点击事件
        View.OnClickListener unFrozenListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.this.openUrl(url);
            }
        };
        showConfirmDialogRes(null, getText(R.string.logon_fail_dialog_content_hint), false,
                getText(R.string.logon_fail_dialog_confirmbtn_hint), R.color.white,
                unFrozenListener,
                getText(R.string.app_dialog_cancel), R.color.color_ff4c42, null);
    }

    @Override
    protected boolean isBackBlocked() {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press triggers cancelLogin. Auto-repeats from holding the key are
        // skipped, and the event still goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            cancelLogin();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Clears focus and hides the keyboard, posts a UserEvent cancel, sets RESULT_LOGON_CANCEL,
     * sends the exit broadcast and finishes.
     */
    protected void cancelLogin() {
        accountView.getActvAccount().clearFocus();
        hideInputMethod(accountView.getActvAccount());
        EventBus.getDefault().post(new UserEvent(UserEvent.TYPE_LOGIN_CANCEL));
        setResult(RESULT_LOGON_CANCEL);
        // 发送退出登录广播
        sendBroadcast(new Intent("android.intent.action.SUNINGEXIT"));
        finish();
    }

    /**
     * 账户登录历史加载
     */
    protected void loadAccountHistory() {
        // Takes the top five history entries. An empty list hides the dropdown icon. An empty
        // account field is pre-filled with the first entry and its captcha need is requested.
        final LoginHistoryDao loginHistoryDao = new LoginHistoryDao(dbHelper);
        accountHistoryList = loginHistoryDao.getTop5LoginHistory();
        if (accountHistoryList == null || accountHistoryList.isEmpty()) {
            accountView.setChooseAccountLayoutVisibility(View.GONE);
        } else {
            accountView.setChooseAccountLayoutVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(accountView.getAccountText())) {
                accountView.setAccountText(accountHistoryList.get(0).getUsername());
                requestNeedVerifyCode();
            }
        }
    }

    /**
     * Phones登录历史加载
     */
    protected void loadPhoneHistory() {
        // Phone counterpart of loadAccountHistory, working on the phone field and phone history
        // table.
        final LoginPhoneHistoryDao loginHistoryDao = new LoginPhoneHistoryDao(dbHelper);
        phoneHistoryList = loginHistoryDao.getTop5LoginHistory();
        if (phoneHistoryList == null || phoneHistoryList.isEmpty()) {
            phoneAccountView.setChooseAccountLayoutVisibility(View.GONE);
        } else {
            phoneAccountView.setChooseAccountLayoutVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(phoneAccountView.getAccountText())) {
                phoneAccountView.setAccountText(phoneHistoryList.get(0).getUsername());
                requestNeedVerifyCode();
            }
        }
    }


    /**
     * Focusable and touchable outside, so a tap outside or the back key closes the popup.
     * Dismissal flips the arrow back down.
     */
    private void showAccountPopup(List<LoginHistory> data, int width, int height,
                                  final ImageView ivChooseAccount) {
        View popup = createAccountPopupView(data);
        accountHistoryPopup = new PopupWindow(popup, width, height);
        accountHistoryPopup.setTouchable(true);
        accountHistoryPopup.setFocusable(true);
        accountHistoryPopup.setElevation(20.0F);
        accountHistoryPopup.setBackgroundDrawable(getDrawable(R.drawable.login_popup_window_bg));
        accountHistoryPopup.setOutsideTouchable(true);

        accountHistoryPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // On dismissal, focus returns to the account field unless the password field
                // already has it.
                ivChooseAccount.setImageResource(R.drawable.login_triangle_down_bg);
                if (!passwordView.isInputFocused()) {
                    accountView.getActvAccount().requestFocus();
                }
            }
        });
    }




    /**
     * Phone counterpart of showAccountPopup. On dismissal, focus returns to the phone field unless
     * the SMS code field has it.
     */
    private void showPhonePopup(List<LoginPhoneHistory> data, int width, int height,
                                final ImageView ivChoosePhone) {
        View popup = createPhonePopupView(data);
        phoneHistoryPopup = new PopupWindow(popup, width, height);
        phoneHistoryPopup.setTouchable(true);
        phoneHistoryPopup.setFocusable(true);
        phoneHistoryPopup.setElevation(20.0F);
        phoneHistoryPopup.setBackgroundDrawable(getDrawable(R.drawable.login_popup_window_bg));
        phoneHistoryPopup.setOutsideTouchable(true);

        phoneHistoryPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ivChoosePhone.setImageResource(R.drawable.login_triangle_down_bg);
                if (!phoneVerifyCodeView.isInputFocused()) {
                    phoneAccountView.getActvAccount().requestFocus();
                }
            }
        });
    }

    /**
     * 刷新Account弹出列表
     */
    private void refreshAccountHistory(List<LoginHistory> data) {
        // Clears and refills the list the adapter already holds, then notifies and updates the
        // popup, so no new adapter is created.
        int size = data != null ? data.size() : 0;
        accountHistoryNames.clear();
        for (int i = 0; i < size; i++) {
            accountHistoryNames.add(data.get(i).getUsername());
        }
        accountHistoryAdapterView.notifyDataSetChanged();
        accountHistoryPopup.update();
    }

    /**
     * 刷新Phone弹出列表
     */
    private void refreshPhoneHistory(List<LoginPhoneHistory> data) {
        int size = data != null ? data.size() : 0;
        phoneHistoryNames.clear();
        for (int i = 0; i < size; i++) {
            phoneHistoryNames.add(data.get(i).getUsername());
        }
        phoneHistoryAdapter.notifyDataSetChanged();
        phoneHistoryPopup.update();
    }

    /**
     * Builds the account history popup content. Back and menu key presses close it, and every key
     * event is consumed.
     */
    private View createAccountPopupView(List<LoginHistory> data) {
        View view = LayoutInflater.from(this).inflate(R.layout.view_accountchoose, null);
        view.setFocusableInTouchMode(true);
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_MENU))) {
                    accountHistoryPopup.dismiss();
                }
                return true;
            }
        });
        int size = data != null ? data.size() : 0;
        // 记录弹窗设置
        LinearLayout popupWindow = (LinearLayout) view.findViewById(R.id.ll_popup_window);
        // Clips the popup container to a rounded outline with an 8 radius.
        popupWindow.setOutlineProvider(ViewUtils.createRoundOutline(0, 0, 0,
                20, 8.0F));
        popupWindow.setClipToOutline(true);
        accountHistoryNames = new ArrayList<String>();
        for (int i = 0; i < size; i++) {
            accountHistoryNames.add(data.get(i).getUsername());
        }
        ListView listView = (ListView) view.findViewById(R.id.lv_loginhistory);
        accountHistoryAdapterView = new AccountHistoryAdapter(this, true, accountHistoryNames);
        listView.setAdapter(accountHistoryAdapterView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Picking an entry fills the account, clears and masks the password, closes the
                // popup and re-requests the captcha need for the chosen account.
                accountView.setAccountText(accountHistoryNames.get(arg2));
                accountView.getActvAccount().clearFocus();
                passwordView.setPasswordText("");// 重置密码框
                passwordView.hidePassword();//默认隐藏明文
                accountHistoryPopup.dismiss();
                //请求加载图片校验
                requestNeedVerifyCode();
            }
        });

        TextView clear = (TextView) view.findViewById(R.id.history_clear);
        clear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Deletes the whole account history table, hides the dropdown icon and empties
                // both fields. The open popup is dismissed, not refreshed.
                final LoginHistoryDao loginHistoryDao = new LoginHistoryDao(dbHelper);
                loginHistoryDao.deleteAllHistoryUser();// 删除数据库的所有帐号
                accountHistoryPopup.dismiss();// 关闭弹窗
                accountView.setChooseAccountLayoutVisibility(View.GONE);// 下拉图标隐藏
                accountView.setAccountText("");// 清空用户名框
                passwordView.setPasswordText("");// 清空密码框
            }
        });
        return view;
    }

    /**
     * Phone counterpart of createAccountPopupView. Its adapter masks numbers because showFullText
     * is false.
     */
    private View createPhonePopupView(List<LoginPhoneHistory> data) {
        View view = LayoutInflater.from(this).inflate(R.layout.view_accountchoose, null);
        view.setFocusableInTouchMode(true);
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_MENU))) {
                    phoneHistoryPopup.dismiss();
                }
                return true;
            }
        });
        int size = data != null ? data.size() : 0;
        // 记录弹窗设置
        LinearLayout popupWindow = (LinearLayout) view.findViewById(R.id.ll_popup_window);

        popupWindow.setOutlineProvider(ViewUtils.createRoundOutline(0, 0, 0,
                20, 8.0F));
        popupWindow.setClipToOutline(true);
        phoneHistoryNames = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            phoneHistoryNames.add(data.get(i).getUsername());
        }
        ListView listView = (ListView) view.findViewById(R.id.lv_loginhistory);
        phoneHistoryAdapter = new AccountHistoryAdapter(this, false, phoneHistoryNames);
        listView.setAdapter(phoneHistoryAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Picking a number also empties the SMS code and resets the countdown, since any
                // sent code belonged to the previous number.
                phoneAccountView.setAccountText(phoneHistoryNames.get(arg2));
                phoneAccountView.getActvAccount().clearFocus();
                phoneVerifyCodeView.setPhoneVerifyCodeText("");// 重置验证码框
                phoneVerifyCodeView.resetCountDown();//重设获取验证码的状态
                phoneHistoryPopup.dismiss();
                requestNeedVerifyCode();
            }
        });

        TextView clear = (TextView) view.findViewById(R.id.history_clear);
        clear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final LoginPhoneHistoryDao loginHistoryDao = new LoginPhoneHistoryDao(dbHelper);
                loginHistoryDao.deleteAllHistoryUser();// 删除数据库的所有帐号
                phoneHistoryPopup.dismiss();// 关闭弹窗
                phoneAccountView.setChooseAccountLayoutVisibility(View.GONE);// 下拉图标隐藏
                phoneAccountView.setAccountText("");// 清空用户名框
                phoneVerifyCodeView.setPhoneVerifyCodeText("");// 清空验证码框
            }
        });
        return view;
    }

    /**
     * Hides the keyboard only if the input method manager reports it is active.
     */
    public void hideInputMethod(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SuningLog.i("onActivityResult " + requestCode + " resultCode " + resultCode);
        DebugLogger.logDebug(activityTag, "LoginActivity onActivityResult requestCode: " + requestCode + "; resultCode: " + resultCode + "; data: " + data);
        // The Tencent SDK gets the result first, and the same requestCode then falls through to
        // the generic handling.
        if (requestCode == REQUEST_TENCENT_LOGIN) {
            Tencent.onActivityResultData(requestCode, resultCode, data, new TencentLoginListener());

        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_RESIGTER:
                    // A "code" extra from registration is treated as an EPP code and sent through
                    // authHandler. Otherwise, registration details trigger login with fromRegister
                    // and registerPending set, and the privacy flag is saved for reporting after
                    // login.
                    if (data != null) {
                        if (data.hasExtra("code")) {
                            String code = data.getStringExtra("code");
                            if (code != null && authHandler != null) {
                                authHandler.sendMessage(authHandler.obtainMessage(REQUEST_EPP_AUTHEN_SUCCESS, code));
                            }
                        } else {
                            SuningLog.i("onActivityResult save register_privacy_policy_flag true REQUEST_RESIGTER");
                            ConfigPrefs.saveBoolean(this, "register_privacy_policy_flag", Boolean.valueOf(true));
                            fromRegister = true;
                            registerPending = true;
                            handleLoginIntent(data);
                        }
                    }
                    break;
                case REQUEST_REGISTER_PHONE_LOGON:
                    SuningLog.i("onActivityResult save register_privacy_policy_flag true REQUEST_REGISTER_PHONE_LOGON");
                    ConfigPrefs.saveBoolean(this, "register_privacy_policy_flag", Boolean.valueOf(true));
                    handleLoginIntent(data);
                    break;
                case REQUEST_UNION_LOGON:
                    SuningLog.i("onActivityResult save register_privacy_policy_flag true REQUEST_UNION_LOGON");
                    ConfigPrefs.saveBoolean(this, "register_privacy_policy_flag", Boolean.valueOf(true));
                    unionLogonPending = true;
                    handleLoginIntent(data);
                    break;
                case REQUEST_BINDED_PHONE_LOGON:
                    handleLoginIntent(data);
                    break;
                case REQUEST_YFB_UNION_LOGON:
                    SuningLog.i("onActivityResult REQUEST_YFB_UNION_LOGON");
                    if (data != null) {
                        String code = data.getStringExtra("code");
                        if (code != null && authHandler != null) {
                            authHandler.sendMessage(authHandler.obtainMessage(REQUEST_EPP_AUTHEN_SUCCESS, code));
                        }
                    }
                    break;
                case REQUEST_EBUY:
                    // The same request code serves two flows. After the ebuy button is tapped, an
                    // authCode is exchanged. Otherwise the intent is handled as a login result.
                    if (ebuyLoginRequested) {
                        ebuyLoginRequested = false;
                        if (data != null) {
                            String authcode = data.getStringExtra("authCode");
                            Log.d(activityTag, "onActivityResult authcode - " + authcode);
                            if (!TextUtils.isEmpty(authcode)) {
                                sendEbuyLoginRequest(authcode);
                            }
                        }
                    } else {
                        handleLoginIntent(data);
                    }
                    break;
                case REQUEST_IDENTIFY_CODE_LOGIN:
                    DebugLogger.logDebug(activityTag, "LoginActivity resultCode is RESULT_IDENTIFY_CODE_LOGIN_SUCCESS !!!!!!");
                    // The verify-code screen logged the user in, so this screen finishes with
                    // success as well.
                    finishWithLoginSuccess();
                    break;
                case REQUEST_INIT_BASEINFO:
                    // Returning from BaseInfoInitActivity re-fetches user info, which notifyResult
                    // started it for.
                    loginResultHandler.fetchUserInfo();
                    break;
                default:
                    break;
            }
        } else if (resultCode == RESULT_LOGON_REGISTE) {
            // Registration returned this code, so fromRegister is cleared and the data goes
            // through the non-register branches of handleLoginIntent.
            if (requestCode == REQUEST_RESIGTER) {
                fromRegister = false;
                handleLoginIntent(data);
            }
        } else if (resultCode == RESULT_UNION_LOGIN_SUCCESS && requestCode == REQUEST_RESIGTER) {
            // Switches to the account form and fills the returned account. data is dereferenced
            // here, so this return must carry an intent.
            switchLoginMode(true, getResources().getString(R.string.logon_account_password_name),
                    accountPasswordContainer, identifyingCodeContainer);
            switchTabMode(true);
            accountView.setAccountText(data.getStringExtra("account"));
        } else if (resultCode == RESULT_PHONE_LOGIN_SUCCESS) {
            // Switches to the phone form and fills the returned number. data is read without a
            // null check.
            switchLoginMode(false, getResources().getString(R.string.logon_identifying_code_name),
                    identifyingCodeContainer, accountPasswordContainer);
            switchTabMode(false);
            phoneAccountView.setAccountText(data.getStringExtra("phone"));
        } else if (resultCode == RESULT_CANCELED && requestCode == REQUEST_RESIGTER && toRegister) {
            // A registration opened through toRegister and then cancelled closes this screen too.
            finish();
        } else if (resultCode == RESULT_CANCELED && requestCode == REQUEST_IDENTIFY_CODE_LOGIN) {
            // Back from the verify-code screen: buttons and captcha state are re-evaluated, since
            // the captcha used there may be spent.
            updateButtonStates();
            requestNeedVerifyCode();
        } else if (requestCode == 1002 && resultCode == 10011) {
            // Finishes for one specific request and result code pair, with no other handling.
            finish();
        }
    }

    public void handleLoginIntent(Intent data) {
        // data must be non-null, since it is read at once. The extras are stored for use after
        // login.
        couponTicket = data.getStringExtra("couponTicket");
        extraParam = data.getStringExtra("");
        eppNewUrl = data.getStringExtra("eppNewUrl");
        eppToken = data.getStringExtra("eppToken");
        // After registration, the account and password are filled in, and login is submitted at
        // once only if no captcha is currently required.
        if (fromRegister) {
            accountView.setAccountText(data.getStringExtra("account"));
            if (!TextUtils.isEmpty(data.getStringExtra("password"))) {
                passwordView.setPasswordText(data.getStringExtra("password"));
                if (!accountNeedVerifyCode) {
                    submitAccountLogin();
                }
            }
        } else {
            // Consumes the pending flag first, so a later intent is not routed to unionLogin
            // again.
            if (unionLogonPending) {
                unionLogonPending = false;
                if (data.getStringExtra("accessToken") != null) {
                    getUserService2().unionLogin(data.getStringExtra("accessToken"), data.getStringExtra("scene"), this);
                }
            } else {
                // Account mode fills and submits as long as a password was returned. Phone mode
                // fills the number and logs in by token through UserService when the "acessToken"
                // extra is present.
                if (accountMode) {
                    accountView.setAccountText(data.getStringExtra("account"));
                    if (!TextUtils.isEmpty(data.getStringExtra("password"))) {
                        passwordView.setPasswordText(data.getStringExtra("password"));
                        submitAccountLogin();
                    }
                } else {
                    phoneAccountView.setAccountText(data.getStringExtra("phone"));
                    if (data.getStringExtra("acessToken") != null) {
                        getUserService2().setAppVersion(AppUtils2.getVersionName());
                        getUserService2().setLoginChannel("");
                        getUserService2().setTerminal("MOBILE");
                        getUserService2().setLoginTheme("loginTheme");
                        getUserService2().setAppCode("appCode");
                        getUserService2().phoneLogin(data.getStringExtra("acessToken"), this);
                    }
                }
            }
        }
    }


    @Override
    public <T> void onResult(SuningNetTask<T> task, final SuningNetResult result) {
        // Results from canceled tasks are dropped before routing.
        if (task.isCanceled()) {
            return;
        }
        switch (task.getId()) {
            case TASKID_NEED_VERIFYCODE: {
                dealLoginStatusResult(result);
                break;
            }
            case TASKID_UNIONLOGIN_WECHAT: {
                // The cast is valid because only UnionLoginRequest instances are given this id.
                dealUnionLoginResult(result, ((UnionLoginRequest)task).getProviderType());
                break;
            }
            case TASKID_CHECK_LOGINSWITCH:
                // Same environment switch as elsewhere: the Alipay step runs directly, or only
                // after a confirm dialog.
                if (SuningUrl.ENVIRONMENT.equals("")) {
                    startAlipayAuth(result);
                } else {
                    View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startAlipayAuth(result);
                        }
                    };
                    CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder().setMessage("").setPositiveButton(getString(R.string.pub_confirm), listener);
                    builder.setCancelable(false);
                    builder.setSingleButtonMode(true);
                    showDialogFragment(builder.create());

                }
                break;
            case TASKID_PHONE_LOGIN:
                dealPhoneLoginResult(result);
                break;
            case TASKID_VOICE_VERIFYCODE:
                dealVoiceVerifyCodeResult(result);
                break;
            // 手机验证码
            case TASKID_CHECK_PHONE_VERIFYCODE:
                dealPhoneVerifyCodeResult(result);
                break;
            case TASKID_EBUYLOGIN:
                dealUnionLoginResult(result, String.valueOf(TASKID_EBUYLOGIN));
                break;
            case TASKID_LOGIN_TOKEN:
                dealLoginTokenResult(result);
                break;
            default:
                break;
        }
    }

    /**
     * Success carries an Integer, and failure carries a JSONObject handled like other phone code
     * errors.
     */
    private void dealPhoneVerifyCodeResult(SuningNetResult result) {
        dismissLoading();
        if (result.isSuccess()) {
            onSendSmsSuccess((Integer) result.getData());
        } else {
            dealPhoneVerifyCodeLoginFail((JSONObject) result.getData());
        }
    }

    /**
     * On success, saves custNum, fetches user info, uploads the login record, clears the privacy
     * flag, reports the policy, uploads registration info and records the register statistic.
     */
    private void dealLoginTokenResult(SuningNetResult result) {
        dismissLoading();
        DebugLogger.logDebug(activityTag, "LoginActivity dealCheckLoginTokenRegAndLoginTaskResult result: " + result);
        if (result.isSuccess()) {
            DebugLogger.logDebug(activityTag, "LoginActivity dealCheckLoginTokenRegAndLoginTaskResult login SUCCESS");
            ConfigPrefs.saveString(getApplicationContext(), "custNum", getUserService2().getCustNum());
            loginResultHandler.fetchUserInfo();
            userStatus.uploadLoginRecord();
            ConfigPrefs.saveBoolean(this, "register_privacy_policy_flag", Boolean.valueOf(false));
            loginResultHandler.reportPrivacyPolicy(this, getUserService2().getCustNum());
            //上传用户信息
            loginResultHandler.uploadRegisterInfo();
            UmengStatisticEnum.EVENT_LOGIN_REGISTER.onStatistic();
            DebugLogger.logDebug(activityTag, "loginType: EVENT_LOGIN_REGISTER");
        } else {
            DebugLogger.logDebug(activityTag, "LoginActivity dealCheckLoginTokenRegAndLoginTaskResult login Fail, data: " + result.getData());
            dealPhoneVerifyCodeLoginFail((JSONObject) result.getData());
        }
    }

    /**
     * 获取手机验证码成功后，跳转验证码登录页
     */
    private void onSendSmsSuccess(int retryTime) {
        // Opens LoginIdentifyCodeActivity with the number, a 60-second re-get time and the current
        // captcha state. Its result returns under REQUEST_IDENTIFY_CODE_LOGIN.
        showToastRes(R.string.login_alreadySendVerificationCode);
        DebugLogger.logDebug(activityTag, "LoginActivity onSendSMSSuccess isIdentifyCodeLoginFor121: " + isIdentifyCodeLogin + "; mPhone: " + phoneNumber);
        if (!isIdentifyCodeLogin) {
            Intent intent = new Intent(LoginActivity.this, LoginIdentifyCodeActivity.class);
            intent.putExtra("phone", phoneNumber);
            intent.putExtra("regettime", 60);
            intent.putExtra("sillerVerifyCode", phoneSliderCode);
            intent.putExtra("phoneneedverifycode",phoneNeedVerifyCode);
            intent.putExtra("phoneuseslideverifycode",phoneUseSlideVerifyCode);
            startActivityForResult(intent, REQUEST_IDENTIFY_CODE_LOGIN);
        }
    }

    /**
     * On success, an ErrorDialog is shown, and confirming it starts the dialing animation. Failure
     * goes through the phone error handler.
     */
    private void dealVoiceVerifyCodeResult(SuningNetResult result) {
        dismissLoading();
        if (result.isSuccess()) {
            ErrorDialog errorDialog = new ErrorDialog(LoginActivity.this);
            errorDialog.show();
            errorDialog.setOnConfirmListener(new ErrorDialog.ErrorDialogListener() {
                @Override
                public void onConfirm() {
                    showVoiceCodeAnimation();
                }
            });
        } else {
            dealPhoneVerifyCodeLoginFail((JSONObject) result.getData());
        }
    }

    /**
     * The GIF bytes are read once to test for null and again for the view. After 20000 ms (20 s),
     * the animation is cleared and both voice views are hidden.
     */
    private void showVoiceCodeAnimation() {
        byte[] bytes = readWaitingGifBytes();
        if (bytes != null) {
            dialingIconView.setBytes(readWaitingGifBytes());
            dialingIconView.startAnimation();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 隐藏View
                    dialingIconView.clearAnimation();
                    voiceVerifyCodeView.setVisibility(View.GONE);
                    voiceVerifyCodeSuccessView.setVisibility(View.GONE);
                }
            }, LOADING_ANIMATION_MAX_TIME);
        }
    }

    /**
     * Branches on the response "code": one value logs in directly with acessToken through
     * UserService, another asks for privacy consent first. A failed request goes to
     * dealPhoneVerifyCodeLoginFail.
     */
    private void dealPhoneLoginResult(SuningNetResult result) {
        dismissLoading();
        final JSONObject jsonObject = (JSONObject) result.getData();
        DebugLogger.logDebug(activityTag, "LoginActivity dealVerifyCodeLoginTaskResult jsonObject: " + jsonObject);
        if (result.isSuccess()) {
            final String accessToken = jsonObject.optString("acessToken");
            String publicKey = jsonObject.optString("publicKey");

            if ("".equals(jsonObject.optString("code"))) {
                getUserService2().setAppVersion(AppUtils2.getVersionName());
                getUserService2().setLoginChannel("");
                getUserService2().setTerminal("MOBILE");
                getUserService2().setLoginTheme("loginTheme");
                getUserService2().setAppCode("appCode");
                getUserService2().phoneLogin(accessToken, this);
            }else if ("".equals(jsonObject.optString("code"))) {
                // 需要确认隐私政策
                showPrivacyDialog(privacyPolicies, new RegisterProtocolDialog.ProtocolCallback() {
                    @Override
                    public void onAgree() {
                        // Agreeing closes the dialog and exchanges the token through
                        // TokenRegLoginTask. Disagreeing only closes the dialog, leaving the user
                        // on this screen.
                        dismissPrivacyDialog();//关闭隐私政策弹窗
                        sendLoginTokenRequest(accessToken);//校验tokenReg
                    }

                    @Override
                    public void onDisagree() {
                        dismissPrivacyDialog();//关闭隐私政策弹窗
                    }
                });
            }
        } else {
            dealPhoneVerifyCodeLoginFail(jsonObject);
        }
    }

    /**
     * A null body is ignored. Branches compare "code" with fixed values. Depending on the branch,
     * the server message may be replaced with a captcha-specific text, the captcha refreshed or
     * reset, or the SMS field cleared. A toast shows only when some message remains.
     */
    private void dealPhoneVerifyCodeLoginFail(JSONObject jsonObject) {
        DebugLogger.logDebug(activityTag, "LoginActivity dealPhoneVerifyCodeLoginFail response: " + jsonObject);
        if (jsonObject == null) return;
        String errorCode = jsonObject.optString("code");
        String errorMessage = jsonObject.optString("msg");
        if ("".equals(errorCode)) {
            if (phoneNeedVerifyCode && !phoneUseSlideVerifyCode) {
                errorMessage = getString(R.string.act_phone_get_verify_code_error2);
            } else if (phoneNeedVerifyCode && phoneUseSlideVerifyCode) {
                errorMessage = getString(R.string.act_phone_get_verify_code_error3);
            }
            resetVerifyState();
            requestNeedVerifyCode();
        } else if ("".equals(errorCode)) {
            if (phoneNeedVerifyCode && !phoneUseSlideVerifyCode) {
                _PhonePicCodeController.refresh();
                errorMessage = getString(R.string.get_voice_verify_code_pic_code_error);
            } else if (phoneNeedVerifyCode && phoneUseSlideVerifyCode) {
                phoneSlidingLayout.reset();
                phoneSliderCode = "";
                errorMessage = getString(R.string.get_voice_verify_code_siller_code_error);
            }
            resetVerifyState();
            updateButtonStates();
        } else if ("".equals(errorCode)) {
            phoneVerifyCodeView.setPhoneVerifyCodeText("");
            onPhoneCodeInvalid();
        } else if ("".equals(errorCode)) {
            errorMessage = getString(R.string.get_voice_verify_code_time_used_up);
        } else if ("".equals(errorCode)){
            SuningLog.i("操作过于频繁，请您稍后再试");
        } else if ("".equals(errorCode)) {
            SuningLog.i("您当日累计获取短信验证码已达上限，请您次日再试");
        } else if ("".equals(errorCode)) {
            errorMessage = getString(R.string.get_voice_verify_code_not_in_right_time);
        } else if ("".equals(errorCode)) {
            errorMessage = getString(R.string.get_voice_verify_code_failed);
        }
        if (!TextUtils.isEmpty(errorMessage))
            showToast(errorMessage);
    }

    /**
     * On success, finishes login locally through sendLogonRequest with doLogin false, then records
     * statistics for WeChat and ebuy only. On failure, the JSON body decides between binding a
     * phone and showing an error.
     */
    private void dealUnionLoginResult(SuningNetResult result, String providerType) {
        dismissLoading();
        if (result.isSuccess()) {
            Log.d(activityTag, "dealUnionLoginTaskResult OK result: data - " + result.getData());
            sendLogonRequest(null, null, null, null, false);
            if (TextUtils.equals(providerType, "YdjkWeixinProvider")) {
                UmengStatisticEnum.EVENT_LOGIN_WEXIN.onStatistic();
                DebugLogger.logDebug(activityTag, "loginType: EVENT_LOGIN_WEXIN");
            } else if (TextUtils.equals(providerType, String.valueOf(TASKID_EBUYLOGIN))) {
                UmengStatisticEnum.EVENT_LOGIN_SUNINGEBUY.onStatistic();
                DebugLogger.logDebug(activityTag, "loginType: EVENT_LOGIN_SUNINGEBUY");
            }
        } else {
            Log.d(activityTag, "dealUnionLoginTaskResult Fail result: data - " + result.getData());
            dealLoginFailResult((JSONObject) result.getData());
        }
    }

    /**
     * Only a successful reply updates the flags. A missing key reads as false through optBoolean,
     * and then no captcha is shown.
     */
    private void dealLoginStatusResult(SuningNetResult result) {
        if (result.isSuccess()) {
            JSONObject jsonObject = (JSONObject) result.getData();
            if (jsonObject != null) {
                if (accountMode) {
                    accountNeedVerifyCode = jsonObject.optBoolean("needVerifyCode");
                    accountUseSlideVerifyCode = jsonObject.optBoolean("isUseSlideVerifycode");
                } else {
                    phoneNeedVerifyCode = jsonObject.optBoolean("needVerifyCode");
                    phoneUseSlideVerifyCode = jsonObject.optBoolean("isUseSlideVerifycode");
                }
            }
            initLogonIfNeeded();
        }
    }

    /**
     * A null body shows the no-network toast. An "isBinding" key sends the user to bind a phone,
     * with the EppProvider screen chosen for that provider. Otherwise, known errorCode values open
     * safety pages and any other code shows a mapped message.
     */
    private void dealLoginFailResult(JSONObject jsonObject) {
        if (jsonObject == null) {
            showNoNetworkToast();
            return;
        }
        if (jsonObject.has("isBinding")) {
            UnionLogonModel unionLogonModel = new UnionLogonModel();
            unionLogonModel.unionId = jsonObject.optString("unionId");
            unionLogonModel.nickName = jsonObject.optString("nickname");
            unionLogonModel.providerType = jsonObject.optString("providerType");
            unionLogonModel.gender = jsonObject.optString("gender");
            unionLogonModel.headimgUrl = jsonObject.optString("figureurl");

            Intent intent;
            if (unionLogonModel.providerType != null && unionLogonModel.providerType.equals("EppProvider")) {
                intent = new Intent(LoginActivity.this, UnionLogonBindYFBPhoneActivity1.class);
            } else {
                intent = new Intent(LoginActivity.this, UnionLogonBindPhoneActivity1.class);
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("model", unionLogonModel);
            intent.putExtra("bundle", bundle);
            startActivityForResult(intent, REQUEST_UNION_LOGON);
        } else {
            String errorCode = jsonObject.optString("errorCode");
            String snapshotId = jsonObject.optString("snapshotId");
            if ("lockedBySelf".equals(errorCode)) {
                showLoginFailDialog(SuningUrl.AQ_SUNING_COM + "asc/wap/lockaccount/show_1.do?ticket=" + snapshotId);
            } else if ("highRiskAccount".equalsIgnoreCase(errorCode)
                    || "suspectedHighRiskAccount".equalsIgnoreCase(errorCode)) {
                String url = SuningUrl.AQ_SUNING_COM + "asc/wap/highrisk/getinfo_1.do?ticket=";
                openUrl(url + snapshotId);
            } else if ("suspiciousLogin".equalsIgnoreCase(errorCode)) {
                openUrl(SuningUrl.AQ_SUNING_COM + "asc/wap/loginpro/getinfo.do?ticket=" + snapshotId);
            } else if ("maliciousRegister".equalsIgnoreCase(errorCode)) {
                openUrl(SuningUrl.AQ_SUNING_COM + "asc/wap/maliciousreg/getinfo_1.do?ticket=" + snapshotId);
            } else {
                String errorMessage = getLoginErrorMessage(errorCode);
                if (!TextUtils.isEmpty(errorMessage)) {
                    showToast(errorMessage);
                }
            }
        }
    }


    @Override //LoginCallback方法
    public void onLoginResult(boolean isSuccess, Bundle bundle) {
        // Called on the activity's callback path for both password and union login. Results
        // arriving after the activity is finishing or destroyed are ignored.
        Log.d(activityTag, "onLoginResult: isSuccess - " + isSuccess);
        if (isFinishing() || isDestroyed()) {
            Log.e(activityTag, "onLoginResult cur activity isFinishing - " + isFinishing() + ", isDestroyed - " + isDestroyed());
            return;
        }
        if (isSuccess) {
            Log.d(activityTag, "onLoginResult: custnum - " + getUserService2().getCustNum() + ", CustLevel - " + getUserService2().getCustLevel());
            if (accountMode) {
                DebugLogger.logDebug(activityTag, "loginType: EVENT_LOGIN_PASSWORD");
                UmengStatisticEnum.EVENT_LOGIN_PASSWORD.onStatistic();
            }
            if (isIdentifyCodeLogin) {
                DebugLogger.logDebug(activityTag, "loginType: EVENT_LOGIN_VERIFYCODE");
                UmengStatisticEnum.EVENT_LOGIN_VERIFYCODE.onStatistic();
            }
            ConfigPrefs.saveString(getApplicationContext(), "custNum", getUserService2().getCustNum());
            loginResultHandler.fetchUserInfo();
            userStatus.uploadLoginRecord();
            // The privacy policy is reported once, only when an earlier registration step left the
            // flag set, and the flag is cleared first.
            if (ConfigPrefs.getBoolean(this, "register_privacy_policy_flag", Boolean.valueOf(false))) {
                ConfigPrefs.saveBoolean(this, "register_privacy_policy_flag", Boolean.valueOf(false));
                loginResultHandler.reportPrivacyPolicy(this, getUserService2().getCustNum());
            }

        } else {
            // A failure right after registration, without a pending registration result, is
            // ignored silently.
            if (fromRegister && !registerPending) {
                SuningLog.i("");
                return;
            }
            handleLoginFailure(bundle);
            // 如果是注册跳转
            if (toRegister) {
                finish();
            }
        }
    }

    @Override
    public void onUserInfo(UserInfoBean userInfoBean) {
        // Marks the user as logged in, saves cookies, initializes error reporting and broadcasts
        // success. History is saved for the active form, and the screen finishes with
        // RESULT_LOGIN_SUCCESS.
        ConfigPrefs.saveBoolean(getApplicationContext(), "isLogin", Boolean.valueOf(true));
        String userId = userInfoBean.getCustNum();
        // 将CookieManager中cookie保存到sd卡中
        CookieUtils.getInstance().saveCookieValueToSdCard();
        DebugLogger.logDebug(this, "userId:" + userId);
        AppUtils2.initCaller(getApplicationContext());
        AppUtils2.registerErrorListener();
        Intent intent = new Intent();
        intent.setAction("com.mivaro.health.login.success");
        sendBroadcast(intent);
        if (accountMode) {
            saveAccountHistory();
        } else {
            savePhoneHistory();
        }
        if (fromRegister) {
            EventBus.getDefault().post(new LoginEvent(101));
        }
        dismissLoading();
        new LoginCompletionFlow(fromRegister, couponTicket);
        finishWithLoginSuccess();

    }

    /**
     * Sets RESULT_LOGIN_SUCCESS and finishes. Used by onUserInfo and by the verify-code screen's
     * success return.
     */
    protected void finishWithLoginSuccess() {
        DebugLogger.logDebug(activityTag, "LoginActivity dealLoginSuccess ... ...");
        setResult(RESULT_LOGIN_SUCCESS);
        finish();
    }

    @Override
    public void notifyResult(int code, Object data) {
        // Codes 4009 and 4027 open BaseInfoInitActivity with the data serialized to JSON by Gson,
        // and its result re-fetches user info. Every other code shows the no-network toast.
        dismissLoading();
        if (code == 4009 || code == 4027) {
            String data2Json = new Gson().toJson(data);
            Intent intent = new Intent(this, BaseInfoInitActivity.class);
            DebugLogger.logDebug(activityTag, "initBaseInfo" + data2Json);
            intent.putExtra("userInfo", data2Json);
            startActivityForResult(intent, REQUEST_INIT_BASEINFO);
        } else {
            showToastRes(R.string.network_withoutnet);

        }
    }


    /**
     * 保存登录历史
     */
    private void saveAccountHistory() {
        // Saves or updates the account with the current time, formatted as yyyy-MM-dd HH:mm:ss. An
        // empty account saves nothing.
        if (TextUtils.isEmpty(account)) {
            return;
        }
        final LoginHistoryDao loginHistoryDao = new LoginHistoryDao(dbHelper);
        LoginHistory loginHistory = new LoginHistory();
        loginHistory.setUsername(account);
        loginHistory.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        loginHistoryDao.createOrUpdateLoginHistory(loginHistory);
    }

    /**
     * Phones保存登录历史
     */
    private void savePhoneHistory() {
        // Phone counterpart of saveAccountHistory, keyed by phoneNumber.
        if (TextUtils.isEmpty(phoneNumber)) {
            return;
        }
        final LoginPhoneHistoryDao loginHistoryDao = new LoginPhoneHistoryDao(dbHelper);
        LoginPhoneHistory loginHistory = new LoginPhoneHistory();
        loginHistory.setUsername(phoneNumber);
        loginHistory.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        loginHistoryDao.createOrUpdateLoginHistory(loginHistory);
    }

    /**
     * 处理登录失败时的Bundle信息
     */
    private void handleLoginFailure(Bundle bundle) {
        // Branches on "loginFailType": some types open safety pages through the deal*Bundle
        // methods, others post a message through authHandler. After any branch, the captcha need
        // is re-requested so a newly required captcha appears.
        dismissLoading();
        int loginFailType = bundle.getInt("loginFailType");
        String errorCode = "";
        String errorMessage = null;
        switch (loginFailType) {
            case 1002:
                errorCode = "" + bundle.getString("loginFailErrorcode");
                errorMessage = getString(R.string.act_logon_error_20);
                openOfflineCardLogin();
                break;
            case 1003:
                dealHighRiskBundle(bundle);
                break;
            case 1004:
                dealLoginRiskBundle(bundle);
                break;
            case 1005:
                dealMaliciousRegBundle(bundle);
                break;
            case 1006:
                dealLockedBundle(bundle);
                break;
            case 1007:
                errorCode = bundle.getString("loginFailErrorcode");
                if (TextUtils.isEmpty(errorCode)) {
                    errorCode = "unknown";
                }
                if ("".equalsIgnoreCase(errorCode)) {
                    openOfflineCardLogin();
                } else {
                    errorMessage = getLoginErrorMessage(errorCode);
                    errorCode = "" + errorCode;
                    if (!TextUtils.isEmpty(errorMessage)) {
                        showErrorMessage(errorMessage);
                    }
                }
                break;
            case 1008:
                errorMessage = getString(R.string.act_logon_error_26);
                showErrorMessage(errorMessage);
                break;
            // 登录剩余次数
            case 1009:
                errorCode = bundle.getString("loginFailErrorcode");
                String errorCodeText = "" + errorCode;
                int times = bundle.getInt("loginFailRemainTimes");
                // More than PWD_ERROR_LIMIT (3) tries left shows the plain wrong-password text.
                // Otherwise the count replaces "{0}" in the lock warning, so 2 remaining tries
                // puts "2" into that text.
                if (times > PWD_ERROR_LIMIT) {
                    errorMessage = getString(R.string.act_logon_error_4);
                } else {
                    errorMessage = getString(R.string.act_logon_account_lock).replace("{0}", "" + times);
                }
                // For this error code a dialog offers find-password and, when allowed, phone login
                // instead of a toast. Either way, the password field is cleared afterwards.
                if ("badPassword.msg1".equalsIgnoreCase(errorCode)) {
                    //忘记密码按钮
                    View.OnClickListener unFrozenListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SuningSP.getInstance().putPreferencesVal("logonAccount", "");
                            String url = SuningUrl.AQ_SUNING_COM + "asc/wap/forgetpsw/show_1.do";
                            openUrl(url);
                        }
                    };
                    //手机短信登录按钮
                    View.OnClickListener getIDListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if ("1".equals(logintabSwitch)) {
                                switchTabMode(false);
                                if (!TextUtils.isEmpty(account) && isValidAccount(account)
                                        && phoneAccountView != null) {
                                    phoneAccountView.setAccountText(account);
                                }
                            }
                        }
                    };
                    //返回按钮用空白替代
                    View.OnClickListener emptyListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    };
                    // 判断输入的账号是否是有效的手机号码,并且开启了短信登录功能
                    if ("1".equals(logintabSwitch) && !TextUtils.isEmpty(account) && isValidAccount(account)) {
                        // The phone-login choice appears only when the tab switch is "1" and the
                        // account is a valid phone number. Otherwise the dialog offers cancel and
                        // find-password.
                        showTwoButtonDialog(R.string.act_logon_find_pwd, R.string.logon_phone_tab, unFrozenListener, getIDListener);
                    } else {
                        showTwoButtonDialog(R.string.app_dialog_cancel, R.string.act_logon_find_pwd, emptyListener, unFrozenListener);
                    }
                } else {
                    showErrorMessage(errorMessage);
                }
                passwordView.setPasswordText("");
                break;
            // 无网络
            case 1010:
                errorCode = "" + bundle.getString("loginFailErrorcode");
                errorMessage = getString(R.string.network_withoutnet);
                // The no-network toast is posted through authHandler, so it is skipped once
                // onDestroy has nulled the handler.
                if (authHandler != null) {
                    authHandler.sendEmptyMessage(SHOW_NETWORK_ERROR);
                }
                break;
            case 1011:
                errorMessage = getString(R.string.act_register_error_13);
                showErrorMessage(errorMessage);
                break;
            case 1012:
                errorMessage = getString(R.string.act_register_error_13);
                showErrorMessage(errorMessage);
                break;
            default:
                break;
        }
        // 报错时进行验证码状态的更新处理
        requestNeedVerifyCode();
    }

    /**
     * getIDRes labels the positive button and unFrozenRes the negative one, so callers pass labels
     * and listeners in that pair order.
     */
    private void showTwoButtonDialog(int unFrozenRes, int getIDRes, View.OnClickListener unFrozenListener,
                                     View.OnClickListener getIDListener) {
        HintDialog hintDialog = new HintDialog(this);
        hintDialog.setMessageRes(R.string.act_logon_pwd_error_tip3);
        hintDialog.setPositiveButtonRes(getIDRes, getIDListener);
        hintDialog.setNegativeButtonRes(unFrozenRes, unFrozenListener);
        hintDialog.show();
    }

    /**
     * Wraps the text in a DIALOG_MSG message, so the toast is shown on authHandler's thread.
     * Nothing is shown after destruction.
     */
    private void showErrorMessage(String text) {
        if (authHandler != null) {
            Message msg = new Message();
            msg.what = DIALOG_MSG;
            msg.obj = text;
            authHandler.sendMessage(msg);
        }
    }

    /**
     * 处理账号被锁定的情况
     */
    private void dealLockedBundle(Bundle bundle) {
        // Opens the locked-account dialog, whose button leads to a safety page carrying the
        // snapshot id from the bundle as ticket.
        showLoginFailDialog(SuningUrl.AQ_SUNING_COM + "asc/wap/lockaccount/show_1.do?ticket=" + bundle.getString("loginFailSnapshotId"));
    }

    private void dealLoginRiskBundle(Bundle bundle) {
        openUrl(SuningUrl.AQ_SUNING_COM + "asc/wap/loginpro/getinfo.do?ticket=" + bundle.getString("loginFailSnapshotId"));
    }

    private void dealMaliciousRegBundle(Bundle bundle) {
        openUrl(SuningUrl.AQ_SUNING_COM + "asc/wap/maliciousreg/getinfo_1.do?ticket=" + bundle.getString("loginFailSnapshotId"));
    }

    /**
     * 处理高风险账号的情况
     */
    private void dealHighRiskBundle(Bundle bundle) {
        // Appends the bundle's snapshot id as the ticket of the high-risk safety page and opens
        // it.
        String snapshotId = bundle.getString("loginFailSnapshotId");
        String url = SuningUrl.AQ_SUNING_COM + "asc/wap/highrisk/getinfo_1.do?ticket=";
        openUrl(url + snapshotId);
    }


    /**
     * 根据错误码取登录失败提示
     */
    private String getLoginErrorMessage(String errorCode) {
        // Conditions are checked in order, and the first match decides the message. Any code not
        // listed, including null, falls through to flight_info_pay_error.
        String errorMessage = null;
        if ("".equalsIgnoreCase(errorCode)) {
            errorMessage = getString(R.string.act_register_error_35);
        } else if ("".equalsIgnoreCase(errorCode)
                || "".equalsIgnoreCase(errorCode)
                || "".equalsIgnoreCase(errorCode)) {
            errorMessage = getString(R.string.act_logon_error_21);
        } else if ("".equalsIgnoreCase(errorCode)) {
            errorMessage = getString(R.string.act_logon_error_3);
        } else if ("".equalsIgnoreCase(errorCode)) {
            errorMessage = getString(R.string.act_logon_error_5);
        } else if ("".equalsIgnoreCase(errorCode)
                || "".equalsIgnoreCase(errorCode)) {
            errorMessage = getString(R.string.act_logon_error_6);
        } else if ("".equalsIgnoreCase(errorCode)) {
            errorMessage = getString(R.string.act_logon_error_7);
        } else if ("".equalsIgnoreCase(errorCode)) {
            errorMessage = getString(R.string.act_logon_error_7);
        } else if ("".equalsIgnoreCase(errorCode)) {
            errorMessage = getString(R.string.act_logon_error_8);
        } else if ("".equalsIgnoreCase(errorCode)) {
            errorMessage = getString(R.string.act_logon_error_9);
        } else if ("".equalsIgnoreCase(errorCode)) {
            errorMessage = getString(R.string.act_logon_error_4);
        } else if ("serviceNotAvailable".equalsIgnoreCase(errorCode)) {
            errorMessage = getString(R.string.act_logon_error_11);
        } else if ("badPassword.msg1".equalsIgnoreCase(errorCode)) {
            errorMessage = getString(R.string.act_logon_error_4);
        } else if ("badPassword.msg2".equalsIgnoreCase(errorCode)) {
            errorMessage = getString(R.string.act_logon_error_12);
            // 校验码错误
        } else if ("badVerifyCode".equalsIgnoreCase(errorCode)) {
            errorMessage = getString(R.string.act_logon_error_13);
        } else if ("lockedByManual".equalsIgnoreCase(errorCode)) {
            errorMessage = getString(R.string.act_logon_error_14);
        } else if ("lockedBySystem".equalsIgnoreCase(errorCode)) {
            errorMessage = getString(R.string.act_logon_error_19);
            // 需要校验码
        } else if ("needVerifyCode".equalsIgnoreCase(errorCode)) {
            errorMessage = getString(R.string.act_logon_error_13);
        } else if ("unsupportedCredentials".equalsIgnoreCase(errorCode)) {
            errorMessage = getString(R.string.act_logon_error_11);
        } else if ("uncategorized".equalsIgnoreCase(errorCode)) {
            errorMessage = getString(R.string.act_logon_error_15);
        } else if ("badPwdOfNotBindingMemberCard.msg1".equalsIgnoreCase(errorCode)) {
            errorMessage = getString(R.string.act_logon_error_16);
        } else if ("badPwdOfNotBindingMemberCard.msg2".equalsIgnoreCase(errorCode)) {
            errorMessage = getString(R.string.act_logon_error_17);
        } else if ("sopSuspiciousLogin".equalsIgnoreCase(errorCode)
                || "sopSuspectedHighRiskAccount".equalsIgnoreCase(errorCode)) {
            errorMessage = getString(R.string.act_logon_error_25);
        } else if ("noAliasName".equalsIgnoreCase(errorCode)) {
            errorMessage = getString(R.string.act_logon_error_27);
            // 默认出错信息
        } else {
            errorMessage = getString(R.string.flight_info_pay_error);
        }

        return errorMessage;
    }
}
