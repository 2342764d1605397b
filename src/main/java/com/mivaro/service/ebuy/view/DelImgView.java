package com.mivaro.service.ebuy.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * Clear button of a text field: shown while the field has text, and empties it when tapped.
 */
public class DelImgView extends ImageView {

    public DelImgView(Context context) {
        super(context);
    }

    public DelImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DelImgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOperEditText(final EditText editText) {
        setVisibility(editText.length() > 0 ? View.VISIBLE : View.GONE);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });
    }
}
