/*
 * Sends one race report to the server and, once the server accepts it, marks it as uploaded in
 * local storage before reporting success. With syncFirst, the report is first written through the
 * repository, and the upload then goes ahead whether that write succeeded or failed. buildPostBean
 * renames the local report fields to the server's names, and uploadRecord turns that bean into
 * name-value pairs for the request.
 */
package com.mivaro.health.database.sync.racereport;

import android.util.Log;

import com.mivaro.health.commonlib.CommonParams;
import com.mivaro.health.database.constants.KeyNames;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.database.convert.DateUtils2;
import com.mivaro.health.database.daoentity.sportsmeeting.RaceReportInfo;
import com.mivaro.health.database.syncdata.AbstractSyncCallback;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.race.RaceSyncRepository;
import com.mivaro.health.httplib.bean.sportsmeeting.RaceReportPostBean;
import com.mivaro.health.httplib.request.query.DualRequest;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.ArrayList;
import java.util.List;

public class RaceReportUploadTask extends RaceReportTask {
    private RaceReportInfo reportInfo;
    private boolean syncFirst;

    public RaceReportUploadTask(RaceSyncRepository repository, RaceReportInfo reportInfo, boolean syncFirst, SyncCallback callback) {
        super(repository, callback);
        this.reportInfo = reportInfo;
        this.syncFirst = syncFirst;
    }

    @Override
    protected void runTask() {
        // A null report fails at once through the callback, and nothing is sent.
        if (reportInfo == null) {
            if (callback != null) {
                callback.doFail(new Exception("data is null"), "data is null");
            }
            return;
        }
        List<RaceReportInfo> list = new ArrayList<>();
        list.add(reportInfo);
        if (syncFirst) {
            // Both outcomes lead to the upload, so a failed local write never blocks it.
            repository.updateRaceReports(list, new SyncCallback() {
                @Override
                public void doSuccess(Object result) {
                    uploadRecord();
                }

                @Override
                public void doFail(Exception e, String desc) {
                    uploadRecord();
                }
            });
        } else {
            uploadRecord();
        }

    }

    private void uploadRecord() {
        Log.d(tag, "uploadNet");
        RaceReportPostBean raceReportPostBean = buildPostBean(reportInfo);
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // Values prefixed with "" are converted to their string form; the others are passed as the
        // bean returns them.
        nameValuePairs.add(new BasicNameValuePair(KeyNames.keyMatchId, "" + raceReportPostBean.getMatchId()));
        nameValuePairs.add(new BasicNameValuePair(KeyNames.keyMatchReportId, "" + raceReportPostBean.getMatchReportId()));
        nameValuePairs.add(new BasicNameValuePair("reportId", raceReportPostBean.getReportId()));
        nameValuePairs.add(new BasicNameValuePair("distance", raceReportPostBean.getDistance()));
        nameValuePairs.add(new BasicNameValuePair("duration", "" + raceReportPostBean.getDuration()));
        nameValuePairs.add(new BasicNameValuePair("calories", raceReportPostBean.getCalories()));
        nameValuePairs.add(new BasicNameValuePair("type", "" + raceReportPostBean.getType()));
        nameValuePairs.add(new BasicNameValuePair("endTime", raceReportPostBean.getEndTime()));
        nameValuePairs.add(new BasicNameValuePair("deviationDistance", raceReportPostBean.getDeviationDistance()));
        nameValuePairs.add(new BasicNameValuePair("averagePace", "" + raceReportPostBean.getAveragePace()));
        nameValuePairs.add(new BasicNameValuePair("foodId", "" + raceReportPostBean.getFoodId()));

        // The shared common request parameters go along with the report fields, and the
        // AbstractSyncCallback is given this task's callback so the response check below can
        // report to it.
        new DualRequest(CommonParams.getCommonParamList(), nameValuePairs, new AbstractSyncCallback(callback) {
            @Override
            public void onSuccess(String content) {
                Log.d(tag, "content = " + content);
                // callback here is the one held by AbstractSyncCallback
                if (DataUtil2.checkResponseString(content, callback)) {
                    // When the response passes the check, the report is marked with status 1 and
                    // saved. Only after that save succeeds does this task's callback receive the
                    // updated report.
                    reportInfo.setReportStatus(1);
                    List<RaceReportInfo> list = new ArrayList<>();
                    list.add(reportInfo);
                    repository.updateRaceReportsIgnoreFail(list, new SyncCallback() {
                        @Override
                        public void doSuccess(Object result) {
                            if (RaceReportUploadTask.this.callback != null) {
                                RaceReportUploadTask.this.callback.doSuccess(reportInfo);
                            }
                        }

                        @Override
                        public void doFail(Exception e, String desc) {
                        }
                    });
                }
            }
        }).execute();
    }

    private RaceReportPostBean buildPostBean(RaceReportInfo raceReportInfo) {
        RaceReportPostBean raceReportPostBean = new RaceReportPostBean();
        // Maps local fields to server fields: raceId to matchId, sportsUuid to reportId, sportTime
        // to duration, distanceToEndpoint to deviationDistance and finishedMode to type.
        raceReportPostBean.setMatchId(raceReportInfo.getRaceId());
        raceReportPostBean.setReportId(raceReportInfo.getSportsUuid());
        raceReportPostBean.setMatchReportId(raceReportInfo.getRaceReportId());
        raceReportPostBean.setCalories(raceReportInfo.getCalorie());
        raceReportPostBean.setDistance(raceReportInfo.getDistance());
        raceReportPostBean.setDuration(raceReportInfo.getSportTime());
        raceReportPostBean.setDeviationDistance(raceReportInfo.getDistanceToEndpoint());
        raceReportPostBean.setType(raceReportInfo.getFinishedMode());
        // The end time is sent as text in DateUtils2.DATE_TIME_FORMAT.
        raceReportPostBean.setEndTime(DateUtils2.format(raceReportInfo.getEndTime(), DateUtils2.DATE_TIME_FORMAT));
        // The long foodId is narrowed to int, so only its low 32 bits reach the request.
        raceReportPostBean.setFoodId((int) raceReportInfo.getFoodId());
        raceReportPostBean.setAveragePace(raceReportInfo.getAvgPace());
        return raceReportPostBean;
    }
}
