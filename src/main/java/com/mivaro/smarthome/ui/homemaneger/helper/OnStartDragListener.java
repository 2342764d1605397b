package com.mivaro.smarthome.ui.homemaneger.helper;

import android.support.v7.widget.RecyclerView;

/**
 * Long-press drag is turned off in SimpleItemTouchHelperCallback, so drags start only through this
 * listener.
 */
public interface OnStartDragListener {

    /**
     * Called when a view is requesting a start of a drag.
     *
     * @param viewHolder The holder of the view to drag.
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);



}
