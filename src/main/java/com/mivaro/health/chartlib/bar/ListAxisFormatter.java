/*
 * Turns an axis value into a label from the list it holds, wrapping past the end.
 */
package com.mivaro.health.chartlib.bar;

import java.util.List;

public class ListAxisFormatter implements com.github.mikephil.charting.b.d {
    private List<String> labels;

    public ListAxisFormatter(List<String> labels) {
        this.labels = labels;
    }

    @Override
    public String a(float value, com.github.mikephil.charting.components.a_2 axis) {
        if (labels.isEmpty())
            return "";

        // With seven labels, 9.6 gives index 2 and -3.2 gives index 3.
        return labels.get((int) Math.abs(value) % labels.size());
    }
}
