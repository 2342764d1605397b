package com.mivaro.health.qrcode.zxing;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Closes the scan screen when its error dialog is confirmed or cancelled.
 */
public final class FinishActivityListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

    private final Activity activityToFinish;

    public FinishActivityListener(Activity activityToFinish) {
        this.activityToFinish = activityToFinish;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        activityToFinish.finish();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activityToFinish.finish();
    }
}
