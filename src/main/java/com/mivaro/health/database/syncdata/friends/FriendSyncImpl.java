/*
 * Implements the friend operations over HTTP, one request object per call. Requests carry the
 * shared common parameters, taken from SyncTaskBase's getCommonParams or from
 * CommonParams.getCommonParamList, placed after any method-specific name-value pairs. Responses
 * arrive as JSON strings in an anonymous ResultCallback or ExtendedResultCallback. Methods with a
 * typed result parse the response with Gson into HealthBaseRespBean, let DataUtil2 check it,
 * sometimes convert the data with DataUtil2, and pass it to the caller's SyncCallback; the others
 * check the raw string and report an empty string. Every onFailure hands the failure text to
 * doFail as both the exception message and the description, and methods taking a parameter object
 * refuse null before sending anything.
 */
package com.mivaro.health.database.syncdata.friends;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.health.commonlib.CommonParams;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.constants.KeyNames;
import com.mivaro.health.database.bean.friends.AddFriendParam;
import com.mivaro.health.database.bean.friends.DealFriendApplyParam;
import com.mivaro.health.database.bean.friends.InviteInfoBean;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncTaskBase;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.httplib.ExtendedResultCallback;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.friends.ApplyAddFriendRequest;
import com.mivaro.health.httplib.request.friends.ApplyFriendRequest;
import com.mivaro.health.httplib.request.friends.ApplyingRecordsRequest;
import com.mivaro.health.httplib.request.friends.CheckFriendMessageStateRequest;
import com.mivaro.health.httplib.request.friends.DealFriendApplyRequest;
import com.mivaro.health.httplib.request.friends.FriendListRequest;
import com.mivaro.health.httplib.request.friends.InviteUnregisteredUserRequest;
import com.mivaro.health.httplib.request.friends.QueryRegisteredPhonesRequest;
import com.mivaro.health.httplib.request.friends.QueryUserByPhoneRequest;
import com.mivaro.health.httplib.bean.HealthBaseRespBean;
import com.mivaro.health.httplib.bean.friends.CheckFriendMessageStateRespBean;
import com.mivaro.health.httplib.bean.friends.ContactBean;
import com.mivaro.health.httplib.bean.friends.ContactSearchRespBean;
import com.mivaro.health.httplib.bean.friends.FriendApplyRecord;
import com.mivaro.health.httplib.bean.friends.FriendApplyRecordRespBean;
import com.mivaro.health.httplib.bean.friends.FriendInfo;
import com.mivaro.health.httplib.bean.friends.FriendInfoRespBean;
import com.mivaro.health.httplib.bean.friends.QueryPhonesRegisteredRespBean;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no state beyond what SyncTaskBase provides; each call builds fresh request and callback
 * objects.
 */
public class FriendSyncImpl extends SyncTaskBase implements FriendSync {


    /**
     * 从网络上拉取所有好友
     *
     * @param listSyncCallback
     */
    @Override
    public void getFriends(final SyncCallback<List<FriendInfo>> listSyncCallback) {
        // Only the common parameters are sent; the friend list comes back as FriendInfoRespBean
        // items.
        new FriendListRequest(getCommonParams(), new ResultCallback() {
            @Override
            public void onFailure(String content) {
                DebugLogger.logDebug(logTag, "getFriendsFromNet fail,desc = " + content);
                if (listSyncCallback != null) {
                    listSyncCallback.doFail(new Exception(content), content);
                }
            }

            @Override
            public void onSuccess(String content) {
                DebugLogger.logDebug(logTag, "getFriendsFromNet content = " + content);
                // The anonymous TypeToken subclass carries the full generic type, so Gson builds a
                // List of FriendInfoRespBean inside the wrapper instead of untyped maps.
                HealthBaseRespBean<List<FriendInfoRespBean>> responseBean = new Gson().fromJson(content, new TypeToken<HealthBaseRespBean<List<FriendInfoRespBean>>>() {
                }.getType());
                // checkHttpResponseBean receives this ResultCallback itself rather than the
                // SyncCallback, and the conversion and delivery below run only when it returns
                // true.
                if (DataUtil2.checkHttpResponseBean(responseBean, this)) {

                    // Converts the response beans to the FriendInfo domain type, so callers never
                    // see FriendInfoRespBean.
                    List<FriendInfo> friendInfos = DataUtil2.toFriendInfos(responseBean.getData());

                    if (listSyncCallback != null) {
                        listSyncCallback.doSuccess(friendInfos);
                    }

                }
            }
        }).execute();
    }

