package com.mivaro.health.activity.presenter;

import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.database.bean.friends.DealFriendApplyParam;

/**
 * 好友请求处理
 *
 */
public interface FriendRequestPresenter extends Releasable {

    /**
     * 查询朋友请求状态。
     * @param applyId 服务标识
     */
    void queryFriendRequestState(String applyId);

    /**
     * 查询身体数据分发状态。
     * @param applyId
     */
    void queryBodyDataDistributionState(String applyId);

    /**
     * 接受好友请求
     * @param param
     */
    void acceptFriendRequest(DealFriendApplyParam param);

    /**
     * 忽略好友请求
     *
     * @param param
     */
    void ignoreFriendRequest(DealFriendApplyParam param);

    /**
     * 接受身体数据
     */
    void acceptBodyDataDistribution(String applyId);

    /**
     * 忽略身体数据
     * @param applyId
     */
    void ignoreBodyDataDistribution(String applyId);
}
