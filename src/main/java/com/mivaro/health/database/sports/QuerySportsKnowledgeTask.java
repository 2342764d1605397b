/*
 * Fetches sports knowledge entries from the server and passes them to the knowledge store for
 * saving. The constructor takes the type from its argument rather than from the store. execute2
 * sends that type, when it is non-zero, together with the common parameters. It parses the reply
 * into a list of SportsKnowledge and hands it, with autoSave and the callback, to
 * updateSportsKnowledgesToDb.
 */
package com.mivaro.health.database.sports;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.health.commonlib.CommonParams;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.constants.KeyNames;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.database.daoentity.sports.SportsKnowledge;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.sports.food.FoodKnowledgeSyncTask;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.bean.HealthBaseRespBean;
import com.mivaro.health.httplib.request.endpoint.PostRequest;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询运动相关知识
 */
public class QuerySportsKnowledgeTask extends SportsBaseTask {
    private FoodKnowledgeSyncTask knowledgeStore;
    /**
     * Passed unchanged to the store's update method.
     */
    private boolean autoSave;

    public QuerySportsKnowledgeTask(FoodKnowledgeSyncTask knowledgeStore,
                                    boolean autoSave,
                                    int type,
                                    SyncCallback callback) {
        super(knowledgeStore, callback);
        // Overwrites whatever type the superclass constructor read from knowledgeStore.
        this.sportType = type;
        this.knowledgeStore = knowledgeStore;
        this.autoSave = autoSave;
    }

    @Override
    public void execute2() {
        List<NameValuePair> params = new ArrayList<>();
        // Type 0 means no type filter, so the parameter is left out entirely.
        if (sportType != 0) {
            params.add(new BasicNameValuePair(KeyNames.keySportType, "" + sportType));
        }

        params.addAll(CommonParams.getCommonParamList());
        new PostRequest(params, new ResultCallback() {
            @Override
            public void onFailure(String desc) {
                if (callback != null) {
                    // The server description serves both as the exception message and as the error
                    // text.
                    callback.doFail(new Exception(desc), desc);
                }

            }

            @Override
            public void onSuccess(String result) {
                DebugLogger.logDebug(tag, "QuerySportsKnowledgeListTask suc,content = " + result);
                HealthBaseRespBean<List<SportsKnowledge>>
                        respBeans =
                        new Gson().fromJson(result,
                                new TypeToken<HealthBaseRespBean<List<SportsKnowledge>>>() {
                                }.getType());

                // When the check returns false, this method sends nothing further to the callback.
                // The check itself receives the callback.
                if (DataUtil2.checkResponseBean(respBeans, callback)) {
                    knowledgeStore.updateSportsKnowledgesToDb(respBeans.getData(), autoSave, callback);
                }
            }
        }).execute();

    }

}
