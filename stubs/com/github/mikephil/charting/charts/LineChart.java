// Stand-in for MPAndroidChart 3.0.x: charts.LineChart (plain straight lines).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends a_2<LineData> {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected float xPadding() {
        return 0f;
    }

    public LineData getLineData() {
        return data;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            return;
        }
        linePaint.setStyle(Paint.Style.STROKE);
        for (LineDataSet set : data.getDataSets()) {
            int n = set.getEntryCount();
            if (n < 2) {
                continue;
            }
            float[] pts = new float[n * 2];
            for (int j = 0; j < n; j++) {
                pts[2 * j] = set.f(j).getX();
                pts[2 * j + 1] = set.f(j).getY();
            }
            a(set.z()).a(pts);
            linePaint.setColor(set.j());
            linePaint.setStrokeWidth(set.getLineWidth());
            for (int j = 0; j + 3 < pts.length; j += 2) {
                canvas.drawLine(pts[j], pts[j + 1], pts[j + 2], pts[j + 3], linePaint);
            }
        }
    }
}
