/*
 * A ViewPager whose paging by swipe is turned off until setmScrollable(true) is called. While
 * paging is disabled, both the intercept method and the touch handler return false, so touches are
 * left to the child views.
 */
package com.mivaro.health.chartlib.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Describe：      重载ViewPager的触摸事件，可以控制是否允许滑动
 */

public class CustomScrollViewPager extends ViewPager {

    private boolean scrollable = false;

    public CustomScrollViewPager(@NonNull Context context) {
        super(context);
    }

    public CustomScrollViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置是否可以滑动
     */
    public void setmScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When scrollable is false, the && short-circuits and ViewPager never sees the event.
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        return scrollable && super.onTouchEvent(evt);
    }
}
