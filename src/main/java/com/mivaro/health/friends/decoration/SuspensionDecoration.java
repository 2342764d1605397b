/*
 * Draws section bars for a list of BaseInfoBean entries: in-list bars above items that start a new
 * suspension tag or a group, and a pinned bar at the top for the first visible item's tag.
 * getItemOffsets reserves one titleHeight above such items, or two when an item both starts a
 * group and shows a tag. onDraw paints into that gap, with two lines in the double case.
 * onDrawOver paints the pinned bar over the children and slides it up as the next section arrives.
 * Data is indexed by layout position minus headerCount, which stays 0.
 */
package com.mivaro.health.friends.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import com.mivaro.health.friends.bean.BaseInfoBean;

import java.util.List;

/**
 * 悬停分组标题
 */
public class SuspensionDecoration extends RecyclerView.ItemDecoration {

    private List<? extends BaseInfoBean> data;
    private Paint paint;
    private int titleHeight;//title的高
    private static int backgroundColor = Color.parseColor("#f3f3f3");
    private static int textColor = Color.parseColor("#848e9a");
    /**
     * Static, so every constructor overwrites it for all instances; each Paint keeps the size
     * given at its own construction.
     */
    private static int textSize; //title字体大小
    private Rect textBounds;
    private LayoutInflater inflater;
    private int textOffset;
    private int headerCount = 0;

    public SuspensionDecoration(Context context, List<? extends BaseInfoBean> data) {
        this.data = data;

        paint = new Paint();
        textBounds = new Rect();
        // 30dp becomes pixels for the current display, for example 90 px at density 3.
        titleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics());

        paint.setTextSize(textSize);
        paint.setAntiAlias(true);

