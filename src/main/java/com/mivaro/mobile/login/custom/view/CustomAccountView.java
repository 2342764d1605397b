package com.mivaro.mobile.login.custom.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import com.mivaro.mobile.login.R;

/**
 * The account (or phone) input of the sign-in screen, with a button that opens the history of
 * accounts signed in before.
 */
public class CustomAccountView extends InputRowView {

    private final AutoCompleteTextView actvAccount;
    private final ImageView ivChooseAccount;
    private AccountViewListener listener;

    public CustomAccountView(Context context, AttributeSet attrs) {
        super(context, attrs, new AutoCompleteTextView(context));
        actvAccount = (AutoCompleteTextView) input;
        ivChooseAccount = new ImageView(context);
        ivChooseAccount.setImageResource(R.drawable.login_triangle_down_bg);
        addView(ivChooseAccount, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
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

    public void setChooseAccountLayoutVisibility(int visibility) {
        ivChooseAccount.setVisibility(visibility);
    }

    public void setLoginAccountListener(AccountViewListener listener) {
        this.listener = listener;
        this.inputListener = listener;
    }

    public void setLoginPhoneListener(PhoneViewListener listener) {
        this.listener = listener;
        this.inputListener = listener;
    }

    public interface AccountViewListener extends InputListener {
        void onPopupClick();

        void onInputClick();

        void onChooseAccountClick();
    }

    public interface PhoneViewListener extends AccountViewListener {
    }
}
