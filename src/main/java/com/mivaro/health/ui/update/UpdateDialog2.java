/*
 * A dialog announcing a new version. onCreate inflates the layout and binds the views; callers
 * then fill in the text through the setters and store the download URL and file name, which the
 * update button hands to the PatchCallback. With forceUpdate set, the exit button is hidden and
 * Back ends the process.
 */
package com.mivaro.health.ui.update;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivaro.health.R;
import com.mivaro.health.download.PatchCallback;

/**
 * 发现新版本提示弹框
 *
 */
public class UpdateDialog2 extends Dialog implements View.OnClickListener {
    private TextView titleView;
    private TextView bugText;
    private TextView updateNowButton;
    private TextView updateExitButton;
    private TextView apkSizeText;
    private TextView versionNameText;
    private TextView netTipText;
    private Resources resources;
    private String downloadUrl;
    private String fileName;

    private PatchCallback updateListener;
    /**
     * Fixed by the constructor and read in initViews and onBackPressed.
     */
    boolean forceUpdate;

    public UpdateDialog2(Context context, int themeResId, boolean isForce) {
        super(context, themeResId);
        resources = context.getResources();
        forceUpdate = isForce;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_dialog_layout);
        initViews();
    }

    public void setUpdateListener(PatchCallback updateListener) {
        this.updateListener = updateListener;
    }

    /**
     * The view fields are bound only in onCreate, so this method, setBugText and setNetTipVisible
     * must be called after the dialog has been created.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        titleView.setText(title);
    }

    @Override
    public void onBackPressed() {
        // With forceUpdate set, System.exit(0) ends the whole process, not just the dialog.
        if (forceUpdate) {
            //强制更新时，返回键直接退出应用
            System.exit(0);
        } else {
            super.onBackPressed();
        }
    }


    public void setBugText(String bugContent) {
        bugText.setText(bugContent);
    }

    /**
     * 软件包地址
     */
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * 软件包名称
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * 设置是否显示流量提示
     */
    public void setNetTipVisible(boolean visible) {
        netTipText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.dialog_title_tv);
        // The default title, which setTitle can replace afterwards.
        titleView.setText("版本更新");
        bugText = (TextView) findViewById(R.id.update_bug_tv);
        apkSizeText = (TextView) findViewById(R.id.update_apksize_tv);
        updateNowButton = (TextView) findViewById(R.id.update_now_btn);
        updateExitButton = (TextView) findViewById(R.id.update_exit_btn);
        versionNameText = (TextView) findViewById(R.id.version_name_tv);
        netTipText = (TextView) findViewById(R.id.update_net_tip_tv);

        updateNowButton.setOnClickListener(this);
        updateExitButton.setOnClickListener(this);
        if (forceUpdate) {
            //强制更新
            updateExitButton.setVisibility(View.GONE);
        } else {
            //普通更新
            updateExitButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.update_now_btn) {
            // updateListener must be set before this tap; the dialog closes right after handing
            // over the stored URL and file name, which may still be null if their setters were
            // never called.
            updateListener.applyPatch(downloadUrl, fileName);
            dismiss();
        } else if (id == R.id.update_exit_btn) {
            dismiss();
        }
    }
}
