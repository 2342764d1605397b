// Stand-in for MPAndroidChart 3.0.x: highlight.Range under its ProGuard name.
package com.github.mikephil.charting.c;

public final class g {
    /** from */
    public float a;
    /** to */
    public float b;

    public g(float from, float to) {
        this.a = from;
        this.b = to;
    }
}
