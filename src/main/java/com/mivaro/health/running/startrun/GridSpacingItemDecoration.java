/*
 * Adds horizontal spacing between the columns of a RecyclerView grid. Items in the first column
 * get the spacing on their right, items in the last column get it on their left, and other items
 * get no offset from this decoration. The span count is read from a GridLayoutManager or a
 * StaggeredGridLayoutManager.
 */
package com.mivaro.health.running.startrun;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public GridSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Worked example with 3 spans: position 3 gives 3 % 3 == 0, a first column; position 5
        // gives (5 + 1) % 3 == 0, a last column; position 4 matches neither. With 1 span, every
        // position takes the first-column branch.
        int spanCount = getSpanCount2(parent);
        int childCount = parent.getAdapter().getItemCount();
        int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        if (itemPosition % spanCount == 0) {//first column
            outRect.set(0, 0, spacing, 0);
        } else if (isLastColumn(parent, itemPosition, spanCount, childCount)) {
            outRect.set(spacing, 0, 0, 0);
        }
    }

    private int getSpanCount2(RecyclerView parent) {
        // 列数
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager)
                    .getSpanCount();
        }
        return spanCount;
    }

    private boolean isLastColumn(RecyclerView parent, int previousItemPosition, int spanCount,
                                 int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            if ((previousItemPosition + 1) % spanCount == 0) {// last column
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if ((previousItemPosition + 1) % spanCount == 0) {
                    return true;
                }
            } else {
                // In horizontal staggered grids the trailing items count as the last column. With
                // 10 items and 3 spans, lastRowCount is 9, so only position 9 qualifies.
                int lastRowCount = childCount - (childCount % spanCount);
                if (previousItemPosition >= lastRowCount) {
                    // last column
                    return true;
                }
            }
        }
        return false;
    }

}
