// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.a.c;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves between the bounds of the titles as the pager scrolls; subclasses draw the mark.
 */
public abstract class BaseIndicatorView extends View implements c {
    protected List<Rect> titleBounds = new ArrayList<>();
    /** The bounds of the mark's title, between two titles while the pager scrolls. */
    protected final RectF current = new RectF();

    public BaseIndicatorView(Context context) {
        super(context);
    }

    @Override
    public void onPositionDataProvide(List<Rect> bounds) {
        titleBounds = bounds;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (titleBounds.isEmpty()) {
            return;
        }
        Rect from = titleBounds.get(Math.min(position, titleBounds.size() - 1));
        Rect to = titleBounds.get(Math.min(position + 1, titleBounds.size() - 1));
        current.set(from.left + (to.left - from.left) * positionOffset, from.top,
                from.right + (to.right - from.right) * positionOffset, from.bottom);
        invalidate();
    }
}
