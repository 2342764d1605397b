package com.mivaro.mobile.login.custom.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivaro.mobile.login.R;

/**
 * The account (or phone) input of the sign-in screen, with a button that opens the history of
 * accounts signed in before.
 */
public class CustomAccountView extends LinearLayout {

    private final AutoCompleteTextView actvAccount;
    private final ImageView ivChooseAccount;
    private AccountViewListener listener;

    public CustomAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        actvAccount = new AutoCompleteTextView(context);
        actvAccount.setSingleLine(true);
        addView(actvAccount, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        ivChooseAccount = new ImageView(context);
        ivChooseAccount.setImageResource(R.drawable.login_triangle_down_bg);
        addView(ivChooseAccount, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        actvAccount.addTextChangedListener(new TextWatcher() {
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
        actvAccount.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (listener != null) {
                    listener.onFocusChange(hasFocus);
                }
            }
        });
        actvAccount.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onInputClick();
                }
            }
        });
        ivChooseAccount.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onChooseAccountClick();
                    listener.onPopupClick();
                }
            }
        });
    }

    /**
     * 1: account or e-mail input; 2: mobile number input.
     */
    public void setAccountViewUi(int ui) {
        if (ui == 2) {
            actvAccount.setHint(R.string.login_phone_hint);
            actvAccount.setInputType(InputType.TYPE_CLASS_PHONE);
        } else {
            actvAccount.setHint(R.string.login_account_hint);
            actvAccount.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    public AutoCompleteTextView getActvAccount() {
        return actvAccount;
    }

    public ImageView getIvChooseAccount() {
        return ivChooseAccount;
    }

    public String getAccountText() {
        return actvAccount.getText().toString().trim();
    }

    public void setAccountText(String text) {
        actvAccount.setText(text);
        actvAccount.setSelection(actvAccount.getText().length());
    }

    public boolean isInputFocused() {
        return actvAccount.hasFocus();
    }

    public void setChooseAccountLayoutVisibility(int visibility) {
        ivChooseAccount.setVisibility(visibility);
    }

    public void setLoginAccountListener(AccountViewListener listener) {
        this.listener = listener;
    }

    public void setLoginPhoneListener(PhoneViewListener listener) {
        this.listener = listener;
    }

    public interface AccountViewListener {
        void onPopupClick();

        void onInputClick();

        void onChooseAccountClick();

        void afterTextChanged(Editable s);

        void onFocusChange(boolean hasFocus);
    }

    public interface PhoneViewListener extends AccountViewListener {
    }
}
