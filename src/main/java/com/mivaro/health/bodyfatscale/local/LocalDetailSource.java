/*
 * Reads weigh records for a device code and user from local storage by passing each request to the
 * shared SyncDataManager singleton. It turns that manager's untyped SyncCallback into the body-fat
 * data callbacks. In the three loaders that make a request, the success result is cast to a raw
 * List and handed on unchanged, so the element type and order come from SyncDataManager. Failures
 * reach the caller only as a message string, and the count loader also adds the exception text.
 * The class has no fields, so nothing is kept between calls, and results come back through
 * callbacks rather than return values.
 */
package com.mivaro.health.bodyfatscale.local;

import android.content.Context;
import android.support.annotation.NonNull;

import com.mivaro.health.bodyfatscale.sync.BodyFatDataApi;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;

import java.util.Date;
import java.util.List;

/**
 * 本地数据获取对象
 */
public class LocalDetailSource implements BodyFatDataApi {

    @Override
    public void loadWeighDataByCount(String deviceCode, String userId, Date fromTime, int recordCount, Context context, @NonNull final WeighDataCountCallback callback) {
        DebugLogger.logDebug(this, "getDetailDataByCount()");
        SyncDataManager.getInstance().fetchOwnerRecords(deviceCode, userId, fromTime, recordCount, new SyncCallback() {
            @Override
            public void doSuccess(Object result) {
                // The cast assumes SyncDataManager delivers a List; any other result type throws
                // ClassCastException inside this callback instead of reaching onFailure.
                List weightRecords = (List) result;
                callback.onSuccess(weightRecords);
            }

            @Override
            public void doFail(Exception e, String result) {
                callback.onFailure(result + "---e：" + e.toString());
            }
        });
    }

    @Override
    public void loadWeighDataRange(String deviceCode, String userId, Date begin, Date end, String dataType, String userDataSource, final WeighDataListCallback callback) {
        SyncDataManager.getInstance().fetchRecordsByDateRange(deviceCode, userId, begin, end, dataType, userDataSource, new SyncCallback() {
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
    public void loadBodyFatWeighData(String deviceCode, String userId, int recordCount, String dataType, String userDataSource, Context context, @NonNull final WeighDataCallback callback) {
        DebugLogger.logDebug(this, "loadUserDetailData()");
        SyncDataManager.getInstance().fetchRecordsByOwner(deviceCode, userId, recordCount, dataType, userDataSource, new SyncCallback() {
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
    public void loadWeighDataLatest(String deviceCode, String userId, BodyFatCallback callback) {

    }


    @Override
    public void loadRemoteWeighData(String deviceCode, String userId, Date fromTime, int recordCount, String dataType, String userDataSource, Context context, @NonNull WeighDataCallback callback) {

    }

    @Override
    public void loadWeighDataWithRetry(String deviceCode, String userId, Date fromTime, int recordCount, String dataType, String userDataSource, Context context, @NonNull WeighDataCountCallback callback) {

    }

    @Override
    public void loadWeighDataForced(boolean isAll, String deviceCode, String userId, Date fromTime, int recordCount, String dataType, String userDataSource, WeighDataListCallback callback) {

    }
}
