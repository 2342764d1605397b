// Stand-in for MPAndroidChart 3.0.x: formatter.IAxisValueFormatter; the axis calls it through the ProGuard-named
// interface it extends.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter extends com.github.mikephil.charting.b.d {
    String getFormattedValue(float value, AxisBase axis);

    @Override
    default String a(float value, com.github.mikephil.charting.components.a_2 axis) {
        return getFormattedValue(value, (AxisBase) axis);
    }
}
