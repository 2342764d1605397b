/*
 * Downloads a device's sports records of one type and either stores or returns them. It follows
 * the same request, parse, check, convert and fill path as the date-based fetch, with three
 * differences. The query carries the device id instead of a date range. The conversion is chosen
 * by sport type. When saving, type 3 goes to the machine repository's own store method, while
 * every other type uses updateSportsRecordListToDb with both user and device id.
 */
package com.mivaro.health.database.sports;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.constants.KeyNames;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.database.daoentity.sports.SportsRecordData;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncErrorMessages;
import com.mivaro.health.database.syncdata.sports.SportsDataRepository;
import com.mivaro.health.database.syncdata.sports.api.machine.MachineSportsSyncImpl;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.bean.HealthBaseRespBean;
import com.mivaro.health.httplib.bean.sports.SportsRecordDataRespBean;
import com.mivaro.health.httplib.request.endpoint.QuerySportsRecordListRequest;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.ArrayList;
import java.util.List;

public class FetchSportsRecordsTask extends SportsBaseTask {
    private boolean saveLocal;
    private String userId;
    private String deviceId;
    private SportsDataRepository syncer;

    public FetchSportsRecordsTask(boolean save, String userId,
                                  String deviceId,
                                  SportsDataRepository syncer,
                                  SyncCallback cb) {
        super(syncer, cb);
        this.userId = userId;
        this.deviceId = deviceId;
        this.syncer = syncer;
        // Read from the repository, as in the superclass constructor. A null syncer fails here.
        sportType = this.syncer.getDataType();
        this.saveLocal = save;
    }

    @Override
    public void execute2() {
        List<NameValuePair> params = new ArrayList<>();
        // The device id is the value sent under KeyNames.keyQueryDate.
        params.add(new BasicNameValuePair(KeyNames.keyQueryDate, deviceId));
        // The largest int as page size requests every record in one page.
        params.add(new BasicNameValuePair(KeyNames.keyPageSize,
                Integer.toString(Integer.MAX_VALUE)));
        params.add(new BasicNameValuePair(KeyNames.keySportType, String.valueOf(sportType)));
        params.addAll(syncer.getCommonParams());
        new QuerySportsRecordListRequest(params, new ResultCallback() {
            @Override
            public void onFailure(String desc) {
                DebugLogger.logDebug(tag, "getSportsRecordDataListFromNet failed desc:" + desc);
                if (callback != null) {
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

                if (DataUtil2.checkResponseBean(respBeans, callback)) {
                    List<SportsRecordData>
                            data =
                            DataUtil2.toSportsRecordDataByType(sportType, respBeans.getData());
                    DebugLogger.logDebug(tag, " content:" + content);
                    DataUtil2.fillSportsRecords(data, userId, sportType);
                    if (saveLocal) {
                        // getSportType returns the field set in the constructor, so a repository
                        // reporting type 3 takes this path. That repository must then be a
                        // MachineSportsSyncImpl, or the cast throws ClassCastException.
                        if (getSportType() == 3) {
                            MachineSportsSyncImpl repo = (MachineSportsSyncImpl) syncer;
                            repo.updateMachineSportsRecordDataListToDb2(data, callback);
                        } else {
                            // Both ids are passed, so the stored list is tied to this user and
                            // this device.
                            syncer.updateSportsRecordListToDb(userId, deviceId, data, callback);
                        }
                    } else {
                        if (callback != null) {
                            callback.doSuccess(data);
                        }
                    }
                }
            }
        }).execute();

    }

}
