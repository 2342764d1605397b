package com.mivaro.health.database.syncdata.step;

import com.mivaro.health.database.syncdata.SyncCallback;

import java.util.Date;

/**
 * Span queries. The plain call takes calculateFlag; the forced call takes isForce instead and has
 * no calculateFlag. Results arrive only through callback.
 */
public interface StepDataSpanSync {

    /**
     * @param deviceId        设备Id
     * @param deviceModelId   设备型号Id
     * @param uniId 设备唯一性的Id
     * @param startTime       开始时间
     * @param endTime         结束时间
     * @param calculateFlag   计算标志
     * @param callback        回调函数
     */
    void spanStepData(String deviceId, String deviceModelId, String uniId, Date startTime, Date endTime, int calculateFlag, SyncCallback callback);

    /**
     * @param isForce       是否强制
     * @param deviceId      设备Id
     * @param deviceModelId 设备型号Id
     * @param uniId 设备唯一性的Id
     * @param startTime     开始时间
     * @param endTime       结束时间
     * @param callback      回调函数
     */
    void spanStepDataForced(boolean isForce, String deviceId, String deviceModelId, String uniId, Date startTime, Date endTime, SyncCallback callback);
}
