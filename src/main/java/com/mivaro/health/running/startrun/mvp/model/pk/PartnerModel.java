/*
 * Declares asynchronous loading of selectable partners by type and start offset, reporting through
 * ResultCallback.
 */
package com.mivaro.health.running.startrun.mvp.model.pk;

/**
 * 选择跑步伙伴模块的接口
 */

public interface PartnerModel
{
    interface ResultCallback<T>
    {
        void onSuccess(T result);

        void onFailure(Exception e, String errorMsg);
    }

    void loadPartners(int type, int start, ResultCallback callback);

}
