package com.mivaro.mobile.login.custom.verificationCode;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The "get the code again" button of the binding screen: the common count-down button that also
 * tells when a count starts and ends, with how many codes were sent.
 */
public class RegetCodeButton extends com.mivaro.mobile.view.verifycode.RegetCodeButton {

    private int frequency;
    private CountDownListener countDownListener;

    public RegetCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnCountDownSwitcher(new OnCountDownSwitcher() {
            @Override
            public void onChange(int remainTime) {
                if (remainTime == 0 && countDownListener != null) {
                    countDownListener.onCountDownFinish(frequency);
                }
            }
        });
    }

    @Override
    public void setFrequency(int frequency) {
        super.setFrequency(frequency);
        this.frequency = frequency;
    }

    public void setCountDownListener(CountDownListener listener) {
        this.countDownListener = listener;
    }

    public void startCountDown() {
        if (countDownListener != null) {
            countDownListener.onCountDownStart(frequency);
        }
        startCount();
    }

    public interface CountDownListener {
        void onCountDownStart(int frequency);

        void onCountDownFinish(int frequency);
    }
}
