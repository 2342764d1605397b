/*
 * Fetches the detailed PK report for one uuid from the server and turns it into a
 * SportsPKReportInfo. Gson decodes the reply into a typed response bean, and the payload is
 * converted once the response check passes. The converted report is then either saved through the
 * repository, which is handed the callback, or given straight to the callback. A network failure
 * reaches the callback as doFail, with an Exception that wraps the error text.
 */
package com.mivaro.health.database.sync.task;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.health.database.bean.sports.PKReportInfoHttpRespBean;
import com.mivaro.health.database.constants.KeyNames;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.database.daoentity.sports.pk.SportsPKReportInfo;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.pk.PKSyncRepository;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.bean.HealthBaseRespBean;
import com.mivaro.health.httplib.request.endpoint.secondary.QueryPkReportRequest;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取指定uuid的pk详细结果
 */
public class FetchPkReportTask extends PkTask {

    /**
     * Sent under keyUuid to pick which report the server returns.
     */
    private String uuid;
    /**
     * When true, the fetched report is saved through the repository instead of being handed
     * straight to the callback.
     */
    private boolean saveToDb;

    /**
     * 构造方法
     *
     * @param uuid     此记录的uuid
     * @param saveToDb 获取后是否保存到数据库
     */
    public FetchPkReportTask(PKSyncRepository pkManager, String uuid, boolean saveToDb, SyncCallback callback) {
        super(pkManager, callback);
        this.uuid = uuid;
        this.saveToDb = saveToDb;
    }

    @Override
    public void execute2() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair(KeyNames.keyUuid, uuid));
        // The common parameters are appended after the uuid, so the uuid is the first parameter in
        // the list.
        params.addAll(pkManager.getCommonParams());
        new QueryPkReportRequest(params, new ResultCallback() {
            @Override
            public void onSuccess(String result) {

                Gson gson = new Gson();
                // The anonymous TypeToken keeps the generic payload type, which type erasure would
                // otherwise drop, so the data is decoded as PKReportInfoHttpRespBean.
                HealthBaseRespBean<PKReportInfoHttpRespBean> entity
                        = gson.fromJson(result, new TypeToken<HealthBaseRespBean<PKReportInfoHttpRespBean>>() {
                }.getType());
                // The callback is passed to the check, so when it returns false this method does
                // nothing more.
                if (DataUtil2.checkResponseBean(entity, callback)) {
                    SportsPKReportInfo data = DataUtil2.toSportsPKReportInfo(entity.getData());
                    if (saveToDb) {
                        // The callback goes to the repository, so the success or failure the
                        // caller sees comes from the save.
                        pkManager.savePkReportInfoToDb(data, true, callback);
                    } else {
                        // Without saving, the converted report itself is the success value.
                        callback.doSuccess(data);
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                if (callback != null) {
                    callback.doFail(new Exception(error), error);
                }
            }
        }).execute();
    }
}
