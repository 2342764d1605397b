/*
 * Plain View that uses the red_point drawable as its background. Every constructor hides it with
 * GONE, so callers must make it visible to show it.
 */
package com.mivaro.health.commonlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.mivaro.health.commonlib.R;

/**
 * desc   : 红点View
 */
public class RedPointView extends View {

    public RedPointView(Context context) {
        super(context);
        initView();
    }

    public RedPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RedPointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        // Starting hidden means adding the view to a layout shows nothing until a caller changes
        // its visibility.
        this.setVisibility(GONE);
        setBackgroundResource(R.drawable.red_point);

    }


}
