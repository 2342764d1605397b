// Stand-in for MPAndroidChart 3.0.x: interfaces.datasets.IBarDataSet under its ProGuard name.
package com.github.mikephil.charting.d.b;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public interface a_2 {
    /** getAxisDependency */
    YAxis.AxisDependency z();

    /** getBarBorderColor */
    int e();

    /** getBarBorderWidth */
    float d();

    /** getBarShadowColor */
    int c();

    /** getEntryCount */
    int B();

    /** getEntryForIndex */
    BarEntry f(int index);

    /** getColors */
    List<Integer> i();

    /** getColor */
    int j();

    /** isHighlightEnabled */
    boolean m();

    /** getEntryForXValue */
    BarEntry b(float x, float y);

    /** getHighLightColor */
    int h();

    /** getHighLightAlpha */
    int f();
}
