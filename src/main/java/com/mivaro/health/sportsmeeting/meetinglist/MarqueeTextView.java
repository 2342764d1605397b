/*
 * A text view that reports itself as focused at all times, so marquee scrolling runs without the
 * view holding real focus.
 */
package com.mivaro.health.sportsmeeting.meetinglist;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 跑马灯效果控件
 */

public class MarqueeTextView extends AppCompatTextView {

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Every instance claims focus, so several list rows can scroll their race names at the same
     * time.
     */
    @Override
    public boolean isFocused() {
        return true;//重写isFocused()方法，让TextView一直获取焦点
    }

}
