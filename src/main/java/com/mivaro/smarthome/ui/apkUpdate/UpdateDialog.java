/*
 * Shows an app-update prompt with title, version, description and package size, and passes the
 * download URL to an OnUpdateApk listener when the update button is tapped. The views are looked
 * up only in onCreate through initViews, so setTitle, setApkSize and setDescription need the
 * dialog to be created first; setVersionName instead skips when its view is still null. The
 * mExitBtnHide flag, fixed at construction, both hides the close icon and makes the back key end
 * the process.
 */
package com.mivaro.smarthome.ui.apkUpdate;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.smarthome.commonlib.R;
import com.mivaro.smarthome.update.OnUpdateApk;

public class UpdateDialog extends Dialog implements View.OnClickListener {

    /**
     * Taken from the constructor's context so setApkSize can read the size label before or after
     * the views exist.
     */
    private Resources mRes;

    private TextView mTitleView;
    private TextView mMsgView;
    private TextView mApkSize;
    private TextView mUpdateBtn,version_name_tv;
    ImageView update_exit_iv;
    private String mUrl;
    private OnUpdateApk mOnUpdateListener;

    boolean mExitBtnHide;
    public UpdateDialog(Context context, int theme,boolean mExitBtnHide) {
        super(context, theme);
        mRes = context.getResources();
        this.mExitBtnHide=mExitBtnHide;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_dialog_layout);
        initViews();
    }

    public void setOnUpdateListener(OnUpdateApk onUpdateListener) {
        this.mOnUpdateListener = onUpdateListener;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        mTitleView.setText(title);
    }

    public void setApkSize(String apkSize) {
        // The localized size label is joined in front of the value, e.g. label plus "12MB", before
        // the emptiness check below.
        apkSize = mRes.getString(R.string.txt_update_apksize) + apkSize;

        if (TextUtils.isEmpty(apkSize)) {
            apkSize = "";
        }
        mApkSize.setText(apkSize);
    }

    @Override
    public void onBackPressed() {
        // With the close icon hidden there is no way to dismiss, so back ends the whole process
        // with System.exit(0) instead of closing the dialog.
        if (!mExitBtnHide) {
            super.onBackPressed();
        } else {
            System.exit(0);
        }
    }

    public void setVersionName(String content) {
        if (version_name_tv!=null){
            // The prefix is a fixed literal, not a string resource.
            version_name_tv.setText("软件版本："+content);
        }
    }

    public void setDescription(String content) {
        mMsgView.setText(content);
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    private void initViews() {
        mTitleView = (TextView) findViewById(R.id.dialog_title_tv);
        mTitleView.setText("版本更新");
        mMsgView = (TextView) findViewById(R.id.update_bug_tv);
        mApkSize = (TextView) findViewById(R.id.update_apksize_tv);
        mUpdateBtn = (TextView) findViewById(R.id.update_now_btn);
        update_exit_iv = (ImageView) findViewById(R.id.update_exit_iv);
        version_name_tv = (TextView) findViewById(R.id.version_name_tv);
        mUpdateBtn.setOnClickListener(this);
        update_exit_iv.setOnClickListener(this);

        // The same flag that changes back-key handling decides whether the close icon is shown.
        if (mExitBtnHide){
            update_exit_iv.setVisibility(View.GONE);
        }else {
            update_exit_iv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.update_now_btn) {
            // Needs setOnUpdateListener to have been called before the tap; mUrl is whatever
            // setUrl last stored, or null if it was never called.
            mOnUpdateListener.apkDownload(mUrl);
            dismiss();
        } else if (id == R.id.update_exit_iv) {
            dismiss();
        }
    }
}
