package com.mivaro.health.myTab.mvp.model.remote;

import com.mivaro.health.myTab.mvp.model.bean.UpdateInfoBean;

public interface RemoteUpdateSource {

    /**
     * 获取版本更新信息
     *
     * @param appName    应用名称
     * @param channel    渠道号
     * @param sv         当前版本号
     * @param macAddress mac地址
     * @param callback   回调
     */
    void getAppUpdateInfo(String appName, String channel, String sv, String macAddress, UpdateCallback callback);

    /**
     * onSuccess may receive a bean whose two updates are both null.
     */
    interface UpdateCallback {

        void onSuccess(UpdateInfoBean update);

        void onFailure(String desc);
    }

}
