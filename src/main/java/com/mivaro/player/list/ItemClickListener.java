package com.mivaro.player.list;

import android.view.View;

/**
 * Click on a row of a list, or on a view inside the row (the view tells which).
 */
public interface ItemClickListener<T> {

    void onItemClick(T item, int position, View view);
}
