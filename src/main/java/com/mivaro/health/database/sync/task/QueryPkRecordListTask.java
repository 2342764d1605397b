/*
 * Fetches one page of PK records for a given PK uuid in the sponsor role and either saves them or
 * returns them to the callback. The uuid is sent under keyEnd and the page number under keyDays,
 * followed by the repository's common parameters. The reply is decoded with Gson and checked, then
 * converted into SportsPKRecordData stamped with the role, the user id and the inherited sport
 * type. Non-empty results go to the repository together with the callback; an empty result goes
 * straight to the callback as success.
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
import com.mivaro.health.httplib.request.endpoint.secondary.QueryPkListRequest;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.ArrayList;
import java.util.List;

public class QueryPkRecordListTask extends PkTask {
    /**
     * User id stamped onto each converted record.
     */
    private String userId;
    private String pkUuid;
    /**
     * Sent as text, so page 2 goes out as "2".
     */
    private int page;
    private boolean saveToDb;

    public QueryPkRecordListTask(PKSyncRepository pkManager, boolean saveToDb, String userId, String pkUuid, int page, SyncCallback callback) {
        super(pkManager, callback);
        this.userId = userId;
        this.pkUuid = pkUuid;
        this.page = page;
        this.saveToDb = saveToDb;
        // Fixed here so every record this task converts is tagged with the sponsor role.
        this.category = PKSyncRepository.ROLE_SPONSOR;
    }

    @Override
    public void execute2() {
        List<NameValuePair> params = new ArrayList<>();
        // The PK uuid travels under keyEnd and the page under keyDays, so renaming either key
        // changes what the server receives.
        params.add(new BasicNameValuePair(KeyNames.keyEnd, pkUuid));
        params.add(new BasicNameValuePair(KeyNames.keyDays, "" + page));
        params.addAll(pkManager.getCommonParams());
        new QueryPkListRequest(params, new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                // Logs the whole raw response body at debug level.
                DebugLogger.logDebug(tag, "QueryPKListTask suc,content = " + result);
                Gson gson = new Gson();
                HealthBaseRespBean<List<PKRecordRespBean>> entity = gson.fromJson(result, new TypeToken<HealthBaseRespBean<List<PKRecordRespBean>>>() {
                }.getType());
                if (DataUtil2.checkResponseBean(entity, callback)) {

                    // sportType is inherited from the base task, not set by this constructor.
                    List<SportsPKRecordData> entities = DataUtil2.toPkRecords(entity.getData(), category, userId, sportType);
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
                DebugLogger.logDebug(tag, "QueryPKListTask fail,desc = " + error);
                if (callback != null) {
                    // The error text is used both as the Exception message and as the description.
                    callback.doFail(new Exception(error), error);
                }

            }
        }).execute();
    }
}
