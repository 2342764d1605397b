/*
 * Abstract base for the running repositories, with data type 2, that turns a downloaded report
 * into a sports record. The report's summary JSON is parsed into a RunningReportBean, and its
 * fields plus a few from the report fill a new SportsRecordData. That record is then passed with
 * the callback to updateRecordDataAndTotals.
 */
package com.mivaro.health.database.syncdata.sports.running;

import com.google.gson.Gson;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.bean.RunningReportBean;
import com.mivaro.health.database.constants.CodeConstants;
import com.mivaro.health.database.convert.DateUtils2;
import com.mivaro.health.database.daoentity.sports.SportsRecordData;
import com.mivaro.health.database.daoentity.sports.SportsReportInfo;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.sports.SportsDataRepository;

public abstract class RunningReportSyncTask extends SportsDataRepository implements RunningReportSyncer{

    public RunningReportSyncTask() {
        dataType = 2;
    }

    @Override
    public void updateRecordDataAndTotalInfo(SportsReportInfo data, SyncCallback callback) {
        //更新运动记录表
        DebugLogger.logDebug(logTag, "updateRecordDataAndTotalInfo");
        // Gson returns null for a null or empty summary, which leads to the else branch; malformed
        // JSON throws instead.
        final RunningReportBean bean = new Gson().fromJson(data.getSummary(), RunningReportBean.class);
        if (bean != null) {
            SportsRecordData recordData = new SportsRecordData();
            recordData.setUuid(bean.getUUID());
            recordData.setRunningTime(bean.getStartTime());
            recordData.setRunningTimeDate(DateUtils2.parseDate(bean.getStartTime(), DateUtils2.DATE_TIME_PATTERN));
            // The start time is parsed with the date-time pattern, and that date is formatted with
            // the date-only pattern.
            recordData.setDate(DateUtils2.formatDate(DateUtils2.parseDate(bean.getStartTime(), DateUtils2.DATE_TIME_PATTERN), DateUtils2.DATE_PATTERN));
            // monthDate is the start day's date string parsed back, so it holds that day with the
            // time of day dropped.
            recordData.setMonthDate(DateUtils2.parseDate(recordData.getDate(), DateUtils2.DATE_PATTERN));
            recordData.setTotalTime(bean.getTotalTime());
            recordData.setDistance(String.valueOf(bean.getDistance()));
            recordData.setSportType(data.getSportType());
            recordData.setCalories(bean.getCalories());
            recordData.setUserId(data.getUserId());
            recordData.setTrackImg(data.getTrackImg());
            recordData.setSubType(bean.getSubType());
            recordData.setTotalHikingHeight(bean.getSumHikingUpHeight());
            // Every record built here is tagged with apiCode20001 as its source, whatever this
            // instance's dataSource is.
            recordData.setSource(CodeConstants.apiCode20001);
            updateRecordDataAndTotals(recordData, callback);
        } else {
            // A report without a usable summary still counts as a success, with an empty string as
            // the result, and no record is built.
            if (callback != null)
                callback.doSuccess("");
        }
    }
}
