/*
 * Declares the asynchronous friend operations: fetching the friend list and pending applications,
 * sending and handling friend applications, checking which contacts' phone numbers are registered,
 * looking up a user by number, inviting an unregistered user, and checking whether an application
 * message was handled. Results come back through a SyncCallback; some methods type it with the
 * expected result, others leave it raw.
 */
package com.mivaro.health.database.syncdata.friends;

import com.mivaro.health.database.bean.friends.AddFriendParam;
import com.mivaro.health.database.bean.friends.DealFriendApplyParam;
import com.mivaro.health.database.bean.friends.InviteInfoBean;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.httplib.bean.friends.CheckFriendMessageStateRespBean;
import com.mivaro.health.httplib.bean.friends.ContactBean;
import com.mivaro.health.httplib.bean.friends.FriendApplyRecord;
import com.mivaro.health.httplib.bean.friends.FriendInfo;

import java.util.List;

public interface FriendSync {

    // 从网络上拉取好友列表数据
    void getFriends(SyncCallback<List<FriendInfo>> callback);

    // 申请添加好友
    void applyAddFriend(AddFriendParam addFriendParam, SyncCallback callback);

    // 处理申请好友
    void dealFriendApply(DealFriendApplyParam dealFriendApplyParam, SyncCallback callback);

    // 申请添加好友
    void applyFriend(FriendInfo friendInfo, SyncCallback<FriendInfo> callback);

    // 获取邀请加好友的申请记录
    void getApplyingRecords(SyncCallback<List<FriendApplyRecord>> callback);

    // 判断已注册用户手机号
    void queryRegisteredPhones(List<ContactBean> contactBeans, SyncCallback callback);

    /**
     * Delivers a single ContactBean for the given number.
     */
    void queryUserByPhoneNumber(String phoneNumber, SyncCallback<ContactBean> callback);

    // 邀请未注册Biu用户
    void inviteUnregisteredUser(InviteInfoBean inviteInfoBean, SyncCallback callback);

    // 通过消息ID查询消息处理状态
    void checkFriendMessageHandled(String applyId, SyncCallback<CheckFriendMessageStateRespBean> callback);
}
