/*
 * Draws indented dividers only between items of one group, using a list given to setGroups whose
 * indexes must line up with layout positions. needsDivider decides each case and is shared by
 * getItemOffsets, which reserves dividerHeight below an item, and by onDraw, which paints that
 * band. Sharing it keeps reserved space and drawing in step. With suspensionMode on, a divider
 * also needs matching suspension tags.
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
import com.mivaro.health.friends.bean.BaseInfoBean;

import java.util.List;

/**
 * 分组列表分割线
 */
public class GroupDividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * 是否为悬停模式
     */
    private boolean suspensionMode;
    /**
     * 分割线左侧起始偏移
     */
    private final int dividerMarginStart;
    /**
     * 分割线高度
     */
    private final int dividerHeight;
    /**
     * 画笔
     */
    private final Paint paint;
    /**
     * 每个Item的分组信息
     */
    private List<BaseInfoBean> groups;

    public GroupDividerDecoration(Context context, boolean suspensionMode) {
        // this(context) loads sizes and paint first; the one-argument form leaves suspensionMode
        // false.
        this(context);
        this.suspensionMode = suspensionMode;
    }

    public GroupDividerDecoration(Context context) {
        Resources resources = context.getResources();
        dividerMarginStart = resources.getDimensionPixelSize(R.dimen.friends_divider_margin_start);
        dividerHeight = resources.getDimensionPixelSize(R.dimen.friends_divider_height);
        int dividerColor = resources.getColor(R.color.color_E5E5E5);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(dividerColor);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        if (needsDivider(itemPosition)) {
            outRect.bottom = dividerHeight;
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        // With no groups nothing can qualify, so the canvas save is skipped too.
        if (groups == null || groups.isEmpty()) {
            return;
        }

        canvas.save();
        View child;
        RecyclerView.LayoutParams layoutParams;
        int itemPosition;
        int childCount = parent.getChildCount();
        // The last attached child is skipped, so no divider is painted below it.
        for (int i = 0; i < childCount - 1; i++) {
            child = parent.getChildAt(i);
            layoutParams = ((RecyclerView.LayoutParams) child.getLayoutParams());
            itemPosition = layoutParams.getViewLayoutPosition();
            if (needsDivider(itemPosition)) {
                canvas.drawRect(dividerMarginStart, (float) child.getBottom(),
                        (float) child.getRight(), (float) (child.getBottom() + dividerHeight), paint);
            }
        }
        canvas.restore();
    }

    /**
     * 判断该Item下方是否需要绘制分割线
     *
     * @param itemPosition 当前Item位置
     */
    private boolean needsDivider(int itemPosition) {
        // The last entry, and positions past the list, never get a divider; positions are expected
        // to be non-negative.
        if (groups == null || groups.isEmpty() || itemPosition >= groups.size() - 1) {
            return false;
        }

        BaseInfoBean currentBaseInfoBean = groups.get(itemPosition);
        BaseInfoBean nextBaseInfoBean = groups.get(itemPosition + 1);
        // A next entry that starts a group blocks the divider. Otherwise, non-suspension mode
        // draws it, while suspension mode needs a null current tag or equal tags: current "A" with
        // next "A" gives a divider, and next "B" does not.
        return !nextBaseInfoBean.isShowGroup() && (!suspensionMode
                || currentBaseInfoBean.getSuspensionTag() == null
                || currentBaseInfoBean.getSuspensionTag().equals(nextBaseInfoBean.getSuspensionTag()));
    }

    /**
     * The list is kept by reference, so later edits to it change results on the next layout and
     * draw.
     */
    public void setGroups(List<BaseInfoBean> groups) {
        this.groups = groups;
    }
}
