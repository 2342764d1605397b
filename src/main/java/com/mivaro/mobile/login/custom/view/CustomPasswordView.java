package com.mivaro.mobile.login.custom.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivaro.mobile.login.R;

/**
 * The password input of the sign-in screen, with an eye that shows or hides the password.
 */
public class CustomPasswordView extends LinearLayout {

    private final EditText etPassword;
    private final ImageView ivEye;
    private boolean visible;
    private PasswordViewListener listener;

    public CustomPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        etPassword = new EditText(context);
        etPassword.setSingleLine(true);
        etPassword.setHint(R.string.login_password_hint);
        etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        addView(etPassword, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        ivEye = new ImageView(context);
        ivEye.setImageResource(R.drawable.login_password_hide);
        addView(ivEye, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        etPassword.addTextChangedListener(new TextWatcher() {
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
        etPassword.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (listener != null) {
                    listener.onFocusChange(hasFocus);
                }
            }
        });
        ivEye.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                visible = !visible;
                ivEye.setImageResource(visible ? R.drawable.login_password_show : R.drawable.login_password_hide);
                if (listener != null) {
                    listener.onPasswordVisibilityChange(visible);
                }
            }
        });
    }

    /**
     * 1: the sign-in screen's password input.
     */
    public void setPasswordViewUi(int ui) {
        etPassword.setHint(R.string.login_password_hint);
    }

    public EditText getEtPassword() {
        return etPassword;
    }

    public String getPasswordText() {
        return etPassword.getText().toString();
    }

    public void setPasswordText(String text) {
        etPassword.setText(text);
    }

    public void hidePassword() {
        visible = false;
        ivEye.setImageResource(R.drawable.login_password_hide);
        etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    public boolean isInputFocused() {
        return etPassword.hasFocus();
    }

    public void setLoginPasswordListener(PasswordViewListener listener) {
        this.listener = listener;
    }

    public interface PasswordViewListener {
        void afterTextChanged(Editable s);

        void onFocusChange(boolean hasFocus);

        void onPasswordVisibilityChange(boolean open);
    }
}
