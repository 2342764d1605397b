/*
 * Base fragment with EventBus registration, a loading dialog, centred toasts, confirm dialogs and
 * hooks for visit statistics. When statisticEnabled is set, onResume, onPause and
 * setUserVisibleHint together decide when the page counts as shown or hidden and call
 * recordStatistic, which subclasses fill in. firstInit makes the first resume and the first
 * visibility hint after creation record nothing. Releasables are built on the first resume and
 * released in onDestroy, where EventBus and the dialog listener are also detached.
 */
package com.mivaro.health.commonlib.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.health.commonlib.R;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.newstatistics.tools.StatisticConstant;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment implements LoadingDialog2.ResultListener {
    protected LoadingDialog2 loadingDialog;
    protected boolean statisticEnabled = false; // 是否开启上传日志
    protected boolean firstInit; // 为true时第一次setUserVisibleHint不进行日志上传
    private Toast toast;
    private String fragmentTag;
    private List<Releasable> releasables;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        firstInit = true;
        // getContext() returns the host activity at this point, so the dialog can check whether
        // that activity is finishing before it reports a result.
        loadingDialog = new LoadingDialog2(getContext());
        loadingDialog.setResultListener(this);
        loadingDialog.setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The default view is a bare text view holding the tag string.
        TextView view = new TextView(getActivity());
        view.setText(fragmentTag + "");
        return view;
    }

    @Override
    public void onResult(boolean isDealSuccess, String key) {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (statisticEnabled) {
            // While firstInit is set, a resume records nothing, and only the first
            // setUserVisibleHint made while resumed clears the flag. Example: a pager tab that is
            // resumed and then gets its first hint logs nothing twice, and its next hint or resume
            // records normally.
            if (firstInit) {
                DebugLogger.logDebug(BaseFragment.this, "STAG isFirstInit return");

            } else if (getUserVisibleHint()) {
                DebugLogger.logDebug(BaseFragment.this, "STAG onResume visible");
                recordStatistic(StatisticConstant.DataType.ONRESUME);
                onVisible();
            }
        }
        // The list is created on the first resume and released in onDestroy.
        if (releasables == null) {
            releasables = createReleasables();
        }
    }


    protected void recordStatistic(StatisticConstant.DataType type) {

    }

    @Override
    public void onPause() {
        super.onPause();
        if (statisticEnabled) {
            // Only a fragment marked visible records a pause, so hidden pager pages log nothing
            // when the activity pauses.
            if (getUserVisibleHint()) {
                DebugLogger.logDebug(this, "STAG onPause invisible");
                recordStatistic(StatisticConstant.DataType.ONPAUSE);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        DebugLogger.logDebug(this, "STAG SuningBaseFragment setUserVisibleHint isStatisticVisitLog= " + statisticEnabled);
        if (statisticEnabled) {

            DebugLogger.logDebug(BaseFragment.this, "STAG setUserVisibleHint isResumed: "
                    + isResumed() + " isVisibleToUser: " + isVisibleToUser);
            // Hints that arrive before the fragment is resumed record nothing here and are left to
            // onResume.
            if (isResumed()) {

                if (firstInit) {
                    DebugLogger.logDebug(BaseFragment.this, "STAG setUserVisibleHint isFirstInit return");
                    // Consumes the first hint after creation without recording, whether it shows
                    // or hides the page.
                    firstInit = false;
                    return;
                }
                if (isVisibleToUser) {
                    DebugLogger.logDebug(BaseFragment.this, "STAG setUserVisibleHint visible");
                    recordStatistic(StatisticConstant.DataType.ONRESUME);
                    onVisible();
                } else {
                    DebugLogger.logDebug(BaseFragment.this, "STAG setUserVisibleHint invisible");
                    recordStatistic(StatisticConstant.DataType.ONPAUSE);
                }
            }
        }
    }

    /**
     * Runs only with statistics on, each time a visible page resumes or a resumed page becomes
     * visible.
     */
    protected void onVisible() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (releasables != null && releasables.size() > 0) {
            for (Releasable releasable : releasables) {
                releasable.release();
            }
            releasables.clear();
            releasables = null;
        }
        // Clearing the listener and tags keeps a late dismiss result from calling back into this
        // destroyed fragment.
        loadingDialog.setResultListener(null);
        loadingDialog.clearPendingTags();
    }


    protected abstract List<Releasable> createReleasables();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object obj) {

    }

    public void showConfirmDialog(int messageId, int dialogGravity, View.OnClickListener okClickListener) {
        showConfirmDialog(0, messageId, R.string.title_negative, R.string.title_positive, dialogGravity,
                null, okClickListener);
    }

    public void showConfirmDialog(int titleId, int messageId, int negativeId, int positiveId, int dialogGravity,
                                  View.OnClickListener negativeCallback, View.OnClickListener positiveCallback) {
        CommonAlertDialog commonAlertDialog = new CommonAlertDialog(getActivity());
        if (titleId != 0) {
            commonAlertDialog.setTipsText(getString(titleId));
        }
        commonAlertDialog.setMessage(getString(messageId));
        commonAlertDialog.setPositiveButton(getString(positiveId), positiveCallback);
        // The negative button appears when either a text id or a callback is given. A missing text
        // falls back to title_negative and a missing callback to an empty listener, because
        // CommonAlertDialog shows that button only when its listener is non-null.
        if (negativeId != 0 || negativeCallback != null) {
            commonAlertDialog.setNegativeButton(getString(negativeId != 0 ? negativeId : R.string.title_negative),
                    negativeCallback == null ? new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                        }
                    } : negativeCallback);
        }
        commonAlertDialog.show();
        // Set after show() because the message view is created in the dialog's onCreate; setting
        // it also stops the automatic re-alignment.
        commonAlertDialog.setMessageGravity(dialogGravity);
    }

    public void showShortToast(String text) {
        cancelToast();
        // Makes the toast with the context from AppUtils2.getContext() rather than the fragment's
        // host.
        toast = Toast.makeText(AppUtils2.getContext(), text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public void showShortToastRes(int resText) {
        cancelToast();
        Context context = AppUtils2.getContext();
        toast = Toast.makeText(context, context.getResources().getString(resText), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public void cancelToast() {
        if (toast != null) {
            toast.cancel();
            // Clearing the field makes a repeated call a no-op.
            toast = null;
        }
    }

    protected void showLoadingDialog(int state) {
        showLoadingDialog(state, "");
    }

    protected void showLoadingDialog(int state, String tip) {
        showLoadingDialog(state, tip, "");
    }

    protected void showLoadingDialog(int state, String tip, String pendingTag) {
        // Ignored while the dialog is showing, so the tip and pending tag of the new call are
        // dropped.
        if (!loadingDialog.isShowing()) {
            loadingDialog.updateLoading(state, tip, pendingTag);
        }
    }

    protected void onEmpty() {
        // Goes through the dialog's handler with an empty key, so no result is reported.
        loadingDialog.dismiss();
    }
}
