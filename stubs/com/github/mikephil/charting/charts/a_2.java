// Stand-in for MPAndroidChart 3.0.x: charts.BarLineChartBase under its ProGuard name. A plain chart view: it keeps
// the data, the axis/legend settings and the visible x window (setVisibleXRange, moveViewToX, fitScreen), computes
// the left axis labels on notifyDataSetChanged, turns a horizontal drag into a move of the window with the gesture
// callbacks, and a tap into the marker's refreshContent. Drawing is left to subclasses.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class a_2<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {
    protected T data;
    protected final XAxis xAxis = new XAxis();
    protected final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected final Description description = new Description();
    protected final Legend legend = new Legend();
    protected final ViewPortHandler viewPortHandler = new ViewPortHandler();
    protected final com.github.mikephil.charting.animation.a_2 animator = new com.github.mikephil.charting.animation.a_2();
    protected final com.github.mikephil.charting.g.f leftTransformer = new com.github.mikephil.charting.g.f(viewPortHandler);
    protected final com.github.mikephil.charting.g.f rightTransformer = new com.github.mikephil.charting.g.f(viewPortHandler);
    protected com.github.mikephil.charting.f.q rendererLeftYAxis =
            new com.github.mikephil.charting.f.q(viewPortHandler, axisLeft, leftTransformer);
    protected MarkerView marker;
    protected OnChartGestureListener gestureListener;
    protected String noDataText = "No chart data available.";
    protected boolean pinchZoom;
    protected boolean drawGridBackground = true;
    protected boolean drawBorders;
    protected boolean scaleEnabled = true;
    protected boolean dragEnabled = true;
    protected boolean dragDecelerationEnabled = true;
    protected int maxVisibleValueCount = 100;
    protected float xChartMin;
    protected float xChartMax;
    protected float visibleXRange = Float.MAX_VALUE;
    protected float lowestX;
    private ChartTouchListener.ChartGesture lastGesture = ChartTouchListener.ChartGesture.NONE;
    private float touchStartX;
    private float touchLastX;

    public a_2(Context context) {
        super(context);
    }

    public a_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public a_2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Half a bar of padding on each side for bar charts, none for line charts. */
    protected abstract float xPadding();

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    public com.github.mikephil.charting.animation.a_2 getAnimator() {
        return animator;
    }

    /** getTransformer */
    public com.github.mikephil.charting.g.f a(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.RIGHT ? rightTransformer : leftTransformer;
    }

    public void setRendererLeftYAxis(com.github.mikephil.charting.f.q renderer) {
        rendererLeftYAxis = renderer;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public MarkerView getMarker() {
        return marker;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        gestureListener = listener;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setDragDecelerationEnabled(boolean enabled) {
        dragDecelerationEnabled = enabled;
    }

    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    public void setData(T data) {
        this.data = data;
        h();
    }

    public T getData() {
        return data;
    }

    /** clear */
    public void E() {
        data = null;
        invalidate();
    }

    /** notifyDataSetChanged */
    public void h() {
        if (data == null) {
            return;
        }
        float[] bounds = data.getBounds();
        xChartMin = bounds[0] - xPadding();
        xChartMax = bounds[1] + xPadding();
        xAxis.calculate(xChartMin, xChartMax);
        axisLeft.calculate(bounds[2], bounds[3]);
        axisRight.calculate(bounds[2], bounds[3]);
        rendererLeftYAxis.computeAxis(axisLeft.getAxisMinimum(), axisLeft.t());
        clampWindow();
    }

    /** setVisibleXRange(minXRange, maxXRange) */
    public void b(float minXRange, float maxXRange) {
        visibleXRange = maxXRange;
        clampWindow();
    }

    /** moveViewToX */
    public void a(float xValue) {
        lowestX = xValue;
        clampWindow();
        invalidate();
    }

    /** fitScreen */
    public void w() {
        visibleXRange = Float.MAX_VALUE;
        lowestX = xChartMin;
        clampWindow();
    }

    public float getLowestVisibleX() {
        return Math.max(xChartMin, lowestX);
    }

    public float getHighestVisibleX() {
        return Math.min(xChartMax, lowestX + Math.min(visibleXRange, xChartMax - xChartMin));
    }

    private void clampWindow() {
        float range = Math.min(visibleXRange, xChartMax - xChartMin);
        lowestX = Math.max(xChartMin, Math.min(lowestX, xChartMax - range));
        leftTransformer.a(lowestX, range, axisLeft.t() - axisLeft.getAxisMinimum(), axisLeft.getAxisMinimum());
        rightTransformer.a(lowestX, range, axisRight.t() - axisRight.getAxisMinimum(), axisRight.getAxisMinimum());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float d = getResources().getDisplayMetrics().density;
        viewPortHandler.setChartDimens(w, h, 30 * d, 10 * d, 10 * d, 20 * d);
        clampWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = touchLastX = event.getX();
                if (gestureListener != null) {
                    gestureListener.a(event, lastGesture);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragEnabled && Math.abs(event.getX() - touchStartX) > 10) {
                    lastGesture = ChartTouchListener.ChartGesture.DRAG;
                    float width = viewPortHandler.getContentRect().width();
                    float range = Math.min(visibleXRange, xChartMax - xChartMin);
                    if (width > 0) {
                        a(lowestX - (event.getX() - touchLastX) / width * range);
                    }
                    if (gestureListener != null) {
                        gestureListener.b(event, event.getX() - touchLastX, 0f);
                    }
                }
                touchLastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (lastGesture != ChartTouchListener.ChartGesture.DRAG) {
                    lastGesture = ChartTouchListener.ChartGesture.SINGLE_TAP;
                    highlightAt(event.getX());
                }
                if (gestureListener != null) {
                    gestureListener.b(event, lastGesture);
                }
                lastGesture = ChartTouchListener.ChartGesture.NONE;
                return true;
            default:
                return false;
        }
    }

    private void highlightAt(float px) {
        float width = viewPortHandler.getContentRect().width();
        if (marker == null || width <= 0) {
            return;
        }
        float range = Math.min(visibleXRange, xChartMax - xChartMin);
        float x = lowestX + (px - viewPortHandler.contentLeft()) / width * range;
        Entry best = null;
        int bestSet = -1;
        for (int j = 0; j < data.getDataSetCount(); j++) {
            Entry e = data.getDataSetByIndex(j).entryNearX(x);
            if (e != null && (best == null || Math.abs(e.getX() - x) < Math.abs(best.getX() - x))) {
                best = e;
                bestSet = j;
            }
        }
        if (best != null) {
            marker.a(best, new Highlight(best.getX(), best.getY(), bestSet));
        }
    }
}
