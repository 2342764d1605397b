/*
 * Draws solid-colour dividers between RecyclerView items in a vertical or horizontal list. Callers
 * pick the axis through newVertical or newHorizontal. getItemOffsets reserves itemSpacing pixels
 * after each item on that axis, and onDraw paints a rectangle of the same size into that gap, so
 * both methods must read the same orientation and spacing. One Rect and one Paint are reused for
 * every draw.
 */
package com.mivaro.health.headset.discoveryandconnect.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    private int orientation;

    /**
     * Default thickness. The constructor keeps it at 1 when spacing is zero or less, so
     * newVertical(color, 0) still gives a 1-pixel divider.
     */
    private int itemSpacing = 1;

    /**
     * Reused for every child instead of allocating a new Rect on each draw.
     */
    private Rect bounds = new Rect(0, 0, 0, 0);
    private Paint paint = new Paint();

    private ListDividerDecoration(int orientation, @ColorInt int color, int itemSpacing) {
        this.orientation = orientation;
        if (itemSpacing > 0) {
            this.itemSpacing = itemSpacing;
        }
        paint.setColor(color);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Any orientation other than VERTICAL is drawn as horizontal.
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts just past the child's bottom margin, which is where
            // getItemOffsets left its gap. For example, a child ending at 200 with margin 4 and
            // spacing 2 fills rows 204 to 206 across the width inside the padding. Every attached
            // child gets one, the last included.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + itemSpacing;
            bounds.set(left, top, right, bottom);
            c.drawRect(bounds, paint);
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Same as drawVertical on the other axis: the strip begins after the right margin and
            // spans the padded height.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + itemSpacing;
            bounds.set(left, top, right, bottom);
            c.drawRect(bounds, paint);
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Only the trailing edge is offset (bottom for vertical, right for horizontal), which
            // is where onDraw paints.
            outRect.set(0, 0, 0, itemSpacing);
        } else {
            outRect.set(0, 0, itemSpacing, 0);
        }
    }


    public static ListDividerDecoration newVertical(@ColorInt int color, int spacing) {
        return new ListDividerDecoration(LinearLayoutManager.VERTICAL, color, spacing);

    }

    public static ListDividerDecoration newHorizontal(@ColorInt int color, int spacing) {
        return new ListDividerDecoration(LinearLayoutManager.HORIZONTAL, color, spacing);

    }

}
