// Stand-in for MPAndroidChart 3.0.x: formatter.IAxisValueFormatter under its ProGuard name.
package com.github.mikephil.charting.b;

public interface d {
    /** getFormattedValue */
    String a(float value, com.github.mikephil.charting.components.a_2 axis);
}
