package com.mivaro.mobile.login.register.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.mivaro.mobile.login.R;

/**
 * Tells the user that the voice code is on its way by a phone call; confirming tells the
 * listener (the screen then shows the dialing animation).
 */
public class ErrorDialog {

    private final AlertDialog dialog;
    private ErrorDialogListener listener;

    public ErrorDialog(Context context) {
        dialog = new AlertDialog.Builder(context)
                .setMessage(R.string.register_get_voice_verifycode_tip)
                .setPositiveButton(R.string.register_get_voice_verifycode_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }

    public void setOnConfirmListener(ErrorDialogListener listener) {
        this.listener = listener;
    }

    public interface ErrorDialogListener {
        void onConfirm();
    }
}
