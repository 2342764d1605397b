package com.mivaro.mobile.login.custom.view;

import android.content.Context;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.mivaro.mobile.login.R;

/**
 * The password input of the sign-in screen, with an eye that shows or hides the password.
 */
public class CustomPasswordView extends InputRowView {

    private final EditText etPassword;
    private final ImageView ivEye;
    private boolean visible;
    private PasswordViewListener listener;

    public CustomPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs, new EditText(context));
        etPassword = input;
        etPassword.setHint(R.string.login_password_hint);
        etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        ivEye = new ImageView(context);
        ivEye.setImageResource(R.drawable.login_password_hide);
        addView(ivEye, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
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

    public void setLoginPasswordListener(PasswordViewListener listener) {
        this.listener = listener;
        this.inputListener = listener;
    }

    public interface PasswordViewListener extends InputListener {
        void onPasswordVisibilityChange(boolean open);
    }
}
