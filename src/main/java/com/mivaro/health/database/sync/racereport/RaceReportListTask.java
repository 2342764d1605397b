/*
 * Uploads every race report of one match that the repository returns as not yet uploaded, by
 * reading the reports and starting one upload task per report. An empty or missing list is
 * reported to the callback as success with an empty string. A read failure is passed straight
 * through to the callback.
 */
package com.mivaro.health.database.sync.racereport;

import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.database.daoentity.sportsmeeting.RaceReportInfo;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.race.RaceSyncRepository;
import com.mivaro.health.database.task.SyncTask;

import java.util.List;

public class RaceReportListTask extends RaceReportTask {
    private String matchId;

    public RaceReportListTask(String matchId, RaceSyncRepository repository, SyncCallback callback) {
        super(repository, callback);
        this.matchId = matchId;
    }

    @Override
    protected void runTask() {
        repository.getUnuploadedRaceReports(matchId, new SyncCallback() {
            @Override
            public void doSuccess(Object result) {
                // The repository result is cast unchecked to a list of reports.
                List<RaceReportInfo> raceReportInfos = (List<RaceReportInfo>) result;
                if (DataUtil2.isListEmpty(raceReportInfos)) {
                    if (callback != null) {
                        callback.doSuccess("");
                    }
                    return;
                }
                uploadAll(raceReportInfos);
            }

            @Override
            public void doFail(Exception e, String desc) {
                if (callback != null) {
                    callback.doFail(e, desc);
                }
            }
        });
    }

    private void uploadAll(List<RaceReportInfo> raceReportInfos) {
        // targetNumber is set to the list size before any upload starts; for example, three
        // reports give 3 and three upload tasks. Each task has syncFirst false, so no local write
        // runs before its request.
        targetNumber = raceReportInfos.size();
        for (RaceReportInfo info : raceReportInfos) {
            new RaceReportUploadTask(repository, info, false, new SyncTask.CountingCallback()).execute2();
        }
    }
}
