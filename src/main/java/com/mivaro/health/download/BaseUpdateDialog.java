/*
 * Builds the download progress dialog that update subclasses drive, exposing its progress bar and
 * text views to them. The hide button only dismisses the dialog, while the cancel button also asks
 * PatchDownloader to stop and exits the app when the update is forced. It implements PatchCallback
 * with a no-op applyPatch, which ApkUpdateDialog overrides.
 */
package com.mivaro.health.download;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivaro.health.HealthApplication;
import com.mivaro.health.R;
import com.mivaro.health.myTab.mvp.model.bean.UpdateInfoBean;

public class BaseUpdateDialog implements PatchCallback {
    private Dialog dialog;
    protected ProgressBar progressBar;
    protected TextView progressText;
    protected TextView percentText;
    private TextView hideButton;
    protected Context context;
    protected Resources resources;
    private View bgLine;
    protected UpdateInfoBean updateInfo;

    public BaseUpdateDialog(Context context, UpdateInfoBean updateInfoBean) {
        this.context = context;
        resources = context.getResources();
        updateInfo = updateInfoBean;
        // initDialog runs from the constructor, so an override in a subclass runs before that
        // subclass's own field initialisers.
        initDialog();
    }

    protected void initDialog() {
        dialog = new Dialog(context, R.style.selector_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_progress_update, null);
        TextView cancleButton = (TextView) view.findViewById(R.id.download_dialog_cancle);
        progressBar = (ProgressBar) view.findViewById(R.id.download_progressBar);
        percentText = (TextView) view.findViewById(R.id.download_percent);
        hideButton = (TextView) view.findViewById(R.id.download_dialog_hide);
        progressText = (TextView) view.findViewById(R.id.progress_tv);
        bgLine = view.findViewById(R.id.download_bg_line);
        hideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        cancleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Cancel, unlike hide, also sets the downloader's stop request.
                PatchDownloader.getInstance().setStopRequested(true);

                if (HealthApplication.getInstance().isForceUpdate) { // 关闭整个应用
                    HealthApplication.getInstance().exitApp();
                }
            }
        });
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        // A back press can dismiss the dialog, but a touch outside it cannot.
        dialog.setCancelable(true);
    }

    @Override
    public void applyPatch(String downloadUrl, String fileName) {
        // this is empty method, implement in child class
    }

    protected void showDialog() {
        // In a forced update the hide button and its divider are removed, so of those two buttons
        // only cancel remains.
        if (HealthApplication.getInstance().isForceUpdate) {
            hideButton.setVisibility(View.GONE);
            bgLine.setVisibility(View.GONE);
        }
        // Show and dismiss both check the current state, so repeated calls have no effect.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    protected void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
