/*
 * Draws bar data sets with a vertical two-color gradient per bar, plus optional shadows and
 * borders, and draws highlights as a thick vertical line over the highlighted bar. The per-set
 * draw method first paints shadow rectangles when a.d() is true, then fills the buffer with the
 * set's bars, transforms it with trans and draws each bar. Bars and highlights are both drawn as
 * BUTT-capped lines whose stroke width equals the bar's width. SportsBarChartManager installs it
 * in initChart.
 */
package com.mivaro.health.chartlib.bar;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.g.i;

public class GradientBarRenderer extends com.github.mikephil.charting.f.b{

    private RectF barBounds = new RectF();
    public GradientBarRenderer(com.github.mikephil.charting.d.a.a_2 chart, com.github.mikephil.charting.animation.a_2 animator,
                               i viewPortHandler) {
        super(chart, animator, viewPortHandler);
        a = chart;
        // The paints are rebuilt here: i starts black at alpha 120, but the highlight method
        // resets its color and alpha from the data set before each draw; d_3 fills shadows and e
        // strokes borders.
        i = new Paint(Paint.ANTI_ALIAS_FLAG);
        i.setColor(Color.rgb(0, 0, 0));
        i.setAlpha(120);
        d_3 = new Paint(Paint.ANTI_ALIAS_FLAG);
        d_3.setStyle(Paint.Style.FILL);
        e = new Paint(Paint.ANTI_ALIAS_FLAG);
        e.setStyle(Paint.Style.STROKE);
    }



    @Override
    protected void a(Canvas c, com.github.mikephil.charting.d.b.a_2 dataSet, int index) {
        com.github.mikephil.charting.g.f trans = a.a(dataSet.z());

        e.setColor(dataSet.e());
        e.setStrokeWidth(com.github.mikephil.charting.g.h.a(dataSet.d()));

        // Borders are stroked only when d() is above zero; the same d(), passed through h.a, sets
        // e's stroke width above.
        final boolean drawBorder = dataSet.d() > 0.f;

        float phaseX = this.g.b();
        float phaseY = this.g.a();

        // draw the bar shadow before the values
        if (a.d()) {
            d_3.setColor(dataSet.c());

            com.github.mikephil.charting.data.a_2 barData = a.getBarData();

            float barWidth = barData.a();
            float barWidthHalf = barWidth / 2.0f;
            float x;

            // Shadows follow the animation phase: with 10 entries and phaseX 0.35, ceil(3.5) gives
            // 4 shadows, and min keeps the count at most the entry count.
            int count = Math.min((int) Math.ceil((float) dataSet.B() * phaseX), dataSet.B());

            for (int j = 0; j < count; j++) {

                BarEntry e = dataSet.f(j);

                x = e.i();

                barBounds.left = x - barWidthHalf;
                barBounds.right = x + barWidthHalf;

                trans.a(barBounds);

                // Bars failing g on their right edge are skipped, and the first bar failing h on
                // its left edge ends the pass, so no later bar gets a shadow.
                if(!this.o.g(barBounds.right))
                    continue;

                if(!this.o.h(barBounds.left))
                    break;

                barBounds.top = this.o.f();
                barBounds.bottom = this.o.i();

                c.drawRect(barBounds, d_3);
            }
        }

        // initialize the buffer
        com.github.mikephil.charting.a.b buffer = this.c[index];
        buffer.a(phaseX, phaseY);
        buffer.a(index);
        buffer.a(this.a.c(dataSet.z()));
        buffer.a(this.a.getBarData().a());
        buffer.a(dataSet);

        trans.a(buffer.b);

        final boolean singleColor = dataSet.i().size() == 1;

        if (singleColor) {
            this.h_2.setColor(dataSet.j());
        }

        // Each group of four values in buffer.b is one bar as left, top, right and bottom, the
        // order drawRect below takes them in.
        for (int j = 0; j < buffer.b(); j += 4) {

            if (!this.o.g(buffer.b[j + 2]))
                continue;

            if (!this.o.h(buffer.b[j]))
                break;

            // A new shader is built per bar because the gradient runs from that bar's top to its
            // bottom at x 0; CLAMP holds the end colors past either end.
            if(!singleColor){
                //渐变
                Shader mShader = new LinearGradient(0, buffer.b[j + 1], 0, buffer.b[j + 3],
                        Color.parseColor("#e6dc3253"), Color.parseColor("#33fa2e7b"), Shader.TileMode.CLAMP);
                h_2.setShader(mShader);
            }else{
                Shader mShader = new LinearGradient(0, buffer.b[j + 1], 0, buffer.b[j + 3],
                        Color.parseColor("#e6dc3253"), Color.parseColor("#33fa2e7b"), Shader.TileMode.CLAMP);
                h_2.setShader(mShader);
            }

            // bars are drawn as thick lines with the bar width as stroke width
            h_2.setStrokeCap(Paint.Cap.BUTT);
            // The stroke width is the bar's pixel width, so both line ends sit on the bar's
            // center. For example, left 100 and right 140 give strokeWidth = 40 and x = 120 at both
            // ends. The BUTT cap keeps the line from running past the top or bottom.
            float strokeWidth = buffer.b[j + 2] - buffer.b[j];
            h_2.setStrokeWidth(strokeWidth);

            c.drawLine(buffer.b[j]+strokeWidth/2, buffer.b[j+1], buffer.b[j + 2]-strokeWidth/2,
                    buffer.b[j + 3], h_2);
            // The border is stroked after the fill over the same rectangle, so it sits on top of
            // the gradient.
            if (drawBorder) {
                c.drawRect(buffer.b[j], buffer.b[j + 1], buffer.b[j + 2],
                        buffer.b[j + 3], e);
            }
        }
    }

    @Override
    public void a(Canvas c, com.github.mikephil.charting.c.d[] indices) {

        com.github.mikephil.charting.data.a_2 barData = this.a.getBarData();

        for (com.github.mikephil.charting.c.d high : indices) {

            com.github.mikephil.charting.d.b.a_2 set = barData.a(high.f());

            if (set == null || !set.m())
                continue;

            BarEntry e = set.b(high.a(), high.b());

            if (!a(e, set))
                continue;

            com.github.mikephil.charting.g.f trans = this.a.a(set.z());

            this.i.setColor(set.h());
            this.i.setAlpha(set.f());

            // Stacked entries with a stack index from g() take their y span from e.e() and -e.f()
            // when a.e() holds, or from the range at that index; other entries span from e.b()
            // down to 0.
            boolean isStack = high.g() >= 0 && e.d();

            final float y1;
            final float y2;
            if (isStack) {

                if (this.a.e()) {
                    y1 = e.e();
                    y2 = -e.f();
                } else {

                    com.github.mikephil.charting.c.g[] ranges = e.c();

                    com.github.mikephil.charting.c.g range = ranges[high.g()];

                    y1 = range.a;
                    y2 = range.b;
                }

            } else {
                y1 = e.b();
                y2 = 0.f;
            }

            a(e.i(), y1, y2, barData.a() / 2f, trans);

            a(high, b);

            i.setStrokeCap(Paint.Cap.BUTT);
            // As with the bars, the stroke width equals b's width and the line runs through
            // b.centerX(), so the highlight covers b exactly between its top and bottom.
            i.setStrokeWidth(b.right - b.left);

            c.drawLine(b.centerX(), b.top, b.centerX(), b.bottom, i);
        }
    }
}
