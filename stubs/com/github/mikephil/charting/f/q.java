// Stand-in for MPAndroidChart 3.0.x: renderer.YAxisRenderer under its ProGuard name. Computes the axis labels
// (a(min, max) = computeAxisValues); the plain chart draws no axis.
package com.github.mikephil.charting.f;

import com.github.mikephil.charting.components.YAxis;

public class q {
    protected final com.github.mikephil.charting.g.i viewPortHandler;
    protected final com.github.mikephil.charting.g.f transformer;
    /** mYAxis */
    protected YAxis a;

    public q(com.github.mikephil.charting.g.i viewPortHandler, YAxis yAxis, com.github.mikephil.charting.g.f trans) {
        this.viewPortHandler = viewPortHandler;
        this.transformer = trans;
        this.a = yAxis;
    }

    public void computeAxis(float min, float max) {
        a(min, max);
    }

    /** computeAxisValues */
    protected void a(float min, float max) {
        int labelCount = a.j();
        double range = Math.abs(max - min);
        if (labelCount == 0 || range <= 0 || Double.isInfinite(range)) {
            a.b = new float[]{};
            a.d = 0;
            return;
        }
        double interval;
        int n;
        if (a.isForceLabelsEnabled()) {
            interval = range / (labelCount - 1);
            n = labelCount;
            if (a.b.length < n) {
                a.b = new float[n];
            }
            for (int j = 0; j < n; j++) {
                a.b[j] = (float) (min + j * interval);
            }
        } else {
            double raw = range / labelCount;
            double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
            double normalized = raw / magnitude;
            interval = (normalized > 5 ? 10 : normalized > 2 ? 5 : normalized > 1 ? 2 : 1) * magnitude;
            double first = Math.ceil(min / interval) * interval;
            n = 0;
            for (double f = first; f <= max + interval * 1e-6; f += interval) {
                n++;
            }
            if (a.b.length < n) {
                a.b = new float[n];
            }
            double f = first;
            for (int j = 0; j < n; j++, f += interval) {
                a.b[j] = (float) f;
            }
        }
        a.d = n;
        a.e = interval < 1 ? (int) Math.ceil(-Math.log10(interval)) : 0;
    }
}
