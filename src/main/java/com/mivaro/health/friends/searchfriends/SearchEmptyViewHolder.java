/*
 * Wraps the empty-row layout that SearchAdapter creates for view types other than 1 and 2.
 * onBindViewHolder binds no data to it.
 */
package com.mivaro.health.friends.searchfriends;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SearchEmptyViewHolder extends RecyclerView.ViewHolder {

    //****************************************************************
    // 类生命周期区
    //****************************************************************

    public SearchEmptyViewHolder(View itemView) {
        super(itemView);
    }

}
