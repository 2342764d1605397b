/*
 * Groups the family-member interfaces. OwnerQueryCallback (keyword lookup) and OwnerActionCallback
 * (save and load) are the operations that OwnerManager and its local and remote sources implement.
 * The three result callbacks carry a list or an object on success and an Exception plus a reason
 * on failure. OwnerListResultCallback serves keyword lookups and the identically shaped
 * OwnerListCallback serves loads.
 */
package com.mivaro.health.bodyfatscale.sync;

import com.mivaro.health.database.daoentity.owner.SmartDeviceOwner;

import java.util.List;

/**
 * 家庭成员数据操作接口
 */

public interface OwnerCallbacks {
    interface OwnerQueryCallback {

        /**
         * 获取家庭成员
         * @param keyWord 查询关键字
         */
        void getOwnersByKey(String keyWord, OwnerListResultCallback callback);
    }

    interface OwnerActionCallback {


        void saveOwners(List<SmartDeviceOwner> owners, OwnerResultCallback callback);

        void loadOwners(boolean forced, final OwnerListCallback callback);

    }

    interface OwnerResultCallback {
        void onSuccess(Object obj);

        void onFailure(Exception e, String reason);
    }


    interface OwnerListResultCallback {
        void onSuccess(List<SmartDeviceOwner> owners);

        void onFailure(Exception e, String reason);
    }

    interface OwnerListCallback{
        void onSuccess(List<SmartDeviceOwner> owners);

        void onFailure(Exception e, String reason);
    }

}
