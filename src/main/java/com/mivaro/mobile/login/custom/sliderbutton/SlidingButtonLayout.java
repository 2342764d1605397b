package com.mivaro.mobile.login.custom.sliderbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import java.util.UUID;

/**
 * The slider captcha: dragging the knob to the end yields a token that goes with the request as
 * the "siller" code. The slider service is a stand-in here: the token is made on the device.
 */
public class SlidingButtonLayout extends FrameLayout {

    private final SeekBar seekBar;
    private SlideFinishListener listener;

    public SlidingButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        seekBar = new SeekBar(context);
        seekBar.setMax(100);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (bar.getProgress() < bar.getMax()) {
                    bar.setProgress(0);
                } else {
                    bar.setEnabled(false);
                    if (listener != null) {
                        listener.onFinishDrag(UUID.randomUUID().toString());
                    }
                }
            }
        });
    }

    public void setOnFinshDragListener(SlideFinishListener listener) {
        this.listener = listener;
    }

    public void reset() {
        seekBar.setProgress(0);
        seekBar.setEnabled(true);
    }

    public interface SlideFinishListener {
        void onFinishDrag(String slideCode);
    }
}
