package com.mivaro.mobile.login.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageView;

import com.mivaro.mobile.login.R;

/**
 * The picture-captcha input of the sign-in screen: the code field and the picture (CaptchaHelper
 * fills it).
 */
public class CustomPicVerifyCodeView extends InputRowView {

    private final EditText etPicCheckCode;
    private final ImageView ivPicCheckCode;

    public CustomPicVerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs, new EditText(context));
        etPicCheckCode = input;
        etPicCheckCode.setHint(R.string.login_captcha_hint);
        ivPicCheckCode = new ImageView(context);
        ivPicCheckCode.setImageResource(R.drawable.login_captcha_placeholder);
        addView(ivPicCheckCode, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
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
        this.inputListener = listener;
    }

    public void setLoginPhonePicVerifyCodeListener(PicCodePhoneListener listener) {
        this.inputListener = listener;
    }

    public interface PicCodeAccountListener extends InputListener {
    }

    public interface PicCodePhoneListener extends PicCodeAccountListener {
    }
}
