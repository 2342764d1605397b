/*
 * Refreshes recent sports records and then loads the nearby statistics. execute2 runs a
 * FetchSportsRecordsByDateTask from startTime to now that saves into the database. Whether that
 * fetch succeeds or fails, it then calls loadNearbyStatistics for the current user. The caller's
 * callback therefore receives the statistics result, never the fetch result.
 */
package com.mivaro.health.database.sports;

import com.mivaro.health.database.convert.DateUtils2;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.sports.SportsDataRepository;

import java.util.Date;

public class FetchRecentSportsRecordsTask extends SportsBaseTask {
    private SportsDataRepository syncer;
    /**
     * An int, not a Date. Besides building the start date, it is passed unchanged to
     * loadNearbyStatistics.
     */
    private int startTime;

    public FetchRecentSportsRecordsTask(int startTime,
                                        SportsDataRepository syncer,
                                        SyncCallback callback) {
        super(syncer, callback);
        this.syncer = syncer;
        this.startTime = startTime;
    }

    @Override
    public void execute2() {
        // startTime goes through DateUtils2.toStartTimeMillis before use. The end date is the
        // moment execute2 runs.
        Date startDate = new Date(DateUtils2.toStartTimeMillis(startTime));
        Date endDate = new Date();
        // The inner task's execute2 is called directly, so its request is issued within this
        // task's own execute2 call.
        new FetchSportsRecordsByDateTask(true,
                DataUtil2.getCurrentUserId(),
                startDate,
                endDate,
                syncer,
                new SyncCallback() {
                    @Override
                    public void doSuccess(Object object) {
                        syncer.loadNearbyStatistics(DataUtil2.getCurrentUserId(),
                                "",
                                startTime,
                                callback);
                    }

                    @Override
                    public void doFail(Exception e, String errorDesc) {
                        syncer.loadNearbyStatistics(DataUtil2.getCurrentUserId(),
                                "",
                                startTime,
                                callback);
                    }
                }).execute2();
    }

}
