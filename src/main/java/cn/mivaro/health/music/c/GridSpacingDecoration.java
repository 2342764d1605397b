/*
 * Adds gaps between the cells of a three-column grid: every row after the first gets top spacing,
 * the first two columns get a small right gap, and the third column and the last adapter position
 * get the larger padding instead.
 */
package cn.mivaro.health.music.c;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.mivaro.health.music.R;

/**
 * 三列网格列表的item间距
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private boolean hasTopSpacing = false;
    private boolean hasEndSpacing = false;
    private Context context;

    public GridSpacingDecoration (Context context) {
        this.context = context;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPosition = parent.getChildLayoutPosition(view);
        int childCount = parent.getAdapter().getItemCount() - 1;

        //row
        int row = itemPosition / 3;
        if ( row > 0 ) {
            outRect.top = context.getResources().getDimensionPixelSize(R.dimen.more_page_top_space);
        }

        if ( itemPosition % 3 != 2 ) {
            outRect.right = context.getResources().getDimensionPixelSize(R.dimen.dp_8);
        } else {
            outRect.right = context.getResources().getDimensionPixelSize(R.dimen.discovery_music_padding);
        }

        // Example: with MoreAdapter holding five elements plus its footer, the count is 6, so
        // position 5, the footer, gets the padding; position 4 is row 1, column 1, so it gets top
        // spacing and the dp_8 gap.
        if ( itemPosition == childCount ) {
            outRect.right = context.getResources().getDimensionPixelSize(R.dimen.discovery_music_padding);
        }
    }
}
