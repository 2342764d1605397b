// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh), which no registry serves.
package com.scwang.smartrefresh.layout.internal;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A downward arrow: the pull mark of the classic header (turned for the footer).
 */
public class ArrowDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public ArrowDrawable() {
        paint.setColor(0xff666666);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float cx = b.exactCenterX();
        float w = b.width();
        float hgt = b.height();
        path.reset();
        path.moveTo(cx - w * 0.06f, b.top);
        path.lineTo(cx + w * 0.06f, b.top);
        path.lineTo(cx + w * 0.06f, b.top + hgt * 0.6f);
        path.lineTo(b.right, b.top + hgt * 0.6f);
        path.lineTo(cx, b.bottom);
        path.lineTo(b.left, b.top + hgt * 0.6f);
        path.lineTo(cx - w * 0.06f, b.top + hgt * 0.6f);
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return 50;
    }

    @Override
    public int getIntrinsicHeight() {
        return 50;
    }
}
