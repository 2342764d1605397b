package com.mivaro.smarthome.commonlib.swipeback;

/**
 * What a swipe-back screen offers its subclasses.
 */
public interface SwipeBackActivityBase {

    SwipeBackLayout getSwipeBackLayout();

    void setSwipeBackEnable(boolean enable);

    /**
     * Slides the content off to the right, then finishes the screen.
     */
    void scrollToFinishActivity();
}
