/*
 * Reports a selected position to a listener as an integer index.
 */
package com.mivaro.health.myTab.mvp.callbacks;

public interface IndexCallback {

    void onIndexSelected(int index);
}
