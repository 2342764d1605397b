package com.mivaro.health.httplib;

/**
 * Adds a callback that receives the response code together with the raw response.
 */
public interface ExtendedResultCallback<T> extends ResultCallback<T> {
    
    /**
     * 接口返回结果回调
     * @param responceCode 响应码
     * @param responce 响应结果
     */
    public void onResponse(String responceCode, String responce) ;
}
