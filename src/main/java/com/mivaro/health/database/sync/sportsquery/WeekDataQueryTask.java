/*
 * Fetches weekly statistics for one sport and date range and parses the JSON reply with Gson. It
 * converts the entries to SportsWeekData tagged with the sport type, passes them to the callback
 * and then stores them through the data source. A request failure reaches the callback as an
 * Exception carrying the description.
 */
package com.mivaro.health.database.sync.sportsquery;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.database.daoentity.sports.SportsWeekData;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.bean.HealthBaseRespBean;
import com.mivaro.health.httplib.bean.sports.SportsWeekDataInfo;
import com.mivaro.health.httplib.request.endpoint.SportTypeRequest;
import com.mivaro.health.database.syncdata.sportsstats.BaseSportsStatistics;

import java.util.Date;
import java.util.List;

/**
 * func: week data query
 */

public class WeekDataQueryTask extends SportsQueryTask {
    public WeekDataQueryTask(BaseSportsStatistics dataSource, Date startDate, Date endDate, SyncCallback callback) {
        super(dataSource, startDate, endDate, callback);
    }

    @Override
    public void runTask() {
        new SportTypeRequest(nameValuePairs, sportType, new ResultCallback() {
            @Override
            public void onSuccess(String content) {
                DebugLogger.logDebug(tag, "QuerySportsWeekOrMonthDataTask suc,content = " + content);
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the full generic type, which erasure
                // would otherwise drop, so Gson can build the nested list of entries.
                HealthBaseRespBean<List<SportsWeekDataInfo>> data = gson.fromJson(content, new TypeToken<HealthBaseRespBean<List<SportsWeekDataInfo>>>() {
                }.getType());
                // checkResponseBean is given the callback, and only a bean that passes the check
                // is converted and saved.
                if (DataUtil2.checkResponseBean(data, callback)) {
                    List<SportsWeekData> weekDatas = DataUtil2.toSportsWeekData(data.getData(), sportType);
                    if (callback != null) {
                        // The callback gets the list before it is saved, and the save still
                        // happens when there is no callback.
                        callback.doSuccess(weekDatas);
                    }
                    dataSource.saveStatistics(weekDatas, null);
                }
            }

            @Override
            public void onFailure(String desc) {
                DebugLogger.logDebug(tag, "QuerySportsWeekOrMonthDataTask fail,desc = " + desc);
                if (callback != null) {
                    callback.doFail(new Exception(desc), desc);
                }
            }
        }).execute();
    }
}
