/*
 * Sets dataType and dataSource to 0 for an otherwise unchanged PKSyncRepository.
 */
package com.mivaro.health.database.syncdata.sports.cache;

import com.mivaro.health.database.syncdata.pk.PKSyncRepository;

public class DefaultSportsSync extends PKSyncRepository {

    public DefaultSportsSync() {
        dataType = 0;
        dataSource = 0;
    }

}
