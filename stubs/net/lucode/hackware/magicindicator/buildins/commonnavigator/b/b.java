// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves.
// Obfuscated name of indicators.WrapPagerIndicator: a rounded block behind the selected title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.b;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.BaseIndicatorView;

public class b extends BaseIndicatorView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF block = new RectF();
    private float roundRadius;
    private int verticalPadding;
    private int horizontalPadding;

    public b(Context context) {
        super(context);
    }

    public void setFillColor(int color) {
        paint.setColor(color);
    }

    public void setRoundRadius(float radius) {
        roundRadius = radius;
    }

    public void setVerticalPadding(int padding) {
        verticalPadding = padding;
    }

    public void setHorizontalPadding(int padding) {
        horizontalPadding = padding;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (current.isEmpty()) {
            return;
        }
        float textHeight = Math.min(current.height(), getHeight());
        float centerY = getHeight() / 2f;
        float half = Math.min(textHeight / 2, 12 * getResources().getDisplayMetrics().density) + verticalPadding;
        float halfWidth = Math.max(0, current.width() / 2 - horizontalPadding);
        block.set(current.centerX() - halfWidth, centerY - half, current.centerX() + halfWidth, centerY + half);
        canvas.drawRoundRect(block, roundRadius, roundRadius, paint);
    }
}
