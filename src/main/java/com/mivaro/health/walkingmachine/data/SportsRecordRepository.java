/*
 * Gives one process-wide entry point for loading machine sports records, handing each request
 * unchanged to either a cloud-backed or a local-backed source. The choice is made again on every
 * call from a network availability check on the application context. Results reach the caller only
 * through the supplied callback.
 */
package com.mivaro.health.walkingmachine.data;

import android.content.Context;

import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.NetworkUtils;
import com.mivaro.health.walkingmachine.data.cloud.CloudSportsRecordSource;
import com.mivaro.health.walkingmachine.data.local.LocalSportsRecordSource;

import java.util.Date;

public class SportsRecordRepository implements SportsRecordSource {

    private static volatile SportsRecordRepository instance;

    private CloudSportsRecordSource cloudSource = new CloudSportsRecordSource();
    private LocalSportsRecordSource localSource = new LocalSportsRecordSource();

    private SportsRecordRepository() {}

    /**
     * Uses double-checked locking; because the field is volatile, a second thread sees a fully
     * built instance without entering the lock.
     */
    public static SportsRecordRepository getInstance() {
        if (instance == null) {
            synchronized (SportsRecordRepository.class) {
                if (instance == null) {
                    instance = new SportsRecordRepository();
                }
            }
        }
        return instance;
    }

    @Override
    public void loadSportsRecords(String userId, Date loadDate, int pageSize, RecordCallback callback) {
        Context context = AppUtils2.getContext();
        if (NetworkUtils.isNetworkAvailable(context)) {
            localSource.loadSportsRecords(userId, loadDate, pageSize, callback);
        } else {
            cloudSource.loadSportsRecords(userId, loadDate, pageSize, callback);
        }
    }

}
