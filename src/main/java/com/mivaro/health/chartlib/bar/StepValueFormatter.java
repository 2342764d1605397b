/*
 * Formats axis values by data type: 1 with two decimals, 2 with one decimal, 0 and 3 as integers,
 * and any other type as an empty string. StepBarChartManager creates one per chart and switches
 * its type through setType when the range changes.
 */
package com.mivaro.health.chartlib.bar;

import java.text.DecimalFormat;

public class StepValueFormatter implements com.github.mikephil.charting.b.d {
    private DecimalFormat twoDecimalFormat = new DecimalFormat("0.00");
    private DecimalFormat oneDecimalFormat = new DecimalFormat("0.0");
    private int type;

    public StepValueFormatter(int type) {
        this.type = type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String a(float value, com.github.mikephil.charting.components.a_2 axisBase) {
        if (type == 1) {
            return twoDecimalFormat.format(value);
        } else if (type == 0) {
            // The int cast truncates toward zero, so 7499.9 becomes "7499", unlike the rounding
            // DecimalFormat applies for types 1 and 2.
            return String.valueOf((int) value);
        } else if (type == 2) {
            return oneDecimalFormat.format(value);
        } else if (type == 3) {
            return String.valueOf((int) value);
        }
        return "";
    }
}
