// Stand-in for MPAndroidChart 3.0.x: buffer.BarBuffer under its ProGuard name. Holds four floats per bar
// (left, top, right, bottom) in value space; the renderer maps them to pixels.
package com.github.mikephil.charting.a;

import com.github.mikephil.charting.data.BarEntry;

public class b {
    public final float[] b;
    protected int index;
    protected float phaseX = 1f;
    protected float phaseY = 1f;
    protected boolean inverted;
    protected float barWidth = 1f;
    protected int dataSetIndex;

    public b(int size) {
        b = new float[size];
    }

    /** setPhases */
    public void a(float phaseX, float phaseY) {
        this.phaseX = phaseX;
        this.phaseY = phaseY;
    }

    /** setDataSet */
    public void a(int index) {
        this.dataSetIndex = index;
    }

    /** setInverted */
    public void a(boolean inverted) {
        this.inverted = inverted;
    }

    /** setBarWidth */
    public void a(float barWidth) {
        this.barWidth = barWidth;
    }

    /** feed */
    public void a(com.github.mikephil.charting.d.b.a_2 set) {
        index = 0;
        float half = barWidth / 2f;
        int count = (int) Math.ceil(set.B() * phaseX);
        for (int i = 0; i < count && index + 3 < b.length; i++) {
            BarEntry e = set.f(i);
            float y = e.b() * phaseY;
            float top = y >= 0 ? y : 0;
            float bottom = y <= 0 ? y : 0;
            if (inverted) {
                float t = top;
                top = bottom;
                bottom = t;
            }
            b[index++] = e.i() - half;
            b[index++] = top;
            b[index++] = e.i() + half;
            b[index++] = bottom;
        }
    }

    /** size */
    public int b() {
        return index;
    }
}
