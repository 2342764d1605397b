/*
 * Draws a ring that fills clockwise from 12 o'clock while held and confirms once full. A down
 * event springs the view to 1.2 scale. When that spring settles with the finger still down, a
 * Handler posts a tick every 16 ms that adds one of 37 steps to the arc; reaching 37 resets the
 * ring and reports completion. Lifting the finger cancels the spring and either rolls the arc back
 * two steps per tick, reporting cancellation at zero, or resets at once if no step was taken.
 * stopTheWorld makes the view ignore all touches, and every reset clears it.
 */
package com.mivaro.health.running.startrun.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.support.animation.DynamicAnimation;
import android.support.animation.SpringAnimation;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SportsOverLongPressView extends View {
    public static final String TAG = "SportsOverLongPressView";

    private int trackColor = Color.parseColor("#848e9a");
    private int progressColor = Color.parseColor("#ffffff");
    /**
     * Stroke width in pixels. Half of it insets the arc bounds so the stroke stays inside the
     * view.
     */
    private int strokeWidth = 8;
    private Paint trackPaint;
    private Paint progressPaint;

    /**
     * Canvas angles start at 3 o'clock and run clockwise, so 270 puts the start at 12 o'clock.
     */
    private float startAngle = 270;
    private float sweepAngle = 0;
    /**
     * tickCount drives the sweep. 37 ticks of 360/37, about 9.73 degrees each, make a full circle,
     * at least 37 × 16 = 592 ms after the spring settles.
     */
    private long tickCount = 0;
    private long maxTicks = 37;
    private float degreesPerTick = 360f / maxTicks;

    private RectF arcBounds;

    /**
     * 松开后每次回退的tick数
     */
    private int tickStep = 2;

    private ProgressListener progressListener;
    /**
     * When true, dispatchTouchEvent drops every event. SportControlView sets it, and resetState
     * clears it.
     */
    private boolean stopTheWorld;

    public SportsOverLongPressView(Context context) {
        this(context, null);
    }

    public SportsOverLongPressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        stopTheWorld = false;
        arcBounds = new RectF();
        initPaints();
    }

    private void initPaints() {
        trackPaint = new Paint();
        trackPaint.setColor(trackColor);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setAntiAlias(true);
        trackPaint.setStrokeWidth(strokeWidth);
        // Both paints start fully transparent, so nothing is visible until a press makes them
        // opaque.
        trackPaint.setAlpha(0);

        progressPaint = new Paint();
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setAlpha(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateArcBounds();
        // Draws the full grey track first, then the white progress arc over it.
        canvas.drawArc(arcBounds, startAngle, 360, false, trackPaint);
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, progressPaint);
    }

    public void startPress() {
        released = false;
        // Only a press on an empty ring shows it, reports the start and runs the grow spring. A
        // re-press while the ring is rolling back resumes forward ticks from the current count,
        // keeping the progress made.
        if (tickCount == 0) {
            progressPaint.setAlpha(0xFF);
            trackPaint.setAlpha(0xFF);
            invalidate();
            if (progressListener != null) {
                progressListener.onPressStarted();
            }
            // Springs are rebuilt on every fresh press. A damping ratio of 0.5 is below 1, so the
            // scale overshoots 1.2 before settling.
            scaleXSpring = new SpringAnimation(this, SpringAnimation.SCALE_X, 1.2f);
            scaleYSpring = new SpringAnimation(this, SpringAnimation.SCALE_Y, 1.2f);
            scaleXSpring.getSpring().setStiffness(200.0f);
            scaleXSpring.getSpring().setDampingRatio(0.5f);
            scaleXSpring.setStartValue(1);
            scaleYSpring.getSpring().setStiffness(200.0f);
            scaleYSpring.getSpring().setDampingRatio(0.5f);
            scaleYSpring.setStartValue(1);
            // Only the Y spring's end drives the next step. If the finger was lifted meanwhile,
            // the press is reset; otherwise ticking starts 16 ms later.
            scaleYSpring.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
                @Override
                public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
                    if (released) {
                        cancelPress();
                    } else {
                        tickHandler.removeMessages(TICK_TYPE_RELEASE_PRESS);
                        tickHandler.sendEmptyMessageDelayed(TICK_TYPE_TOUCH_PRESS, 16);
                    }
                }
            });
            scaleXSpring.start();
            scaleYSpring.start();
        } else {
            tickHandler.removeMessages(TICK_TYPE_RELEASE_PRESS);
            tickHandler.sendEmptyMessageDelayed(TICK_TYPE_TOUCH_PRESS, 16);
        }
    }

    private SpringAnimation scaleXSpring;
    private SpringAnimation scaleYSpring;

    public void releasePress() {
        released = true;
        // Cancelling a running spring fires its end listener, which sees released and calls
        // cancelPress. settled covers a spring that already ended before the first tick fired.
        boolean settled = !scaleYSpring.isRunning();
        scaleXSpring.cancel();
        scaleYSpring.cancel();
        // With progress on the arc, it rolls back instead of resetting.
        if (tickCount > 0) {
            tickHandler.sendEmptyMessageDelayed(TICK_TYPE_RELEASE_PRESS, 16);
        } else if (settled) {
            cancelPress();
        }
        // Stops forward ticking, so only roll-back messages remain.
        tickHandler.removeMessages(TICK_TYPE_TOUCH_PRESS);
    }

    /**
     * Stops both springs and both tick streams, clears the ring and reports onPressReleased.
     * SportControlView also calls it when the continue button is tapped.
     */
    public void cancelPress() {
        if (scaleXSpring != null && scaleXSpring.isRunning()) {
            scaleXSpring.cancel();
        }
        if (scaleYSpring != null && scaleYSpring.isRunning()) {
            scaleYSpring.cancel();
        }
        tickHandler.removeMessages(TICK_TYPE_TOUCH_PRESS);
        tickHandler.removeMessages(TICK_TYPE_RELEASE_PRESS);
        resetState();
        if (progressListener != null) {
            progressListener.onPressReleased();
        }
    }

    /**
     * Also clears released and stopTheWorld, so after any reset the view accepts touches until
     * stopTheWorld is set again.
     */
    private void resetState() {
        stopTheWorld = false;
        released = false;
        startAngle = 270;
        tickCount = 0;
        sweepAngle = 0;
        progressPaint.setAlpha(0x00);
        trackPaint.setAlpha(0x00);
        invalidate();
    }

    private void updateArcBounds() {
        float width = getWidth();
        float height = getHeight();
        // 8 >> 1 gives a 4 px inset on each side, since a stroke is centred on its path.
        int pad = strokeWidth >> 1;
        arcBounds.left = pad;
        arcBounds.top = pad;
        arcBounds.right = width - pad;
        arcBounds.bottom = height - pad;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    private static final int TICK_TYPE_TOUCH_PRESS = 0;
    private static final int TICK_TYPE_RELEASE_PRESS = 1;

    /**
     * Built without a Looper argument, so it binds to the thread constructing the view, and
     * messages run there. Each tick reposts itself before updating, so one stream runs until it
     * hits a bound or is removed.
     */
    private Handler tickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TICK_TYPE_TOUCH_PRESS:
                    // Completes on the message after the 37th tick, when the arc is already full.
                    if (tickCount >= maxTicks) {
                        finishLongPress();
                    } else {
                        sendEmptyMessageDelayed(TICK_TYPE_TOUCH_PRESS, 16);
                        ++tickCount;
                        sweepAngle = degreesPerTick * tickCount;
                        invalidate();
                    }
                    break;
                case TICK_TYPE_RELEASE_PRESS:
                    //防止减过头
                    if (tickCount <= 0) {
                        abortLongPress();
                    } else {
                        sendEmptyMessageDelayed(TICK_TYPE_RELEASE_PRESS, 16);
                        tickCount -= tickStep;
                        sweepAngle = degreesPerTick * tickCount;
                        invalidate();
                    }
                    break;
            }
        }
    };

    private boolean released = false;

    public interface ProgressListener {
        void onPressStarted();

        void onLongPressCompleted();

        void onPressCancelled();

        void onPressReleased();
    }

    private void finishLongPress() {
        resetState();
        if (progressListener != null) {
            progressListener.onLongPressCompleted();
        }
    }

    private void abortLongPress() {
        resetState();
        if (progressListener != null) {
            progressListener.onPressCancelled();
        }
    }

    public void setStopTheWorld(boolean stopTheWorld) {
        this.stopTheWorld = stopTheWorld;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (stopTheWorld) {
            return false;
        } else {
            return super.dispatchTouchEvent(event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startPress();
                break;
            case MotionEvent.ACTION_UP:
                releasePress();
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelPress();
                break;
            default:
                break;
        }
        // Consuming every event, down included, keeps the up and cancel events of the gesture
        // coming to this view.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
