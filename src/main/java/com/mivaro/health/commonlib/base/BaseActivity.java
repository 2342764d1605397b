/*
 * Base screen class that gives each activity built on it an immersive status bar, a loading dialog
 * whose keyed results come back through onResult, and a receiver that finishes the screen on exit
 * or logout broadcasts. It also supplies helpers for the common header, toasts, network checks and
 * confirm dialogs. onCreate sets up the dialog and receiver, and the first onResume looks up the
 * header views and builds the subclass's releasables. onDestroy releases those releasables,
 * unregisters the receiver and detaches the dialog listener. Header setters look a view up again
 * if the cached one is still null, so they also work before the first resume.
 */
package com.mivaro.health.commonlib.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.health.commonlib.R;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.smarthome.commonlib.swipeback.SwipeBackActivity;
import com.mivaro.health.commonlib.utils.StatusBarUtil;

import java.util.List;

public abstract class BaseActivity extends SwipeBackActivity implements LoadingDialog2.ResultListener {
    protected LoadingDialog2 loadingDialog;
    protected Button headerButton;
    private Toast toast;
    private Context appContext;
    private ImageView backButton;
    private TextView titleView;
    private View headRootView;
    private View headRootColorView;
    /**
     * Limits the header lookup and creation of releasables in onResume to the first resume, so
     * later resumes keep the cached views and the same list.
     */
    private boolean initialized;
    private List<Releasable> releasables;

    private View statusBarView;
    /**
     * Finishes this activity when either action registered in onCreate is broadcast, so each open
     * screen built on this class closes on logout.
     */
    private BroadcastReceiver exitReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setImmersiveMode(this, true, true);
        appContext = getApplicationContext();
        // The dialog reports keyed results to this activity's onResult and stays non-cancelable
        // unless a caller opts in through showLoadingDialogCancelable.
        loadingDialog = new LoadingDialog2(this);
        loadingDialog.setResultListener(this);
        loadingDialog.setCancelable(false);
        IntentFilter exitFilter = new IntentFilter();
        exitFilter.addAction("android.intent.action.SUNINGEXIT");
        exitFilter.addAction("com.mivaro.health.Logout");
        AppUtils2.registerAppReceiver(this, exitReceiver, exitFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The subclass's onCreate has set the content view by now, so the header views can be
        // found here.
        if (!initialized) {
            initialized = true;
            hideTip();
            dismissLastSportsDialog();
            // Built once here and released in onDestroy; a null or empty list is allowed.
            releasables = createReleasables();
        }
    }

    private void hideTip() {
        backButton = (ImageView) findViewById(R.id.btn_back);
        titleView = (TextView) findViewById(R.id.title);

        statusBarView = findViewById(R.id.status_bar_placeholder);

        // Below API 23 the status bar placeholder is painted black; from API 23 on it keeps its
        // layout background.
        if (statusBarView != null && Build.VERSION.SDK_INT < 23) {
            statusBarView.setBackgroundColor(Color.BLACK);
        }
    }

