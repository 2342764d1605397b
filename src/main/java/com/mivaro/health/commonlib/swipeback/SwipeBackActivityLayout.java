package com.mivaro.health.commonlib.swipeback;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;

import com.mivaro.smarthome.commonlib.swipeback.SwipeBackLayout;

/**
 * Root of a layout (the sporting lock screen) whose screen is left by swiping its content away
 * from the left edge. Its first child is the content that is dragged.
 */
public class SwipeBackActivityLayout extends SwipeBackLayout {

    public SwipeBackActivityLayout(Context context) {
        this(context, null);
    }

    public SwipeBackActivityLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Context context = getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (getChildCount() > 0) {
            setContent(context instanceof Activity ? (Activity) context : null, getChildAt(0));
        }
    }
}
