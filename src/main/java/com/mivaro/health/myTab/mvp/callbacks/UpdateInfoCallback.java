package com.mivaro.health.myTab.mvp.callbacks;

import com.mivaro.health.myTab.mvp.model.bean.UpdateInfoBean;

/**
 * describe: 获取版本更新信息的回调
 */

public interface UpdateInfoCallback {

    /**
     * 获取到版本更新信息
     *
     * @param update
     */
    void onUpdateInfoLoaded(UpdateInfoBean update);

    //无更新
    void onNoUpdate();

}
