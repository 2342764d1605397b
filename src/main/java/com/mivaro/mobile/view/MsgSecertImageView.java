package com.mivaro.mobile.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * The picture of a notice pop-up: as wide as the pop-up, as tall as the picture's proportions make
 * it (square until a picture is set).
 */
public class MsgSecertImageView extends AppCompatImageView {

    public MsgSecertImageView(Context context) {
        super(context);
    }

    public MsgSecertImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        Drawable picture = getDrawable();
        int height = width;
        if (picture != null && picture.getIntrinsicWidth() > 0 && picture.getIntrinsicHeight() > 0) {
            height = width * picture.getIntrinsicHeight() / picture.getIntrinsicWidth();
        }
        setMeasuredDimension(width, height);
    }
}
