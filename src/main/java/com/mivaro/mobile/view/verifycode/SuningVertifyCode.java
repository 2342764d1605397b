/*
 * A compound verification-code field made of a left label, a middle EditText and a right-hand
 * control that is chosen once at construction from the vertify_type attribute. Type 0 puts a
 * RegetCodeButton countdown button on the right and makes the input numeric; any other value puts
 * an ImageCodeView there and makes the input plain text. The attribute constructor reads the
 * styled attributes, fills in defaults and then builds the views. Each public setter forwards to
 * whichever right-hand view exists and returns quietly when it belongs to the other mode.
 */
package com.mivaro.mobile.view.verifycode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mivaro.mobile.R;

public class SuningVertifyCode extends FrameLayout {
    private static final String TAG = "SuningVertifyCode";

    private RegetCodeButton mCodeButton;
    private ImageCodeView mImageCode;
    private EditText mInput;
    private TextView mLeftTextView;

    /**
     * Uptime in milliseconds of the last startCount call that was accepted. It starts at 0, so the
     * first call goes through once uptime exceeds one second.
     */
    private long mLastClickTime;
    /**
     * Zero selects the countdown button and any other value selects the image code. It is only
     * read from attributes, so the mode cannot change after construction.
     */
    private int rightType;
    private String leftText;
    private String mHint;
    private String mBeforeTimeText;
    private String mAfterTimeText;
    private String mTimingPostFixText;
    @ColorInt
    private int mTimeEnableColor;
    @ColorInt
    private int mTimeUnEnableColor;
    private float mLeftTextSize;
    private float mInputTextSize;
    private float mRightTextSize;
    /**
     * Countdown length handed to the button through the Bundle, 60 when the attribute is absent.
     */
    private int countTimes;

    /**
     * This constructor builds no child views and leaves rightType at 0. Type-0 setters then log
     * "mCodeButton is null" and return, the other view setters do nothing, and getEditText returns
     * null.
     */
    public SuningVertifyCode(@NonNull Context context) {
        super(context);
    }

