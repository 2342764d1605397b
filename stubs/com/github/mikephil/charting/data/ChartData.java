// Stand-in for MPAndroidChart 3.0.x: data.ChartData (the data sets and their bounds).
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends DataSet<? extends Entry>> {
    protected final List<T> dataSets = new ArrayList<>();

    public ChartData() {
    }

    /** addDataSet */
    public void a(T set) {
        if (set != null) {
            dataSets.add(set);
        }
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public T getDataSetByIndex(int index) {
        return index < 0 || index >= dataSets.size() ? null : dataSets.get(index);
    }

    public int getEntryCount() {
        int count = 0;
        for (T set : dataSets) {
            count += set.getEntryCount();
        }
        return count;
    }

    /** xMin, xMax, yMin, yMax over all non-empty sets; all 0 without entries. */
    public float[] getBounds() {
        float[] b = {Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE};
        for (T set : dataSets) {
            float[] s = set.getBounds();
            b[0] = Math.min(b[0], s[0]);
            b[1] = Math.max(b[1], s[1]);
            b[2] = Math.min(b[2], s[2]);
            b[3] = Math.max(b[3], s[3]);
        }
        return b[0] > b[1] ? new float[4] : b;
    }

    /** setDrawValues */
    public void a(boolean enabled) {
        for (T set : dataSets) {
            set.c(enabled);
        }
    }
}
