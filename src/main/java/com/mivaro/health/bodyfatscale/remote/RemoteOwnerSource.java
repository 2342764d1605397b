/*
 * Loads the owner list and submits owner lists through SyncDataManager, relaying the results to
 * OwnerCallbacks listeners. On failure both methods pass on the exception and the description, and
 * both skip the relay when callback is null. loadOwners forwards isUpdate to fetchOwnerInfos and
 * casts a success result to a list of SmartDeviceOwner. saveOwners hands its list to deleteOwners
 * and forwards the raw result object.
 */
package com.mivaro.health.bodyfatscale.remote;

import com.mivaro.health.bodyfatscale.sync.OwnerCallbacks;
import com.mivaro.health.database.daoentity.owner.SmartDeviceOwner;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;

import java.util.List;

/**
 * 远程数据获取，会员
 */
public class RemoteOwnerSource implements OwnerCallbacks.OwnerActionCallback {
    @Override
    public void loadOwners(boolean isUpdate, final OwnerCallbacks.OwnerListCallback callback) {
        SyncDataManager.getInstance().fetchOwnerInfos(isUpdate, new SyncCallback() {
            @Override
            public void doSuccess(Object result) {
                // Unchecked cast: the element types are not verified, so a wrong element type
                // surfaces in the listener when it reads an element, not here.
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

    @Override
    public void saveOwners(List<SmartDeviceOwner> list, final OwnerCallbacks.OwnerResultCallback callback) {
        SyncDataManager.getInstance().deleteOwners(list, new SyncCallback() {
            @Override
            public void doSuccess(Object result) {
                // The result is forwarded as a plain Object, so the listener must know what type
                // SyncDataManager returns for this call.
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
