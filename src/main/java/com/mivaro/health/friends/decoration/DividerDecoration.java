/*
 * Draws a divider band of height pixels under list items. getItemOffsets reserves the band below
 * every item. onDraw fills it full-width under the item at adapter position 0. Under other items
 * it fills it in dividerColor from marginStart to the right edge, then paints the strip left of
 * marginStart white.
 */
package com.mivaro.health.friends.decoration;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mivaro.health.friends.R;

/**
 * 列表分割线
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * 分割线左侧起始偏移
     */
    private final int marginStart;
    /**
     * 分割线高度
     */
    private final int height;
    /**
     * 画笔
     */
    private final Paint paint;
    /**
     * 画笔颜色
     */
    private final int dividerColor;
    /**
     * 纯白
     */
    private final int whiteColor;

    public DividerDecoration(Context context) {
        Resources resources = context.getResources();
        marginStart = resources.getDimensionPixelSize(R.dimen.friends_divider_margin_start);
        height = resources.getDimensionPixelSize(R.dimen.friends_divider_height);
        dividerColor = resources.getColor(R.color.color_E5E5E5);
        whiteColor = resources.getColor(R.color.color_FFFFFF);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(dividerColor);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // 每个Item下沿为分割线预留空间
        outRect.bottom = height;
    }


    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        canvas.save();

        View child;
        int childCount = parent.getChildCount();
        // The loop stops one short of the child count, so the last attached child has its space
        // reserved but no band drawn.
        for (int i = 0; i < childCount - 1; i++) {
            child = parent.getChildAt(i);
            // The colour is reset each pass because the indented branch leaves the paint white.
            paint.setColor(dividerColor);
            // The adapter position is checked, so the full-width divider follows only the
            // first item of the list.
            if (parent.getChildAdapterPosition(child) == 0) {
                //首个Item下的分割线从最左侧开始绘制
                canvas.drawRect(0, (float) child.getBottom(),
                        (float) child.getRight(), (float) (child.getBottom() + height), paint);
            } else {
                // Covers marginStart to the child's right edge across the reserved height, just
                // below the child's bottom.
                canvas.drawRect(marginStart, (float) child.getBottom(),
                        (float) child.getRight(), (float) (child.getBottom() + height), paint);
                //左侧偏移区域用白色填充
                paint.setColor(whiteColor);
                // Drawn after the divider, so the indent strip ends up white rather than
                // divider-coloured.
                canvas.drawRect(0, (float) child.getBottom(),
                        marginStart, (float) (child.getBottom() + height), paint);
            }
        }
        canvas.restore();
    }

}