        inflater = LayoutInflater.from(context);
    }


    /**
     * Only the paint changes; titleHeight stays at 30dp.
     */
    public SuspensionDecoration setTextSize(int titleSize) {
        paint.setTextSize(titleSize);
        return this;
    }

    /**
     * 应对可能出现的数据更新时
     */
    public SuspensionDecoration setData(List<? extends BaseInfoBean> data) {
        this.data = data;
        return this;
    }

    public int getHeaderCount() {
        return headerCount;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();


        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            // Subtracting headerCount turns a layout position into a data index; header rows give
            // negative indexes and are skipped.
            int itemPosition = params.getViewLayoutPosition() - getHeaderCount();
            if (data == null || data.isEmpty() || itemPosition > data.size() - 1 || itemPosition < 0) {//拆分到不同语句块，便于理解
                continue;
            }
            if (data.get(itemPosition).isShowSuspension() || data.get(itemPosition).isShowGroup()){
                if (itemPosition > -1) {
                    // A bar is drawn at the first data item, at every group-only item and
                    // wherever the suspension tag differs from the previous item.
                    if (itemPosition == 0 || !data.get(itemPosition).isShowSuspension()) {//根据suspensionTag是否改变来绘制悬停条
                        drawSuspension(c, left, right, view, params, itemPosition);
                    } else if (data.get(itemPosition).getSuspensionTag() != null&& !data.get(itemPosition).getSuspensionTag().equals(data.get(itemPosition - 1).getSuspensionTag())) {
                        // Reached when the tag differs from the previous entry's: previous "A"
                        // with current "B" draws a bar, while a repeated "A" or a null tag draws
                        // none.
                        drawSuspension(c, left, right, view, params, itemPosition);
                    }
                }
            }
        }
    }

    /**
     * 绘制悬停时的标签
     */
    private void drawSuspension(Canvas c, int left, int right, View view, RecyclerView.LayoutParams params, int itemPosition) {
        BaseInfoBean baseInfoBean = data.get(itemPosition);
        paint.setColor(backgroundColor);
        // Items that start a group and also show a tag get a two-title band, with group content on
        // the upper line and the tag on the lower. While the previous entry shows a tag and this
        // view's top is within two titles of the parent top, the upper line shows the previous tag
        // instead.
        if (baseInfoBean.isShowGroup() && baseInfoBean.isShowSuspension()) {
            c.drawRect(left, view.getTop() - params.topMargin - titleHeight * 2, right, view.getTop() - params.topMargin, paint);
            paint.setColor(textColor);
            paint.getTextBounds(baseInfoBean.getSuspensionTag(), 0, baseInfoBean.getSuspensionTag().length(), textBounds);

            //计算baseline绘制的Y坐标
            float textY = titleHeight / 2 + Math.abs(paint.ascent() + paint.descent()) / 2;
            String str = baseInfoBean.getGroup().getContent();
            if (itemPosition-1>=0){
                BaseInfoBean preInfoBean = data.get(itemPosition-1);
                if (preInfoBean.isShowSuspension() && view.getTop() <= titleHeight * 2){
                    str =  preInfoBean.getSuspensionTag();
                }
            }
            c.drawText(str, view.getPaddingLeft(), view.getTop() - params.topMargin - titleHeight * 2 + textY - textOffset, paint);

            // The lower line's baseline is one titleHeight below the upper line's.
            c.drawText(baseInfoBean.getSuspensionTag(), view.getPaddingLeft(), view.getTop() - params.topMargin - titleHeight * 2 + textY + textOffset + titleHeight, paint);
        } else {
            // Single-height band: group content for group items, otherwise the suspension tag.
            c.drawRect(left, view.getTop() - params.topMargin - titleHeight, right, view.getTop() - params.topMargin, paint);
            paint.setColor(textColor);
            paint.getTextBounds(baseInfoBean.getSuspensionTag(), 0, baseInfoBean.getSuspensionTag().length(), textBounds);
            //计算baseline绘制的Y坐标
            float textY = titleHeight / 2 + Math.abs(paint.ascent() + paint.descent()) / 2;
            String tag = baseInfoBean.isShowGroup() ? baseInfoBean.getGroup().getContent() : baseInfoBean.getSuspensionTag();
            c.drawText(tag, view.getPaddingLeft(), view.getTop() - params.topMargin - titleHeight + textY, paint);
        }
    }


    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The cast requires a LinearLayoutManager; the first visible position less headerCount
        // indexes data.
        int pos = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition() - getHeaderCount();
        if (data == null || data.isEmpty() || pos > data.size() - 1 || pos < 0) {
            return;
        }
        // No pinned bar when the first visible entry shows no tag.
        if (!data.get(pos).isShowSuspension()) {
            return;
        }


        BaseInfoBean baseInfoBean = data.get(pos);
        String tag = baseInfoBean.getSuspensionTag();
        View child = parent.findViewHolderForLayoutPosition(pos+getHeaderCount()).itemView;
        boolean flag = false;
        if ((pos+1) < data.size()) {
            // Push-up applies when the next entry has a different tag, is not a group item, and
            // this child's bottom has risen above titleHeight. The canvas then moves up by the
            // difference. With titleHeight 90, top -60 and height 100, the bottom is 40 and the
            // bar shifts up 50 px. flag records the save so it is restored.
            if (null != tag && !tag.equals(data.get(pos + 1).getSuspensionTag())&& !data.get(pos+1).isShowGroup()) {
                if (child.getHeight() + child.getTop() < titleHeight) {
                    c.save();
                    flag = true;
                    c.translate(0, child.getHeight() + child.getTop() - titleHeight);
                }
            }
        }

        if (baseInfoBean.isShowGroup()) {
            // 分组项顶部进入标题区域后才绘制悬停标题
            if (child.getTop() <= titleHeight) {
                drawTitle(c, parent, tag, child);
            }
        } else {
            drawTitle(c, parent, tag, child);
        }

        if (flag)
            c.restore();
    }

    /**
     * 绘制title标签
     */
    private void drawTitle(Canvas c, RecyclerView parent, String topGroupName, View child) {
        //绘制标签
        paint.setColor(backgroundColor);
        c.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getRight() - parent.getPaddingRight(), parent.getPaddingTop() + titleHeight, paint);
        paint.setColor(textColor);
        paint.getTextBounds(topGroupName, 0, topGroupName.length(), textBounds);
        // The baseline is titleHeight minus (titleHeight / 2 - text height / 2) below the top
        // padding, with integer halves: 90 and a 40 px text give 90 - (45 - 20) = 65.
        c.drawText(topGroupName, child.getPaddingLeft(), parent.getPaddingTop() + titleHeight - (titleHeight / 2 - textBounds.height() / 2), paint);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int pos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition() - getHeaderCount();

        if (data == null || data.isEmpty() || pos > data.size() - 1) {
            return;
        }

        // Negative positions are header rows and get no space.
        if (pos > -1) {
            //为悬停标题预留空间
            BaseInfoBean baseInfoBean = data.get(pos);
            // The local shadows the field and is doubled for items that both start a group and
            // show a tag, matching the two-line band in drawSuspension.
            int titleHeight = this.titleHeight;//title的高
            if (baseInfoBean.isShowSuspension()) {
                if (baseInfoBean.isShowGroup())
                    titleHeight = this.titleHeight * 2;
                // The first data item with a tag always gets a band, and later ones only when
                // their tag differs from the previous entry's, as in onDraw.
                if (pos == 0) {
                    outRect.set(0, titleHeight, 0, 0);
                } else {
                    if (baseInfoBean.getSuspensionTag() != null && !baseInfoBean.getSuspensionTag().equals(data.get(pos - 1).getSuspensionTag())) {
                        outRect.set(0, titleHeight, 0, 0);
                    }
                }
            } else if (baseInfoBean.isShowGroup()) {
                // Group-only items get a single band, matching the bar onDraw draws for them.
                outRect.set(0, titleHeight, 0, 0);
            }
        }
    }
}
