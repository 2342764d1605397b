/*
 * Formats axis tick values with one decimal through a single reused DecimalFormat.
 * LineChartManager installs it on the left axis.
 */
package com.mivaro.health.chartlib.linechart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

/**
 * 格式化Y轴刻度值，保留一位小数
 */

public class OneDecimalFormatter implements IAxisValueFormatter {
    private DecimalFormat formatter = new DecimalFormat("0.0");
    private int dataType;

    public OneDecimalFormatter(int dataType) {
        this.dataType = dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // The "0.0" pattern always keeps one decimal: 5 gives 5.0 and 12.34 gives 12.3, with the
        // default locale's separator.
        return formatter.format(value);
    }
}
