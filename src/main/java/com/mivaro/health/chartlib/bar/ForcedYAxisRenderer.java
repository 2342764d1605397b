/*
 * Computes Y-axis values one unit apart when forcing is switched on and the range is small, and
 * defers to the parent computation otherwise. SportsBarChartManager installs it as the left-axis
 * renderer and sets the flag in updateChart, turning it on only for dataType 0.
 */
package com.mivaro.health.chartlib.bar;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.f.q;
import com.github.mikephil.charting.g.i;
import com.mivaro.health.commonlib.utils.DebugLogger;

public class ForcedYAxisRenderer extends q {
    private static final String logTag = "e";
    private boolean forceComputeAxisValues = false;

    public ForcedYAxisRenderer(i viewPortHandler, YAxis yAxis, com.github.mikephil.charting.g.f trans) {
        super(viewPortHandler, yAxis, trans);
    }

    public void setForceComputeAxisValues(boolean forceCompute) {
        DebugLogger.logDebug(logTag, "MyBarChartYAxisRender setForceComputeAxisValues forceComputeAxisValues: "
                + forceCompute + "; isForceComputeAxisValues: " + this.forceComputeAxisValues);
        this.forceComputeAxisValues = forceCompute;
    }

    @Override
    protected void a(float min, float max) {
        DebugLogger.logDebug(logTag, "MyBarChartYAxisRender computeAxisValues min: " + min + "; max: "
                + max + "; isForceComputeAxisValues: " + forceComputeAxisValues);
        int labelCount = a.j();
        DebugLogger.logDebug(logTag, "MyBarChartYAxisRender computeAxisValues yMax: " + max + "; labelCount: " + labelCount);
        // Unit steps give labelCount + 1 values from min to min + labelCount, so with min 0,
        // labelCount 6 and max 8 they would stop at 6; ranges like that, and any call with forcing
        // off, use the parent computation.
        if (max >= labelCount || !forceComputeAxisValues) {
            super.a(min, max);
            return;
        }
        // one label per unit, starting at min
        a.d = labelCount + 1;
        a.u = labelCount;

        if (a.b.length < a.d) {
            a.b = new float[a.d];
        }

        // With min 0 and labelCount 6 this fills b with 0 through 6, and when c() holds the loop
        // below fills c with 0.5 through 6.5.
        for (int i = 0; i < a.d; i++) {
            a.b[i] = min;
            min += 1;
        }

        a.e = 0;

        if (a.c()) {
            if (a.c.length < a.d) {
                a.c = new float[a.d];
            }

            float f = 1 / 2f;

            for (int i = 0; i < a.d; i++) {
                a.c[i] = a.b[i] + f;
            }
        }
    }
}
