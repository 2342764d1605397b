package com.mivaro.health.httplib;

/**
 * Both callbacks receive the raw response text.
 */
public interface ResultCallback<T> {

    /**
     * 请求成功回调
     *
     * @param responseInfo 返回结果
     */
    void onSuccess(String responseInfo);

    /**
     * 请求失败回调
     *
     * @param responseInfo 返回结果
     */
    void onFailure(String responseInfo);
}
