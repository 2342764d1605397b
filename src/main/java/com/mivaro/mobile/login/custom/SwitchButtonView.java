package com.mivaro.mobile.login.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.mivaro.mobile.login.R;

/**
 * The show/hide-password eye: each tap flips its state and tells the listener.
 */
public class SwitchButtonView extends ImageView {

    private boolean state;
    private OnSwitchStateChangeListener listener;

    public SwitchButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.login_password_hide);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                state = !state;
                setImageResource(state ? R.drawable.login_password_show : R.drawable.login_password_hide);
                if (listener != null) {
                    listener.onSwitchStateChanged(state);
                }
            }
        });
    }

    public void setOnSwitchStateChangeListener(OnSwitchStateChangeListener listener) {
        this.listener = listener;
    }

    public interface OnSwitchStateChangeListener {
        void onSwitchStateChanged(boolean state);
    }
}
