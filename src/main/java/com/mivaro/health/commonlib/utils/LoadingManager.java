package com.mivaro.health.commonlib.utils;

import android.content.Context;

import com.mivaro.health.commonlib.base.LoadingDialog2;

/**
 * One loading dialog at a time, over the screen that asked for it.
 */
public class LoadingManager {
    private static final LoadingManager INSTANCE = new LoadingManager();
    private static LoadingDialog2 dialog;

    public static LoadingManager getInstance() {
        return INSTANCE;
    }

    public void show(Context context) {
        dismiss();
        dialog = new LoadingDialog2(context);
        dialog.setCancelable(false);
        dialog.updateLoading(2, "", "");
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
