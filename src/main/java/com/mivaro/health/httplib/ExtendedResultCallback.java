package com.mivaro.health.httplib;

/**
 * Adds a callback that receives the message together with the response code.
 */
public interface ExtendedResultCallback<T> extends ResultCallback<T> {
    
    /**
     * 接口返回结果回调
     * @param responce 响应结果
     * @param responceCode 响应码
     */
    public void onResponse(String responce, String responceCode) ;
}
