/*
 * Spaces a horizontal list: the item at layout position 0 gets a leading left margin, and every
 * item gets the same right gap, both read from dimension resources on each call.
 */
package cn.mivaro.health.music.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.mivaro.health.music.R;

public class MusicPaddingDecoration extends RecyclerView.ItemDecoration {

    private boolean flagOne;

    private boolean flagTwo;

    private Context context;

    public MusicPaddingDecoration(Context context) {
        flagOne = false;
        flagTwo = false;
        this.context = context;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {

        // A layout position, so the leading margin goes to whichever item is laid out first.
        int position = parent.getChildLayoutPosition(view);

        int count = parent.getAdapter().getItemCount();

        if (position == 0) {
            int left = context.getResources().getDimensionPixelSize(R.dimen.discovery_music_padding);
            outRect.left = left;
        }
        int right = context.getResources().getDimensionPixelSize(R.dimen.discovery_radio_card_space);
        outRect.right = right;
    }
}
