// Stand-in for MPAndroidChart 3.0.x: data.BarData under its ProGuard name.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;

public class a_2 extends ChartData<b> {
    private float barWidth = 0.85f;

    /** getBarWidth */
    public float a() {
        return barWidth;
    }

    /** setBarWidth */
    public void a(float width) {
        barWidth = width;
    }

    /** setValueFormatter */
    public void a(IValueFormatter formatter) {
        for (b set : dataSets) {
            set.setValueFormatter(formatter);
        }
    }

    /** getDataSetByIndex */
    public com.github.mikephil.charting.d.b.a_2 a(int index) {
        return getDataSetByIndex(index);
    }
}
