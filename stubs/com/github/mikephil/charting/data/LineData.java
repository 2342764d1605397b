// Stand-in for MPAndroidChart 3.0.x: data.LineData.
package com.github.mikephil.charting.data;

public class LineData extends ChartData<LineDataSet> {
    public LineData() {
    }

    public LineData(LineDataSet... sets) {
        for (LineDataSet set : sets) {
            a(set);
        }
    }
}
