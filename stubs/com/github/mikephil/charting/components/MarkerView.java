// Stand-in for MPAndroidChart 3.0.x: components.MarkerView. The chart calls a(entry, highlight) (the ProGuard
// name of refreshContent), which hands on to refreshContent and lays the marker out.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class MarkerView extends RelativeLayout {
    private com.github.mikephil.charting.charts.a_2<?> chartView;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        View inflated = LayoutInflater.from(context).inflate(layoutResource, this);
        inflated.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setChartView(com.github.mikephil.charting.charts.a_2<?> chart) {
        chartView = chart;
    }

    public com.github.mikephil.charting.charts.a_2<?> getChartView() {
        return chartView;
    }

    public MPPointF getOffset() {
        return new MPPointF(0, 0);
    }

    /** refreshContent (ProGuard name) */
    public void a(Entry e, com.github.mikephil.charting.c.d highlight) {
        refreshContent(e, highlight instanceof Highlight ? (Highlight) highlight : null);
    }

    public void refreshContent(Entry e, Highlight highlight) {
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }
}
