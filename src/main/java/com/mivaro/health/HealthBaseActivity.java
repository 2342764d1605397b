/*
 * Base activity that sets up shared UI helpers and registrations in onCreate and releases them in
 * onDestroy. onCreate records the screen size, builds a non-cancelable loading dialog that reports
 * back through onResult, registers a receiver that finishes the activity on an exit broadcast, and
 * subscribes to EventBus. While resumed it listens for media eject and mount broadcasts, and it
 * checks the SD card on resume when only one activity is in the HealthApplication list. Dialog
 * creation, state saving and confirm or progress dialogs are delegated to DialogManager2, which
 * onDestroy drops, so those calls do nothing afterwards.
 */
package com.mivaro.health;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.mivaro.health.commonlib.base.CommonAlertDialog;
import com.mivaro.health.commonlib.base.LoadingDialog2;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.smarthome.commonlib.swipeback.SwipeBackActivity;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.utils.SdCardUtils;
import com.mivaro.health.view.dialog.DialogManager2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HealthBaseActivity extends SwipeBackActivity implements LoadingDialog2.ResultListener {

    private String tag = HealthBaseActivity.class.getSimpleName();

    /**
     * Display size in pixels, read once in onCreate and not refreshed afterwards.
     */
    public int screenWidth;
    public int screenHeight;
    protected Context appContext;
    protected LoadingDialog2 loadingDialog;

    /**
     * Non-null only between registerMediaReceiver and unregisterMediaReceiver, that is, while the
     * activity is resumed; the null check keeps it from being registered twice.
     */
    private BroadcastReceiver mediaReceiver = null;
    private BroadcastReceiver exitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    /**
     * Created with this activity; onDestroy sets it to null, and every use checks for null first.
     */
    DialogManager2 dialogHelper = new DialogManager2(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        loadingDialog = new LoadingDialog2(this);
        loadingDialog.setResultListener(this);
        loadingDialog.setCancelable(false);
        // Each activity of this base class registers its own receiver, so one broadcast with this
        // action finishes all of them that are alive.
        AppUtils2.registerAppReceiver(this, exitReceiver, new IntentFilter("android.intent.action.SUNINGEXIT"));
        // 注册eventbus
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    public void registerMediaReceiver() {
        if (mediaReceiver == null) {
            mediaReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    // Only an eject prompts a check; a mount matches the filter but does nothing.
                    if (action.equals(Intent.ACTION_MEDIA_EJECT)) {
                        checkSdCard();
                    } else if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
                    }
                }
            };
            IntentFilter iFilter = new IntentFilter();
            iFilter.addAction(Intent.ACTION_MEDIA_EJECT);
            iFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
            // Media broadcasts carry a file URI, so without this data scheme the filter would not
            // match them.
            iFilter.addDataScheme("file");
            registerReceiver(mediaReceiver, iFilter);
        }
    }

    public void unregisterMediaReceiver() {
        if (mediaReceiver != null) {
            unregisterReceiver(mediaReceiver);
            mediaReceiver = null;
        }
    }

    private void checkSdCard() {
        // A confirm dialog appears only when no SD card is available; its OK listener does nothing
        // of its own.
        if (!SdCardUtils.isSdCardAvailable()) {
            showConfirmDialog(R.string.nosdcard, R.string.make_sure,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // A list size of 1 means this is the only tracked activity, so the check runs on the app's
        // first screen rather than on every screen.
        if (HealthApplication.getInstance().getActivities().size() == 1) {
            checkSdCard();
        }
        registerMediaReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Registering in onResume and unregistering in onPause keeps media broadcasts from
        // reaching a paused activity.
        unregisterMediaReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    protected void showLoading(boolean cancelable, int backgroundRes,
                               String loadingMessageRes) {
        // Passes an empty string as the cancel text.
        showLoadingWithCancel(cancelable, backgroundRes,
                loadingMessageRes, "");
    }

    protected void showLoadingWithCancel(boolean cancelable,
                                         int backgroundRes, String loadingOpen, String loadingClose) {
        // Overrides the non-cancelable default set in onCreate, and the setting stays for later
        // shows.
        loadingDialog.setCancelable(cancelable);
        showLoadingDialog(backgroundRes, loadingOpen, loadingClose);
    }

    protected void showLoadingDialog(int backgroundRes, String loadingButton,
                                     String cancelMessageRes) {

        // A dialog that is already showing is left as it is, so a second call does not change its
        // background or texts.
        if (loadingDialog.isShowing()) {
        } else {
            loadingDialog.updateLoading(backgroundRes, loadingButton,
                    cancelMessageRes);
        }
    }

    protected void dismissLoading() {
        loadingDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        DebugLogger.logDebug(tag, "OnDestroy");
        // exitReceiver is unregistered before it is cleared; the media receiver is only cleared
        // here, as onPause has already unregistered it.
        unregisterReceiver(exitReceiver);
        dialogHelper = null;
        mediaReceiver = null;
        exitReceiver = null;
        // Detaches this activity from the loading dialog so its callback cannot reach a destroyed
        // activity.
        loadingDialog.setResultListener(null);
        loadingDialog.clearPendingTags();
        Glide.get(this).clearMemory();
        super.onDestroy();
        // Checks registration first so unregister is only called for a registered subscriber.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    public void showToast(int message) {
        // Uses the application context and centers the toast on screen.
        Toast toast = Toast.makeText(appContext,
                getResources().getString(message), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void onResult(boolean isConfirm, String message) {
        // Empty messages return early and other messages are not handled here either, so
        // subclasses that need the result override this.
        if (TextUtils.isEmpty(message)) {
            return;
        }

    }

    public void setBackButton(final Activity activity) {
        // The layout must contain btn_left as an ImageButton; the button is shown and closes the
        // given activity, which need not be this one.
        ImageButton backButton = (ImageButton) findViewById(R.id.btn_left);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    public void setBackButtonVisible(boolean visible) {
        View backButton = findViewById(R.id.btn_left);
        if (backButton != null)
            backButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows or hides the menu button at the right of the header, where the layout has one.
     */
    public void setTitleMenuVisible(boolean visible) {
        View menuView = findViewById(R.id.btn_right);
        if (menuView != null)
            menuView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTitleText(CharSequence titleText) {
        TextView title = (TextView) findViewById(R.id.title);
        if (title != null)
            title.setText(titleText);
    }

    @Override
    public void setTitleColor(int color) {
        TextView title = (TextView) findViewById(R.id.title);
        if (title != null)
            title.setTextColor(getResources().getColor(color));
    }

    /**
     * Ids passed to the framework's showDialog(int) are resolved by DialogManager2; after
     * onDestroy the framework default is used.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (dialogHelper != null)
            return dialogHelper.getDialog(id);
        else
            return super.onCreateDialog(id);
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        if (dialogHelper != null) {
            // Lets the helper update a reused dialog before the framework shows it again.
            dialogHelper.setDialog(id, dialog);
        }

        super.onPrepareDialog(id, dialog);
    }

    public void showConfirmDialog(final int msgId, final int buttonText,
                                  final View.OnClickListener onOkListener) {
        if (dialogHelper != null) {
            dialogHelper.showConfirmDialog(msgId, buttonText, onOkListener);
        }
    }

    /**
     * A message dialog with a positive button and, when a text is given, a negative one that
     * closes it (and runs its callback, if any). A title id of 0 means no title.
     */
    public void showDialog(int titleId, int messageId, int negativeId, int positiveId, int gravity,
                           View.OnClickListener negativeCallback, View.OnClickListener positiveCallback) {
        CommonAlertDialog.show(this, titleId, messageId, negativeId, positiveId, gravity, negativeCallback, positiveCallback);
    }

    public void showDialogMessage(String message) {
        if (dialogHelper != null) {
            dialogHelper.updateProgressMessage(message);
        }
    }

    public void dismissDialog() {
        if (dialogHelper != null) {
            dialogHelper.hideProgress();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Dialog state is saved after the superclass state and restored the same way in
        // onRestoreInstanceState.
        if (dialogHelper != null)
            dialogHelper.onSaveInstanceState(outState);
        DebugLogger.logInfo(this, "begin to save the bean=======>");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (dialogHelper != null)
            dialogHelper.onRestoreInstanceState(savedInstanceState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object object) {
        //子类需重写
    }

}
