/*
 * Machine sports sync that reuses MachineSportsSyncImpl unchanged. Its constructor sets dataType
 * to 3 after the implicit parent constructor.
 */
package com.mivaro.health.database.syncdata.task.periodic;

import com.mivaro.health.database.syncdata.sports.api.machine.MachineSportsSyncImpl;

public class PeriodicSyncTaskImpl extends MachineSportsSyncImpl implements PeriodicSyncTask {


    public PeriodicSyncTaskImpl(){
        dataType = 3;
    }
}
