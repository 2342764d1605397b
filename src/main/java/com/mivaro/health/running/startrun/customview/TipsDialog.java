/*
 * Full-width variant of the common alert dialog showing a tips line and up to three left-aligned
 * message texts. Second and third texts set before onCreate are stored and applied there, and ones
 * set afterwards update the views at once. A null text leaves its view's visibility untouched.
 */
package com.mivaro.health.running.startrun.customview;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.health.commonlib.base.CommonAlertDialog;
import com.mivaro.health.running.R;

public class TipsDialog extends CommonAlertDialog {
    private TextView messageView;
    private TextView tipsOneView;
    private TextView secondMessageView;
    private TextView thirdMessageView;
    private LinearLayout contentLayout;
    private CharSequence secondText;
    private CharSequence thirdText;

    private Button confirmButton;
    private String logTag = TipsDialog.class.getCanonicalName();

    public TipsDialog(Context context) {
        super(context, R.style.selector_dialog);
        // Ratio 1.0 asks the base dialog for full width.
        super.setWidthRatio(1.0f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(logTag, "onCreate");
        tipsOneView = (TextView) findViewById(R.id.tips_one);
        tipsOneView.setVisibility(View.VISIBLE);
        messageView = (TextView) findViewById(R.id.message);
        messageView.setGravity(Gravity.LEFT);
        secondMessageView = (TextView) findViewById(R.id.message_second);
        secondMessageView.setGravity(Gravity.LEFT);
        contentLayout = (LinearLayout) findViewById(R.id.lila_content);
        // Only non-null text makes the view visible; setText still runs and leaves it empty when
        // null.
        if (secondText != null)
            secondMessageView.setVisibility(View.VISIBLE);
        secondMessageView.setText(secondText);
        thirdMessageView = (TextView) findViewById(R.id.message_third);
        thirdMessageView.setGravity(Gravity.LEFT);
        if (thirdText != null)
            thirdMessageView.setVisibility(View.VISIBLE);
        thirdMessageView.setText(thirdText);

        confirmButton = (Button) findViewById(R.id.button1);
        confirmButton.getPaint();
    }

    @Override
    public void setMessageRes(int msgId) {
        super.setMessageRes(msgId);
    }

    /**
     * Stored first because secondMessageView is null before onCreate, which then applies the text.
     */
    public void setSecondMessage(int secondMessage) {
        secondText = getContext().getString(secondMessage);
        if (secondMessageView != null) {
            secondMessageView.setText(secondText);
            secondMessageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same store-then-apply steps as setSecondMessage, for the third line.
     */
    public void setThirdMessage(int msgId) {
        thirdText = getContext().getString(msgId);
        if (thirdMessageView != null) {
            thirdMessageView.setText(thirdText);
            thirdMessageView.setVisibility(View.VISIBLE);
        }
    }

}
