/*
 * Draws a horizontal row of equal-width rounded bars, one per page, with the current page's bar in
 * a stronger colour. setItemSize resizes the two corner-point lists and requests layout. onMeasure
 * then sizes the view from the bar count, bar width and gap. onDraw recomputes each bar's
 * rectangle from the current height and paints it. setIndex only changes which bar is highlighted
 * and redraws.
 */
package cn.mivaro.health.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import cn.mivaro.health.music.R;

import java.util.ArrayList;
import java.util.List;

public class AutoCycleViewPageIndicator extends View {
    private Paint paint;
    private int selectedColor = 0xff4f7dff;
    /**
     * Same RGB as the selected colour but with alpha 0x1a (about 10% opacity).
     */
    private int unselectedColor = 0x1a4f7dff;
    private int space;
    private int itemCount = 0;

    /**
     * Top-left corners, paired with endPoints by index as bottom-right corners. setItemSize keeps
     * both lists the same length.
     */
    private List<PointF> startPoints;
    private List<PointF> endPoints;
    private int itemWidth;
    /**
     * Not range-checked: a value outside 0..itemCount-1 simply leaves every bar unselected.
     */
    private int index;


    public AutoCycleViewPageIndicator(Context context) {
        super(context);
        init();
    }

    public AutoCycleViewPageIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoCycleViewPageIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        startPoints = new ArrayList<>();
        endPoints = new ArrayList<>();
        paint = new Paint();
        paint.setAntiAlias(true);
        space = getResources().getDimensionPixelSize(R.dimen.auto_viewpager_indicator_space);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getResources().getDimensionPixelSize(R.dimen.auto_viewpager_indicator_height);

        itemWidth = getResources().getDimensionPixelSize(R.dimen.auto_viewpager_indicator_wight);
        // Width is n bars plus n-1 gaps, e.g. 3 bars of 20px with 8px gaps gives 60 + 16 = 76px.
        // With no items the formula gives -space, so Math.max clamps it to 0. The incoming measure
        // specs are ignored.
        setMeasuredDimension(Math.max(0, itemCount * itemWidth + (itemCount - 1) * space), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn until setItemSize has created at least one point pair.
        if (startPoints.size() == 0) {
            return;
        }

        // Fixed in pixels, so the corner rounding does not scale with screen density.
        float radius = 6.0f;

        int height = getHeight();

        for (int i = 0; i < itemCount; i++) {
            // Bar i starts at i*(space+itemWidth): with 20px bars and 8px gaps, bar 2 spans x 56
            // to 76 and the full view height.
            startPoints.get(i).x = i * (space + itemWidth);
            startPoints.get(i).y = 0;
            endPoints.get(i).x = startPoints.get(i).x + itemWidth;
            endPoints.get(i).y = height;
        }

        for (int i = 0; i < startPoints.size(); i++) {
            PointF pointF = startPoints.get(i);
            PointF point = endPoints.get(i);

            if (i == index) {
                paint.setColor(selectedColor);
            } else {
                paint.setColor(unselectedColor);
            }
            canvas.drawRoundRect(pointF.x, pointF.y, point.x, point.y, radius, radius, paint);
        }
    }

    public void setItemSize(int itemSize) {
        itemCount = itemSize;

        // Trims from the end and then grows, reusing existing PointF objects, so both lists end
        // with exactly itemSize entries.
        while (startPoints.size() > itemSize) {
            startPoints.remove(startPoints.size() - 1);
            endPoints.remove(endPoints.size() - 1);
        }

        while (startPoints.size() < itemSize) {
            startPoints.add(new PointF());
            endPoints.add(new PointF());
        }

        // The measured width depends on the count, so a layout pass is needed, not just a redraw.
        requestLayout();
    }

    public void setIndex(int index) {
        this.index = index;

        // Size is unchanged, so invalidate is enough to repaint the highlight.
        invalidate();
    }
}
