/*
 * Screen point that carries a colour, with x and y copied from a source Point. DynamicTrialView
 * colours each segment by its end point's colour.
 */
package com.mivaro.health.commonlib.view.DynamicTrailView;

import android.graphics.Point;
import android.support.annotation.Keep;

/**
 * desc   : 带颜色的Point
 */
@Keep
public class PointWithColor extends Point {
    public int color;
    public boolean isManualAdded = false;   //是否是手动加点


    public PointWithColor(Point src, int color) {
        super(src);
        this.color = color;
    }

    public PointWithColor(Point src, int color, boolean isManualAdded) {
        super(src);
        this.color = color;
        this.isManualAdded = isManualAdded;
    }

    @Override
    public String toString() {
        // Appends the colour to Point's own text, which is the form the trail view writes to its
        // log lines.
        return super.toString() + ",color = " + color;
    }
}
