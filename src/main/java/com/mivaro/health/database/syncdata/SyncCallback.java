package com.mivaro.health.database.syncdata;

/**
 * 执行任务回调函数
 */
public interface SyncCallback<T> {

    /**
     * 执行成功
     * @param result 成功之后产生的结果
     */
    void doSuccess(T result);

    /**
     * 执行失败
     * @param error 失败的异常
     * @param message 失败信息
     */
    void doFail(Exception error, String message);

}
