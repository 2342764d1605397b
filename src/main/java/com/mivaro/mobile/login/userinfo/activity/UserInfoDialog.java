/*
 * A CommonAlertDialog built with the selector_dialog style and a width ratio of 1.0. On creation
 * it looks up its own views and left-aligns the message text. BaseInfoInitActivity uses it for its
 * agreement tip.
 */
package com.mivaro.mobile.login.userinfo.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.health.commonlib.base.CommonAlertDialog;
import com.mivaro.mobile.login.R;

/**
 * 通用弹窗
 */

public class UserInfoDialog extends CommonAlertDialog {
    private LinearLayout contentLayout;
    private TextView messageView;
    private View dividerView;
    private Button positiveButton;
    private Button negativeButton;
    private String tag = UserInfoDialog.class.getCanonicalName();
    public UserInfoDialog(Context context) {
        // A width ratio of 1.0 passes the full ratio to the base dialog.
        super(context, R.style.selector_dialog);
        super.setWidthRatio(1.0f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view lookups come after super.onCreate, and the message gravity is set here so every
        // message shown is left-aligned.
        super.onCreate(savedInstanceState);
        Log.d(tag, "onCreate");
        messageView = (TextView) findViewById(R.id.message);
        messageView.setGravity(Gravity.LEFT);
        positiveButton = (Button) findViewById(R.id.button1);
        positiveButton.getPaint();
        negativeButton = (Button) findViewById(R.id.button2);
        negativeButton.getPaint();
        dividerView = findViewById(R.id.dialog_vertical_line);
        contentLayout = (LinearLayout) findViewById(R.id.lila_content);
    }

    /**
     * 设置弹窗信息
     */
    @Override
    public void setMessageRes(int messageId) {
        // Only delegates to the base dialog; the text alignment comes from onCreate.
        super.setMessageRes(messageId);
    }
}
