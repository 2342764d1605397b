/*
 * Loads one page of machine sports records for a user and date through the shared sync manager,
 * passing the fixed value 3 along with the caller's arguments. A successful result is cast to a
 * record list and forwarded. Failures pass the exception and message through, and a null callback
 * silently drops either outcome.
 */
package com.mivaro.health.walkingmachine.data.cloud;

import com.mivaro.health.database.daoentity.sports.machinesports.MachineSportsRecordData;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.walkingmachine.data.SportsRecordSource;

import java.util.Date;
import java.util.List;

public class CloudSportsRecordSource implements SportsRecordSource {

    @Override
    public void loadSportsRecords(String userId, Date loadDate, int pageSize, RecordCallback callback) {
        SyncDataManager.getInstance().loadMachineRecordsByDate(userId, 3, loadDate, pageSize, new SyncCallback() {
            @Override
            public void doSuccess(Object o) {
                if (callback != null) {
                    callback.onRecordsLoaded((List<MachineSportsRecordData>)o);
                }
            }

            @Override
            public void doFail(Exception e, String s) {
                if (callback != null) {
                    callback.onRecordError(e, s);
                }
            }
        });
    }

}
