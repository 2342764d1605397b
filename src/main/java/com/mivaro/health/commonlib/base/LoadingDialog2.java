/*
 * Loading dialog that appears at once or after a short delay, stays up for at least two seconds
 * once shown, and reports keyed results through ResultListener. Every show and dismiss goes
 * through DismissHandler messages: 2 shows the dialog after the delay, 3 ends the two-second
 * window, and 1 is a dismiss request carrying a result and a key. A key registered as a pending
 * tag in updateLoading is reported once, when a dismiss carrying that key closes the dialog.
 */
package com.mivaro.health.commonlib.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivaro.health.commonlib.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LoadingDialog2 extends Dialog {
    private String tag = LoadingDialog2.class.getCanonicalName();
    private TextView tipView;
    private ResultListener resultListener;
    private Handler handler;
    private List<String> pendingTags;

    private Context context;
    private float widthRatio;


    public LoadingDialog2(Context context, int theme) {
        super(context, theme);
        this.context = context;
        this.widthRatio = 0.9f;
        View view = LayoutInflater.from(this.context).inflate(R.layout.base_progess_dialog, null, false);
        setContentView(view);

        tipView = (TextView) view.findViewById(R.id.tv_load_tip);
        ProgressBar bar = (ProgressBar) view.findViewById(R.id.pb_loading);
        // Messages run on the looper of the thread that builds the dialog, and the handler reaches
        // the dialog only through a weak reference.
        handler = new DismissHandler(this);
        pendingTags = new ArrayList<>();
    }

    public LoadingDialog2(Context context) {
        this(context, R.style.progress_dialog);
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public void clearPendingTags() {
        if (pendingTags != null) {
            pendingTags.clear();
            // updateLoading creates a new list if it is called again.
            pendingTags = null;
        }
    }

    /**
     * @param state      1 延迟显示加载框，2 立即显示
     * @param tip        提示文字，为空时隐藏
     * @param pendingTag 关闭时用于回调结果的标记
     */
    public void updateLoading(int state, String tip, String pendingTag) {
        if (pendingTags == null) {
            pendingTags = new ArrayList<>();
        }
        if (!TextUtils.isEmpty(pendingTag)) {
            pendingTags.add(pendingTag);
        }
        // An empty tip hides the text line and leaves only the progress bar.
        if (TextUtils.isEmpty(tip)) {
            tipView.setVisibility(View.GONE);
        } else {
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(tip);
        }
        // State 1 shows the dialog only if no dismiss arrives within 500 ms, and state 2 shows it
        // at once; both start the 2000 ms window ended by message 3. Other values only update the
        // tip and tag.
        if (state == 1 && !isShowing()) {
            handler.sendEmptyMessageDelayed(2, 500);
        }

        if (state == 2) {
            showDialog();
            handler.sendEmptyMessageDelayed(3, 2000);
        }
    }

    @Override
    public void dismiss() {
        // Even a plain dismiss() waits out the minimum display time, and its empty key reports no
        // result.
        postDismissResult(false, "");
    }

    public void postDismissResult(boolean isDealSuccess, String key) {
        Message msg = Message.obtain();
        msg.what = 1;
        Bundle bundle = new Bundle();
        bundle.putBoolean("dealresult", isDealSuccess);
        bundle.putString("dealkey", key);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    private void dismissWithResult(boolean isDealSuccess, String dealKey) {
        try {
            super.dismiss();
            // Clears pending show, window and deferred messages alike, so a dialog dismissed
            // before its delay never appears.
            handler.removeCallbacksAndMessages(null);
            if (!TextUtils.isEmpty(dealKey) && pendingTags.contains(dealKey)) {
                pendingTags.remove(dealKey);
                // The listener runs only for a pending key, and only while the owning activity is
                // not finishing.
                if (context != null && context instanceof Activity && !((Activity) context).isFinishing()
                        && resultListener != null) {
                    resultListener.onResult(isDealSuccess, dealKey);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showDialog() {
        try {
            super.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static class DismissHandler extends Handler {
        private WeakReference<LoadingDialog2> dialogRef;

        /**
         * The result and key of the dismiss request being handled.
         */
        private boolean dealResult;
        private String dealKey;

        /**
         * Every dismiss request deferred inside the two-second window, so each tag gets its result.
         */
        private List<Bundle> deferred = new ArrayList<>();

        public DismissHandler(LoadingDialog2 dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            LoadingDialog2 dialog = dialogRef.get();
            if (dialog != null) {
                switch (msg.what) {
                    case 1:
                        Bundle bundle = msg.getData();
                        dealResult = bundle.getBoolean("dealresult");
                        dealKey = bundle.getString("dealkey", "");

                        // Example: state 1 at 0 ms and a dismiss at 300 ms find message 2 still
                        // queued, so the dialog closes without ever showing. A dismiss at 1000 ms,
                        // after the dialog appeared at 500 ms, finds message 3 queued until 2500
                        // ms and is deferred.
                        if (dialog.handler.hasMessages(2)) {
                            dialog.dismissWithResult(dealResult, dealKey);
                        } else if (dialog.handler.hasMessages(3)) {
                            Message dismiss = Message.obtain();
                            dismiss.what = 1;
                            dismiss.setData(bundle);
                            deferred.add(bundle);
                            // The queued copy keeps hasMessages(1) true until message 3 runs, and
                            // the first dismiss there removes it.
                            dialog.handler.sendMessageDelayed(dismiss, Integer.MAX_VALUE);
                        } else {
                            dialog.dismissWithResult(dealResult, dealKey);
                        }
                        break;
                    case 2:
                        dialog.showDialog();
                        dialog.handler.sendEmptyMessageDelayed(3, 2000);
                        break;
                    case 3:
                        if (dialog.handler.hasMessages(1)) {
                            // Each deferred request is applied in order, so every pending tag gets
                            // its result; the first call closes the dialog and clears the queue.
                            for (Bundle deferredBundle : deferred) {
                                dialog.dismissWithResult(deferredBundle.getBoolean("dealresult"),
                                        deferredBundle.getString("dealkey", ""));
                            }
                        }
                        // If no dismiss was deferred, the dialog stays up, and a later dismiss
                        // request then runs at once.
                        deferred.clear();
                        break;

                    default:
                        break;
                }
            }
        }
    }

    public interface ResultListener {
        void onResult(boolean isDealSuccess, String dealKey);
    }

}
