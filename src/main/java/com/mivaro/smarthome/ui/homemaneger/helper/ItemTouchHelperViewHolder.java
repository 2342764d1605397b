/*
 * Hooks a view holder implements to change its look when a gesture starts and restore it
 * afterwards.
 */
package com.mivaro.smarthome.ui.homemaneger.helper;

public interface ItemTouchHelperViewHolder {

    void onItemSelected();


    void onItemClear();
}
