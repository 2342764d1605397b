package com.mivaro.smarthome.commonlib.mvpview;

/**
 * The view side of a smart-home MVP screen: loading state and data to show.
 */
public interface IBaseView {

    void showLoading();

    void hideLoading();

    /** Shows the data for the part of the screen named by {@code viewId}. */
    void showView(int viewId, Object data);
}
