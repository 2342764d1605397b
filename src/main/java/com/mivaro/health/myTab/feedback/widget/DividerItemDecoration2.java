/*
 * Draws a plain line between the items of a RecyclerView, in either orientation. Each item
 * reserves a gap in getItemOffsets, and onDraw paints into that gap, using the theme's list
 * divider drawable, a solid colored rectangle, or both. The seven-argument constructor sets the
 * gap size, the color, the horizontal insets and whether the last item of a vertical list is left
 * without a line.
 */
package com.mivaro.health.myTab.feedback.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * @ClassName： DividerItemDecoration2
 * @Description： List分割线二
 */
public class DividerItemDecoration2 extends RecyclerView.ItemDecoration {

    /**
     * Theme attribute whose drawable becomes the default divider.
     */
    private static final int[] ATTRS = new int[] {android.R.attr.listDivider};

    private Drawable divider;
    private Paint dividerPaint;
    private int orientation = RecyclerView.VERTICAL;
    private int dividerHeight = 2;
    private int leftOffset;
    private int rightOffset;
    private boolean skipLastDivider = false;

    /**
     * Accepts only RecyclerView.VERTICAL or HORIZONTAL and throws IllegalArgumentException for
     * anything else. It then reads the theme's list divider drawable, which may be null.
     */
    public DividerItemDecoration2(Context context, int orientation) {
        if (orientation != RecyclerView.VERTICAL && orientation != RecyclerView.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        this.orientation = orientation;
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
    }

    /**
     * Keeps the theme drawable loaded by the other constructor and adds a filled paint. When both
     * exist, each divider is drawn twice over the same bounds, with the colored rectangle drawn
     * last and on top.
     */
    public DividerItemDecoration2(Context context, int orientation, int height, int color,
                                  int leftOffset, int rightOffset, boolean skipLastDivider) {
        this(context, orientation);
        this.dividerHeight = height;
        this.dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.dividerPaint.setColor(color);
        this.dividerPaint.setStyle(Paint.Style.FILL);
        this.leftOffset = leftOffset;
        this.rightOffset = rightOffset;
        this.skipLastDivider = skipLastDivider;
    }

    /**
     * Every item reserves dividerHeight below itself in vertical lists, or to its right in horizontal
     * lists, also for a skipped last item, whose gap then stays blank. The default is 2 px.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (orientation == RecyclerView.HORIZONTAL) {
            outRect.set(0, 0, dividerHeight, 0);
        } else {
            outRect.set(0, 0, 0, dividerHeight);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (orientation == RecyclerView.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        // The line's horizontal extent comes from the given offsets rather than the parent's
        // padding. For example, with a width of 1080, leftOffset 48 and rightOffset 0, the line
        // spans x from 48 to 1080.
        final int left = leftOffset;
        final int right = parent.getMeasuredWidth() - rightOffset;
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // The check uses the child's adapter position, so the skip applies only to the real
            // last item, not simply the last visible child.
            int currentIndex = parent.getChildLayoutPosition(parent.getChildAt(i));
            if (skipLastDivider && currentIndex == parent.getAdapter().getItemCount() - 1) {
                continue;
            }
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The line starts just below the child's bottom margin. For example, a child with
            // bottom 300, bottomMargin 0 and dividerHeight 2 gets a line from y=300 to y=302,
            // which is the gap reserved in getItemOffsets.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerHeight;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (dividerPaint != null) {
                c.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        // Horizontal lines span the parent's height minus its padding. This path has no skip-last
        // check, so every visible child gets a line.
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerHeight;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (dividerPaint != null) {
                c.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }

}
