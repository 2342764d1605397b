/*
 * Dialog showing the dialog_initial_permission_statement layout with a single allow button.
 * Pressing it dismisses the dialog and then passes the click to the ClickListener; a back press
 * runs the default handling and then notifies the BackListener.
 */
package com.mivaro.health.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivaro.health.R;

/**
 * 权限请求提示对话框
 */
public class PermissionDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private TextView titleView;
    private TextView contentView;
    private TextView confirmView;
    private ClickListener clickListener = null;
    private BackListener backListener = null;

    public PermissionDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.dialog_initial_permission_statement );
        initViews();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // titleView is assigned only in initViews, called from onCreate, so this call needs the
        // dialog to have been created first.
        titleView.setText(title);
    }

    /**
     * 初始化界面控件
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.dialog_title_tv);
        contentView = (TextView) findViewById(R.id.dialog_content_tv);
        confirmView = (TextView) findViewById(R.id.allow_btn);
        confirmView.setOnClickListener(this);
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setBackListener(BackListener listener) {
        this.backListener = listener;
    }

    @Override
    public void onBackPressed() {
        // With the default cancelable setting the dialog is cancelled first; the listener is
        // called either way.
        super.onBackPressed();
        if (backListener != null) {
            backListener.onBack();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.allow_btn:
                // Dismissed before onConfirm, so the listener runs with the dialog already closing
                // and may show another dialog.
                dismiss();
                if (clickListener != null) {
                    clickListener.onConfirm(v);
                }
                break;
            default:
                break;
        }
    }

    public interface ClickListener {
        void onConfirm(View v);
    }

    public interface BackListener {
        void onBack();
    }

}
