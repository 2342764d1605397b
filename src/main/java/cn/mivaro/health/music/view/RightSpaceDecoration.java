/*
 * Adds the same right gap after every item of a horizontal list, read from a dimension resource on
 * each call, with no leading margin, so neighboring cards are separated by exactly that gap.
 */
package cn.mivaro.health.music.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.mivaro.health.music.R;

public class RightSpaceDecoration extends RecyclerView.ItemDecoration {

    private boolean flagOne;

    private boolean flagTwo;

    private Context context;

    public RightSpaceDecoration(Context context){
        flagOne = false;
        flagTwo = false;
        this.context = context;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {

        int position = parent.getChildLayoutPosition(view);

        int count = parent.getAdapter().getItemCount();

        int right = context.getResources().getDimensionPixelSize(R.dimen.discovery_radio_card_space);
        outRect.right = right;
    }
}
