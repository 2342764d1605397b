package com.mivaro.mobile.login.custom;

import android.app.Dialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * The loading spinner of the sign-in screens. Cancelling it (back key) tells the cancel listener.
 */
public class LoadingDialog extends LoginDialogFragment {

    private LoadingDialogCancelListener cancelListener;

    @Override
    public String getFragmentTag() {
        return "LoadingDialog";
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setGravity(Gravity.CENTER);
        layout.addView(new ProgressBar(getActivity()));
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onCancel();
        }
    }

    public interface LoadingDialogCancelListener {
        void onCancel();
    }

    public static class LoadingDialogBuilder {
        private final LoadingDialog dialog = new LoadingDialog();

        public void setCancelListener(LoadingDialogCancelListener listener) {
            dialog.cancelListener = listener;
        }

        public LoadingDialog getDialog() {
            return dialog;
        }

        private FragmentManager fm;

        public void show(FragmentManager fm) {
            this.fm = fm;
            settle();
            if (!dialog.isAdded()) {
                dialog.show(fm, dialog.getFragmentTag());
            }
        }

        public void dismiss() {
            settle();
            if (dialog.isAdded()) {
                dialog.dismissAllowingStateLoss();
            }
        }

        /** A show or dismiss asked for just before (its transaction still pending) takes effect first. */
        private void settle() {
            if (fm != null && !fm.isDestroyed()) {
                fm.executePendingTransactions();
            }
        }
    }
}
