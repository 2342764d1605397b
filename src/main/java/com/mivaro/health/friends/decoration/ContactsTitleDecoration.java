/*
 * Draws one fixed contacts title, read from resources, in a band above the item at layout position
 * 1 of a RecyclerView. getItemOffsets reserves titleHeight pixels above that item. onDraw paints
 * the text into that band before the children are drawn, so both methods must test the same
 * position.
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
 * 通讯录列表顶部标题
 */
public class ContactsTitleDecoration extends RecyclerView.ItemDecoration {
    /**
     * 标题字体颜色
     */
    private final int textColor;
    /**
     * 标题内容
     */
    private final String title;
    /**
     * 标题字体大小
     */
    private final int titleSize;
    /**
     * 标题的高度
     */
    private final int titleHeight;
    /**
     * 画笔
     */
    private final Paint paint;

    public ContactsTitleDecoration(Context context) {
        Resources resources = context.getResources();
        textColor = resources.getColor(R.color.color_848E9A);
        title = resources.getString(R.string.friends_contacts_title);
        titleSize = resources.getDimensionPixelSize(R.dimen.friends_title_size);
        titleHeight = context.getResources().getDimensionPixelSize(R.dimen.friends_title_height);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(textColor);
        paint.setTextSize(titleSize);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int possion = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        // Position 1 is the second row, so row 0 gets no title band; onDraw checks the same value.
        if (possion == 1) {
            outRect.set(0, titleHeight, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        canvas.save();

        View child;
        RecyclerView.LayoutParams layoutParams;
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            child = parent.getChildAt(i);

            // This matches the child at layout position 1.
            if (((RecyclerView.LayoutParams) child.getLayoutParams()).getViewLayoutPosition() == 1) {
                layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
                //计算baseline绘制的Y坐标
                float textY = titleHeight / 2 + Math.abs(paint.ascent() + paint.descent()) / 2;
                // The baseline is centred in the band. Ascent is negative and descent positive, so
                // titleHeight 60, ascent -28 and descent 7 put it 30 + 10.5 = 40.5 px below the
                // band top (titleHeight / 2 is integer division). The band top is the child's top
                // minus its top margin minus titleHeight, matching the reserved offset. The x
                // position is the child's left padding.
                canvas.drawText(title, child.getPaddingLeft(),
                        child.getTop() - layoutParams.topMargin - titleHeight + textY, paint);
            }
        }
        canvas.restore();
    }

}
