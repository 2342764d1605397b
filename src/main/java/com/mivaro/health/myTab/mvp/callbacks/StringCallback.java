package com.mivaro.health.myTab.mvp.callbacks;

/**
 * describe: 结果为String的回调
 */

public interface StringCallback {

    /**
     * 获取结果失败
     *
     * @param result
     */
    void onError(String result);

}
