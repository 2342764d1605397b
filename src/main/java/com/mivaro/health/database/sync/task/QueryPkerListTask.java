/*
 * Fetches one page of PK records for a given opponent uuid in the partner role and either saves
 * them or returns them to the callback. The parameters, decoding and save-or-return branch match
 * QueryPkRecordListTask. The differences are the request class, the partner role and the
 * toPkRecordsByPartner conversion. A network failure is logged and passed to the callback as
 * doFail.
 */
package com.mivaro.health.database.sync.task;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.constants.KeyNames;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.database.daoentity.sports.pk.SportsPKRecordData;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.pk.PKSyncRepository;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.bean.HealthBaseRespBean;
import com.mivaro.health.httplib.bean.sports.pk.PKRecordRespBean;
import com.mivaro.health.httplib.request.endpoint.secondary.QueryPkerListRequest;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.ArrayList;
import java.util.List;

public class QueryPkerListTask extends PkTask {
    private String userId;
    /**
     * Opponent uuid, sent under keyEnd.
     */
    private String pkerUuid;
    /**
     * Sent as text under keyDays, so page 3 goes out as "3".
     */
    private int page;
    private boolean saveToDb;

    public QueryPkerListTask(PKSyncRepository pkManager, boolean saveToDb, String userId, String pkerUuid, int page, SyncCallback callback) {
        super(pkManager, callback);
        this.userId = userId;
        this.pkerUuid = pkerUuid;
        this.page = page;
        this.saveToDb = saveToDb;
        // Fixed here so every record this task converts is tagged with the partner role.
        this.category = PKSyncRepository.ROLE_PARTNER;
    }

    @Override
    public void execute2() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair(KeyNames.keyEnd, pkerUuid));
        params.add(new BasicNameValuePair(KeyNames.keyDays, "" + page));
        params.addAll(pkManager.getCommonParams());
        new QueryPkerListRequest(params, new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                // Logs the whole raw response body at debug level.
                DebugLogger.logDebug(tag, "QueryPkerListTask suc,content = " + result);
                Gson gson = new Gson();
                HealthBaseRespBean<List<PKRecordRespBean>> entity
                        = gson.fromJson(result, new TypeToken<HealthBaseRespBean<List<PKRecordRespBean>>>() {
                }.getType());

                if (DataUtil2.checkResponseBean(entity, callback)) {
                    // Converted by the partner-specific method, using the partner role, the user
                    // id and the inherited sportType.
                    List<SportsPKRecordData> entities = DataUtil2.toPkRecordsByPartner(entity.getData(), category, userId, sportType);

                    // An empty page is not saved; it skips the repository and reaches the callback
                    // as a success with the empty list.
                    if (saveToDb && !DataUtil2.isListEmpty(entities)) {
                        pkManager.saveNetPkRecordDatas(entities, callback);
                    } else if (callback != null) {
                        callback.doSuccess(entities);
                    }

                }
            }

            @Override
            public void onFailure(String error) {
                DebugLogger.logDebug(tag, "QueryPkerListTask fail,desc = " + error);
                if (callback != null) {
                    callback.doFail(new Exception(error), error);
                }
            }
        }).execute();
    }


}