    /**
     * 申请添加好友
     *
     * @param addFriendParam
     * @param callback
     */
    @Override
    public void applyAddFriend(AddFriendParam addFriendParam, final SyncCallback callback) {
        // A null parameter fails with "参数不正确", and no request is sent.
        // dealFriendApply and applyFriend fail on null as well.
        if (addFriendParam == null) {
            if (callback != null) {
                callback.doFail(new Exception("参数不正确"), "参数不正确");
            }
            return;
        }
        // Friend number and source come first, then the common parameters, and the list is built
        // here rather than taken from getCommonParams.
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair(KeyNames.keyFrCustNum, addFriendParam.getFrCustNum()));
        nameValuePairs.add(new BasicNameValuePair(KeyNames.keySource, addFriendParam.getSource()));

        nameValuePairs.addAll(CommonParams.getCommonParamList());

        // ExtendedResultCallback adds the two-argument onResponse, so the server's code reaches
        // doFail separately from its description.
        new ApplyAddFriendRequest(nameValuePairs, new ExtendedResultCallback() {
            @Override
            public void onFailure(String content) {
                DebugLogger.logDebug(logTag, "applyAddingFriend,fail");
                if (callback != null) {
                    callback.doFail(new Exception(content), content);
                }
            }

            @Override
            public void onSuccess(String content) {
                DebugLogger.logDebug(logTag, "applyAddingFriend,getSuccess");
                // Success is decided from the raw text by checkHttpResponseString, which also
                // receives this callback; doSuccess runs only when it returns true.
                if (DataUtil2.checkHttpResponseString(content, this)) {
                    if (callback != null) {
                        // Success carries no payload: the callback gets an empty string, not the
                        // response body.
                        callback.doSuccess("");
                    }
                }
            }

            @Override
            public void onResponse(String desc, String code) {
                DebugLogger.logDebug(logTag, "applyAddingFriend fail,desc = " + desc + ",code = " + code);
                if (callback != null) {
                    // Here the second argument to doFail is the server's code, while onFailure
                    // puts the failure text there, so a caller reading that argument gets a code
                    // in one case and a description in the other.
                    callback.doFail(new Exception(desc), code);
                }
            }
        }).execute();
    }

    /**
     * 同意或者忽略好友请求
     *
     * @param dealFriendApplyParam
     * @param callback
     */
    @Override
    public void dealFriendApply(DealFriendApplyParam dealFriendApplyParam, final SyncCallback callback) {
        if (dealFriendApplyParam == null) {
            if (callback != null){
                callback.doFail(new Exception("参数不正确"),"参数不正确");
            }
            return;
        }
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair(KeyNames.keyApplyId, dealFriendApplyParam.getApplyId()));
        // The status becomes text by string concatenation, so a status of 1 is sent as "1".
        nameValuePairs.add(new BasicNameValuePair(KeyNames.keyStatus, dealFriendApplyParam.getStatus() + ""));

        nameValuePairs.addAll(CommonParams.getCommonParamList());

        // As in applyAddFriend, onResponse passes the server's code to doFail, and success reports
        // an empty string.
        new DealFriendApplyRequest(nameValuePairs, new ExtendedResultCallback() {
            @Override
            public void onFailure(String content) {
                DebugLogger.logDebug(logTag, "agreeAddingFriendOrIgnore,fail1");
                if (callback != null) {
                    callback.doFail(new Exception(content), content);
                }
            }

            @Override
            public void onResponse(String desc, String code) {
                DebugLogger.logDebug(logTag, "agreeAddingFriendOrIgnore,fail2");
                if (callback != null) {
                    callback.doFail(new Exception(desc), code);
                }
            }

            @Override
            public void onSuccess(String content) {
                DebugLogger.logDebug(logTag, "agreeAddingFriendOrIgnore,getSuccess");
                if (DataUtil2.checkHttpResponseString(content, this)) {
                    if (callback != null) {
                        callback.doSuccess("");
                    }
                }
            }
        }).execute();
    }


    /**
     * 申请添加好友
     *
     * @param friendInfo
     * @param callback
     */
    @Override
    public void applyFriend(final FriendInfo friendInfo, final SyncCallback<FriendInfo> callback) {

        // Besides null, an empty or null user id is refused, because the user id is the only field
        // this request sends as keyFrCustNum.
        if (friendInfo == null || TextUtils.isEmpty(friendInfo.getUserId())) {
            if (callback != null) {
                callback.doFail(new Exception("参数不正确"), "参数不正确");
            }
            return;
        }

        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair(KeyNames.keyFrCustNum, friendInfo.getUserId()));

        nameValuePairs.addAll(CommonParams.getCommonParamList());

        // A plain ResultCallback is used, so unlike applyAddFriend there is no onResponse handler
        // and no server code is passed to doFail here.
        new ApplyFriendRequest(nameValuePairs, new ResultCallback() {
            @Override
            public void onFailure(String content) {
                DebugLogger.logDebug(logTag, "applyAddingFriend,fail");
                if (callback != null) {
                    callback.doFail(new Exception(content), content);
                }
            }

            @Override
            public void onSuccess(String content) {
                DebugLogger.logDebug(logTag, "applyAddingFriend,getSuccess");
                if (DataUtil2.checkHttpResponseString(content, this)) {
                    if (callback != null) {
                        // Success hands back the same FriendInfo the caller passed in, not
                        // anything parsed from the response.
                        callback.doSuccess(friendInfo);
                    }
                }
            }
        }).execute();
    }


    // 获取邀请加好友的申请记录
    @Override
    public void getApplyingRecords(final SyncCallback<List<FriendApplyRecord>> callback) {


        new ApplyingRecordsRequest(getCommonParams(), new ResultCallback() {
            @Override
            public void onFailure(String content) {
                if (callback != null) {
                    callback.doFail(new Exception(content), content);
                }
            }

            @Override
            public void onSuccess(String content) {
                DebugLogger.logDebug(logTag, "getApplyingRecords,content = " + content);
                HealthBaseRespBean<List<FriendApplyRecordRespBean>> responseBean = new Gson().fromJson(content, new TypeToken<HealthBaseRespBean<List<FriendApplyRecordRespBean>>>() {
                }.getType());
                // As in getFriends, conversion and delivery wait for checkHttpResponseBean to
                // return true.
                if (DataUtil2.checkHttpResponseBean(responseBean, this)) {

                    // bean to domain
                    List<FriendApplyRecord> records = DataUtil2.toFriendApplyRecords(responseBean.getData());

                    if (callback != null) {
                        callback.doSuccess(records);
                    }
                }
            }
        }).execute();
    }


    /**
     * 判断是否注册
     *
     * @param contactBeans
     * @param callback
     */
    @Override
    public void queryRegisteredPhones(List<ContactBean> contactBeans, final SyncCallback callback) {
        // A list that DataUtil2.isListEmpty reports empty fails at once with the same message as
        // the null checks, and no request is sent.
        if (DataUtil2.isListEmpty(contactBeans)) {
            if (callback != null) {
                callback.doFail(new Exception("参数不正确"), "参数不正确");
            }

            return;
        }

        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // All contacts are serialized into one JSON string under keyPostJson, so three contacts
        // still make a single name-value pair.
        nameValuePairs.add(new BasicNameValuePair(KeyNames.keyPostJson, DataUtil2.toContactRequestJson(contactBeans)));

        // This request takes the common parameters and the payload as two separate lists instead
        // of one merged list.
        new QueryRegisteredPhonesRequest(CommonParams.getCommonParamList(), nameValuePairs, new ResultCallback() {
            @Override
            public void onFailure(String content) {
                if (callback != null) {
                    callback.doFail(new Exception(content), content);
                }
            }

            @Override
            public void onSuccess(String content) {
                HealthBaseRespBean<QueryPhonesRegisteredRespBean> responseBean = new Gson().fromJson(content,
                        new TypeToken<HealthBaseRespBean<QueryPhonesRegisteredRespBean>>() {
                        }.getType());

                if (DataUtil2.checkHttpResponseBean(responseBean, this)) {
                    if (callback != null) {
                        // The QueryPhonesRegisteredRespBean is delivered as Gson parsed it, with
                        // no domain conversion.
                        callback.doSuccess(responseBean.getData());
                    }
                }
            }
        }).execute();
    }

    // 通过手机号码查询用户
    @Override
    public void queryUserByPhoneNumber(String phoneNumber, final SyncCallback<ContactBean> callback) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // The number goes out as given under keyTelephone, followed by the common parameters; it
        // is not validated before sending.
        nameValuePairs.add(new BasicNameValuePair(KeyNames.keyTelephone, phoneNumber));
        nameValuePairs.addAll(getCommonParams());


        new QueryUserByPhoneRequest(nameValuePairs, new ResultCallback() {
            @Override
            public void onFailure(String content) {
                DebugLogger.logDebug(logTag, "queryBiuUserByPhoneNumber,fail");
                if (callback != null) {
                    callback.doFail(new Exception(content), content);
                }
            }

            @Override
            public void onSuccess(String content) {
                DebugLogger.logDebug(logTag, "queryBiuUserByPhoneNumber,content = " + content);
                HealthBaseRespBean<ContactSearchRespBean> responseBean = new Gson().fromJson(content,
                        new TypeToken<HealthBaseRespBean<ContactSearchRespBean>>() {
                        }.getType());
                if (DataUtil2.checkHttpResponseBean(responseBean, this)) {
                    // The ContactSearchRespBean is converted to a ContactBean, the type the
                    // callback is declared with.
                    ContactBean contactBean = DataUtil2.toContactBean(responseBean.getData());
                    if (callback != null) {
                        callback.doSuccess(contactBean);
                    }
                }
            }
        }).execute();
    }

    // 邀请未注册Biu用户
    @Override
    public void inviteUnregisteredUser(InviteInfoBean inviteInfoBean, final SyncCallback callback) {
        if (inviteInfoBean == null) {
            if (callback != null) {
                callback.doFail(new Exception("参数不正确"), "参数不正确");
            }
            return;
        }

        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // Phone number and invitation text are sent under keyTelephone and keySendInfo, ahead of
        // the common parameters.
        nameValuePairs.add(new BasicNameValuePair(KeyNames.keyTelephone, inviteInfoBean.getPhoneNumer()));
        nameValuePairs.add(new BasicNameValuePair(KeyNames.keySendInfo, inviteInfoBean.getSendInfo()));
        nameValuePairs.addAll(CommonParams.getCommonParamList());

        new InviteUnregisteredUserRequest(nameValuePairs, new ResultCallback() {
            @Override
            public void onFailure(String content) {
                DebugLogger.logDebug(logTag, "inviteUnregisteredUser fail");
                if (callback != null) {
                    callback.doFail(new Exception(content), content);
                }
            }

            @Override
            public void onSuccess(String content) {
                DebugLogger.logDebug(logTag, "inviteUnregisteredUser,content = " + content);
                // A successful invitation reports an empty string; the response body is only
                // logged.
                if (DataUtil2.checkHttpResponseString(content, this)) {

                    if (callback != null) {
                        callback.doSuccess("");
                    }
                }
            }
        }).execute();
    }

    // 通过消息ID查询消息处理状态
    @Override
    public void checkFriendMessageHandled(String applyId, final SyncCallback<CheckFriendMessageStateRespBean> callback) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // applyId is sent under keyApplyId, the same key dealFriendApply uses for its application
        // id.
        nameValuePairs.add(new BasicNameValuePair(KeyNames.keyApplyId, applyId));
        nameValuePairs.addAll(getCommonParams());
        // A plain ResultCallback is used here, so there is no onResponse and no separate server
        // code reaches the caller.
        new CheckFriendMessageStateRequest(nameValuePairs, new ResultCallback() {
            @Override
            public void onFailure(String content) {
                DebugLogger.logDebug(logTag, "checkFriendMessageHandled fail,desc = " + content);
                if (callback != null) {
                    callback.doFail(new Exception(content), content);
                }
            }

            @Override
            public void onSuccess(String content) {
                HealthBaseRespBean<CheckFriendMessageStateRespBean> responseBean = new Gson().fromJson(content,
                        new TypeToken<HealthBaseRespBean<CheckFriendMessageStateRespBean>>() {
                        }.getType());
                if (DataUtil2.checkHttpResponseBean(responseBean, this)) {
                        // The response is logged only after the check passes, and the parsed bean
                        // is delivered without conversion.
                        DebugLogger.logDebug(logTag, "checkFriendMessageHandled,content = " + content);
                        if (callback != null) {
                            callback.doSuccess(responseBean.getData());
                        }
                }
            }
        }).execute();
    }
}
