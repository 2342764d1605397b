/*
 * Fetches one page of sports records for a sport type from the server and writes them to the local
 * database through the repository. runTask builds the query and executes a
 * SportsRecordListRequest. On success it parses the JSON envelope, converts the payload to
 * SportsRecordData entities, stamps them with the user and sport type, and passes them to
 * updateSportsRecordsToDb. The result reaches the caller's SyncCallback from inside the nested
 * callbacks, so runTask returns before any result exists.
 */
package com.mivaro.health.database.sports;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.constants.KeyNames;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.database.convert.DateUtils2;
import com.mivaro.health.database.daoentity.sports.SportsRecordData;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.sports.SportsDataRepository;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.bean.HealthBaseRespBean;
import com.mivaro.health.httplib.bean.sports.SportsRecordDataRespBean;
import com.mivaro.health.httplib.request.endpoint.SportsRecordListRequest;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 运动模块同步运动记录任务
 */
public class SyncSportsRecordTask extends SportsBaseTask {
    private SportsDataRepository dataWorker;
    /**
     * End date of the requested page; it is formatted with DateUtils2.DATE_FORMAT into the keyEnd
     * query parameter, while count below is sent as keyCount.
     */
    private Date date;
    private int count;
    private String userId;

    public SyncSportsRecordTask(SportsDataRepository dataWorker, String userId, Date end, int count, final SyncCallback callback) {
        super(dataWorker, callback);
        this.dataWorker = dataWorker;
        this.date = end;
        this.count = count;
        this.userId = userId;
    }

    @Override
    public void runTask() {
        // The query carries this task's sport type, the end date in DateUtils2.DATE_FORMAT and the
        // page size, followed by the repository's shared parameters.
        final List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair(KeyNames.keySportType, "" + sportType));
        params.add(new BasicNameValuePair(KeyNames.keyEnd, DateUtils2.formatDate(date, DateUtils2.DATE_FORMAT)));
        params.add(new BasicNameValuePair(KeyNames.keyCount, "" + count));
        params.addAll(dataWorker.getCommonParams());

        final SportsRecordListRequest request = new SportsRecordListRequest(params, new ResultCallback() {
            @Override
            public void onSuccess(final String content) {
                Gson gson = new Gson();

                Type type = new TypeToken<HealthBaseRespBean<List<SportsRecordDataRespBean>>>() {
                }.getType();
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // SportsRecordDataRespBean objects instead of plain maps.
                final HealthBaseRespBean<List<SportsRecordDataRespBean>> bean = gson.fromJson(content, type);

                // When checkResponseBean rejects the envelope it returns false and processing
                // stops here; what the callback receives in that case is decided inside DataUtil2.
                if (!DataUtil2.checkResponseBean(bean, callback)) {
                    return;
                }

                final List<SportsRecordData> recordDataList = DataUtil2.toSportsRecordData(bean.getData());

                DebugLogger.logDebug(tag, " content:" + content);
                // The entities are filled with userId and sportType before the database write, so
                // the stored rows carry this task's owner and type.
                DataUtil2.fillSportsRecords(recordDataList, userId, sportType);

                SyncCallback repositoryCallback = new SyncCallback() {
                    @Override
                    public void doSuccess(Object successData) {
                        DebugLogger.logDebug(tag, "mDataWorker.updateSportsRecordDataListToDb,doSuccess");
                        if (callback != null) {
                            callback.doSuccess(successData);
                        }
                    }

                    @Override
                    public void doFail(Exception ex, String message) {
                        DebugLogger.logDebug(tag, message);
                        if (callback != null) {
                            // A failed database write is only logged; the caller still gets
                            // doSuccess, with the list parsed from the server instead of the
                            // repository's result.
                            callback.doSuccess(recordDataList);
                        }
                    }
                };
                // Passing an empty array to toArray lets the list size the result, and an empty
                // server page becomes an empty array here.
                dataWorker.updateSportsRecordsToDb(repositoryCallback, recordDataList.toArray(new SportsRecordData[] {}));
            }

            @Override
            public void onFailure(String content) {
                DebugLogger.logDebug(tag, content);

                if (callback != null) {
                    // Network failures reach the caller as doFail, with the server text as both
                    // the exception message and the description.
                    callback.doFail(new Exception(content), content);
                }
            }
        });

        request.execute();

    }

}
