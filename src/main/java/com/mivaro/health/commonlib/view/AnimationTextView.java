/*
 * Text switcher whose child views are plain TextViews built by makeView, each seeded with the
 * text, color list and pixel size held in the fields. The attribute constructor reads those fields
 * from the layout before calling setFactory, so both children start with the styled values; the
 * one-argument constructor leaves the defaults.
 */
package com.mivaro.health.commonlib.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.mivaro.health.commonlib.R;

/**
 * @Description 动画文本控件
 */
public class AnimationTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private Context context = null;

    private ColorStateList textColors = null;

    /**
     * Default size in pixels, kept when the attribute is absent; makeView applies it with the
     * pixel unit, not sp.
     */
    private int textSize = 15;

    private String text = null;

    public AnimationTextView(Context context) {
        super(context, null);
        this.context = context;
        this.setFactory(this);
    }

    public AnimationTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.AnimationTextView);
        textColors = typedArray.getColorStateList(R.styleable.AnimationTextView_textColor);
        textSize = typedArray.getDimensionPixelSize(R.styleable.AnimationTextView_textSize, textSize);
        text = typedArray.getString(R.styleable.AnimationTextView_text);
        typedArray.recycle();
        // setFactory builds the children right away through makeView, so it has to follow the
        // attribute reads above.
        this.setFactory(this);
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(context);
        textView.setText(text);
        if (textColors != null) {
            textView.setTextColor(textColors);
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        return textView;
    }

}
