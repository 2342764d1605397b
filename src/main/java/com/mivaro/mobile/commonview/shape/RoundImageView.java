package com.mivaro.mobile.commonview.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An image with rounded corners: all four (the default), only the top two or only the bottom two,
 * or cut to a circle.
 */
public class RoundImageView extends AppCompatImageView {
    public static final int TYPE_CIRCLE = 0;
    public static final int TYPE_ROUND = 1;
    public static final int TYPE_ROUND_TOP = 2;
    public static final int TYPE_ROUND_BOTTOM = 3;

    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private int roundType = TYPE_ROUND;
    private float roundRadius;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRoundRadius(float radius) {
        roundRadius = radius;
        invalidate();
    }

    public void setRoundType(int type) {
        roundType = type;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        clip.reset();
        if (roundType == TYPE_CIRCLE) {
            clip.addCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2, Path.Direction.CW);
        } else {
            float top = roundType == TYPE_ROUND_BOTTOM ? 0 : roundRadius;
            float bottom = roundType == TYPE_ROUND_TOP ? 0 : roundRadius;
            clip.addRoundRect(bounds, new float[]{top, top, top, top, bottom, bottom, bottom, bottom}, Path.Direction.CW);
        }
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
