package com.mivaro.health.database.syncdata;

import com.mivaro.health.httplib.ExtendedResultCallback;

/**
 * 接口回调模型基类
 */
public abstract class AbstractSyncCallback<T> implements ExtendedResultCallback<T> {

    protected SyncCallback callback;


    public AbstractSyncCallback(SyncCallback callback) {
        this.callback = callback;
    }


    @Override
    public void onResponse(String returnCode, String message) {
        if ( callback != null ) {
            // returnCode becomes the Exception message; with a null callback the failure is
            // silently dropped.
            callback.doFail( new Exception(returnCode) , message);
        }
    }


    /**
     * Empty here, so success is ignored unless a subclass overrides it.
     */
    @Override
    public void onSuccess(String rawdata) {

    }

    /**
     * A failure without a response code reaches the callback the same way, with the message as
     * both the Exception message and the description.
     */
    @Override
    public void onFailure(String message) {
        if ( callback != null ) {
            callback.doFail( new Exception(message) , message);
        }
    }

}
