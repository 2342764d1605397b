package com.mivaro.mobile.login.custom.view;

import android.content.Context;
import android.os.Handler;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mivaro.mobile.login.R;

/**
 * The SMS-code input of the sign-in screen, with a button that asks for a new code and then
 * counts down until it may be asked again.
 */
public class CustomPhoneVerifyCodeView extends InputRowView {

    private final EditText etCode;
    private final Button btnGetCode;
    private final Handler handler = new Handler();
    private int remain;
    private PhoneCodeListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (remain > 0) {
                btnGetCode.setEnabled(false);
                btnGetCode.setText(getContext().getString(R.string.login_code_count_down, remain));
                if (listener != null) {
                    listener.onCountDown(remain);
                }
                remain--;
                handler.postDelayed(this, 1000);
            } else {
                resetCountDown();
                if (listener != null) {
                    listener.onCountDownFinish(remain);
                }
            }
        }
    };

    public CustomPhoneVerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs, new EditText(context));
        etCode = input;
        etCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        etCode.setHint(R.string.login_sms_code_hint);
        btnGetCode = new Button(context);
        btnGetCode.setText(R.string.login_get_code);
        addView(btnGetCode, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        btnGetCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGetCodeClick();
                }
            }
        });
    }

    /**
     * 1: the sign-in screen's SMS code input.
     */
    public void setPhoneVerifyCodeViewUi(int ui) {
        etCode.setHint(R.string.login_sms_code_hint);
    }

    public EditText getEtPhoneVerifyCode() {
        return etCode;
    }

    public String getPhoneVerifyCodeText() {
        return etCode.getText().toString().trim();
    }

    public void setPhoneVerifyCodeText(String text) {
        etCode.setText(text);
    }

    /**
     * Disables the get-code button for the given seconds, showing the count.
     */
    public void startCountDown(int seconds) {
        handler.removeCallbacks(tick);
        remain = seconds;
        handler.post(tick);
    }

    public void stopCountDown() {
        handler.removeCallbacks(tick);
    }

    public void resetCountDown() {
        handler.removeCallbacks(tick);
        btnGetCode.setEnabled(true);
        btnGetCode.setText(R.string.login_get_code);
    }

    public void setLoginPhoneVerifyCodeListener(PhoneCodeListener listener) {
        this.listener = listener;
        this.inputListener = listener;
    }

    public interface PhoneCodeListener extends InputListener {
        void onGetCodeClick();

        void onCountDown(int count);

        void onCountDownFinish(int count);
    }
}
