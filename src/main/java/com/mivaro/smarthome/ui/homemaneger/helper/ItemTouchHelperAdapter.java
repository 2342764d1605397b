/*
 * Callbacks an adapter implements so SimpleItemTouchHelperCallback can report moves, dismissals
 * and drag-state changes.
 */
package com.mivaro.smarthome.ui.homemaneger.helper;

public interface ItemTouchHelperAdapter {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);

    void onItemChanged(int action);
}
