/*
 * Track view extended with error display and an end-of-run callback.
 */
package com.mivaro.health.running.startrun.mvp.view;

public interface RunView extends TrackView {
    /**
     * 展示错误信息
     * @param s
     */
    void showError(String s);

    /**
     * 结束跑步
     */
    void onRunOver();
}
