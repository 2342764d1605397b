package com.mivaro.mobile.components.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ReplacementSpan;

/**
 * A picture inside text, aligned to the line's bottom, its baseline or its centre, that keeps the
 * line as high as the text needs.
 */
public class BetterImageSpan extends ReplacementSpan {
    public static final int ALIGN_BOTTOM = 0;
    public static final int ALIGN_BASELINE = 1;
    public static final int ALIGN_CENTER = 2;

    private final Drawable drawable;
    private final int alignment;
    private final Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();

    public BetterImageSpan(Drawable drawable, int alignment) {
        this.drawable = drawable;
        this.alignment = alignment;
        if (drawable.getBounds().isEmpty()) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
    }

    /** Maps DynamicDrawableSpan's alignments onto this span's; anything else is centred. */
    public static int normalizeAlignment(int alignment) {
        switch (alignment) {
            case DynamicDrawableSpan.ALIGN_BOTTOM:
                return ALIGN_BOTTOM;
            case DynamicDrawableSpan.ALIGN_BASELINE:
                return ALIGN_BASELINE;
            default:
                return ALIGN_CENTER;
        }
    }

    private int offsetAbove(Paint.FontMetricsInt metrics, Rect bounds) {
        switch (alignment) {
            case ALIGN_BASELINE:
                return -bounds.height();
            case ALIGN_CENTER:
                return (metrics.descent + metrics.ascent) / 2 - bounds.height() / 2;
            default:
                return metrics.descent - bounds.height();
        }
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt metrics) {
        Rect bounds = drawable.getBounds();
        if (metrics != null) {
            paint.getFontMetricsInt(fontMetrics);
            int top = offsetAbove(fontMetrics, bounds);
            metrics.ascent = Math.min(fontMetrics.ascent, top);
            metrics.descent = Math.max(fontMetrics.descent, top + bounds.height());
            metrics.top = metrics.ascent;
            metrics.bottom = metrics.descent;
        }
        return bounds.width();
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        paint.getFontMetricsInt(fontMetrics);
        canvas.save();
        canvas.translate(x, y + offsetAbove(fontMetrics, drawable.getBounds()));
        drawable.draw(canvas);
        canvas.restore();
    }
}
