package com.mivaro.health.utils;

import android.os.Bundle;
import android.view.View;

import com.mivaro.health.R;
import com.mivaro.health.view.dialog.DialogManager2;
import com.mivaro.health.view.dialog.DialogProvider;
import com.mivaro.health.view.dialog.MessageDialogProvider;
import com.mivaro.health.view.dialog.ProgressDialogProvider;

/**
 * 业务相关对话框工具类
 */
public class DialogUtils {

    /**
     * The title is always app_name. Values go into the provider's bundle, and restoreFromBundle
     * applies them. Keep the order write, restore, then show, or the dialog shows stale text.
     */
    public static void showTitledDialog(DialogManager2 dialogManager,DialogProvider provider, CharSequence message) {
        Bundle bundle = provider.getBundle();
        bundle.putCharSequence("title",dialogManager.activity.getResources().getString(R.string.app_name));
        bundle.putCharSequence("message", message);
        provider.restoreFromBundle();
        dialogManager.showDialog(provider);
    }

    /**
     * The keys "message" and "positive_title" must match the keys the provider reads in
     * restoreFromBundle.
     */
    public static void showDialogWithPositive(DialogManager2 dialogManager,DialogProvider provider, CharSequence message, CharSequence positiveTitle) {
        Bundle bundle = provider.getBundle();
        bundle.putCharSequence("message", message);
        bundle.putCharSequence("positive_title", positiveTitle);
        provider.restoreFromBundle();
        dialogManager.showDialog(provider);
    }

    /**
     * The provider is registered with the manager before it is returned, so callers get a
     * registered dialog.
     */
    public static DialogProvider newDefaultDialog(DialogManager2 dialogManager) {
        ProgressDialogProvider progressDialogProvider = new ProgressDialogProvider(dialogManager.activity);
        dialogManager.registerDialog(progressDialogProvider);
        return progressDialogProvider;
    }

    public static DialogProvider newDialogWithListener(DialogManager2 dialogManager,View.OnClickListener onClickListener) {
        MessageDialogProvider messageDialogProvider = new MessageDialogProvider(dialogManager.activity, onClickListener);
        dialogManager.registerDialog(messageDialogProvider);
        return messageDialogProvider;
    }
}
