/*
 * Downloads a device's body-fat records from the server, from a default start date to today, and
 * replaces the local copies for that user and device. Through LocalDataTask it registers in
 * UserCache, so SyncTask.execute2 refuses a second instance while one runs. prepareTask sets
 * targetNumber to 1. The single CountingCallback result, from the replace call or a request
 * failure, runs afterExecute, which unregisters the task and reports success.
 */
package com.mivaro.health.database.task.bodyfat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.constants.KeyNames;
import com.mivaro.health.database.constants.StatusFlags;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.database.convert.DateUtils2;
import com.mivaro.health.database.daoentity.health.BodyFatWeighDataRecord;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.health.BodyFatWeighDataRepository;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.bean.HealthBaseRespBean;
import com.mivaro.health.httplib.bean.bodyfatweigh.BodyFatWeighDataRecordRespBean;
import com.mivaro.health.httplib.baseurl.AuthUrlRequest;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * <p>服务器人体脂数据同步，将数据库中已有的人体脂数据请求最新的服务器数据，并替换数据库中的数据
 */

public class ServerDataDownloadTask extends SimpleRecordUploadTask {

    private String userId;
    private String deviceId;


    public ServerDataDownloadTask(BodyFatWeighDataRepository batchProc, String userId, String deviceId, SyncCallback callback) {
        super(batchProc, callback);
        this.userId = userId;
        this.deviceId = deviceId;
    }

    @Override
    public void runTask() {
        // The start date comes from DateUtils2.getDefaultStartMillis and the end is the current clock. Both
        // are sent in FORMAT_DATE.
        Date startDate = new Date(DateUtils2.getDefaultStartMillis());
        Date dateEnd = new Date();

        List<NameValuePair> body = new ArrayList<>();

        body.add(new BasicNameValuePair(KeyNames.keyStart, DateUtils2.formatDate(startDate, DateUtils2.FORMAT_DATE)));

        body.add(new BasicNameValuePair(KeyNames.keyEnd, DateUtils2.formatDate(dateEnd, DateUtils2.FORMAT_DATE)));

        body.add(new BasicNameValuePair(KeyNames.keyDeviceId, deviceId));

        // Repository common parameters are appended after the date span and device id.
        body.addAll(batch.getCommonParams());

        // 从服务器上拉取秤所有数据
        new AuthUrlRequest(body, new ResultCallback() {

            @Override
            public void onSuccess(String desc) {
                DebugLogger.logDebug(tag, "获取健康服务器数据成功");

                Gson gson = new Gson();
                Type type = new TypeToken<HealthBaseRespBean<List<BodyFatWeighDataRecordRespBean>>>() {
                }.getType();
                // The response is parsed into a generic bean that holds a list of server records.
                final HealthBaseRespBean<List<BodyFatWeighDataRecordRespBean>> bean = gson.fromJson(
                        desc, type);

                if (DataUtil2.checkHttpResponseBean(bean,
                        this)) {

                    // Deletes the stored typeTwo records for this user and device, with an empty
                    // third argument, before the downloaded list is inserted.
                    batch.deleteRecordsInDb(
                            StatusFlags.typeTwo, userId,
                            "", deviceId,
                            new SyncCallback() {

                                @Override
                                public void doSuccess(Object data) {
                                    // Either outcome of the delete continues with the same
                                    // replace, so the download is stored even if the delete fails.
                                    // Each path creates one new CountingCallback, matching
                                    // targetNumber 1.
                                    List<BodyFatWeighDataRecord> records = DataUtil2.toBodyFatRecords(false, (List) bean.getData());

                                    batch.replaceRecordsThenQuery(userId, records,
                                            startDate, new CountingCallback());
                                }


                                @Override
                                public void doFail(Exception ex, String desc) {
                                    List<BodyFatWeighDataRecord> records = DataUtil2.toBodyFatRecords(false, (List) bean.getData());

                                    batch.replaceRecordsThenQuery(userId, records,
                                            startDate, new CountingCallback());
                                }
                            });

                }
            }

            @Override
            public void onFailure(String desc) {
                DebugLogger.logDebug(tag, "获取健康服务器数据失败,deviceid = " + deviceId + "," + desc);

                // A failed request counts as one failure: 0 + 1 >= 1 runs afterExecute, which
                // frees the UserCache entry and still reports doSuccess to the outer callback.
                new CountingCallback().doFail(new Exception(desc), desc);
            }
        }).execute();

    }

    @Override
    public void prepareTask() {
        // One sub-result is awaited, from either the replace call or the request failure.
        targetNumber = 1;
    }
}
