/*
 * Draws a group header above every item whose entry in groups has isShowGroup set. getItemOffsets
 * reserves titleHeight on top of such items. onDraw fills that band with the background colour
 * and, when the entry's group content is non-empty, writes it as text. Both methods skip positions
 * outside the list, so nothing appears until setGroups supplies entries aligned with layout
 * positions.
 */
package com.mivaro.health.friends.decoration;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.mivaro.health.friends.R;
import com.mivaro.health.friends.bean.BaseInfoBean;

import java.util.List;

/**
 * 分组Title
 */
public class GroupTitleDecoration extends RecyclerView.ItemDecoration {
    /**
     * 标题的高度
     */
    private int titleHeight;
    /**
     * 标题背景色
     */
    private int backgroundColor;
    /**
     * 标题文字左侧偏移
     */
    private int textPaddingStart;
    /**
     * 标题字体颜色
     */
    private int textColor;
    /**
     * 画笔
     */
    private Paint paint;
    /**
     * 分组信息
     */
    private List<BaseInfoBean> groups;
    /**
     * 标题文字大小
     */
    private int titleSize;

    public GroupTitleDecoration(Context context) {
        initPaint(context);
    }

    /**
     * Colours are only stored here; onDraw sets the paint colour before each rectangle and text
     * draw.
     */
    private void initPaint(Context context) {
        Resources resources = context.getResources();
        titleHeight = context.getResources().getDimensionPixelSize(R.dimen.friends_title_height);
        backgroundColor = context.getResources().getColor(R.color.color_f3f3f3);
        textColor = resources.getColor(R.color.color_848e9a);
        titleSize = resources.getDimensionPixelSize(R.dimen.friends_title_size);
        paint = new Paint();
        paint.setTextSize(titleSize);
        paint.setAntiAlias(true);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        // Null or empty groups, and positions outside 0..size-1, leave the offsets at zero.
        if (null == groups || groups.isEmpty() || itemPosition > groups.size() - 1 || itemPosition < 0) {
            return;
        }

        BaseInfoBean baseInfoBean = groups.get(itemPosition);
        if (baseInfoBean.isShowGroup()) {
            outRect.set(0, titleHeight, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        canvas.save();
        // The background spans the parent's width inside its horizontal padding, not just the
        // child.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        View child;
        RecyclerView.LayoutParams layoutParams;
        int possion;
        int titleBottom;
        int titleTop;
        BaseInfoBean baseInfoBean;
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            child = parent.getChildAt(i);
            layoutParams = ((RecyclerView.LayoutParams) child.getLayoutParams());
            possion = layoutParams.getViewLayoutPosition();
            // Same bounds check as getItemOffsets, so bands are painted only where space was
            // reserved.
            if (null == groups || groups.isEmpty() || possion > groups.size() - 1 || possion < 0) {
                continue;
            }
            baseInfoBean = groups.get(possion);
            if (!baseInfoBean.isShowGroup()) {
                continue;
            }

            // The band runs from titleHeight above the child's top margin down to that margin,
            // exactly the reserved space.
            titleTop = child.getTop() - layoutParams.topMargin - titleHeight;
            titleBottom = child.getTop() - layoutParams.topMargin;
            //绘制背景
            paint.setColor(backgroundColor);
            canvas.drawRect(left, titleTop, right, titleBottom, paint);
            //绘制文字
            String content = baseInfoBean.getGroup().getContent();
            // Content comes from getGroup(), so every entry with isShowGroup set needs a group;
            // null or empty text leaves a blank band.
            if (!TextUtils.isEmpty(content)) {
                paint.setColor(textColor);
                //计算baseline绘制的Y坐标
                float textY = titleHeight / 2 + Math.abs(paint.ascent() + paint.descent()) / 2;
                // The baseline sits titleHeight / 2 plus half of |ascent + descent| below the band
                // top; titleHeight 60, ascent -28 and descent 7 give 40.5.
                canvas.drawText(content, child.getPaddingLeft() + textPaddingStart,
                        child.getTop() - layoutParams.topMargin - titleHeight + textY, paint);
            }
        }
        canvas.restore();
    }

    public void setGroups(List<BaseInfoBean> groups) {
        this.groups = groups;
    }
}
