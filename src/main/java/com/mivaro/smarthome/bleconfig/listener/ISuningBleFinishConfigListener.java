/*
 * Single callback signalling that every configuration step has finished.
 */
package com.mivaro.smarthome.bleconfig.listener;

public interface ISuningBleFinishConfigListener {

    /**
     * 所有操作执行完毕
     */
    void onFinishConfig();
}
