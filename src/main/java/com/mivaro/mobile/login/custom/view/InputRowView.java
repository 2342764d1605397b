package com.mivaro.mobile.login.custom.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * An input row of the sign-in screen: the input field first, the row's buttons after it. The
 * field's text changes and focus go to the row's listener.
 */
public abstract class InputRowView extends LinearLayout {

    protected final EditText input;
    protected InputListener inputListener;

    protected InputRowView(Context context, AttributeSet attrs, EditText input) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        this.input = input;
        input.setSingleLine(true);
        addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (inputListener != null) {
                    inputListener.afterTextChanged(s);
                }
            }
        });
        input.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (inputListener != null) {
                    inputListener.onFocusChange(hasFocus);
                }
            }
        });
    }

    public boolean isInputFocused() {
        return input.hasFocus();
    }

    public interface InputListener {
        void afterTextChanged(Editable s);

        void onFocusChange(boolean hasFocus);
    }
}
