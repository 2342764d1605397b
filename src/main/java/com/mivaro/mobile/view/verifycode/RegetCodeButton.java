/*
 * Countdown button for requesting a verification code again. startCount posts a Runnable that
 * shows the remaining seconds with a suffix, disables the button, and reposts itself every second
 * until the count reaches zero. At zero it restores the after-time text, enables the button and
 * switches to the enabled color. Texts, colors and the starting count come from setters or
 * setAttributeBundle. Detaching from the window removes the pending tick, attaching posts it again
 * while counting, and stopCount ends the countdown early.
 */
package com.mivaro.mobile.view.verifycode;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 描述：获取验证码按钮，倒计时秒数、文字和颜色可通过setAttributeBundle配置。
 */

public class RegetCodeButton extends Button {

    /**
     * Delay between ticks, in milliseconds.
     */
    private static final int SECONDS = 1000;

    public RegetCodeButton(Context context) {
        super(context);
        init(context);
    }

    public RegetCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RegetCodeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

    }

    private int totalTime = 0;
    private int remainTime;
    /**
     * Bound to the looper of the thread that creates the view, so every tick runs there.
     */
    private Handler handler = new Handler();
    private int frequency = 1;

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    /**
     * 获得验证码后开始倒数计时
     */

    public void startCount() {
        // A count left at 0 falls back to 60 and is stored, so later calls reuse it.
        if (countTimes == 0) {
            countTimes = 60; //默认设置为60s
        }
        this.remainTime = countTimes;
        mCounting = true;
        // The first tick runs at once, showing the full count.
        handler.postDelayed(runnable, 0);
    }

    public void stopCount() {
        // Removes every pending message on this handler, not only the tick.
        handler.removeCallbacksAndMessages(null);
        mCounting = false;
        setText(mAfterTimeText);
        setEnabled(true);
        // A color of 0 is treated as unset and replaced by the literal default.
        if (mTimeEnableColor != 0) {
            setTextColor(mTimeEnableColor);
        } else {
            setTextColor(Color.parseColor("#FF5500"));
        }
    }

    public void setTime(int totalTime) {
        this.totalTime = totalTime;
    }


    public void setGetAgainColor(int getAgainColor) {
        this.getAgainColor = getAgainColor;
    }

    private int getAgainColor = 0;


    /**
     * 配置文字、颜色和倒计时秒数
     *
     * @param bundle 配置信息
     */
    public void setAttributeBundle(Bundle bundle) {
        // A null bundle keeps all current values. Any key missing from a non-null bundle resets
        // that value to its default; for example, an empty bundle sets countTimes back to 60.
        if (bundle == null) {
            return;
        }
        this.mAfterTimeText = bundle.getString("mAfterTimeText", "重发验证码");
        this.mTimingPostFixText = bundle.getString("mTimingPostFixText", "秒后重新获取");
        this.mTimeEnableColor = bundle.getInt("mTimeEnableColor", Color.parseColor("#FF5500"));
        this.mTimeUnEnableColor = bundle.getInt("mTimeUnEnableColor", Color.parseColor("#CCCCCC"));
        this.countTimes = bundle.getInt("countTimes", 60);
    }

    protected void setAfterTimeText(String text) {
        this.mAfterTimeText = text;
    }

    /**
     * 倒数计时时秒数后面的文字
     *
     * @param text 字符串
     */
    protected void setTimingPostFixText(String text) {
        this.mTimingPostFixText = text;
    }

    public void setTimeEnableColor(@ColorInt int color) {
        this.mTimeEnableColor = color;
    }

    public void setTimeUnEnableColor(@ColorInt int color) {
        this.mTimeUnEnableColor = color;
    }

    /**
     * 设置剩余秒数变化时的回调
     *
     * @param onCountDownSwitcher 接口实现类
     */
    public void setOnCountDownSwitcher(OnCountDownSwitcher onCountDownSwitcher) {
        this.mOnCountDownSwitcher = onCountDownSwitcher;
    }

    public void setCountDownListener(CountDownListener listener) {
        this.listener = listener;
    }

    @ColorInt
    private int mTimeEnableColor;
    @ColorInt
    private int mTimeUnEnableColor;
    private OnCountDownSwitcher mOnCountDownSwitcher;
    private String mAfterTimeText;
    /**
     * Default suffix; mAfterTimeText has no default and stays null until it is set.
     */
    private String mTimingPostFixText = "秒后重新获取";
    private int countTimes;
    private boolean mCounting;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // remainTime does not change while detached, so the countdown resumes where it paused
        // instead of catching up; removing first keeps only one tick queued.
        if (mCounting) {
            handler.removeCallbacks(runnable);
            handler.post(runnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops ticking while off the window; mCounting stays true so that attaching resumes the
        // count.
        handler.removeCallbacks(runnable);
        super.onDetachedFromWindow();
    }

    /**
     * One tick. With countTimes 3, the switcher receives 3, 2, 1 and 0 at about 0, 1, 2 and 3
     * seconds, and the text shows 3, 2 and 1 plus the suffix. The fourth tick resets the button
     * and does not repost.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Called before the zero check, so onChange also sees the final 0.
            if (mOnCountDownSwitcher != null) {
                mOnCountDownSwitcher.onChange(remainTime);
            }
            if (remainTime == 0) {
                mCounting = false;
                RegetCodeButton.this.setText(mAfterTimeText);
                RegetCodeButton.this.setEnabled(true);
                if (mTimeEnableColor != 0) {
                    RegetCodeButton.this.setTextColor(mTimeEnableColor);
                } else {
                    RegetCodeButton.this.setTextColor(Color.parseColor("#FF5500"));
                }
            } else {
                RegetCodeButton.this.setText(Integer.toString(remainTime) + mTimingPostFixText);
                // Decremented after display, so the number shown on this tick equals the one
                // passed to onChange.
                remainTime--;
                RegetCodeButton.this.setEnabled(false);
                if (mTimeUnEnableColor != 0) {
                    RegetCodeButton.this.setTextColor(mTimeUnEnableColor);
                } else {
                    RegetCodeButton.this.setTextColor(Color.parseColor("#CCCCCC"));
                }
                handler.postDelayed(this, SECONDS);
            }
        }
    };

    private CountDownListener listener;

    public interface CountDownListener {
        void countDownTwentyFinished(int lastTime);

        void countDownFinished(int lastTimes);
    }

    public interface OnCountDownSwitcher {
        void onChange(int remainTime);
    }
}
