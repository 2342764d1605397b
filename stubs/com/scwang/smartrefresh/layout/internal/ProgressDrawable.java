// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh), which no registry serves.
package com.scwang.smartrefresh.layout.internal;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * A spinning arc: the progress mark of the classic header and footer.
 */
public class ProgressDrawable extends Drawable implements Animatable, Runnable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private boolean running;
    private int angle;

    public ProgressDrawable() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xff666666);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        float stroke = Math.max(2f, getBounds().width() / 10f);
        paint.setStrokeWidth(stroke);
        oval.set(getBounds());
        oval.inset(stroke, stroke);
        canvas.drawArc(oval, angle, 270, false, paint);
    }

    @Override
    public void run() {
        angle = (angle + 30) % 360;
        invalidateSelf();
        if (running) {
            scheduleSelf(this, SystemClock.uptimeMillis() + 50);
        }
    }

    @Override
    public void start() {
        if (!running) {
            running = true;
            scheduleSelf(this, SystemClock.uptimeMillis() + 50);
        }
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(this);
    }

    @Override
    public boolean isRunning() {
        return running;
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
        return 60;
    }

    @Override
    public int getIntrinsicHeight() {
        return 60;
    }
}
