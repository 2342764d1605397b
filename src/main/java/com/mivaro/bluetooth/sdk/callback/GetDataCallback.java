package com.mivaro.bluetooth.sdk.callback;

import com.mivaro.ble.scale.bean.BodyFatBean;

/**
 * 数据回调
 */
public abstract class GetDataCallback {

    /**
     * 获取稳定态数据
     *
     * @param wlBean 体脂秤数据
     */
    public void onGetStableData(BodyFatBean wlBean) {

    }

    /**
     * 获取变化态数据
     *
     * @param wlBean 体脂秤数据
     */
    public void onGetChangingData(BodyFatBean wlBean) {

    }

    /**
     * 获取平衡态数据
     *
     * @param wlBean 体脂秤数据
     */
    public void onGetBalanceData(BodyFatBean wlBean) {

    }
}
