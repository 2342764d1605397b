/*
 * Base activity for the login screens. It wraps content in an optional title bar driven by
 * HeaderBuilder, runs SuningNetTask requests with a shared loading dialog and result listener, and
 * reacts to exit, login and message events. Dialog fragments requested after state has been saved
 * are queued and shown on the next onResume. onResume also applies theme values from LoginContext,
 * shows any stored one-shot secure check dialog, and updates the header mark from the latest
 * message. The destroyed flag feeds the overridden isFinishing, which the dialog and network
 * callbacks check before touching the UI.
 */
package com.mivaro.mobile.login;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService2;
import com.mivaro.health.httplib.bean.other.PrivacyPoliciesBean;
import com.mivaro.mobile.components.view.header.HeaderBuilder;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.login.custom.CustomDialog;
import com.mivaro.mobile.login.custom.LoadingDialog;
import com.mivaro.mobile.login.custom.LoginDialogFragment;
import com.mivaro.mobile.login.custom.MorePopupMenu;
import com.mivaro.mobile.login.custom.view.RegisterProtocolDialog;
import com.mivaro.mobile.login.privacy.callback.PolicyChangeListener;
import com.mivaro.mobile.login.privacy.view.PrivacyPolicyWatcher;
import com.mivaro.mobile.login.util.PasswordComplexity;
import com.mivaro.service.ebuy.service.base.SuningService;
import com.mivaro.service.ebuy.service.base.event.EventBusSubscriber;
import com.mivaro.service.ebuy.service.base.event.ExitAppEvent;
import com.mivaro.service.ebuy.service.base.event.MessageEvent;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.statistics.StatisticsActivity;
import com.mivaro.service.ebuy.service.system.DeviceInfoService;
import com.mivaro.service.ebuy.service.system.NetConnectService;
import com.mivaro.service.ebuy.service.user.LoginListener;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.smarthome.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Subclasses must supply getPageName, which is the name reported for statistics. They may override
 * isBackBlocked to keep the back key, the header back button and loading-dialog cancel from
 * finishing the activity.
 */
public abstract class LoginBaseActivity extends StatisticsActivity implements PolicyChangeListener, EventBusSubscriber {

    /**
     * 记录Activity来源类型
     */
    protected int sourceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // destroyed is reset after super so isFinishing reports false for a new instance.
        // userStatus is looked up once here and later read by the login and message handlers.
        super.onCreate(savedInstanceState);
        destroyed = false;
        userStatus = (UserService2) ServiceLocator.getService("user");
        if (getIntent() != null) {
            try {
                sourceType = getIntent().getIntExtra("source", 0);
            } catch (Exception e) {
                SuningLog.e("SuningActivity getIntExtra", e);
            }
        }
        // 重置为默认配置
        Resources resources = getResources();
        Configuration configuration = new Configuration();
        // setToDefaults fills every field with its default, for example a font scale of 1. Passing
        // this to updateConfiguration makes these resources ignore such system settings.
        configuration.setToDefaults();
        try {
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        } catch (ClassCastException e) {
            SuningLog.e("Resources.updateConfiguration", e);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // An exception thrown while dispatching is logged and swallowed. The method then
            // returns false, which reports the touch as not consumed.
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            SuningLog.e("dispatchTouchEvent exception", e);
        }

