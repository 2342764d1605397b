package com.mivaro.mobile.login.custom.view;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mivaro.mobile.login.R;

/**
 * The SMS-code input of the sign-in screen, with a button that asks for a new code and then
 * counts down until it may be asked again.
 */
public class CustomPhoneVerifyCodeView extends LinearLayout {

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
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        etCode = new EditText(context);
        etCode.setSingleLine(true);
        etCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        etCode.setHint(R.string.login_sms_code_hint);
        addView(etCode, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        btnGetCode = new Button(context);
        btnGetCode.setText(R.string.login_get_code);
        addView(btnGetCode, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        etCode.addTextChangedListener(new TextWatcher() {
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
        etCode.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (listener != null) {
                    listener.onFocusChange(hasFocus);
                }
            }
        });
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

    public boolean isInputFocused() {
        return etCode.hasFocus();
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
    }

    public interface PhoneCodeListener {
        void afterTextChanged(Editable s);

        void onGetCodeClick();

        void onFocusChange(boolean hasFocus);

        void onCountDown(int count);

        void onCountDownFinish(int count);
    }
}
