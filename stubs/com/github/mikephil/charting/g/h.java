// Stand-in for MPAndroidChart 3.0.x: utils.Utils under its ProGuard name.
package com.github.mikephil.charting.g;

import android.content.res.Resources;
import android.graphics.Paint;

public final class h {
    private h() {
    }

    /** convertDpToPixel */
    public static float a(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /** calcTextWidth */
    public static int b(Paint paint, String text) {
        return (int) paint.measureText(text);
    }
}
