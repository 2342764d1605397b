/*
 * Downloads the sports records of one type between two dates and either saves them locally or
 * returns them. execute2 builds the query from the dates, an unlimited page size, the sport type
 * and the repository's common parameters. The response is parsed with Gson, checked, converted to
 * SportsRecordData, and stamped with the user id and sport type. The list then goes to
 * updateSportsRecordListByDateToDb when saveLocal is set, or to callback.doSuccess otherwise.
 */
package com.mivaro.health.database.sports;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.constants.KeyNames;
import com.mivaro.health.database.convert.DateUtils2;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.database.daoentity.sports.SportsRecordData;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncErrorMessages;
import com.mivaro.health.database.syncdata.sports.SportsDataRepository;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.bean.HealthBaseRespBean;
import com.mivaro.health.httplib.bean.sports.SportsRecordDataRespBean;
import com.mivaro.health.httplib.request.endpoint.QuerySportsRecordsByDateRequest;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 根据日期从服务器下载运动记录信息
 */

public class FetchSportsRecordsByDateTask extends SportsBaseTask {
    /**
     * When true, the repository writes the records and receives the callback. When false, the list
     * goes straight to the callback.
     */
    private boolean saveLocal;
    private String userId;

    private SportsDataRepository syncer;
    private Date startDate;
    private Date endDate;

    public FetchSportsRecordsByDateTask(boolean save, String userId,
                                        Date startDate, Date endDate,
                                        SportsDataRepository syncer,
                                        SyncCallback cb) {
        super(syncer, cb);
        this.userId = userId;
        this.syncer = syncer;
        // The type is read from the repository again here. syncer must not be null, since it is
        // dereferenced before any check.
        sportType = this.syncer.getDataType();
        this.saveLocal = save;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    public void execute2() {
        List<NameValuePair> params = new ArrayList<>();
        // End and start are both formatted with DATE_PATTERN. Null dates are passed on to
        // DateUtils2.format unchecked.
        params.add(new BasicNameValuePair(KeyNames.keyEnd, DateUtils2.format(endDate, DateUtils2.DATE_PATTERN)));
        params.add(new BasicNameValuePair(KeyNames.keyStart, DateUtils2.format(startDate, DateUtils2.DATE_PATTERN)));
        // Integer.MAX_VALUE, sent as "2147483647", asks for every record in the range as one page.
        params.add(new BasicNameValuePair(KeyNames.keyPageSize,
                Integer.toString(Integer.MAX_VALUE)));
        params.add(new BasicNameValuePair(KeyNames.keySportType, String.valueOf(sportType)));
        params.addAll(syncer.getCommonParams());
        new QuerySportsRecordsByDateRequest(params, new ResultCallback() {
            @Override
            public void onFailure(String desc) {
                DebugLogger.logDebug(tag, "getSportsRecordDataListFromNet failed desc:" + desc);
                if (callback != null) {
                    // The fixed message from SyncErrorMessages becomes the exception text, and the
                    // server description is passed alongside it.
                    callback.doFail(new Exception(SyncErrorMessages.GET_SPORT_RECORD_LIST_FAILED),
                            desc);
                }
            }

            @Override
            public void onSuccess(String content) {
                HealthBaseRespBean<List<SportsRecordDataRespBean>>
                        respBeans =
                        new Gson().fromJson(content,
                                new TypeToken<HealthBaseRespBean<List<SportsRecordDataRespBean>>>() {
                                }.getType());

                // Conversion runs only when checkResponseBean returns true. The callback is passed
                // into that check as well.
                if (DataUtil2.checkResponseBean(respBeans, callback)) {
                    List<SportsRecordData>
                            data =
                            DataUtil2.toSportsRecordData(respBeans.getData());
                    DebugLogger.logDebug(tag, " content:" + content);
                    // Downloaded records are filled with userId and sportType before use, so saved
                    // or returned rows carry this task's user and type.
                    DataUtil2.fillSportsRecords(data, userId, sportType);
                    if (saveLocal) {
                        syncer.updateSportsRecordListByDateToDb(userId, data, callback);
                    } else if (callback != null) {
                        callback.doSuccess(data);
                    }
                }
            }
        }).execute();
    }
}
