/*
 * Spins its image endlessly while the drawable level is 2 and stops at any other level, using a
 * view Animation that rotates about the view's center. It also measures itself, falling back to
 * the dp_60 size on any axis the parent leaves unspecified.
 */
package com.mivaro.player.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.player.R;

/**
 * 图片level为2时旋转的加载ImageView
 */

public class LoadingImageView extends AppCompatImageView {

    private static final String TAG = "LoadingImageView";
    private Animation mRotateAnim;
    private int viewWidth;
    private int viewHeight;

    public LoadingImageView(Context context) {
        this(context, null);
    }

    public LoadingImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initAnimation() {
        DebugLogger.logDebug(TAG, "initAnimation");
        // Before the first measure, both sizes are 0, so the dp_60 dimension is used as the base
        // for the pivot.
        if (viewWidth == 0) {
            viewWidth = getResources().getDimensionPixelSize(R.dimen.dp_60);
        }
        if (viewHeight == 0) {
            viewHeight = getResources().getDimensionPixelSize(R.dimen.dp_60);
        }
        // The pivot is an absolute pixel point fixed when the animation is built, so later size
        // changes do not move it. One turn takes 1.5 s and repeats without end.
        mRotateAnim = new RotateAnimation(0.0f, 360.0f,
                (viewWidth / 2f), (viewHeight / 2f));
        mRotateAnim.setDuration(1500);
        mRotateAnim.setInterpolator(new LinearInterpolator());
        mRotateAnim.setRepeatCount(Animation.INFINITE);
        mRotateAnim.setRepeatMode(Animation.RESTART);
    }


    @Override
    public void setImageLevel(int level) {
        DebugLogger.logDebug(TAG, "setImageLevel == " + level);
        super.setImageLevel(level);

        // The animation is created on the first level-2 call and reused; any other level cancels
        // it.
        if (level == 2) {
            if (mRotateAnim == null) {
                initAnimation();
            }
            startAnimation(mRotateAnim);
        } else {
            if (mRotateAnim != null) {
                mRotateAnim.cancel();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling and clearing on detach stops the endless rotation for a view that is no
        // longer shown.
        if (mRotateAnim != null) {
            mRotateAnim.cancel();
        }
        clearAnimation();
        super.onDetachedFromWindow();

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both axes use the same default, so a view with no size constraints becomes a dp_60
        // square. The size from super is replaced.
        int defaultWidth = getResources().getDimensionPixelSize(R.dimen.dp_60);
        viewWidth = measureSize(defaultWidth, widthMeasureSpec);
        viewHeight = measureSize(defaultWidth, heightMeasureSpec);

        setMeasuredDimension(viewWidth, viewHeight);
        DebugLogger.logDebug(TAG, "onMeasure viewWidth == " + viewWidth + " || viewHeight == " + viewHeight);
    }

    private int measureSize(int defaultSize, int measureSpec) {
        int result = defaultSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // UNSPECIFIED时使用默认尺寸
        if (specMode == MeasureSpec.AT_MOST || specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        }
        return result;
    }

}
