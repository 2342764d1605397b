/*
 * A RecyclerView view holder base that keeps its root view so that getContext can reach the
 * Android context. It has a public itemPosition field and meets the item-touch-helper holder
 * contract with empty selected and cleared callbacks.
 */
package com.mivaro.health.bodyfatscale.history.historyextpandable;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.marshalchen.ultimaterecyclerview.itemTouchHelper.ItemTouchHelperViewHolder;

/**
 * 基本的ViewHolder 抽象
 */
public class BaseViewHolder<T> extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {

    private View rootView;
    private SparseArray<SparseArray<View>> views = new SparseArray<SparseArray<View>>();

    public BaseViewHolder(final View rootView) {
        super(rootView);
        this.rootView = rootView;
    }

    public Context getContext() {
        return rootView.getContext();
    }

    /**
     * Starts at -1 and nothing in this class assigns it.
     */
    public int itemPosition = -1;

    @Override
    public void onItemSelected() {

    }

    @Override
    public void onItemClear() {

    }
}
