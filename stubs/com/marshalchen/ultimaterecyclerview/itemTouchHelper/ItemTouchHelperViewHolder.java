// Stand-in for ultimaterecyclerview (com.marshalchen.ultimaterecyclerview), which no registry serves.
package com.marshalchen.ultimaterecyclerview.itemTouchHelper;

/**
 * A row that an ItemTouchHelper drags or swipes.
 */
public interface ItemTouchHelperViewHolder {
    /** A drag or swipe of the row began. */
    void onItemSelected();

    /** The drag or swipe ended. */
    void onItemClear();
}
