/*
 * Holds the state that update flows share: context, update record, optional push, and a progress
 * dialog that each constructor builds straight away. Subclasses call showProgress and
 * dismissProgress around a download. Every dismissal runs stopUpdate, whether it comes from the
 * cancel text, the back key or code. stopUpdate pauses the download and, when a forced upgrade is
 * flagged, exits the app.
 */
package com.mivaro.smarthome.update;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivaro.smarthome.AppConstants;
import com.mivaro.smarthome.bean.update.UpdateBean;
import com.mivaro.smarthome.commonlib.R;
import com.mivaro.smarthome.push.Push;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.DownloadUtils;

/**
 * 升级通用方法
 */
public class BaseUpdate implements OnUpdateApk {
    protected Context mContext;
    protected UpdateBean mUpdateBean;
    protected ProgressBar mProgressBar;
    protected TextView percentTextView;
    /** 推Type3 */
    protected Push mPush;
    protected TextView progress;
    private Dialog mDialog;
    protected Resources mRes;

    /**
     * Construction method
     *
     * @param push
     */
    public BaseUpdate(Push push) {
        // The push supplies the context, and mUpdateBean stays null on this path until a subclass
        // fills it.
        this.mPush = push;
        mContext = mPush.getContext();
        mRes = mContext.getResources();
        initProgressDialog();
    }

    /**
     * Construction method
     *
     * @param context
     * @param updateBean
     */
    public BaseUpdate(Context context, UpdateBean updateBean) {
        this.mContext = context;
        mRes = mContext.getResources();
        this.mUpdateBean = updateBean;
        initProgressDialog();
    }


    /**
     * 初始化下载Dialog
     */
    protected void initProgressDialog() {
        mDialog = new Dialog(mContext, R.style.selector_dialog);
        // Fires on every dismiss, so stopUpdate also runs when a finished or failed install closes
        // the dialog.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                stopUpdate();
            }
        });
        LayoutInflater layoutInflaterProgress = LayoutInflater.from(mContext);
        View contentView = layoutInflaterProgress.inflate(
                R.layout.dialog_progress_update, null);
        TextView cancelTV = (TextView) contentView
                .findViewById(R.id.download_dialog_cancle);
        mProgressBar = (ProgressBar) contentView
                .findViewById(R.id.download_progressBar);
        percentTextView = (TextView) contentView
                .findViewById(R.id.download_percent);
        progress = (TextView) contentView
                .findViewById(R.id.progress_tv);
        cancelTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Dismissing already triggers the listener above, so stopUpdate runs once from it
                // and once again here.
                mDialog.dismiss();
                stopUpdate();
            }
        });

        mDialog.setContentView(contentView);
        mDialog.setCanceledOnTouchOutside(false);
        // The back key may close this dialog, which stops the download through the listener.
        mDialog.setCancelable(true);
    }


    private void stopUpdate() {

        if (ApplicationUtils.mForceUpgrade) {
            // Both branches pause the same URL and target file that ApkUpdate.apkDownload uses, so
            // mUpdateBean must be set by this point.
            DownloadUtils.pause(mUpdateBean.getDownloadUrl(), AppConstants.PATCH_DIR + "smarthome.patch");
            ApplicationUtils.getInstance().exit();
        } else {
            DownloadUtils.pause(mUpdateBean.getDownloadUrl(), AppConstants.PATCH_DIR + "smarthome.patch");
        }

    }

    protected void showProgress() {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }

    }

    protected void dismissProgress() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }

    }

    /**
     * Does nothing here; ApkUpdate overrides it to start the download.
     */
    @Override
    public void apkDownload(String url) {

    }
}
