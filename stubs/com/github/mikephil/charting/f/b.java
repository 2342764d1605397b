// Stand-in for MPAndroidChart 3.0.x: renderer.BarChartRenderer under its ProGuard name (fields: a = chart,
// g = animator, o = view port, c = bar buffers, h_2 = bar paint, i = highlight paint, d_3 = shadow paint,
// e = border paint, b = bar rectangle). Draws plain bars.
package com.github.mikephil.charting.f;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.data.Entry;

public class b {
    protected com.github.mikephil.charting.d.a.a_2 a;
    protected com.github.mikephil.charting.animation.a_2 g;
    protected com.github.mikephil.charting.g.i o;
    protected com.github.mikephil.charting.a.b[] c = new com.github.mikephil.charting.a.b[0];
    protected Paint h_2 = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint i = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint d_3 = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint e = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected RectF b = new RectF();

    public b(com.github.mikephil.charting.d.a.a_2 chart, com.github.mikephil.charting.animation.a_2 animator,
             com.github.mikephil.charting.g.i viewPortHandler) {
        this.a = chart;
        this.g = animator;
        this.o = viewPortHandler;
        h_2.setStyle(Paint.Style.FILL);
        i.setColor(Color.BLACK);
    }

    public void initBuffers() {
        com.github.mikephil.charting.data.a_2 data = a.getBarData();
        if (data == null) {
            c = new com.github.mikephil.charting.a.b[0];
            return;
        }
        c = new com.github.mikephil.charting.a.b[data.getDataSetCount()];
        for (int j = 0; j < c.length; j++) {
            c[j] = new com.github.mikephil.charting.a.b(data.getDataSetByIndex(j).B() * 4);
        }
    }

    public void drawData(Canvas canvas) {
        com.github.mikephil.charting.data.a_2 data = a.getBarData();
        if (data == null) {
            return;
        }
        if (c.length != data.getDataSetCount()) {
            initBuffers();
        }
        for (int j = 0; j < data.getDataSetCount(); j++) {
            com.github.mikephil.charting.d.b.a_2 set = data.a(j);
            if (set.B() > 0) {
                a(canvas, set, j);
            }
        }
    }

    /** drawDataSet */
    protected void a(Canvas canvas, com.github.mikephil.charting.d.b.a_2 dataSet, int index) {
        com.github.mikephil.charting.g.f trans = a.a(dataSet.z());
        com.github.mikephil.charting.a.b buffer = c[index];
        buffer.a(g.b(), g.a());
        buffer.a(index);
        buffer.a(a.c(dataSet.z()));
        buffer.a(a.getBarData().a());
        buffer.a(dataSet);
        trans.a(buffer.b);
        h_2.setColor(dataSet.j());
        for (int j = 0; j < buffer.b(); j += 4) {
            canvas.drawRect(buffer.b[j], buffer.b[j + 1], buffer.b[j + 2], buffer.b[j + 3], h_2);
        }
    }

    /** drawHighlighted */
    public void a(Canvas canvas, com.github.mikephil.charting.c.d[] indices) {
    }

    /** isInBoundsX */
    protected boolean a(Entry e, com.github.mikephil.charting.d.b.a_2 set) {
        if (e == null) {
            return false;
        }
        float entryIndex = set.B() == 0 ? -1 : e.getX();
        return entryIndex >= 0 && entryIndex < set.B() * (double) g.b();
    }

    /** prepareBarHighlight */
    protected void a(float x, float y1, float y2, float barWidthHalf, com.github.mikephil.charting.g.f trans) {
        b.set(x - barWidthHalf, y1, x + barWidthHalf, y2);
        trans.a(b);
    }

    /** setHighlightDrawPos */
    protected void a(com.github.mikephil.charting.c.d high, RectF bar) {
    }
}
