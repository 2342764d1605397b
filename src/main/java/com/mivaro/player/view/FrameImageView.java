/*
 * Draws its image inside a filled circle shrunk by a ring margin, paints a ring over the edge, and
 * can spin itself slowly through the view's rotation property. A fixed start angle from
 * setInitialPosition is applied on the canvas, separately from the animated rotation. The spin is
 * paused when the view leaves a window and resumed on return only if this class paused it.
 */
package com.mivaro.player.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import com.mivaro.health.commonlib.DensityUtils;
import com.mivaro.player.R;

/**
 * 带描边和旋转动画的ImageView.
 *
 */
public class FrameImageView extends AppCompatImageView {

    private Paint strokePaint;
    private Paint fillPaint;
    private int rotationAngle;
    private ObjectAnimator rotateAnimator;
    /**
     * True only when onDetachedFromWindow paused a running spin. setSpinning clears it, so an
     * explicit stop is not undone on reattach.
     */
    private boolean spinPausedOnDetach;

    public FrameImageView(Context context) {
        this(context, null);
    }

    public FrameImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrameImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
        initAnimator();
    }

    /**
     * strokePaint:圆环画笔，fillPaint：填充画笔
     */
    private void initPaints() {
        strokePaint = new Paint();
        strokePaint.setColor(getResources().getColor(R.color.blue_334F7DFF));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);

        fillPaint = new Paint();
        fillPaint.setColor(getResources().getColor(R.color.white_12));
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
    }

    /**
     * 旋转动画
     */
    private void initAnimator() {
        // Animates the view's own rotation at one turn per 25 seconds, repeating without end.
        // Nothing starts until setSpinning(true) is called.
        rotateAnimator = ObjectAnimator.ofFloat(this, "rotation", 0, 360f);
        rotateAnimator.setDuration(25000);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (spinPausedOnDetach) {
            spinPausedOnDetach = false;
            rotateAnimator.resume();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only a spin that is actually moving is paused and flagged, so a spin the caller paused
        // stays paused after reattach.
        if (rotateAnimator.isRunning() && !rotateAnimator.isPaused()) {
            rotateAnimator.pause();
            spinPausedOnDetach = true;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //计算环宽度
        int off = (int) (DensityUtils.getScreenWidth(getContext()) * 8.0F / 810F);
        // The scale factors shrink the content by twice the ring width: a 200 px view with off 10
        // draws at (200 − 20) / 200 = 0.9.
        float sx = (float) (getWidth() - off * 2) / getWidth();
        float sy = (float) (getHeight() - off * 2) / getHeight();

        canvas.save();
        // 使用缩放来实现描边效果，相当于加了off像素的margin
        canvas.scale(sx, sy);
        canvas.translate(off, off);
        // The start angle rotates the fill and the image about the center, inside the scaled
        // space.
        canvas.rotate(rotationAngle, getWidth() / 2, getHeight() / 2);

        drawFill(canvas);
        super.onDraw(canvas);//再执行父类的onDraw（）方法将图片画出来
        canvas.restore();

        // Drawn after restore, so the ring uses the full size and is neither scaled nor rotated.
        drawStroke(canvas, off); // 绘制圆环
    }

    /* 绘制背景 */
    private void drawFill(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight(); // top is equals left, bottom is equals right, as left
        float radius = width / 2f;
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, fillPaint);
    }

    /* 绘制圆环 */
    private void drawStroke(Canvas canvas, int off) {
        strokePaint.setStrokeWidth(off);
        int width = getWidth() - getPaddingLeft() - getPaddingRight(); // top is equals left, bottom is equals right, as left
        float radius = width / 2f;
        // The radius is pulled in by half the stroke so the whole ring lies inside the edge: a 200
        // px view with off 10 gets radius 95, and the ring spans 90 to 100 px.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius - off / 2, strokePaint);
    }

    /**
     * 设置初始位置
     *
     * @param progress progress
     */
    public void setInitialPosition(float progress) {
        // Progress is a fraction of a turn, so 0.25 gives 90 degrees. Ending the animator stops
        // any spin before the new angle is drawn.
        rotationAngle = (int) (progress * 360);
        stopRotation();
        postInvalidate();
    }

    /**
     * 开始/停止 旋转
     *
     * @param on true:开启，false:停止
     */
    public void setSpinning(boolean on) {
        spinPausedOnDetach = false;
        // Turning on resumes a paused spin, starts one that was never started, and leaves a
        // running spin alone. Turning off pauses a running spin.
        if (on) {
            if (rotateAnimator.isPaused()) {
                rotateAnimator.resume();
            } else if (!rotateAnimator.isStarted()) {
                rotateAnimator.start();
            }
        } else {
            if (rotateAnimator.isRunning()) {
                rotateAnimator.pause();
            }
        }
    }

    public void stopRotation() {
        rotateAnimator.end();
    }

}
