/*
 * An Html.ImageGetter for inline icons in HTML text. Each img source is read as an integer
 * drawable resource id, and the icon is sized to 90% of the text size with its width kept in
 * proportion. The icon is wrapped in OffsetDrawable, which draws it shifted vertically by an
 * offset derived from the line height and the line spacing multiplier.
 */
package com.mivaro.health.headset.discoveryandconnect.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

public class TextImageGetter implements Html.ImageGetter {

    private Context context;
    private float textSize;
    private float lineHeight;
    private float lineSpacing;

    /**
     * Metrics are read once here, so later changes to the view's text size or spacing are not
     * reflected.
     */
    public TextImageGetter(TextView targetView) {
        context = targetView.getContext();
        textSize = targetView.getTextSize();
        lineHeight = targetView.getLineHeight();
        lineSpacing = targetView.getLineSpacingMultiplier();
    }

    @Override
    public Drawable getDrawable(String source) {
        // source must be a decimal integer string; anything else throws NumberFormatException.
        int resId = Integer.parseInt(source);
        Drawable drawable = new OffsetDrawable(context.getResources().getDrawable(resId),
                lineHeight * (1.0f / lineSpacing - 1.125f));
        int h = (int) (textSize * 0.9f);
        // The width keeps the aspect ratio. A 20×10 icon with text size 40 gives h = 36 and w = 20
        // × 40 × 0.9 / 10 = 72. When w comes out 0, the intrinsic width is used.
        int w = (int) (drawable.getIntrinsicWidth() * textSize * 0.9f / drawable.getIntrinsicHeight());
        drawable.setBounds(0, 0, w == 0 ? drawable.getIntrinsicWidth() : w, h);
        return drawable;
    }

    /**
     * Extends BitmapDrawable but draws only the wrapped drawable, taking its intrinsic size from
     * it too.
     */
    private static class OffsetDrawable extends BitmapDrawable {

        private Drawable drawable;
        private float offset;

        OffsetDrawable(Drawable drawable, float offset) {
            this.drawable = drawable;
            this.offset = offset;
        }

        @Override
        public void draw(Canvas canvas) {
            // save and restore keep the translation from shifting whatever is drawn on the canvas
            // afterwards.
            canvas.save();
            canvas.translate(0, offset);
            drawable.draw(canvas);
            canvas.restore();
        }

        @Override
        public void setBounds(int left, int top, int right, int bottom) {
            super.setBounds(left, top, right, bottom);
            // Forwarded because the wrapped drawable draws within its own bounds; without this it
            // would ignore the size set in getDrawable.
            drawable.setBounds(left, top, right, bottom);
        }

        @Override
        public int getIntrinsicWidth() {
            return drawable.getIntrinsicWidth();
        }

        @Override
        public int getIntrinsicHeight() {
            return drawable.getIntrinsicHeight();
        }
    }
}
