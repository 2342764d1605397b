package com.mivaro.mobile.login.custom.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivaro.mobile.login.R;

/**
 * The picture-captcha input of the sign-in screen: the code field and the picture (CaptchaHelper
 * fills it).
 */
public class CustomPicVerifyCodeView extends LinearLayout {

    private final EditText etPicCheckCode;
    private final ImageView ivPicCheckCode;
    private PicCodeAccountListener listener;

    public CustomPicVerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        etPicCheckCode = new EditText(context);
        etPicCheckCode.setSingleLine(true);
        etPicCheckCode.setHint(R.string.login_captcha_hint);
        addView(etPicCheckCode, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        ivPicCheckCode = new ImageView(context);
        ivPicCheckCode.setImageResource(R.drawable.login_captcha_placeholder);
        addView(ivPicCheckCode, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        etPicCheckCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    listener.afterTextChanged(s);
                }
            }
        });
        etPicCheckCode.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (listener != null) {
                    listener.onFocusChange(hasFocus);
                }
            }
        });
    }

    /**
     * 1: account sign-in; 2: SMS sign-in.
     */
    public void setPicVerifyCodeViewUi(int ui) {
        etPicCheckCode.setHint(R.string.login_captcha_hint);
    }

    public EditText getEtPicCheckCode() {
        return etPicCheckCode;
    }

    public ImageView getIvPicCheckCode() {
        return ivPicCheckCode;
    }

    public void setLoginAccountPicVerifyCodeListener(PicCodeAccountListener listener) {
        this.listener = listener;
    }

    public void setLoginPhonePicVerifyCodeListener(PicCodePhoneListener listener) {
        this.listener = listener;
    }

    public interface PicCodeAccountListener {
        void afterTextChanged(Editable s);

        void onFocusChange(boolean hasFocus);
    }

    public interface PicCodePhoneListener extends PicCodeAccountListener {
    }
}
