package com.mivaro.health.ui.homeadjust.utils;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.mivaro.health.ui.homeadjust.adapter.HomeAdjustAdapter;
import com.mivaro.health.ui.homeadjust.bean.CardBean;
import com.mivaro.health.ui.homeadjust.bean.HomeUpdateBean;

import java.util.Collections;
import java.util.List;

/**
 * Drag of a card row (started by a long press) up or down within its own category; the cards are
 * reordered in the shared list that the screen hands back.
 */
public class HomeItemTouchCallback extends ItemTouchHelper.Callback {

    private final List<HomeUpdateBean> updateList;

    public HomeItemTouchCallback(List<HomeUpdateBean> updateList) {
        this.updateList = updateList;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (updateList == null || HomeAdjustAdapter.locate(updateList, viewHolder.getAdapterPosition())[1] < 0) {
            return 0;
        }
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        int[] source = HomeAdjustAdapter.locate(updateList, from.getAdapterPosition());
        int[] target = HomeAdjustAdapter.locate(updateList, to.getAdapterPosition());
        if (source[0] != target[0] || source[1] < 0 || target[1] < 0) {
            return false;
        }
        List<CardBean> cards = updateList.get(source[0]).getCardList();
        Collections.swap(cards, source[1], target[1]);
        recyclerView.getAdapter().notifyItemMoved(from.getAdapterPosition(), to.getAdapterPosition());
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
