// Stand-in for MPAndroidChart 3.0.x: formatter.IAxisValueFormatter under its ProGuard name. Callers override
// getFormattedValue as a(float, AxisBase) or as a(float, components.a_2); each form hands on to the other, so the
// axis may call either.
package com.github.mikephil.charting.b;

import com.github.mikephil.charting.components.AxisBase;

public interface d {
    /** getFormattedValue */
    default String a(float value, com.github.mikephil.charting.components.a_2 axis) {
        return a(value, (AxisBase) axis);
    }

    /** getFormattedValue */
    default String a(float value, AxisBase axis) {
        return a(value, (com.github.mikephil.charting.components.a_2) axis);
    }
}