        return false;
    }

    /**
     * With needHeader false no HeaderBuilder is created, so every header setter below does nothing
     * and headerActionView stays null.
     */
    public void showContentView(int layoutId, boolean needHeader) {
        if (needHeader) {
            setContentView(wrapWithTitleBar(getLayoutInflater().inflate(layoutId, null)));
        } else {
            setContentView(layoutId);
        }
    }

    /**
     * 把Activity资源放到标题栏中
     */
    @SuppressLint("InflateParams")
    private View wrapWithTitleBar(View paramView) {
        // The container is inflated with no parent. It holds the header at a fixed height from
        // ios_public_space_96px, with the content below it at MATCH_PARENT.
        LinearLayout container = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_title_container, null);
        headerBuilder = new HeaderBuilder(this);
        // setupHeader runs before the header view is added, so subclass overrides can change the
        // builder before it is shown.
        setupHeader(headerBuilder);
        container.addView(headerBuilder.getHeaderView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.ios_public_space_96px)));
        container.addView(paramView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return container;
    }

    protected void setupHeader(HeaderBuilder builder) {
        builder.setBackActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button uses the same isBackBlocked check as the hardware back key, so
                // one override covers both.
                if (isBackBlocked()) {
                    return;
                }
                finish();
            }
        });
        builder.getHeaderView().findViewById(com.mivaro.mobile.components.R.id.cpt_iv_back)
                .setContentDescription(PasswordComplexity.getString(R.string.logon_register_go_back));
        // Stored so setHeaderActionVisible and the mark methods can reach this view later. It
        // stays null until a header has been built.
        headerActionView = createHeaderActionView();
        builder.addActionView(headerActionView);
    }

    private View createHeaderActionView() {
        View v = LayoutInflater.from(this).inflate(R.layout.view_login_header_action_view, null);
        ((ImageView) v.findViewById(R.id.iv_action_icon)).setImageResource(R.drawable.login_androidy);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup menu is created on the first tap and then reused. Item 0 gets its mark
                // state from iv_action_mark each time the menu opens.
                if (moreMenu == null) {
                    moreMenu = new MorePopupMenu(LoginBaseActivity.this);
                }
                moreMenu.setMarkVisible(0, isActionMarkVisible());
                moreMenu.showAt(v);
            }
        });
        // The mark starts hidden. handleMessageEvent turns it on only for message type 1 while the
        // user is logged in.
        v.findViewById(R.id.iv_action_mark).setVisibility(View.GONE);
        return v;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press is swallowed while blocked. Repeated events from
        // a held key still go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && isBackBlocked()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // For source types 1, 2, 3 or 7 this adds one log line. Every path still calls
        // super.finish().
        if (sourceType == 3 || sourceType == 1
                || sourceType == 2 || sourceType == 7) {
            SuningLog.i("非主界面启动的页面(扫码,消息推送之类的)");
        }
        super.finish();
    }

    //******************************************HEADER SETTING*****************************************************

    private HeaderBuilder headerBuilder;
    private MorePopupMenu moreMenu;

    /**
     * This and the following header setters do nothing when no header was built through
     * showContentView(..., true).
     */
    public void setHeaderBackground(int resId) {
        if (headerBuilder != null) {
            headerBuilder.setHeaderBackgroundResource(resId);
        }
    }

    public void setBackActionImage(int resId) {
        if (headerBuilder != null) {
            headerBuilder.setBackActionImageResource(resId);
        }
    }

    public void setTitleRes(int res) {
        // getText keeps any styled text from the resource, which is passed on as a CharSequence.
        setTitle2(getText(res));
    }

    public void setTitle2(CharSequence title) {
        if (headerBuilder != null) {
            headerBuilder.setTitle(title);
        }
    }

    public void setHeaderTitleColor(int color) {
        if (headerBuilder != null) {
            headerBuilder.setTitleTextColor(color);
        }
    }

    private View headerActionView;

    public void setHeaderActionVisible(boolean visible) {
        if (headerActionView != null) {
            int visibility = visible ? View.VISIBLE : View.GONE;
            headerActionView.setVisibility(visibility);
        }
    }

    protected void setActionMarkVisible(boolean visible) {
        if (headerActionView == null) {
            return;
        } else {
            headerActionView.findViewById(R.id.iv_action_mark).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private boolean isActionMarkVisible() {
        if (headerActionView == null) {
            return false;
        } else {
            // Reads the mark's current visibility so the popup menu can mirror it.
            return headerActionView.findViewById(R.id.iv_action_mark).getVisibility() == View.VISIBLE;
        }
    }

    protected boolean isBackBlocked() {
        return false;
    }

    /**
     * 用以统计页面
     */
    public abstract String getPageName();

    /**
     * final so the statistics name always comes from getPageName.
     */
    @Override
    public final String getPagerStatistics() {
        return getPageName();
    }

    /*
     * 退出应用时界面的销毁
     */
    @Override
    public void onSuningEvent(ExitAppEvent event) {
        // sourceType is cleared first so the source-type log branch in finish() is skipped when
        // the whole app exits.
        sourceType = 0;
        finish();
    }

    /**
     * Loading type 0 shows no dialog at start. Type 2 keeps the dialog open after the task
     * finishes, until dismissLoading or a cancel. Any other type, for example 1, shows the dialog
     * on start and dismisses it on finish. A cancel always dismisses the dialog.
     */
    private SuningNetTask.LifecycleCallbacks netTaskLifecycleCallbacks = new SuningNetTask.LifecycleCallbacks() {
        @Override
        public <T> void onStart(SuningNetTask<T> task) {
            if (task.getLoadingType() == 0) {
                return;
            }
            showLoadingDialog(task.isLoadingCancelable());
        }

        @Override
        public <T> void onCanceled(SuningNetTask<T> task) {
            dismissLoading();
        }

        @Override
        public <T> void onFinished(SuningNetTask<T> task) {
            if (task.getLoadingType() == 2) {
                return;
            }
            dismissLoading();
        }
    };

    protected Map<Integer, PrivacyPoliciesBean> privacyPolicies;

    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
    }

    private SuningNetTask.OnResultListener netTaskResultListener = new SuningNetTask.OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            // Results arriving after finish() or onDestroy are dropped, so onJsonResult never runs
            // on a dead activity.
            if (isFinishing()) {
                return;
            }
            if (task instanceof SuningJsonTask) {
                onJsonResult((SuningJsonTask) task, result);
            }
        }
    };

    /**
     * The network check comes before the null check, so a null task with no network still shows
     * the toast. Both listeners are attached before execute so that no callback is missed.
     */
    public final <T> void executeNetTask(SuningNetTask<T> task) {
        if (!isNetworkAvailable2()) {
            showNoNetworkToast();
            return;
        }
        if (task == null) {
            return;
        }
        task.setOnResultListener(netTaskResultListener);
        task.setLifecycleCallbacks(netTaskLifecycleCallbacks);
        task.execute();
    }

    /**
     * static, so the five-second throttle is shared by every instance of every subclass. A toast
     * in one screen suppresses the toast in another until the delayed reset runs.
     */
    private static boolean sNetworkWarningShown = true;

    public void showNoNetworkToast() {
        if (sNetworkWarningShown) { // 5秒内只提示一次
            showToastRes(R.string.network_withoutnet);
            sNetworkWarningShown = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    sNetworkWarningShown = true;
                }
            }, 5000);
        }
    }

    private LoadingDialog.LoadingDialogBuilder loadingDialog;

    public void showLoading() {
        showLoadingDialog(true);
    }

    public void showLoadingDialog(boolean cancelable) {
        // The builder is created once and reused. Its cancel listener finishes the activity unless
        // back is blocked.
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.LoadingDialogBuilder();
            loadingDialog.setCancelListener(new LoadingDialog.LoadingDialogCancelListener() {
                @Override
                public void onCancel() {
                    if (!isBackBlocked()) {
                        finish();
                    }
                }
            });
        }
        loadingDialog.getDialog().setCancelable(cancelable);
        // While state is saved, that is while pendingDialogs is non-null, the loading dialog is
        // skipped rather than queued. A later onResume will not show it.
        if (pendingDialogs == null && !isFinishing()) {

            loadingDialog.show(getFragmentManager());
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Holds the runtime subclass's simple name, not "LoginBaseActivity".
     */
    protected final String activityTag = this.getClass().getSimpleName();

    private List<LoginListener> loginListeners;

    /*
     * 登录后把结果回调给等待的监听
     */
    @Override
    public void onSuningEvent(UserEvent event) {
        // Each waiting listener gets 1 if the user is now logged in and 3 otherwise. The list is
        // then cleared, so each listener is called at most once per registration. Null entries are
        // skipped.
        if (event.getEventType() == UserEvent.TYPE_LOGIN) {
            if (loginListeners == null || loginListeners.isEmpty()) {
                return;
            }
            int result = 1;
            if (!userStatus.isLogin()) {
                result = 3;
            }

            for (LoginListener listener : loginListeners) {
                if (listener == null) {
                    continue;
                }
                listener.onLoginResult(result);
            }
            loginListeners.clear();
        }
    }

    protected UserService2 userStatus;

    public SuningService getService(String serviceName) {
        // Every lookup goes through LoginContext's shared service map. A name it does not hold
        // gives null, and the typed getters below cast that result.
        return LoginContext.getInstance().getService(serviceName);
    }

    public UserService getUserService2() {
        return (UserService) getService("user");
    }

    public DeviceInfoService getDeviceInfoService() {
        return (DeviceInfoService) getService("device_info");
    }

    public int getScreenWidth2() {
        return getDeviceInfoService().getScreenWidth(this);
    }

    public boolean isNetworkAvailable2() {
        return ((NetConnectService) getService("net_connect")).isNetworkAvailable();
    }

    //******************************************Dialog&Toast Method*****************************************************

    public void showConfirmDialog(CharSequence message, CharSequence messageDetail, CharSequence positiveText,
                                  View.OnClickListener positiveListener, CharSequence negativeText,
                                  View.OnClickListener negativeListener) {
        showConfirmDialogFull(message, messageDetail, false, positiveText, positiveListener, negativeText,
                negativeListener);
    }

    public void showConfirmDialogFull(CharSequence message, CharSequence messageDetail, boolean isDisappear,
                                      CharSequence positiveText, View.OnClickListener positiveListener, CharSequence negativeText,
                                      View.OnClickListener negativeListener) {
        showDialogFragment(new CustomDialog.CustomDialogBuilder().setTitle(message).setMessage(messageDetail)
                .setLeftButton(positiveText, positiveListener).setRightButton(negativeText, negativeListener).setDisappear(isDisappear).create());
    }

    public void showConfirmDialogRes(CharSequence message, CharSequence messageDetail, boolean isDisappear,
                                     CharSequence positiveText, final int positiveRes, View.OnClickListener positiveListener,
                                     CharSequence negativeText, final int negativeRes, View.OnClickListener negativeListener) {
        CustomDialog dialog = new CustomDialog.CustomDialogBuilder().setTitle(message).setMessage(messageDetail)
                .setLeftButton(positiveText, positiveRes, positiveListener).setRightButton(negativeText, negativeRes, negativeListener)
                .setDisappear(isDisappear).create();
        showDialogFragment(dialog);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The theme color string must be in a form Color.parseColor accepts, such as "#RRGGBB", or
        // parseColor throws. The empty default means no theme color and is skipped.
        if (!TextUtils.isEmpty(LoginContext.getInstance().getThemeColor())) {
            setHeaderTitleColor(Color.parseColor(LoginContext.getInstance().getThemeColor()));
        }

        // Resource values of 0 mean "not configured", so the header keeps its own defaults.
        if (LoginContext.getInstance().getBackActionImageRes() > 0) {
            setBackActionImage(LoginContext.getInstance().getBackActionImageRes());
        }

        if (LoginContext.getInstance().getHeaderBackgroundRes() > 0) {
            setHeaderBackground(LoginContext.getInstance().getHeaderBackgroundRes());
        }

        // Dialogs queued after onSaveInstanceState are shown now that fragment transactions are
        // allowed again. Setting the list to null makes showDialogFragment show new dialogs
        // immediately.
        if (pendingDialogs != null) {
            for (LoginDialogFragment fragment : pendingDialogs) {
                fragment.show(getFragmentManager(), fragment.getFragmentTag());
            }
            pendingDialogs.clear();
            pendingDialogs = null;
        }
        applySecureCheck();
        // Runs on every resume, so the header mark follows the latest message even if a
        // MessageEvent arrived while the screen was in the background.
        handleMessageEvent(getUserService2().getLatestMessage());
    }

    private boolean destroyed;

    @Override
    protected void onDestroy() {
        // The flag is set before teardown so that callbacks firing during it already see
        // isFinishing() as true.
        destroyed = true;
        if (messageSession != null) {
            messageSession.release();
        }
        super.onDestroy();

        // The privacy dialog is dismissed after super.onDestroy, and its callback is detached
        // first.
        dismissPrivacyDialog();
    }

    @Override
    public boolean isFinishing() {
        // Extends isFinishing to also cover the destroyed state, which the network, dialog and
        // loading guards all rely on.
        return destroyed || super.isFinishing();
    }

    protected void applySecureCheck() {
        // A stored type of 1 or 2 triggers the dialog once. Both preferences are then reset, so
        // the dialog is not shown again until they are written again. A type of 0 means nothing is
        // pending.
        int sucureType = SuningSP.getInstance().getPreferencesVal("sucureType", 0);
        if (sucureType == 0) {
            return;
        }
        showSecureCheckDialog(SuningSP.getInstance().getPreferencesVal("sucureUrl", ""), sucureType);
        SuningSP.getInstance().putPreferencesVal("sucureType", 0);
        SuningSP.getInstance().putPreferencesVal("sucureUrl", "");
    }

    private void showSecureCheckDialog(final String url, int sucureCheckedType) {
        CharSequence text1 = "";
        CharSequence text2 = "";
        CharSequence mes = "";

        // Any type other than 1 or 2 leaves all three texts empty.
        if (sucureCheckedType == 1) {
            text1 = getText(R.string.secure_check_dialog_confirm);
            text2 = getText(R.string.secure_check_dialog_cancel);
            mes = getText(R.string.dialog_msg_go2secure_check);
        } else if (sucureCheckedType == 2) {
            text1 = getText(R.string.logon_fail_dialog_confirmbtn_hint);
            text2 = getText(R.string.app_dialog_cancel);
            mes = getText(R.string.logon_fail_dialog_content_hint);
        }
        // The left slot gets the cancel text with a listener that does nothing. The right slot
        // gets the confirm text and opens url in the configured web view. The title is null.
        showConfirmDialog(null, mes, text2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }, text1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new WebViewLauncher(LoginBaseActivity.this).openWebView(url);
            }
        });
    }

    /**
     * Non-null only between onSaveInstanceState and the next onResume. During that window
     * FragmentManager would throw IllegalStateException on a commit, so dialogs are held here
     * instead.
     */
    private List<LoginDialogFragment> pendingDialogs;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A new list is created on every save. Anything queued and not yet flushed is replaced.
        pendingDialogs = new ArrayList<LoginDialogFragment>();
    }

    public void showDialogFragment(LoginDialogFragment dialog) {
        if (isFinishing()) {
            return;
        }
        // Adding to the queue works because onResume shows each queued fragment with its own tag.
        if (pendingDialogs != null) {
            pendingDialogs.add(dialog);
        } else {
            dialog.show(getFragmentManager(), dialog.getFragmentTag());
        }
    }

    public void showToastRes(int resId) {
        showToast(getText(resId));
    }

    public void showToast(CharSequence msg) {
        // Appending "" turns the CharSequence into a String, and a null message becomes the text
        // "null". The application context is used, so the toast does not depend on this activity.
        ToastUtil.showToast(LoginContext.getApplication(), msg + "", 0);
    }

    //******************************************Message Handle Method*****************************************************

    public void onSuningEvent(MessageEvent event) {
        handleMessageEvent(event);
        SuningLog.i("---MessageEvent act---", getUserService2().unreadMsgNum + "");
    }

    protected void handleMessageEvent(MessageEvent event) {
        SuningLog.e("YUNXIN_MSG", "message type : " + event.messageType);
        SuningLog.e("YUNXIN_MSG", "message num text : " + event.numText);
        // Type 1 shows the mark only for a logged-in user. Type 2 only logs and leaves the mark as
        // it is. Any other type hides it.
        if (event.messageType == 2) {
            SuningLog.i("云信消息发生更新的时候,展示数字");
        } else if (event.messageType == 1) {
            if (!userStatus.isLogin()) {
                setActionMarkVisible(false);
            } else {
                setActionMarkVisible(true);
            }
        } else {
            setActionMarkVisible(false);
        }
    }

    //******************************************Privacy POPUP Method*****************************************************
    private RegisterProtocolDialog privacyDialog;

    private PrivacyPolicyWatcher messageSession;

    // 弹出显示隐私协议的Diaoloag

    public void showPrivacyDialog(Map<Integer, PrivacyPoliciesBean> policies, RegisterProtocolDialog.ProtocolCallback callback) {

        // Each call builds a new dialog. The field tracks only the most recent one, which is the
        // one getPrivacyDialog returns and dismissPrivacyDialog closes.
        privacyDialog = new RegisterProtocolDialog(this, policies);

        privacyDialog.setCallback(callback);

        privacyDialog.show();
    }

    public RegisterProtocolDialog getPrivacyDialog() {
        return privacyDialog;
    }

    public void dismissPrivacyDialog() {
        // A dialog that is not showing is left referenced. Only a showing one is detached,
        // dismissed and cleared.
        if (privacyDialog != null && privacyDialog.isShowing()) {
            privacyDialog.setCallback(null);
            privacyDialog.dismiss();
            privacyDialog = null;
        }
    }

    public void initMessageSession() {
        // The watcher is created once and released in onDestroy. startWatching is called on every
        // call.
        if (messageSession == null) {
            messageSession = new PrivacyPolicyWatcher(this);
        }
        messageSession.startWatching();
    }

    @Override
    public void onPoliciesChanged(Map<Integer, PrivacyPoliciesBean> policies) {
        // The latest map is stored in privacyPolicies for subclasses to read.
        privacyPolicies = policies;
    }
}
