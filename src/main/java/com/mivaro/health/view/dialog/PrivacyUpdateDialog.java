/*
 * Non-cancelable notice for a major privacy policy update, built from privacy_update_notice_dialog
 * with a window as wide as DensityUtils.getScreenWidth reports. The setters store button texts,
 * listeners and the policy map, and onCreate reads them once to label the buttons and to append
 * policy links to the content view through a PrivacyPolicyText. Unlike the notice dialog, both
 * buttons call their listener first and then dismiss.
 */
package com.mivaro.health.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.mivaro.health.R;
import com.mivaro.health.commonlib.utils.DensityUtils;
import com.mivaro.health.httplib.bean.other.PrivacyPoliciesBean;
import com.mivaro.health.initial.mvp.presenter.PrivacyPolicyText;

import java.util.Map;

/**
 *  重大隐私政策更新提示框
 */
public class PrivacyUpdateDialog extends Dialog {
    private String TAG = PrivacyUpdateDialog.class.getCanonicalName();
    private CharSequence negativeText;
    private CharSequence positiveText;
    private View.OnClickListener negativeListener;
    private View.OnClickListener positiveListener;

    private Map<Integer, PrivacyPoliciesBean> policies;

    private Button positiveButton;
    private Button negativeButton;

    private TextView contentView;

    public PrivacyUpdateDialog(Context context) {
        this( context, R.style.selector_dialog );
    }

    public PrivacyUpdateDialog(Context context, int themeResId ) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        setContentView(R.layout.privacy_update_notice_dialog);
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        // Only the width is overridden; the height stays as the window attributes already had it.
        params.width = DensityUtils.getScreenWidth( getContext() );
        getWindow().setAttributes( params );
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initViews();
        initPolicies();
    }

    /**
     * 初始化界面控件
     */
    public void initViews() {
        contentView = findViewById(R.id.tv_seg_fourth);
        positiveButton = findViewById( R.id.btn_positive );
        negativeButton = findViewById( R.id.btn_negative );
        // Texts and listeners are read here during onCreate, so the setters must run before the
        // dialog is first shown; later calls do not change the buttons.
        negativeButton.setText( negativeText );
        negativeButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                negativeListener.onClick( v );
                // The listener runs before dismiss, so it sees the dialog still showing.
                dismiss();
            }
        } );
        positiveButton.setText( positiveText );
        positiveButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                positiveListener.onClick( v );
                dismiss();
            }
        } );
    }

    /**
     *  初始化隐私政策内容
     */
    private void initPolicies() {
        // The helper is not kept, so policies set after creation do not reach the displayed text.
        new PrivacyPolicyText( getContext(), policies, "privacy_update_notice_dialog" )
                .appendPolicyLinks( contentView );
    }

    public void setPositiveButton(int positiveTextRes, View.OnClickListener positiveListener) {
        positiveText = getContext().getString(positiveTextRes);
        this.positiveListener = positiveListener;
    }

    public void setNegativeButton( int negativeTextRes, View.OnClickListener negativeListener ) {
        negativeText = getContext().getString(negativeTextRes);
        this.negativeListener = negativeListener;
    }

    public void setPolicies(Map<Integer, PrivacyPoliciesBean> policies) {
        this.policies = policies;
    }
}
