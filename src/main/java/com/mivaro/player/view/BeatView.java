package com.mivaro.player.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Three bars marking the row that plays: they move while the item plays and stand still when it
 * is paused.
 */
public class BeatView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private float phase;

    public BeatView(Context context) {
        this(context, null);
    }

    public BeatView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF334F7D);
        animator.setDuration(600);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    /** Shows or hides the bars and lets them move while playing. */
    public void setState(int visibility, boolean playing) {
        setVisibility(visibility);
        if (visibility == VISIBLE && playing) {
            if (!animator.isStarted()) {
                animator.start();
            }
        } else {
            animator.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        animator.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float barWidth = getWidth() / 5f;
        float[] heights = {0.4f + 0.6f * phase, 1f - 0.6f * phase, 0.7f};
        for (int i = 0; i < heights.length; i++) {
            float left = barWidth * 2 * i;
            canvas.drawRect(left, getHeight() * (1f - heights[i]), left + barWidth, getHeight(), paint);
        }
    }
}
