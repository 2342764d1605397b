// Stand-in for MPAndroidChart 3.0.x: listener.OnChartGestureListener. The chart calls the gesture start/end
// callbacks by their ProGuard names a/b, which default to the real ones.
package com.github.mikephil.charting.listener;

import android.view.MotionEvent;

public interface OnChartGestureListener {
    void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture);

    void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture);

    void onChartLongPressed(MotionEvent me);

    void onChartDoubleTapped(MotionEvent me);

    void onChartSingleTapped(MotionEvent me);

    void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY);

    void onChartScale(MotionEvent me, float scaleX, float scaleY);

    void onChartTranslate(MotionEvent me, float dX, float dY);

    default void a(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        onChartGestureStart(me, lastPerformedGesture);
    }

    default void b(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        onChartGestureEnd(me, lastPerformedGesture);
    }

    default void b(MotionEvent me, float dX, float dY) {
        onChartTranslate(me, dX, dY);
    }
}
