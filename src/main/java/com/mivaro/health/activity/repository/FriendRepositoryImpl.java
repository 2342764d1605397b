/*
 * Repository implementation that forwards each call to the SyncDataManager singleton and converts
 * its SyncCallback results into the repository's own callback types. The friend-state check passes
 * the response bean through unchanged, the two submit paths turn their result into a string, and
 * the body-data state query hands the caller's callback straight to the manager.
 */
package com.mivaro.health.activity.repository;

import com.mivaro.health.database.bean.friends.DealFriendApplyParam;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.httplib.bean.friends.CheckFriendMessageStateRespBean;

/**
 * FriendRepository实现类
 *
 */
public class FriendRepositoryImpl implements FriendRepository {

    @Override
    public void checkFriendState(final String applyId, final FriendStateCallback callback) {
        // A null callback is accepted here and in the two submit wrappers; the result is then
        // dropped.
        SyncDataManager.getInstance().checkFriendMessageHandled(applyId, new SyncCallback<CheckFriendMessageStateRespBean>() {
            @Override
            public void doSuccess(CheckFriendMessageStateRespBean data) {
                if (null != callback) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void doFail(Exception exception, String info) {
                if (null != callback) {
                    callback.onFailure(exception, info);
                }
            }
        });
    }

    @Override
    public void queryBodyDataDistributionState(String applyId, SyncCallback<String> callback) {
        // Nothing is wrapped here: the caller's SyncCallback<String> receives doSuccess and doFail
        // directly from the manager's queryRecordId.
        SyncDataManager.getInstance().queryRecordId(applyId, callback);
    }

    @Override
    public void submitFriendApply(DealFriendApplyParam params, final ResultCallback callback) {
        SyncDataManager.getInstance().dealFriendApply(params, new SyncCallback() {
            @Override
            public void doSuccess(Object data) {
                if (null != callback) {
                    // String.valueOf turns any result into text: a null result becomes the string
                    // "null", and an Integer 1 becomes "1".
                    callback.onSuccess(String.valueOf(data));
                }
            }

            @Override
            public void doFail(Exception exception, String info) {
                if (null != callback) {
                    callback.onFailure(exception, info);
                }
            }
        });
    }


    @Override
    public void updateFriendApplyStatus(String friAppId, String status, final ResultCallback callback) {
        // The status argument, flagTwo or flagThree from the presenter, is passed unchanged as the
        // second argument of deleteRecord.
        SyncDataManager.getInstance().deleteRecord(friAppId, status, new SyncCallback() {
            @Override
            public void doSuccess(Object data) {
                if (null != callback) {
                    callback.onSuccess(String.valueOf(data));
                }
            }

            @Override
            public void doFail(Exception exception, String info) {
                if (null != callback) {
                    callback.onFailure(exception, info);
                }
            }
        });
    }
}
