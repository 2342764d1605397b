/*
 * Singleton facade for machine sports report data, holding one cloud source and one local source
 * created with the instance. Totals are routed on each call by a network availability check.
 * Report details always go to the local source, whatever the network state, and every result is
 * passed back through the caller's callback.
 */
package com.mivaro.health.walkingmachine.data;

import android.content.Context;

import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.NetworkUtils;
import com.mivaro.health.walkingmachine.data.cloud.CloudSportsReportSource;
import com.mivaro.health.walkingmachine.data.local.LocalSportsReportSource;

public class SportsReportRepository implements SportsReportSource {

    private static volatile SportsReportRepository instance;

    private CloudSportsReportSource cloudSource = new CloudSportsReportSource();
    private LocalSportsReportSource localSource = new LocalSportsReportSource();

    /**
     * Lazily creates the single instance under a class lock, checking twice so that only the first
     * caller constructs it.
     */
    public static SportsReportRepository getInstance() {
        if (instance == null) {
            synchronized (SportsReportRepository.class) {
                if (instance == null) {
                    instance = new SportsReportRepository();
                }
            }
        }
        return instance;
    }

    private SportsReportRepository() {}

    @Override
    public void loadTotals(String userId, TotalCallback callback) {
        Context context = AppUtils2.getContext();
        if (NetworkUtils.isNetworkAvailable(context)) {
            localSource.loadTotals(userId, callback);
        } else {
            cloudSource.loadTotals(userId, callback);
        }
    }

    @Override
    public void loadReportDetails(String userId, String deviceId, String date, ReportDetailCallback callback) {
        localSource.loadReportDetails(userId, deviceId, date, callback);
    }

}
