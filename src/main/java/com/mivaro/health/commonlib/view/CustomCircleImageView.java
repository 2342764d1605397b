package com.mivaro.health.commonlib.view;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;

import com.mivaro.mobile.commonview.CircleImageView;

/**
 * A round picture that can be greyed out (a runner who has dropped out).
 */
public class CustomCircleImageView extends CircleImageView {
    public CustomCircleImageView(Context context) {
        this(context, null);
    }

    public CustomCircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomCircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Shows the picture in shades of grey. */
    public void turnGray() {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        setColorFilter(new ColorMatrixColorFilter(matrix));
    }
}
