// Stand-in for MPAndroidChart 3.0.x: interfaces.dataprovider.BarDataProvider under its ProGuard name.
package com.github.mikephil.charting.d.a;

import com.github.mikephil.charting.components.YAxis;

public interface a_2 {
    /** getTransformer */
    com.github.mikephil.charting.g.f a(YAxis.AxisDependency axis);

    /** isDrawBarShadowEnabled */
    boolean d();

    /** isInverted */
    boolean c(YAxis.AxisDependency axis);

    /** isHighlightFullBarEnabled */
    boolean e();

    com.github.mikephil.charting.data.a_2 getBarData();
}
