/*
 * Reads the device owners stored locally for a user id through SyncDataManager.getOwnerInfosFromDb
 * and relays the result or the failure to an OwnerListResultCallback. Both paths skip the relay
 * when callback is null, so a null callback still starts the load but nothing is reported back.
 */
package com.mivaro.health.bodyfatscale.local;

import com.mivaro.health.bodyfatscale.sync.OwnerCallbacks;
import com.mivaro.health.database.daoentity.owner.SmartDeviceOwner;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;

import java.util.List;

/**
 * 本地自有数据来源
 */
public class LocalOwnerSource implements OwnerCallbacks.OwnerQueryCallback {

    @Override
    public void getOwnersByKey(String userId, final OwnerCallbacks.OwnerListResultCallback callback) {
        SyncDataManager.getInstance().getOwnerInfosFromDb(userId, new SyncCallback() {
            @Override
            public void doSuccess(Object result) {
                // The result is cast to a list of SmartDeviceOwner and handed to deliverOwners, a
                // helper that lives on this anonymous callback.
                deliverOwners((List<SmartDeviceOwner>) result);
            }

            public void deliverOwners(List<SmartDeviceOwner> result){
                if(callback != null)
                    callback.onSuccess(result);
            }

            @Override
            public void doFail(Exception e, String result) {
                if(callback != null)
                    callback.onFailure(e, result);
            }
        });
    }
}
