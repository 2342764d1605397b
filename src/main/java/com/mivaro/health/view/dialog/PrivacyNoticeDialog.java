/*
 * Full-screen, non-cancelable privacy notice built from privacy_notice_dialog with a positive and
 * a negative button. Button texts, listeners and the policy map are only held in fields until
 * onCreate reads them to set up the buttons and a PrivacyPolicyText helper, which appends the
 * policy link to the fifth text segment. The positive button dismisses before calling its
 * listener, while the negative one only calls its listener. After creation, updatePolicies is the
 * way to give the helper a new map.
 */
package com.mivaro.health.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.mivaro.health.R;
import com.mivaro.health.httplib.bean.other.PrivacyPoliciesBean;
import com.mivaro.health.initial.mvp.presenter.PrivacyPolicyText;

import java.util.Map;

/**
 * 隐私政策弹出提示框
 */
public class PrivacyNoticeDialog extends Dialog {
    private DismissListener dismissListener;
    private String TAG = PrivacyNoticeDialog.class.getCanonicalName();
    private CharSequence negativeText;
    private CharSequence positiveText;
    private View.OnClickListener negativeListener;
    private View.OnClickListener positiveListener;

    private PrivacyPolicyText policyHelper;

    private Map<Integer, PrivacyPoliciesBean> policies;

    private Button positiveButton;
    private Button negativeButton;

    private TextView secondSegmentView;
    private TextView fifthSegmentView;

    public PrivacyNoticeDialog(Context context) {
        super(context);
        // Window features must be requested before content is added, so this runs in the
        // constructor, ahead of setContentView in onCreate.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        setContentView(LayoutInflater.from( getContext() ).inflate( R.layout.privacy_notice_dialog, null ));
        setCanceledOnTouchOutside(false);
        // With cancelling disabled, back presses and outside touches never close the dialog on
        // their own.
        setCancelable(false);
        initViews();
        initPolicies();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set each time the dialog starts: a white background and a window that fills the screen
        // in both directions.
        getWindow().setBackgroundDrawable( new ColorDrawable(Color.WHITE));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onBackPressed() {
        // Because the dialog is not cancelable, super does not close it, so dismissListener
        // decides what a back press does.
        super.onBackPressed();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * 初始化界面控件
     */
    public void initViews() {
        secondSegmentView = findViewById(R.id.tv_seg_second);
        fifthSegmentView = findViewById(R.id.tv_seg_fifth);
        positiveButton = findViewById( R.id.btn_positive );
        negativeButton = findViewById( R.id.btn_negative );
        // Texts are copied to the buttons only here, so setPositiveButton and setNegativeButton
        // must be called before the dialog is first created.
        negativeButton.setText( negativeText );
        negativeButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open after a negative click unless the listener closes it.
                negativeListener.onClick( v );
            }
        } );
        positiveButton.setText( positiveText );
        positiveButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                dismiss();
                positiveListener.onClick( v );
            }
        } );
    }

    /**
     * 初始化隐私政策内容
     */
    private void initPolicies() {
        // Uses whatever map setPolicies stored before creation; it may still be null at this
        // point.
        policyHelper = new PrivacyPolicyText(getContext(), policies);
        policyHelper.appendPrivacyLink( fifthSegmentView );
    }

    /**
     * 按下返回键的监听事件
     */
    public interface DismissListener {
        void onDismiss();
    }

    public void setPositiveButton(int positiveTextRes, View.OnClickListener positiveListener) {
        positiveText = getContext().getString(positiveTextRes);
        this.positiveListener = positiveListener;
    }

    public void setNegativeButton(int negativeTextRes, View.OnClickListener negativeListener) {
        negativeText = getContext().getString(negativeTextRes);
        this.negativeListener = negativeListener;
    }

    public void setPolicies(Map<Integer, PrivacyPoliciesBean> policies) {
        this.policies = policies;
    }

    public void updatePolicies(Map<Integer, PrivacyPoliciesBean> policies) {
        this.policies = policies;
        // policyHelper exists only after onCreate; before that, setPolicies is the call to use.
        policyHelper.setPolicies(policies);
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
}
