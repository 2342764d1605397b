/*
 * ScrollView that forwards each scroll change, with new and old offsets, to an optional listener
 * after the superclass has handled it, and that halves the velocity of every fling.
 */
package com.mivaro.health.commonlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * <p>
 * 描述：自定义 scroll view
 * </p>
 */
public class SuningScrollView extends ScrollView {

    private OnScrollChangedListener onScrollChangedListener;

    public SuningScrollView(Context context) {
        super(context);
    }

    public SuningScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuningScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SuningScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onScrollChanged(int x, int y, int ox, int oy) {
        super.onScrollChanged(x, y, ox, oy);
        // The listener is optional and can be replaced, or cleared with null, through the setter.
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollChanged2(this, x, y, ox, oy);
        }
    }

    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        this.onScrollChangedListener = onScrollChangedListener;
    }

    public interface OnScrollChangedListener {
        void onScrollChanged2(View scrollView, int x, int y, int oldx, int oldy);
    }

    @Override
    public void fling(int velocityY) {
        // Integer division halves the velocity and drops any remainder, e.g. 3001 becomes 1500, so
        // each fling carries a smaller velocity than the gesture gave.
        super.fling(velocityY / 2);// 惯性滑动速度减半
    }
}