    private void dismissLastSportsDialog() {
        if (backButton != null) {
            // Routes the back button through onBack, which subclasses can override to intercept
            // leaving; by default it just finishes.
            backButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onBack();
                }
            });
        }
    }

    protected void onBack() {
        finish();
    }

    public void setTitleText(String titleTxt) {
        // Looks the title view up if the first resume has not run yet; a layout without it makes
        // the call do nothing.
        if (titleView == null) {
            titleView = (TextView) findViewById(R.id.title);
        }
        if (titleView != null) {
            titleView.setText(titleTxt);
        }
    }

    @Override
    public void setTitle(int resid) {
        if (titleView == null) {
            titleView = (TextView) findViewById(R.id.title);
        }
        if (titleView != null) {
            titleView.setText(getResources().getString(resid));
        }

    }

    /***
     * 设置标题页颜色
     *
     * @param resid 颜色资源
     */

    public void setTitleColor(int resid) {
        if (titleView == null) {
            titleView = (TextView) findViewById(R.id.title);
        }

        if (titleView != null) {
            titleView.setTextColor(getResources().getColor(resid));
        }
    }

    /**
     * Shows or hides the menu button at the right of the header, where the layout has one.
     */
    public void setTitleMenuVisible(boolean visible) {
        View menuView = findViewById(R.id.btn_positive);
        if (menuView != null) {
            menuView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /***
     * 设置头部背景色
     *
     * @param resid 背景色
     */
    public void setHeadBackgroundColor(int resid) {
        // This setter and the other header background setters dereference the view without a null
        // check, so the layout must contain rl_common_head_root. The argument is applied as a
        // colour value, while setHeadBackgroundColorRes takes a colour resource.
        if (headRootView == null) {
            headRootView = findViewById(R.id.rl_common_head_root);
        }
        headRootView.setBackgroundColor(resid);
    }

    public void setHeadShadowEnabled(boolean enableShadow) {
        if (headRootView == null) {
            headRootView = findViewById(R.id.rl_common_head_root);
        }
        // With a shadow, the header takes the ic_shadow_down drawable as its background; without
        // one, it takes the flat color_fbfbfb colour.
        if (enableShadow) {
            headRootView.setBackgroundResource(R.drawable.ic_shadow_down);
        } else {
            headRootView.setBackgroundColor(getResources().getColor(R.color.color_fbfbfb));
        }
    }

    public boolean checkNetworkConnected(boolean showTip) {
        // Uses the application context and returns true when the active network is connected or
        // still connecting, false when there is none.
        ConnectivityManager connctivity = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connctivity.getActiveNetworkInfo();
        boolean res;
        if (info != null && info.isConnectedOrConnecting()) {
            res = true;
        } else {
            res = false;
        }
        // The toast appears only on failure and only when the caller asks for it.
        if (!res && showTip) {
            showShortToastRes(R.string.msg_network_not_connected);
        }
        return res;
    }

    public void showShortToast(String text) {
        // Cancelling first keeps one toast on screen at a time; the short variants are centred,
        // and the long ones keep the default position.
        cancelToast();
        toast = Toast.makeText(appContext, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public void showShortToastRes(int resText) {
        cancelToast();
        toast = Toast.makeText(appContext, getResources().getString(resText), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public void showLongToast(String text) {
        cancelToast();
        toast = Toast.makeText(appContext, text, Toast.LENGTH_LONG);
        toast.show();
    }

    public void showLongToastRes(int resText) {
        cancelToast();
        toast = Toast.makeText(appContext, getResources().getString(resText), Toast.LENGTH_LONG);
        toast.show();
    }

    public void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

    public void showConfirmDialog(int messageId,
                                  int dialogGgravity, OnClickListener oklistener) {
        // Both short overloads pass title_negative, so the dialog always has a negative button,
        // which only closes it because no callback is given.
        showConfirmDialog(0, messageId, R.string.title_negative, R.string.title_positive, dialogGgravity, null, oklistener);
    }

    public void showConfirmDialog(int titleId, int messageId,
                                  int dialogGgravity, OnClickListener oklistener) {
        showConfirmDialog(titleId, messageId, R.string.title_negative, R.string.title_positive, dialogGgravity, null, oklistener);
    }

    /**
     * A negative button is shown when its text is given; without a callback it only closes the
     * dialog. The shown dialog is returned, so a caller can tell whether it is still up.
     */
    public CommonAlertDialog showConfirmDialog(int titleId, int messageId, int negativeId, int positiveId, int dialogGravity,
                                  OnClickListener negativeCallback, OnClickListener positiveCallback) {
        return CommonAlertDialog.show(this, titleId, messageId, negativeId, positiveId, dialogGravity,
                negativeCallback, positiveCallback);
    }

    public CommonAlertDialog createDialog(int titleId, int messageId, boolean cancelable,
                                          int dialogGravity, OnClickListener oklistener) {
        return createDialog(titleId, messageId, R.string.title_positive,
                cancelable, dialogGravity, Typeface.DEFAULT, oklistener);
    }

    public CommonAlertDialog createDialog(int titleId, int messageId,
                                          int buttonId, boolean cancelable, int dialogGravity,
                                          Typeface typeface, OnClickListener oklistener) {
        // CommonAlertDialog builds its views in onCreate, so text and listeners are stored first,
        // and create() runs before the gravity and typeface setters that touch the views directly.
        CommonAlertDialog customDialog = new CommonAlertDialog(this);
        if (titleId != 0) {
            customDialog.setTipsText(getString(titleId));
        }
        // A ratio of 1 makes the window as wide as the display instead of the default 0.9.
        customDialog.setWidthRatio(1f);
        customDialog.setMessage(getString(messageId));
        customDialog.setPositiveButton(getString(buttonId), oklistener);
        customDialog.setCancelable(cancelable);
        customDialog.create();
        customDialog.setMessageGravity(dialogGravity);
        customDialog.setPositiveTypeface(typeface);
        return customDialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(exitReceiver);
        // Dropping the listener and pending tags keeps a late dismiss result from calling back
        // into this destroyed activity.
        loadingDialog.setResultListener(null);
        loadingDialog.clearPendingTags();
        exitReceiver = null;
        // Each releasable is released once and the list dropped, so a repeated pass finds it null.
        if (releasables != null && releasables.size() > 0) {
            for (Releasable releasable : releasables) {
                releasable.release();
            }
            releasables.clear();
            releasables = null;
        }
    }

    /**
     * Called once, on the first resume; return the objects whose release() must run at destroy, or
     * null or an empty list when there are none.
     */
    protected abstract List<Releasable> createReleasables();

    /***
     * 设置头部左边返回图片
     *
     * @param resid 资源文件id
     */

    public void setBackIcon(int resid) {
        if (backButton == null) {
            backButton = (ImageView) findViewById(R.id.btn_back);
        }
        backButton.setImageResource(resid);
    }

    /***
     * 设置头部背景颜色
     *
     * @param colorResid 颜色资源
     */
    public void setHeadBackgroundColorRes(int colorResid) {
        if (headRootColorView == null) {
            headRootColorView = findViewById(R.id.rl_common_head_root);
        }
        headRootColorView.setBackgroundColor(getResources().getColor(colorResid));
    }

    @Override
    public void onResult(boolean isDealSuccess, String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
    }

    protected void showLoadingDialogCancelable(boolean cancelable, int state, String tip) {
        // An empty pending tag is not recorded, so this load's result is never reported to
        // onResult.
        showLoadingDialogCancelable(cancelable, state, tip, "");
    }

    protected void showLoadingDialogCancelable(boolean cancelable, int state, String tip, String pendingTag) {
        loadingDialog.setCancelable(cancelable);
        showLoadingDialog(state, tip, pendingTag);
    }


    protected void showLoadingDialogRes(int state) {
        showLoadingDialog(state, "");
    }

    protected void showLoadingDialog(int state, String tip) {
        showLoadingDialog(state, tip, "");
    }

    protected void showLoadingDialog(int state, String tip, String pendingTag) {
        // While the dialog is showing, a new request is ignored, including its tip and pending
        // tag.
        if (!loadingDialog.isShowing()) {
            loadingDialog.updateLoading(state, tip, pendingTag);
        }
    }

    protected void hideLoading2() {
        // dismiss() goes through the dialog's handler with an empty key, so no result reaches
        // onResult.
        loadingDialog.dismiss();
    }

    protected void finishLoading(boolean isDealSuccess, String key) {
        // Only a key earlier passed as pendingTag triggers onResult, and the dismiss may wait
        // until the dialog has been up for its minimum time.
        loadingDialog.postDismissResult(isDealSuccess, key);
    }

}
