// Stand-in for MPAndroidChart 3.0.x: components.AxisBase (real name over the ProGuard-named core).
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends a_2 {
    public void setValueFormatter(IAxisValueFormatter formatter) {
        a(formatter);
    }

    public float getAxisMaximum() {
        return t();
    }
}
