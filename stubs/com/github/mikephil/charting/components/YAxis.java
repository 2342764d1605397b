// Stand-in for MPAndroidChart 3.0.x: components.YAxis.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }

    public enum YAxisLabelPosition { OUTSIDE_CHART, INSIDE_CHART }

    private final AxisDependency axisDependency;
    private YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;
    private boolean inverted;

    public YAxis(AxisDependency axisDependency) {
        this.axisDependency = axisDependency;
    }

    public AxisDependency getAxisDependency() {
        return axisDependency;
    }

    public void setPosition(YAxisLabelPosition position) {
        this.position = position;
    }

    public void a(YAxisLabelPosition position) {
        setPosition(position);
    }

    public YAxisLabelPosition getLabelPosition() {
        return position;
    }

    public boolean isInverted() {
        return inverted;
    }
}
