/*
 * Supplies family-member lists, either from a local source queried by keyword or from a remote
 * source in bulk, and reshapes every successful result through mergeWithLocalUser. That merge
 * flags each returned member, adds an entry for the signed-in user read from the "user" service,
 * sorts lightweight index beans with IndexBarHelper, and rebuilds the member list in that sorted
 * order. Failures, and all saves, pass straight through to the caller. Instances come only from
 * getInstance, which keeps the first Context it receives.
 */
package com.mivaro.health.bodyfatscale.sync;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.health.bodyfatscale.bean.deviceowner.DeviceOwnerBean;
import com.mivaro.health.bodyfatscale.sync.OwnerCallbacks.OwnerActionCallback;
import com.mivaro.health.bodyfatscale.sync.OwnerCallbacks.OwnerListCallback;
import com.mivaro.health.bodyfatscale.sync.OwnerCallbacks.OwnerListResultCallback;
import com.mivaro.health.bodyfatscale.sync.OwnerCallbacks.OwnerQueryCallback;
import com.mivaro.health.bodyfatscale.sync.OwnerCallbacks.OwnerResultCallback;
import com.mivaro.health.bodyfatscale.local.LocalOwnerSource;
import com.mivaro.health.bodyfatscale.remote.RemoteOwnerSource;
import com.mivaro.health.commonlib.indexlib.IndexBar.helper.IndexBarHelper;
import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService2;
import com.mivaro.health.commonlib.service.bean.UserInfoBean;
import com.mivaro.health.database.constants.StatusFlags;
import com.mivaro.health.database.daoentity.owner.SmartDeviceOwner;

import java.util.ArrayList;
import java.util.List;

public class OwnerManager implements OwnerQueryCallback, OwnerActionCallback {

    private OwnerCallbacks.OwnerQueryCallback localOwnerQuery = null;
    private OwnerCallbacks.OwnerActionCallback remoteOwnerStore = null;
    private Context context;
    private static volatile OwnerManager instance = null;

    private OwnerManager(Context context) {
        this.context = context;
        localOwnerQuery = new LocalOwnerSource();
        remoteOwnerStore = new RemoteOwnerSource();
    }

    /**
     * 单例获取
     *
     * @return : 返回OwnerManager
     */
    public static OwnerManager getInstance(Context context) {
        // Double-checked locking on the volatile field creates the manager once; later Context
        // arguments are ignored.
        if (instance == null) {
            synchronized (OwnerManager.class) {
                if (instance == null) {
                    instance = new OwnerManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 获取家庭成员
     *  @param keyWord  关键字
     * @param callback 回调
     */
    @Override
    public void getOwnersByKey(String keyWord, final OwnerListResultCallback callback) {
        localOwnerQuery.getOwnersByKey(keyWord, new OwnerListResultCallback() {
            @Override
            public void onSuccess(List<SmartDeviceOwner> result) {
                // Even an empty or null local result yields a one-entry list holding only the
                // signed-in user.
                List<SmartDeviceOwner> list = mergeWithLocalUser(result);
                callback.onSuccess(list);
            }

            @Override
            public void onFailure(Exception e, String reason) {
                callback.onFailure(e, reason);
            }
        });
    }

    /**
     * 加载家庭成员
     *
     * @param forced
     * @param callback
     */
    @Override
    public void loadOwners(boolean forced, final OwnerListCallback callback) {
        // The forced flag is passed unchanged to the remote source, which decides what it
        // controls.
        remoteOwnerStore.loadOwners(forced, new OwnerListCallback() {
            @Override
            public void onSuccess(List<SmartDeviceOwner> result) {
                List<SmartDeviceOwner> list = mergeWithLocalUser(result);
                callback.onSuccess(list);
            }

            @Override
            public void onFailure(Exception e, String reason) {
                callback.onFailure(e, reason);
            }
        });
    }

    /**
     * 保存成员数据
     *  @param owners
     * @param callback
     */
    @Override
    public void saveOwners(final List<SmartDeviceOwner> owners, final OwnerResultCallback callback) {
        // Saves go only to the remote source, and the result is relayed without the user merge.
        remoteOwnerStore.saveOwners(owners, new OwnerResultCallback() {
            @Override
            public void onSuccess(Object result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(Exception e, String reason) {
                callback.onFailure(e, reason);
            }
        });
    }


    /**
     * Returns the given owners plus the signed-in user, reordered to follow the sorted index
     * beans. others may be null or empty. Each index bean copies one entry's owner id and
     * nickname, and the final loop picks entries in the beans' order.
     */
    private List<SmartDeviceOwner> mergeWithLocalUser(List<SmartDeviceOwner> others) {
        List<SmartDeviceOwner> list = new ArrayList<>();
        List<SmartDeviceOwner> newList = new ArrayList<>();
        List<DeviceOwnerBean> indexlist = new ArrayList<>();

        if (others != null && !others.isEmpty()) {
            for (SmartDeviceOwner other : others) {
                // Marks the caller's own owner objects in place as typeThree; the user entry built
                // below gets typeTwo, so the flag separates the two kinds.
                other.setFlag(StatusFlags.typeThree);
                list.add(other);
                DeviceOwnerBean bean = new DeviceOwnerBean();
                bean.setCreateUserId(other.getCreateUserId());
                bean.setOwnerId(other.getOwnerId());
                bean.setNickName(other.getNickName());

                indexlist.add(bean);
            }
        }
        // The "user" service and its UserInfoBean are used without null checks, so both must be
        // available whenever a member list is returned.
        UserService2 userService = (UserService2) ServiceLocator.getService("user");
        UserInfoBean userInfo = userService.getUserInfo();
        SmartDeviceOwner user = new SmartDeviceOwner();
        user.setNickName(userInfo.getNickname());
        user.setFlag(StatusFlags.typeTwo);
        user.setCreateUserId(userService.getUserId());
        // The user entry gets an empty owner id. The matching loop below finds each entry by owner
        // id and nickname, and takes each owner once.
        user.setOwnerId("");
        user.setGender(userInfo.getuSex());
        user.setHeadImageUrl(userInfo.getHeadImg());
        user.setBirthday(userInfo.getuBirthday());
        user.setHeight(userInfo.getuHeight());
        list.add(user);

        DeviceOwnerBean bean = new DeviceOwnerBean();
        bean.setCreateUserId(user.getCreateUserId());
        bean.setOwnerId(user.getOwnerId());
        bean.setNickName(user.getNickName());
        indexlist.add(bean);

        // Only the beans are sorted, and that sets the final order; list keeps insertion order and
        // serves only as the pool that entries are matched from.
        IndexBarHelper.getInstance().sortByIndex(indexlist);

        for (int i = 0; i < indexlist.size(); i++) {
            DeviceOwnerBean beanData = indexlist.get(i);
            // 遍历list，判断list里面哪个 ownerId和DeviceOwnerBean ownerId一样
            // 找一样就填充，不一样就不填充
            for (SmartDeviceOwner smartDeviceOwner : list) {
                if (beanData.getOwnerId().equals(smartDeviceOwner.getOwnerId())
                        && TextUtils.equals(beanData.getNickName(), smartDeviceOwner.getNickName())) { // 有
                    newList.add(smartDeviceOwner);
                    // Removing the matched entry hands identical owners out one per bean. For
                    // example, two owners with id "5" and nickname "Li" give two beans: the first
                    // takes the first entry, the second takes the one left. The break right after
                    // the removal leaves the for-each before it iterates the changed list again.
                    list.remove(smartDeviceOwner);
                    break;
                }
            }
        }
        return newList;
    }

}
