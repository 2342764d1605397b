/*
 * Fetches weigh records through SyncDataManager and turns SyncCallback results into body-fat data
 * callbacks. loadWeighDataLatest, loadRemoteWeighData and loadWeighDataForced each make a single
 * request. loadWeighDataWithRetry chains two requests, running a count query only after a fetch
 * that starts from the current time succeeds. Three of these calls go through fetchRecordsByFlag,
 * whose first argument is fixed to true except in loadWeighDataForced, where the caller's isAll
 * decides it. The list loaders cast success results to lists and forward them, while failures pass
 * on the description string.
 */
package com.mivaro.health.bodyfatscale.remote;

import android.content.Context;
import android.support.annotation.NonNull;

import com.mivaro.health.bodyfatscale.sync.BodyFatDataApi;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 远程获取数据对象
 */
public class RemoteDetailSource implements BodyFatDataApi {

    @Override
    public void loadWeighDataLatest(String deviceCode, String userId, final BodyFatCallback callback) {
        SyncDataManager.getInstance().fetchRecordsByUser(deviceCode, userId, new SyncCallback() {

            @Override
            public void doSuccess(Object result) {
                if(callback != null)
                    callback.onSuccess(result);
            }

            @Override
            public void doFail(Exception e, String result) {
                if(callback != null)
                    callback.onFailure(result);
            }
        });
    }

    @Override
    public void loadRemoteWeighData(String deviceCode, String userId, Date dataCursor, int recordCount, String dataType, String userDataSource, Context context, @NonNull final WeighDataCallback callback) {
        SyncDataManager.getInstance().fetchRecordsByFlag(true, deviceCode, userId, dataCursor, recordCount, dataType, userDataSource, new SyncCallback() {
                    @Override
                    public void doSuccess(Object result) {
                        ArrayList weightRecords = (ArrayList) result;
                        callback.onSuccess(weightRecords);
                    }

                    @Override
                    public void doFail(Exception e, String result) {
                        callback.onFailure(result);
                    }
                });
    }

    @Override
    public void loadWeighDataWithRetry(final String deviceCode, final String userId, final Date fromTime, final int recordCount, String dataType, String userDataSource, Context context, @NonNull final WeighDataCountCallback callback) {
        // Fetch the latest records first, then load the requested count from the given time
        SyncDataManager.getInstance().fetchRecordsByFlag(true, deviceCode, userId, new Date(), recordCount, dataType, userDataSource, new SyncCallback() {
            @Override
            public void doSuccess(Object result) {
                // The first fetch's result is discarded; only the count query's result, starting
                // at fromTime, reaches the caller's callback.
                SyncDataManager.getInstance().countOwnerRecords(deviceCode, userId, fromTime, recordCount, new SyncCallback() {
                    @Override
                    public void doSuccess(Object result) {
                        List weightRecords = (List) result;
                        callback.onSuccess(weightRecords);
                    }

                    @Override
                    public void doFail(Exception e, String result) {
                        // A count failure carries the exception text, for example "busy---e："
                        // followed by e.toString(). A failure of the first fetch carries only the
                        // description.
                        callback.onFailure(result + "---e：" + e.toString());
                    }
                });
            }

            // If the fetch fails, the count query never runs and the failure goes to the callback.
            @Override
            public void doFail(Exception e, String result) {
                callback.onFailure(result);
            }
        });

    }

    @Override
    public void loadWeighDataForced(boolean isAll, String deviceCode, String userId, Date fromTime, int recordCount, String dataType, String userDataSource, final WeighDataListCallback callback) {
        SyncDataManager.getInstance().fetchRecordsByFlag(isAll, deviceCode, userId, fromTime, recordCount, dataType, userDataSource, new SyncCallback() {
            @Override
            public void doSuccess(Object result) {
                List weightRecords = (List) result;
                callback.onSuccess(weightRecords);
            }

            @Override
            public void doFail(Exception e, String result) {
                callback.onFailure(result);
            }
        });
    }

    @Override
    public void loadBodyFatWeighData(String deviceCode, String userId, int recordCount, String dataType, String userDataSource, Context context, @NonNull WeighDataCallback callback) {

    }

    @Override
    public void loadWeighDataByCount(String deviceCode, String userId, Date fromTime, int recordCount, Context context, @NonNull WeighDataCountCallback callback) {

    }

    @Override
    public void loadWeighDataRange(String deviceCode, String userId, Date begin, Date end, String dataType, String userDataSource, WeighDataListCallback callback) {

    }
}
