/*
 * Loads one page of machine sports records for a user and date through the sync manager's
 * alternate query, passing the fixed value 3 with the caller's arguments. The untyped result is
 * cast to a record list before it is forwarded. Failures keep the exception-then-message order,
 * and a null callback drops both outcomes.
 */
package com.mivaro.health.walkingmachine.data.local;

import com.mivaro.health.database.daoentity.sports.machinesports.MachineSportsRecordData;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.walkingmachine.data.SportsRecordSource;

import java.util.Date;
import java.util.List;

public class LocalSportsRecordSource implements SportsRecordSource {

    @Override
    public void loadSportsRecords(String userId, Date loadDate, int pageSize, RecordCallback callback) {
        SyncDataManager.getInstance().loadMachineRecordsByDateAlt(userId, 3, loadDate, pageSize, new SyncCallback() {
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
