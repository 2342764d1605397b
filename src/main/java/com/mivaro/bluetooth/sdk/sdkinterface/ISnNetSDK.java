package com.mivaro.bluetooth.sdk.sdkinterface;

import android.content.Context;

import com.mivaro.bluetooth.sdk.bean.DeleteOfflineBean;
import com.mivaro.bluetooth.sdk.bean.OfflineDataBean;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.commonlib.model.UserBean;

import java.util.List;

/**
 * Network operations for the device backend. Every method returns void and reports its outcome
 * through the SuningNetTask.OnResultListener passed last, except initUserInfo, which takes no
 * listener. Identifiers follow UploadDataBean: mcId is the device id, memberId the user id and
 * modelId the device model id. Time bounds and limit are passed as Strings, not numbers. dataClaim
 * takes a raw List of offline data ids, the same shape as UploadDataBean.idList.
 */
public interface ISnNetSDK {

    /**
     * 初始化用户信息
     *
     * @param context
     * @param bean
     */
    void initUserInfo(Context context, UserBean bean);

    /**
     * 发送指令接口
     *
     * @param mcId
     * @param memberId
     * @param cmd
     */
    void sendCmd(String mcId, String memberId, String cmd, SuningNetTask.OnResultListener onResultListener);

    /**
     * 查询设备历史数据接口
     *
     * @param entityId
     * @param label
     * @param key
     * @param time1
     * @param time2
     * @param limit
     */
    void queryHistoryData(String entityId, String label, String key, String time1, String time2, String limit, SuningNetTask.OnResultListener onResultListener);

    /**
     * 查询图表接口
     *
     * @param entityId
     * @param label
     * @param key
     * @param period
     */
    void queryHistoryTrend(String entityId, String label, String key, String period, SuningNetTask.OnResultListener onResultListener);

    /**
     * 设备绑定接口
     *
     * @param mcId
     * @param memberId
     * @param modelId
     * @param deviceName
     */
    void bindDevice(String mcId, String memberId, String modelId, String deviceName, SuningNetTask.OnResultListener onResultListener);

    /**
     * 设备解绑接口
     *
     * @param mcId
     * @param memberId
     * @param modelId
     */
    void unBindDevice(String mcId, String memberId, String modelId, SuningNetTask.OnResultListener onResultListener);

    /**
     * 修改设备别名
     *
     * @param mcId
     * @param memberId
     * @param modelId
     * @param newDeviceName
     */
    void modifyDeviceName(String mcId, String memberId, String modelId, String newDeviceName, SuningNetTask.OnResultListener onResultListener);

    /**
     * 数据上报
     *
     * @param mcId
     * @param memberId
     * @param modelId
     * @param deviceSn
     * @param pid
     * @param mac
     * @param cIId
     */
    void dataReport(String mcId, String memberId, String modelId, String deviceSn, String pid, String mac, String cIId, SuningNetTask.OnResultListener onResultListener);

    /**
     * 设备状态
     *
     * @param mcId
     * @param memberId
     */
    void devicesStatusTask(String mcId, String memberId, SuningNetTask.OnResultListener onResultListener);

    /**
     * 上传离线数据
     * @param offlineDataBean
     */
    void uploadOfflineData(OfflineDataBean offlineDataBean, SuningNetTask.OnResultListener onResultListener);

    /**
     * 查询离线数据
     *
     * @param mcId
     */
    void queryOfflineData(String mcId, SuningNetTask.OnResultListener onResultListener);

    /**
     * 查询最新数据
     *
     * @param entityId
     * @param label
     */
    void queryLastestData(String entityId, String label, SuningNetTask.OnResultListener onResultListener);

    /**
     * 删除离线数据
     *
     * @param deleteOfflineBean
     */
    void deleteOfflineData(DeleteOfflineBean deleteOfflineBean, SuningNetTask.OnResultListener onResultListener);

    /**
     * 数据认领
     *
     * @param mcId
     * @param memberId
     * @param modelId
     * @param idList
     */
    void dataClaim(String mcId,String memberId,String modelId, List idList, SuningNetTask.OnResultListener onResultListener);
}
