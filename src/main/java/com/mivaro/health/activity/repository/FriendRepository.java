package com.mivaro.health.activity.repository;

import com.mivaro.health.database.bean.friends.DealFriendApplyParam;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.httplib.bean.friends.CheckFriendMessageStateRespBean;

/**
 * 更新好友申请的状态库
 *
 */
public interface FriendRepository {

    /**
     * 查询好友的变化
     * @param applyId 服务ID
     * @param callback
     */
    void checkFriendState(String applyId, FriendStateCallback callback);

    /**
     * 处理好友申请（接受或忽略）
     * @param params
     * @param callback
     */
    void submitFriendApply(DealFriendApplyParam params, ResultCallback callback);

    /**
     * 查询身体数据分发的状态
     * @param applyId
     * @param callback
     */
    void queryBodyDataDistributionState(String applyId, SyncCallback<String> callback);

    /**
     * 更新身体数据分发申请的状态（接受或忽略）
     * @param friAppId
     * @param status
     * @param callback
     */
    void updateFriendApplyStatus(String friAppId, String status, ResultCallback callback);

    /**
     * 查询好友的变化
     */
    interface FriendStateCallback {
        /**
         * The presenter reads respBean without a null check, so success must deliver a non-null
         * bean.
         */
        void onSuccess(CheckFriendMessageStateRespBean respBean);

        void onFailure(Exception e, String errorMessage);
    }

    /**
     * 处理好友申请或者好友 回调
     */
    interface ResultCallback {
        /**
         * result is the reply payload as text. FriendRepositoryImpl uses String.valueOf, so a null
         * payload arrives as "null".
         */
        void onSuccess(String result);

        void onFailure(Exception e, String errorMessage);
    }
}
