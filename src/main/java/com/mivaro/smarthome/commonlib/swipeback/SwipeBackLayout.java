package com.mivaro.smarthome.commonlib.swipeback;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds a screen's content. A drag from the left edge moves the content to the right; released
 * past a third of the width (or flung), it slides out and the screen finishes, else it slides back.
 */
public class SwipeBackLayout extends FrameLayout {
    private static final float FINISH_THRESHOLD = 0.3f;
    private static final int SCRIM_COLOR = 0x99000000;

    /** Told when a drag of the content begins. */
    public interface OnSwipeStartListener {
        void onSwipeStart();
    }

    private final ViewDragHelper mDragHelper;
    private Activity mActivity;
    private View mContentView;
    private boolean mEnable = true;
    private float mScrollPercent;
    private int mContentLeft;
    private OnSwipeStartListener mSwipeStartListener;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
        mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        mDragHelper.setMinVelocity(400 * getResources().getDisplayMetrics().density);
    }

    public void setOnSwipeStartListener(OnSwipeStartListener listener) {
        mSwipeStartListener = listener;
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    public boolean isEnableGesture() {
        return mEnable;
    }

    /**
     * Moves the window's content into this layout and puts this layout in its place.
     */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        if (decorChild == null || decorChild == this) {
            return;
        }
        decorChild.setBackgroundColor(Color.WHITE);
        decor.removeView(decorChild);
        addView(decorChild);
        mContentView = decorChild;
        decor.addView(this);
    }

    /**
     * Makes the given child the view that is dragged, in a screen whose layout holds this view.
     */
    protected void setContent(Activity activity, View content) {
        mActivity = activity;
        mContentView = content;
    }

    public void scrollToFinishActivity() {
        if (mContentView == null) {
            finishActivity();
            return;
        }
        int width = mContentView.getWidth();
        if (mDragHelper.smoothSlideViewTo(mContentView, width, 0)) {
            invalidate();
        } else {
            finishActivity();
        }
    }

    private void finishActivity() {
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.finish();
            mActivity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mEnable || mContentView == null) {
            return false;
        }
        try {
            return mDragHelper.shouldInterceptTouchEvent(event);
        } catch (ArrayIndexOutOfBoundsException e) {
            // multi-touch pointer ids the helper has not seen
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnable || mContentView == null) {
            return false;
        }
        mDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mContentView != null && mContentLeft != 0) {
            mContentView.offsetLeftAndRight(mContentLeft - mContentView.getLeft());
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean ret = super.drawChild(canvas, child, drawingTime);
        if (child == mContentView && mScrollPercent > 0 && mDragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {
            int alpha = (int) (((SCRIM_COLOR & 0xff000000) >>> 24) * (1 - mScrollPercent));
            canvas.save();
            canvas.clipRect(0, 0, child.getLeft(), getHeight());
            canvas.drawColor(alpha << 24);
            canvas.restore();
        }
        return ret;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View view, int pointerId) {
            boolean edge = mDragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
            if (edge && mSwipeStartListener != null) {
                mSwipeStartListener.onSwipeStart();
            }
            return edge && view == mContentView;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return 1;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.min(child.getWidth(), Math.max(left, 0));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            mContentLeft = left;
            mScrollPercent = Math.abs((float) left / mContentView.getWidth());
            invalidate();
            if (mScrollPercent >= 1) {
                finishActivity();
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int width = releasedChild.getWidth();
            int left = xvel > 0 || (xvel == 0 && mScrollPercent > FINISH_THRESHOLD) ? width : 0;
            mDragHelper.settleCapturedViewAt(left, 0);
            invalidate();
        }
    }
}