    public SuningVertifyCode(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SuningVertifyCode);
        rightType = typedArray.getInteger(R.styleable.SuningVertifyCode_vertify_type, 0);
        leftText = typedArray.getString(R.styleable.SuningVertifyCode_left_text);
        countTimes = typedArray.getInteger(R.styleable.SuningVertifyCode_times, 60);
        mHint = typedArray.getString(R.styleable.SuningVertifyCode_hint);
        // Sizes are read in pixels, with a default of 15sp converted to pixels, and then turned
        // back into whole sp because setTextSize(float) takes sp. With scaledDensity 3, the
        // default becomes 45px and then (int)(15 + 0.5) = 15sp. A 40px attribute becomes 13.33 +
        // 0.5, truncated to 13sp.
        mLeftTextSize = typedArray.getDimensionPixelSize(R.styleable.SuningVertifyCode_left_text_size, sp2px(context, 15));
        mLeftTextSize = px2sp(context, mLeftTextSize);
        mInputTextSize = typedArray.getDimensionPixelSize(R.styleable.SuningVertifyCode_middle_text_size, sp2px(context, 15));
        mInputTextSize = px2sp(context, mInputTextSize);
        mRightTextSize = typedArray.getDimensionPixelSize(R.styleable.SuningVertifyCode_right_text_size, sp2px(context, 14));
        mRightTextSize = px2sp(context, mRightTextSize);
        // A missing or empty attribute falls back to a built-in Chinese default. The three button
        // texts below follow the same rule.
        if (TextUtils.isEmpty(leftText)) {
            leftText = "验证码";
        }
        mBeforeTimeText = typedArray.getString(R.styleable.SuningVertifyCode_before_timer_text);
        if (TextUtils.isEmpty(mBeforeTimeText)) {
            mBeforeTimeText = "获取验证码";
        }
        mAfterTimeText = typedArray.getString(R.styleable.SuningVertifyCode_after_timer_text);
        if (TextUtils.isEmpty(mAfterTimeText)) {
            mAfterTimeText = "重发验证码";
        }
        mTimingPostFixText = typedArray.getString(R.styleable.SuningVertifyCode_timing_text_postfix);
        if (TextUtils.isEmpty(mTimingPostFixText)) {
            mTimingPostFixText = "秒后重新获取";
        }
        // The enabled color is the idle button text color. Both colors also go to the button in
        // the Bundle for use while it is counting.
        mTimeEnableColor = typedArray.getColor(R.styleable.SuningVertifyCode_before_timing_text_color, Color.parseColor("#FF5500"));
        mTimeUnEnableColor = typedArray.getColor(R.styleable.SuningVertifyCode_timing_text_color, Color.parseColor("#CCCCCC"));
        typedArray.recycle();
        initContentView(context);
    }

    private void initContentView(Context context) {
        // The layout is inflated without a parent and attached at the end of this method with
        // MATCH_PARENT params.
        @SuppressLint("InflateParams") View container = LayoutInflater.from(context).inflate(R.layout.cpt_vertifycode, null);
        mInput = (EditText) container.findViewById(R.id.et_vertify_code_input);
        FrameLayout rightLayout = (FrameLayout) container.findViewById(R.id.frame_right_code);
        mLeftTextView = (TextView) container.findViewById(R.id.tv_vertify_left);
        mLeftTextView.setTextSize(mLeftTextSize);
        mInput.setTextSize(mInputTextSize);
        mLeftTextView.setText(leftText);
        //初始化右侧布局
        if (rightType != 0) {
            // In image mode the middle text size set just above is overwritten by the right-hand
            // text size.
            mInput.setInputType(InputType.TYPE_CLASS_TEXT);
            mInput.setHint(TextUtils.isEmpty(mHint) ? "请输入右侧验证码" : mHint);
            mInput.setTextSize(mRightTextSize);
            mImageCode = new ImageCodeView(context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Clears the typed answer whenever a new image arrives, so an answer typed for the old
            // image is not kept.
            mImageCode.setRefreshImageOk(new ImageCodeView.RefreshImageOk() {
                @Override
                public void refreshed() {
                    if (mInput != null) {
                        mInput.setText("");
                    }
                }
            });
            rightLayout.addView(mImageCode, params);
        } else {
            mInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            mInput.setHint(TextUtils.isEmpty(mHint) ? "请输入验证码" : mHint);
            mCodeButton = new RegetCodeButton(context);
            mCodeButton.setBackgroundColor(Color.WHITE);
            mCodeButton.setTextSize(mRightTextSize);
            mCodeButton.setTextColor(mTimeEnableColor);
            mCodeButton.setText(mBeforeTimeText);
            mCodeButton.setSingleLine(true);
            // The after-countdown text, the postfix, both colors and the duration go to the button
            // in a Bundle under these string keys. The idle text, its color and the text size are
            // set directly above.
            Bundle arguments = new Bundle();
            arguments.putString("mAfterTimeText", mAfterTimeText);
            arguments.putString("mTimingPostFixText", mTimingPostFixText);
            arguments.putInt("mTimeEnableColor", mTimeEnableColor);
            arguments.putInt("mTimeUnEnableColor", mTimeUnEnableColor);
            arguments.putInt("countTimes", countTimes);
            mCodeButton.setAttributeBundle(arguments);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rightLayout.addView(mCodeButton, params);
        }
        addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Only has an effect in countdown mode. The caller's listener is wrapped, and btnState is
     * passed through unchanged.
     */
    public void setOnCountDownSwitcher (final OnCountDownSwitcher onCountDownSwitcher) {
        if (rightType != 0) {
            return;
        }
        if (mCodeButton == null) {
            Log.e(TAG, "mCodeButton is null");
            return;
        }
        mCodeButton.setOnCountDownSwitcher(new RegetCodeButton.OnCountDownSwitcher() {
            @Override
            public void onChange(int btnState) {
                onCountDownSwitcher.onChange(btnState);
            }
        });
    }

    /**
     * 开始倒计时
     */
    public void startCount() {
        if (rightType != 0) {
            return;
        }
        if (mCodeButton == null) {
            Log.e(TAG, "mCodeButton is null");
            return;
        }
        // uptimeMillis is monotonic, so a change to the wall clock cannot upset this one-second
        // debounce. With calls at 5000 and 5800, the second is dropped because 800 is not more
        // than 1000. A call at 6100 is accepted because it is measured from 5000.
        long currentTime = SystemClock.uptimeMillis();
        if (currentTime - mLastClickTime > 1000) {
            mCodeButton.startCount();
            mLastClickTime = currentTime;
        }
    }

    /**
     * 停止倒计时
     */
    public void stopCount() {
        if (rightType != 0) {
            return;
        }
        if (mCodeButton == null) {
            Log.e(TAG, "mCodeButton is null");
            return;
        }
        mCodeButton.stopCount();
    }

    /**
     * Only has an effect in image mode. Each of the four callbacks is forwarded one-to-one to the
     * caller's listener.
     */
    public void setOnRefreshStateListener(final onRefreshState mOnRefreshState) {
        if (rightType == 0) {
            return;
        }
        if (mImageCode == null) {
            Log.e(TAG, "mImageCode is null");
            return;
        }
        mImageCode.setmOnRefreshStateListenter(new ImageCodeView.onRefreshState() {
            @Override
            public void loading() {
                mOnRefreshState.loading();
            }

            @Override
            public void loadSuccess() {
                mOnRefreshState.loadSuccess();
            }

            @Override
            public void loadFail() {
                mOnRefreshState.loadFail();
            }

            @Override
            public void onNetUnAvailable() {
                mOnRefreshState.onNetUnAvailable();
            }
        });
    }

    /**
     * 设置图片验证码的请求地址
     */
    public void setRequestUrl(String requestUrl) {
        // Image-mode only, like refreshCheckImg and autoAddData below.
        if (rightType == 0) {
            return;
        }
        if (mImageCode == null) {
            Log.e(TAG, "mImageCode is null");
            return;
        }
        mImageCode.setRequestUrl(requestUrl);
    }

    public void refreshCheckImg() {
        if (rightType == 0) {
            return;
        }
        if (mImageCode == null) {
            Log.e(TAG, "mImageCode is null");
            return;
        }
        mImageCode.refreshCheckImg();
    }

    public void autoAddData(boolean autoAdd) {
        if (rightType == 0) {
            return;
        }
        if (mImageCode == null) {
            Log.e(TAG, "mImageCode is null");
            return;
        }
        mImageCode.autoAddData(autoAdd);
    }

    public String getInputText() {
        // Returns an empty string rather than null when no input view was built.
        return mInput != null ? mInput.getText().toString() : "";
    }

    /**
     * Unlike the other setters, this one needs no mode guard: it binds to whichever right-hand
     * view exists and logs nothing when that view is missing. Each call replaces the view's
     * earlier click listener.
     */
    public void setOnRightClickListener(final OnRightClickListener mOnRightClickListener) {
        if (rightType == 0) {
            if (mCodeButton != null) {
                mCodeButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnRightClickListener.onClick();
                    }
                });
            }
        } else {
            if (mImageCode != null) {
                mImageCode.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The caller's callback runs first and the new image is requested
                        // afterwards, so each tap on the image also refreshes it.
                        mOnRightClickListener.onClick();
                        mImageCode.refreshCheckImg();
                    }
                });
            }
        }
    }

    /**
     * Gives direct access to the input, for example to add watchers. Changes made through it are
     * not reflected in the stored size or hint fields.
     */
    public EditText getEditText() {
        return mInput;
    }

    public void setTimes(int times) {
        if (rightType != 0) {
            return;
        }
        if (mCodeButton == null) {
            Log.e(TAG, "mCodeButton is null");
            return;
        }
        // Updates the button's countdown length after construction. The countTimes field keeps its
        // attribute value.
        mCodeButton.setTime(times);
    }

    /**
     * Works in both modes, because the label exists whenever the layout was built.
     */
    public void setLeftText(String leftText) {
        if (mLeftTextView == null) {
            return;
        }
        this.leftText = leftText;
        mLeftTextView.setText(this.leftText);
    }

    public void setBeforeTimeText(String beforeTimeText) {
        if (rightType != 0) {
            return;
        }
        if (mCodeButton == null) {
            Log.e(TAG, "mCodeButton is null");
            return;
        }
        this.mBeforeTimeText = beforeTimeText;
        mCodeButton.setText(this.mBeforeTimeText);
    }

    public void setAfterTimeText(String afterTimeText) {
        if (rightType != 0) {
            return;
        }
        if (mCodeButton == null) {
            Log.e(TAG, "mCodeButton is null");
            return;
        }
        this.mAfterTimeText = afterTimeText;
        // The button shows this text when a countdown ends or is stopped.
        mCodeButton.setAfterTimeText(this.mAfterTimeText);
    }

    public void setTimingPostFixText(String timingPostFixText) {
        if (rightType != 0) {
            return;
        }
        if (mCodeButton == null) {
            Log.e(TAG, "mCodeButton is null");
            return;
        }
        this.mTimingPostFixText = timingPostFixText;
        // The stored fields in these setters mirror what was last pushed to the button. The button
        // is updated at once, not on the next countdown.
        mCodeButton.setTimingPostFixText(this.mTimingPostFixText);
    }

    public void setTimeEnableColor(@ColorInt int timeEnableColor) {
        if (rightType != 0) {
            return;
        }
        if (mCodeButton == null) {
            Log.e(TAG, "mCodeButton is null");
            return;
        }
        this.mTimeEnableColor = timeEnableColor;
        mCodeButton.setTimeEnableColor(this.mTimeEnableColor);
    }

    public void setTimeUnEnableColor(@ColorInt int timeUnEnableColor) {
        if (rightType != 0) {
            return;
        }
        if (mCodeButton == null) {
            Log.e(TAG, "mCodeButton is null");
            return;
        }
        this.mTimeUnEnableColor = timeUnEnableColor;
        mCodeButton.setTimeUnEnableColor(this.mTimeUnEnableColor);
    }

    /**
     * Replaces the default hint picked at construction, but does not update mHint.
     */
    public void setHint(String hint) {
        if (mInput == null) {
            return;
        }
        mInput.setHint(hint);
    }

    /**
     * The value is taken as sp, matching TextView.setTextSize(float).
     */
    public void setLeftTextSize(float textSize) {
        if (mLeftTextView == null) {
            return;
        }
        this.mLeftTextSize = textSize;
        mLeftTextView.setTextSize(this.mLeftTextSize);
    }

    public void setInputTextSize(float textSize) {
        if (mInput == null) {
            return;
        }
        this.mInputTextSize = textSize;
        mInput.setTextSize(this.mInputTextSize);
    }

    /**
     * Checks only the countdown button, so in image mode this returns and the input keeps the
     * right-hand size it was given at construction.
     */
    public void setRightTextSize(float textSize) {
        if (mCodeButton == null) {
            return;
        }
        this.mRightTextSize = textSize;
        mCodeButton.setTextSize(this.mRightTextSize);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 sp
     */
    private int px2sp(Context context, float pxValue) {
        // Divides by scaledDensity, which includes the user's font scale, and adds 0.5 before
        // truncating, so non-negative values round to the nearest whole sp.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 sp 的单位 转成为 px(像素)
     */
    public int sp2px(Context context, float spValue) {
        // The inverse of px2sp. It is used for the attribute defaults, for example 14sp at
        // scaledDensity 2 gives (int)(28.5) = 28px.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * Called for taps on the right-hand view in either mode.
     */
    public interface OnRightClickListener {
        void onClick();
    }

    /**
     * Mirrors ImageCodeView.onRefreshState, so callers can listen to image loading through this
     * class alone.
     */
    public interface onRefreshState {
        void loading();

        void loadSuccess();

        void loadFail();

        void onNetUnAvailable();
    }

    /**
     * Receives the countdown button's state value exactly as RegetCodeButton reports it.
     */
    public interface OnCountDownSwitcher {
        void onChange(int btnState);
    }
}
