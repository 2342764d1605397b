package com.mivaro.health.httplib;

/**
 * An ExtendedResultCallback whose failures with a response code arrive in onError(message, code).
 */
public abstract class ResultCodeCallback<T> implements ExtendedResultCallback<T> {

    /**
     * 接口返回错误回调
     * @param responseString 返回信息
     * @param resCode 响应码
     */
    public abstract void onError(String responseString, String resCode);

    @Override
    public void onResponse(String responce, String responceCode) {
        onError(responce, responceCode);
    }
}
