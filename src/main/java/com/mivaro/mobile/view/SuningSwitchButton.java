/*
 * A CheckBox restyled as a switch: the default check mark is removed and a background drawable
 * carries the look, at a fixed size of 51 by 30 dp converted to pixels for the screen density.
 */
package com.mivaro.mobile.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.mivaro.mobile.R;

/**
 * 描述：自定义switch
 */
public class SuningSwitchButton extends CheckBox {

    public SuningSwitchButton(Context context) {
        super(context);
        initView(context);
    }

    public SuningSwitchButton(Context context, AttributeSet attr) {
        super(context, attr);
        initView(context);
    }

    public SuningSwitchButton(Context context, AttributeSet attr, int style) {
        super(context, attr, style);
        initView(context);
    }

    private void initView(Context context) {
        this.setButtonDrawable((Drawable) null);
        this.setBackgroundResource(R.drawable.switch_button_common);
        this.setWidth(dip2px(context, 51));
        this.setHeight(dip2px(context, 30));
    }

    /**
     * Rounds to the nearest pixel: at density 3.0, 51 dp gives 153.5, truncated to 153, and 30 dp
     * gives 90.
     */
    int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
