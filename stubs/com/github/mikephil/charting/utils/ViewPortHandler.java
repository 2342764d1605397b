// Stand-in for MPAndroidChart 3.0.x: utils.ViewPortHandler (real name over the ProGuard-named core).
package com.github.mikephil.charting.utils;

public class ViewPortHandler extends com.github.mikephil.charting.g.i {
}
