/*
 * Drives the splash screen: it shows a cached welcome ad with a countdown when one exists, runs
 * start-up work, and then walks a fixed chain of gates in jumpNextActivity: privacy consent,
 * permission notice, first-run guide, then login or the main screen. Control comes back to that
 * chain from dialog buttons, the permission callback and onActivityResult, so it is entered
 * several times and relies on stored preference flags and the privacyShown and guideShown guards
 * to act once per step. Navigation waits for delayTimeOver, which checkSdCard sets once the ad
 * phase ends and the database reports ready, or which is set directly for a recreated instance.
 * awaitingResult and isrecreated are saved with the instance state, so a recreated activity
 * carries on without repeating the ad or the start-up tasks.
 */
package com.mivaro.health.initial.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mivaro.health.HealthApplication;
import com.mivaro.health.HealthBaseActivity;
import com.mivaro.health.R;
import com.mivaro.health.commonlib.activity.PermissionCallback;
import com.mivaro.health.commonlib.activity.PermissionManager;
import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService2;
import com.mivaro.health.commonlib.utils.ConfigPrefs;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.ImageLoaderUtil;
import com.mivaro.health.commonlib.utils.StatusBarUtil;
import com.mivaro.health.http.behaviorreport.BehaviorReporter;
import com.mivaro.health.http.behaviorreport.db.ErrorInfoDao;
import com.mivaro.health.http.behaviorreport.util.ReportDeviceInfo;
import com.mivaro.health.http.behaviorreport.bean.ErrorBean;
import com.mivaro.health.httplib.bean.other.PrivacyPoliciesBean;
import com.mivaro.health.initial.mvp.callback.PrivacyPoliciesCallback;
import com.mivaro.health.initial.mvp.presenter.WelcomePresenter;
import com.mivaro.health.ui.MainActivity;
import com.mivaro.health.utils.YunxinPushHelper;
import com.mivaro.health.view.dialog.MessageDialog;
import com.mivaro.health.view.dialog.PermissionDialog;
import com.mivaro.health.view.dialog.PrivacyNoticeDialog;
import com.mivaro.mobile.login.common.ui.LoginActivity;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class InitialActivity extends HealthBaseActivity implements
        View.OnClickListener, PrivacyPoliciesCallback {
    private final static String TAG = InitialActivity.class.getSimpleName();

    private int tabPosition = 1;
    private UserService2 userService;
    private boolean autoLoginDone;
    private WelcomePresenter presenter;
    private PrivacyNoticeDialog privacyDialog;

    private boolean delayTimeOver = false;
    private boolean recreated = false; // 是否由于快照被重建Activity
    /**
     * True while a guide, login or permission request is outstanding; a recreated instance then
     * waits for onActivityResult instead of navigating.
     */
    private boolean awaitingResult = false;

    private ImageView adImageView;
    private boolean adReady;
    private TextView skipAdTextView;
    private String welcomeImageUrl;
    private File welcomeImageFile;
    /**
     * Seconds shown on the skip button; it counts down from 3, one step per tick.
     */
    private int adCountdown = 3;


    /**
     * Created on the main thread, so messages posted from the timer thread in startAutoLoginWait
     * are handled on the main thread. Message 0 comes from skipAd and may still have to wait for
     * the database; message 1 comes once the database is ready.
     */
    private Handler jumpHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            DebugLogger.logDebug(TAG, "initialActivity,msg.whet = " + msg.what);
            // A destroyed instance must not navigate; its recreated instance does that.
            if (isDestroyed()) {
                return;
            }
            switch (msg.what) {
                case 0:
                    // 跳转下一页面
                    if (!HealthApplication.databaseReady.get()) {
                        startAutoLoginWait();
                    } else {
                        checkSdCard();
                    }
                    break;
                case 1:
                    checkSdCard();
                    break;
            }
        }
    };
    /**
     * Each tick shows the ad image, writes the remaining count into the skip button and schedules
     * the next tick 1000 ms later. Trace: ticks at 1, 2, 3 and 4 s show 3, 2, 1 and 0, and the
     * tick showing 0 calls skipAd instead of scheduling another.
     */
    private Handler adCountdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isDestroyed()) {
                return;
            }

            // The image is loaded only while the view is not yet shown, so it loads once, on the
            // first tick.
            if (!adImageView.isShown()) {
                adImageView.setVisibility(View.VISIBLE);
                ImageLoaderUtil.getInstance().loadImage(InitialActivity.this,
                        welcomeImageUrl, adImageView);
            }

            skipAdTextView.setVisibility(View.VISIBLE);
            skipAdTextView.setText(getResources().getString(
                    R.string.app_initial_skip_advertisement) + adCountdown);
            if (0 == adCountdown) {
                skipAd();
            } else {
                adCountdown--;
                adCountdownHandler.sendEmptyMessageDelayed(0,
                        1000);
            }
        }
    };

    /**
     * Ends the waiting phase and tries to navigate; from here on, jumpNextActivity no longer
     * returns at its first check.
     */
    public void checkSdCard() {
        delayTimeOver = true;
        jumpNextActivity();
    }

    /**
     * Checks databaseReady every 200 ms on a Timer thread, starting at once, and cancels the timer
     * after handing off to jumpHandler with message 1, which runs checkSdCard on the main thread.
     */
    private void startAutoLoginWait() {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (HealthApplication.databaseReady.get()) {
                    jumpHandler.sendEmptyMessage(1);
                    timer.cancel();
                }
            }
        }, 0, 200);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLogger.logDebug(TAG, "onCreate,this = " + this);
        //判断当前Activity是否在Root栈
        if (!this.isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                        && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }

        // If the main screen already exists, a push from the messaging service or an offline push
        // is handed to the helper and this screen closes without showing anything; otherwise
        // start-up goes on normally.
        Intent intent = getIntent();
        if (intent != null) {
            YunxinPushHelper.getInstance().setIntent(intent);
            boolean isExist = YunxinPushHelper.getInstance()
                    .isMainActivityExist();
            boolean isYunxinMsg = YunxinPushHelper.getInstance()
                    .isMsgFromYunxin();
            boolean isOfflineMsg = YunxinPushHelper.getInstance()
                    .isMsgFromOfflinePush();
            if (isExist) {
                if (isYunxinMsg) {
                    YunxinPushHelper.getInstance().handleYunxinPush(
                            InitialActivity.this);
                    finish();
                    return;
                } else if (isOfflineMsg) {
                    YunxinPushHelper.getInstance().launchAppForOfflinePush(
                            InitialActivity.this);
                    YunxinPushHelper.getInstance().clearOfflinePushFlag();
                    finish();
                    return;
                }
            }
        }

        setContentView(R.layout.activity_initial);
        StatusBarUtil.setImmersiveMode(this, true, true);
        // Ad views must be found before initData, because the image loader's callback and skipAd
        // use them.
        findAdViews();
        initData(savedInstanceState);
    }

    private void findAdViews() {
        adImageView = findViewById(R.id.iv_initial_advertisement);
        skipAdTextView = findViewById(R.id.tv_initial_skip_advertisement);
    }

    private void initData(Bundle savedInstanceState) {
        // A recreated instance skips the ad and the start-up tasks and goes on navigating, unless
        // a result from a started screen is still pending.
        if (savedInstanceState != null) {
            recreated = savedInstanceState.getBoolean("isrecreated");
        }

        userService = (UserService2) ServiceLocator.getService("user");
        userService.attachActivity(this);

        presenter = new WelcomePresenter(this);
        Intent intent = getIntent();
        if (intent != null) {
            tabPosition = intent.getIntExtra("tabPosition", 1);
        }

        // Only the saved awaitingResult decides whether to navigate right away; the privacy,
        // permission, guide and login gates are checked again by jumpNextActivity.
        if (recreated) {
            delayTimeOver = true;
            awaitingResult = savedInstanceState.getBoolean("awaitingResult");
            if (!awaitingResult) {
                jumpNextActivity();
            }
            return;
        }

        presenter.checkSportsBackup(getApplicationContext());
        presenter.initVoiceSetting(getApplication());

        // Registers the auto-login listener; its outcome only sets autoLoginDone, which
        // jumpNextActivity only logs.
        autoLogin();

        // 拉取开屏广告
        loadWelcomeImage();
        startPresenterTasks();
    }

    /**
     * Reads the stored ad URL and asks Glide for the image from its cache only, on a new thread
     * because submit().get() blocks until the request ends. An empty URL, a cache miss or any
     * exception leaves welcomeImageFile null and the ad is skipped; otherwise the countdown starts
     * one second later on the main thread.
     */
    private void loadWelcomeImage() {
        welcomeImageUrl = ConfigPrefs.getString(getApplicationContext(),
                "welcomeImgUrl", "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(welcomeImageUrl)) {
                    try {
                        welcomeImageFile = Glide.with(InitialActivity.this)
                                .downloadOnly()
                                .load(welcomeImageUrl)
                                .apply(new RequestOptions()
                                        .onlyRetrieveFromCache(true))
                                .submit().get();
                    } catch (Exception e) {
                        DebugLogger.logError(this, e.getMessage(), e);
                    }
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (welcomeImageFile != null) {
                            adReady = true;
                            skipAdTextView
                                    .setOnClickListener(InitialActivity.this);
                            adCountdownHandler.sendEmptyMessageDelayed(0,
                                    1000);
                        } else {
                            skipAd();
                        }
                    }
                });
            }
        }).start();
    }

    private void skipAd() {
        // The skip button and the last countdown tick both call skipAd; removing pending ticks
        // and the click listener stops a second call.
        adCountdownHandler.removeCallbacksAndMessages(null);
        skipAdTextView.setOnClickListener(null);

        // Without a ready ad the screen still waits 1000 ms before navigating; after an ad,
        // navigation starts at once.
        int delay = adReady ? 0 : 1000;
        jumpHandler.sendEmptyMessageDelayed(0, delay);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        return super.onCreateDialog(id);
    }

    @Override
    public void onPrivacyPoliciesLoaded(Map<Integer, PrivacyPoliciesBean> map) {
        showPrivacyNotice(map);
    }

    /**
     * Checks the start-up gates in order: until privacy is accepted, it asks the presenter once
     * for the policy text, which comes back through onPrivacyPoliciesLoaded; until the permission
     * notice is confirmed, it shows that notice; on first run it opens the guide once; otherwise
     * it opens login or, for a logged-in user, refreshes the session and opens the main screen. It
     * is called again after each gate is passed.
     */
    public void jumpNextActivity() {
        DebugLogger.logDebug(TAG, "jumpNextAct(),isDelayTimeOver = "
                + delayTimeOver + ",isAutoLoginOver = " + autoLoginDone);
        if (!delayTimeOver) {
            return;
        }

        if (!ConfigPrefs.getBoolean(getApplicationContext(),
                "is_privacy_noticed", false)) {
            if (!privacyShown) {
                privacyShown = true;
                presenter.releasePrivacyNotice();
            }
        } else {
            if (!ConfigPrefs.getBoolean(getApplicationContext(),
                    "is_permission_noticed", false)) {
                showPermissionNotice();
            } else {
                presenter.loadWelcomeInfo();
                if (ConfigPrefs.getBoolean(getApplicationContext(),
                        "is_first", true)) {
                    if (!guideShown) {
                        guideShown = true;
                        toGuideActivity();
                    }
                } else {
                    Log.d(TAG, "isLogin: " + userService.isLoggedIn());
                    if (!userService.isLoggedIn()) {
                        toLoginActivity();
                    } else {
                        userService.refreshSession();
                        toMainActivity();
                    }
                }
            }
        }
    }

    /**
     * Guards the presenter request, so repeated calls before consent fetch the policies only once.
     */
    private boolean privacyShown = false;

    /**
     * The first call builds and shows the dialog; later calls only refresh the policy text, and
     * only while the dialog is showing.
     */
    private void showPrivacyNotice(Map<Integer, PrivacyPoliciesBean> content) {
        Log.d(TAG, "showPrivacyNotice");
        if (null == privacyDialog) {
            Log.d(TAG, "showPrivacyNotice new Dialog");
            privacyDialog = new PrivacyNoticeDialog(this);
            privacyDialog.setPolicies(content);
            privacyDialog.setPositiveButton(R.string.txt_agree,
                    new android.view.View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            // Consent is saved first so that the following jumpNextActivity call
                            // passes the privacy gate.
                            ConfigPrefs.saveBoolean(getApplicationContext(),
                                    "is_privacy_noticed", true);
                            jumpNextActivity();
                        }
                    });
            privacyDialog.setNegativeButton(R.string.txt_disagree,
                    new android.view.View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            // Declining shows a notice that cannot be cancelled by touch or back
                            // and whose only button closes it; consent is not saved.
                            final MessageDialog msgDlg = new MessageDialog(
                                    InitialActivity.this);
                            msgDlg.setCanceledOnTouchOutside(false);
                            msgDlg.setCancelable(false);
                            msgDlg.setMessageRes(R.string.app_privacy_policy_tip);
                            msgDlg.setPositiveButtonRes(
                                    R.string.app_privacy_policy_tip_ok,
                                    new android.view.View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            msgDlg.dismiss();
                                        }
                                    });
                            msgDlg.show();
                        }
                    });
            privacyDialog
                    .setDismissListener(new PrivacyNoticeDialog.DismissListener() {
                        @Override
                        public void onDismiss() {
                            // Closing the policy dialog finishes the activity.
                            finish();
                        }
                    });
            privacyDialog.show();
        } else {
            Log.d(TAG, "showPrivacyNotice isShowing: "
                    + privacyDialog.isShowing());
            if (privacyDialog.isShowing()) {
                privacyDialog.updatePolicies(content);
            }
        }
    }


    /**
     * Guards the guide launch, so jumpNextActivity calls made while the guide is open do not start
     * it again.
     */
    private boolean guideShown = false;

    /**
     * A new dialog is built on each call; confirming saves the notice flag and requests the
     * phone-state permission, and backing out finishes the activity.
     */
    private void showPermissionNotice() {
        PermissionDialog permissionNoticeDialog = new PermissionDialog(this, R.style.DialogFullscreen);
        permissionNoticeDialog.show();
        permissionNoticeDialog.setClickListener(new PermissionDialog.ClickListener() {
          @Override
          public void onConfirm(View view) {
            ConfigPrefs.saveBoolean(getApplicationContext(), "is_permission_noticed", true);
            requestPhonePermission();
          }
        });
        permissionNoticeDialog.setBackListener(new PermissionDialog.BackListener() {
            @Override
            public void onBack() {
                finish();
            }
        });
    }

    private void requestPhonePermission() {
        // Set before requesting so that a recreation during the system prompt waits for the
        // result; request code 3 is also handled in onActivityResult, which calls
        // jumpNextActivity.
        awaitingResult = true;
        PermissionManager.requestPermissions(this, 3, TAG, null, new String[]{Manifest.permission.READ_PHONE_STATE}, new PermissionCallback() {
            @Override
            public void onGranted() {
              DebugLogger.logDebug(TAG, "RequestPermissions onNext ");
              // The permission flag is already stored, so this pass goes on to the guide or login
              // step.
              jumpNextActivity();
            }
        });
    }

    private void toGuideActivity() {
        Log.d(TAG, "toGuideActivity ");
        Intent intent = new Intent(this, GuideActivity.class);
        awaitingResult = true;
        startActivityForResult(intent, 1);
    }

    private void toMainActivity() {
        Log.d(TAG, "toMainActivity ");
        Intent i = new Intent(InitialActivity.this, MainActivity.class);
        i.putExtra("tabPosition", tabPosition);
        startActivity(i);
        finish();
    }

    private void toLoginActivity() {
        Log.d(TAG, "toLoginActivity ");
        Intent loginIntent = new Intent(this, LoginActivity.class);
        awaitingResult = true;
        // Request code 0; onActivityResult reads resultCode 1 as open the main screen and 2 as
        // show login again.
        startActivityForResult(loginIntent, 0);
    }

    private void uploadErrorReports() {
        // Loads stored error records only when getCustNum2 returns a non-empty value, and reports
        // them only if at least one exists.
        ErrorInfoDao errorInfoDao = new ErrorInfoDao(appContext);
        List<ErrorBean> beans = null;
        if (!TextUtils.isEmpty(ReportDeviceInfo.getCustNum2())) {

            beans = errorInfoDao
                    .loadByUser(ReportDeviceInfo.getCustNum2());
        }
        if (beans != null && beans.size() != 0) {
            BehaviorReporter.reportErrors(beans);
        }
    }

    private void reportBehavior() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                uploadErrorReports();
                BehaviorReporter.reportCount = 5;
                BehaviorReporter.report("1", "", "");
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared first, so the navigation or finish below is not held back if the activity is
        // later recreated.
        awaitingResult = false;
        DebugLogger.logDebug(TAG, "OnActivityResult requestCode: "
                + requestCode + ", resultCode: " + resultCode + ", data: "
                + data + ", this = " + this);
        // Login (0): resultCode 1 opens the main screen, 2 reopens login, and any other value logs
        // out and closes.
        if (requestCode == 0) {
            if (resultCode == 1) {
                toMainActivity();
            } else if (resultCode == 2) {
                toLoginActivity();
            } else {
                if (userService != null) {
                    userService.logout();
                }
                finish();
            }
        } else if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                jumpNextActivity();
            } else {
                if (userService != null) {
                    userService.logout();
                }
                finish();
            }
        } else if (requestCode == 3) {
            jumpNextActivity();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog window from outliving the activity; pending ad ticks
        // are removed so they do not run after destruction.
        if (privacyDialog != null) {
            privacyDialog.dismiss();
            privacyDialog = null;
        }
        if (presenter != null) {
            presenter.release();
        }
        adCountdownHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Marks the saved state, so the recreated instance skips the ad and start-up tasks in
        // initData.
        outState.putBoolean("isrecreated", true);
        // Saved so a recreated instance knows whether a started screen still owes a result.
        outState.putBoolean("awaitingResult", awaitingResult);
        super.onSaveInstanceState(outState);
    }


    public void autoLogin() {
        Log.d(TAG, "autoLogin()");
        userService.addAutoLoginListener(new UserService2.AutoLoginListener() {
            @Override
            public void onAutoLoginSuccess() {
                handleAutoLoginSucc();
            }

            @Override
            public void onAutoLoginFail() {
                handleAutoLoginFail();
            }
        });
    }

    private void handleAutoLoginSucc() {
        Log.d(TAG, "handleAutoLoginSucc()");
        autoLoginDone = true;
    }

    private void handleAutoLoginFail() {
        Log.d(TAG, "handleAutoLoginFail()");
        autoLoginDone = true;
    }

    /**
     * Fetch and set-up work that runs once per fresh start and is skipped for a recreated
     * instance; reportBehavior does its uploads on its own thread.
     */
    private void startPresenterTasks() {
        presenter.fetchMallUrl(InitialActivity.this);
        reportBehavior();
        presenter.initSwitch();
        presenter.initSdks();
        presenter.fetchThirdToken();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_initial_skip_advertisement:
                skipAd();
                break;
            default:
                break;
        }
    }

    /**
     * Back is ignored on this screen, so start-up can only leave through navigation, finish or the
     * dialogs.
     */
    @Override
    public void onBackPressed() {
        //do nothing
    }
}
