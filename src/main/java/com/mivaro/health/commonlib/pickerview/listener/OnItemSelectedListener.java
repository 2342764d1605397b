package com.mivaro.health.commonlib.pickerview.listener;

/**
 * Told when the user settles a picker wheel on an item.
 */
public interface OnItemSelectedListener {
    /** The index of the item in the wheel and its text. */
    void onItemSelected(int index, String item);
}
