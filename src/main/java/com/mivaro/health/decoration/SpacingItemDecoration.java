/*
 * Adds gaps between RecyclerView items when the layout manager is a LinearLayoutManager or a
 * subclass of it. Other layout managers keep the offsets set by the superclass.
 */
package com.mivaro.health.decoration;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * recyclerview 间隔线
 */

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing = 0;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // 只适用于 一行一列的瀑布流 和 水平list
        if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            // In a vertical list, a visible item gets the gap below it, and an invisible or gone
            // item gets no offset. A spacing of 8 gives a bottom offset of 8.
            if (((LinearLayoutManager) parent.getLayoutManager()).getOrientation() == LinearLayoutManager.VERTICAL) {
                if (view != null && view.getVisibility() == View.VISIBLE) {
                    outRect.set(0, 0, 0, spacing);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            } else {
                // In a horizontal list, the gap is doubled and placed on the right, so a spacing
                // of 8 leaves 16 after each item.
                outRect.set(0, 0, spacing * 2, 0);
            }
        }
    }
}
