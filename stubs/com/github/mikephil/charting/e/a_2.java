// Stand-in for MPAndroidChart 3.0.x: jobs.MoveViewJob under its ProGuard name (callers only ask for an instance to
// clear the job pool).
package com.github.mikephil.charting.e;

import android.view.View;

public class a_2 {
    private static final a_2 POOLED = new a_2();

    /** getInstance(viewPortHandler, xValue, yValue, transformer, view) */
    public static a_2 a(com.github.mikephil.charting.g.i viewPortHandler, float xValue, float yValue,
                        com.github.mikephil.charting.g.f transformer, View view) {
        return POOLED;
    }
}
