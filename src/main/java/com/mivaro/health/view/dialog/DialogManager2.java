/*
 * Keeps an ordered registry of DialogProvider objects for one Activity and drives them through the
 * Activity's id-based showDialog and removeDialog calls. registerDialog gives each provider its
 * list index as its id, showDialog passes that id to the Activity, and getDialog and setDialog
 * take the same index to have the provider build or refresh the Dialog. Saving and restoring loop
 * over the same indices, so each provider writes and reads its own keys in one shared Bundle. The
 * progress provider is built once in the constructor, while confirm dialogs get a fresh provider
 * on every call.
 */
package com.mivaro.health.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.utils.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DialogManager2 {
    /**
     * A provider's index in this list is its dialog id; entries are only appended, so ids stay
     * stable for the manager's lifetime.
     */
    private List<DialogProvider> providers;     // 对话框数组
    private Map<DialogProvider, Integer> providerIds;   // 对话框和id对应关系
    private DialogProvider progressProvider;        // 进度对话框
    private DialogProvider pendingDialog;
    public Activity activity;
    private View.OnClickListener defaultClickListener;

    public DialogManager2(Activity activity) {
        this.activity = activity;
        if (providers == null) {
            providers = new ArrayList<>();
        }
        providerIds = new HashMap<DialogProvider, Integer>();
        progressProvider = DialogUtils.newDefaultDialog(this);
        defaultClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };
    }

    /**
     * 获得指定的Dialog
     *
     * @param id dialog id
     * @return dialog
     */
    public Dialog getDialog(int id) {
        // Ids are list indices, so an id at or past the end of the list yields null instead of a
        // dialog.
        if (id < providers.size()) {
            return providers.get(id).createDialog();
        }
        return null;
    }

    /**
     * 设置指定的Dialog
     *
     * @param id     dialog id
     * @param dialog dialog
     */
    public void setDialog(int id, Dialog dialog) {
        if (id < providers.size()) {
            providers.get(id).updateDialog(dialog);
        }
    }

    /**
     * 记录当前的对话框状态
     *
     * @param outState
     */
    public void onSaveInstanceState(Bundle outState) {
        // Index i becomes the key suffix, so after recreation providers must be registered in the
        // same order for each one to read back its own values.
        for (int i = 0; i < providers.size(); i++) {
            if (providers.get(i) == null) {
                continue;
            }
            providers.get(i).saveState(outState, i);
        }
    }

    /**
     * 根据bundle恢复对话框的状态
     *
     * @param savedInstanceState
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        for (int i = 0; i < providers.size(); i++) {
            if (providers.get(i) == null) {
                continue;
            }
            providers.get(i).restoreState(savedInstanceState, i);
        }
    }

    /**
     * 注册Dialog
     *
     * @param dialogProvider 对话框提供者
     */
    public void registerDialog(DialogProvider dialogProvider) {
        // A provider registered twice keeps its first id. The id is taken before the add, so the
        // first provider gets 0 and the second gets 1, matching their list positions.
        if (!providerIds.containsKey(dialogProvider)) {
            DebugLogger.logInfo("the put dialog is", providers.size() + "");
            providerIds.put(dialogProvider, providers.size());
            providers.add(dialogProvider);
        }
    }

    /**
     * 显示对话框
     *
     * @param title      标题
     * @param message    显示信息
     * @param showDialog 显示监听
     */
    public void showConfirmDialog(int title,
                                  int message,
                                  View.OnClickListener showDialog) {
        // Each call builds a new provider and replaces the previous pendingDialog; title and
        // message are string resource ids resolved here.
        pendingDialog = DialogUtils.newDialogWithListener(this, showDialog);
        DialogUtils.showDialogWithPositive(this, pendingDialog, activity.getResources().getString(title),
                activity.getResources().getString(message));
    }

    /**
     * 更新弹出的Progress框
     *
     * @param msg 显示的消息
     */
    public void updateProgressMessage(String msg) {
        DialogUtils.showTitledDialog(this, progressProvider, msg);
    }

    /**
     * 取消弹出的进度提示框
     */
    public void hideProgress() {
        hideDialog(progressProvider);
    }

    /**
     * Show the registered dialog
     *
     * @param dialog which one to show
     */
    public void showDialog(DialogProvider dialog) {
        Integer id = providerIds.get(dialog);
        if (id == null) {
            // Dialogs are shown only through ids from registerDialog, so an unregistered provider
            // fails here.
            throw new RuntimeException("you must regist the dialog before show it");
        }
        // A finishing Activity is skipped, so no dialog is attached to a window that is going
        // away.
        if (!activity.isFinishing()) {
            DebugLogger.logDebug("dialog show is....", id + "");
            activity.showDialog(id);
        }

    }

    private void hideDialog(DialogProvider dialog) {
        Integer id = providerIds.get(dialog);
        DebugLogger.logInfo(this, "hide Progress===>" + id);
        // removeDialog drops the Activity's stored Dialog for this id, so the next showDialog with
        // this id creates a new Dialog instead of reusing the old one.
        activity.removeDialog(id);
    }

}
