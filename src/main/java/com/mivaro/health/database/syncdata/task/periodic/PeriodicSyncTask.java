/*
 * Empty interface that exposes MachineSportsApi under a periodic sync task type.
 */
package com.mivaro.health.database.syncdata.task.periodic;

import com.mivaro.health.database.syncdata.sports.api.machine.MachineSportsApi;

public interface PeriodicSyncTask extends MachineSportsApi {

}
