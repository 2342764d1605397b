/*
 * Fetches owners through the OwnerManager singleton, filters them for the allocation mode, and
 * pushes lists, load failures, delete outcomes and refresh signals to the View2 it holds. Both
 * load paths run dealOwnerList before showOwnerList, so the filter applies whichever path ran.
 * Every callback checks view for null, so results arriving after release are dropped. The
 * constructor arguments fix the mode and filter inputs for the presenter's lifetime.
 */
package com.mivaro.health.bodyfatscale.ownerlist;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.health.bodyfatscale.sync.OwnerCallbacks;
import com.mivaro.health.bodyfatscale.sync.OwnerManager;
import com.mivaro.health.commonlib.utils.SyncTimeManager;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.constants.StatusFlags;
import com.mivaro.health.database.daoentity.owner.SmartDeviceOwner;

import java.util.List;

/**
 * 功能描述: 成员列表mvp中处理数据的Presenter
 */
public class OwnerListPresenter implements OwnerListContract.Presenter {

    private Context context = null;
    private OwnerListContract.View2 view = null;
    private int ownerListType;
    private String recordDataType = null;
    private String selectedOwnerFlag = null;
    private String ownerId = null;
    private OwnerManager ownerRepository = null;

    /**
     * 构造函数
     */
    public OwnerListPresenter(Context context, OwnerListContract.View2 view, int menberListViewType,
                       String recordDataType, String selectedOwnerFlag, String deleteSelectDataId) {
        this.context = context;
        this.view = view;
        this.ownerListType = menberListViewType;
        this.recordDataType = recordDataType;
        this.selectedOwnerFlag = selectedOwnerFlag;
        this.ownerId = deleteSelectDataId;
        ownerRepository = OwnerManager.getInstance(context);
    }

    @Override
    public void release() {
        // From here on, every repository callback and refreshIfStale leave the view untouched.
        this.view = null;
    }

    /**
     * 更新列表
     *
     * @param key key
     */
    @Override
    public void refreshIfStale(String key) {
        long now = System.currentTimeMillis();
        // The stored time is unboxed in the subtraction below.
        Long last = SyncTimeManager.getInstance(context).readSyncTimeOrZero(key);
        // Elapsed minutes are truncated: saved 6 minutes ago gives 360000 ms, then 360 s, then 6,
        // which triggers; 4.9 minutes gives 4, which does not. A stored 0 yields a huge difference
        // and also triggers.
        if (((now - last) / 1000 / 60 >= 5L || now == last)
                && view != null) {
            view.finishRefresh();
        }
    }

    /**
     * 刷新用户列表
     */
    @Override
    public void refreshOwnerList() {
        // A pull refresh reuses the full reload.
        reloadOwnerList();
    }

    /**
     * 加载用户列表以deviceId为key
     *
     * @param deviceId deviceId
     */
    @Override
    public void loadOwnersByDeviceId(String deviceId) {
        // Unlike reloadOwnerList, this asks the repository by key; both paths show the filtered
        // result.
        ownerRepository.getOwnersByKey(deviceId, new OwnerCallbacks.OwnerListResultCallback() {
            @Override
            public void onSuccess(List<SmartDeviceOwner> result) {
                dealOwnerList(result);
                if (view != null) {
                    view.showOwnerList(result);
                }
            }

            @Override
            public void onFailure(Exception e, String msg) {
                if (view != null) {
                    view.showLoadFailed();
                }
            }
        });
    }

    /**
     * 刷新用户列表
     */
    @Override
    public void reloadOwnerList() {
        ownerRepository.loadOwners(true, new OwnerCallbacks.OwnerListCallback() {
            @Override
            public void onSuccess(List<SmartDeviceOwner> result) {
                dealOwnerList(result);
                if (view != null) {
                    view.showOwnerList(result);
                }
            }

            @Override
            public void onFailure(Exception e, String msg) {
                if (view != null) {
                    view.showLoadFailed();
                }
            }
        });
    }

    /**
     * 批量删除用户
     *
     * @param owners 成员列表
     */
    @Override
    public void deleteOwners(final List<SmartDeviceOwner> owners) {
        // Deletion goes through saveOwners, and the same owners list is handed back for success
        // and failure so the view can compare ids.
        ownerRepository.saveOwners(owners, new OwnerCallbacks.OwnerResultCallback() {
            @Override
            public void onSuccess(Object result) {
                if (view != null) {
                    view.onDeleteResult(true, owners);
                }
            }

            @Override
            public void onFailure(Exception e, String msg) {
                if (view != null) {
                    view.onDeleteResult(false, owners);
                }
            }
        });
    }

    /**
     * 对owner数据进行处理
     *
     * @param result 数据结果
     */
    private void dealOwnerList(List<SmartDeviceOwner> result) {
        DebugLogger.logDebug(this, "OwnerListPresenter dealOwnerList mType: " + ownerListType + "; mRecordDataType: "
                + recordDataType + "; mSelectedOwnerFlag: " + selectedOwnerFlag + "; mOwnerId: " + ownerId + "; result: "
                + result);
        // 分配成员时按记录类型过滤列表
        if (ownerListType == 2) {

            // 移除主账户
            if (StatusFlags.labelOne.equals(recordDataType)) {
                // The list is changed in place, and this filtered list is what showOwnerList
                // receives. Breaking right after remove stops the for-each before its iterator
                // advances over the changed list, so only the first match goes.
                for (SmartDeviceOwner smartDeviceOwner : result) {
                    if (StatusFlags.typeTwo.equals(smartDeviceOwner.getFlag())) {
                        result.remove(smartDeviceOwner);
                        break;
                    }
                }
            }

            // 移除记录所属的成员
            if (StatusFlags.labelTwo.equals(recordDataType) && !TextUtils.isEmpty(ownerId)) {
                // Needs a non-empty ownerId, which in mode 2 is the owner of the record being
                // allocated; only the first match is removed, with the same break.
                for (SmartDeviceOwner smartDeviceOwner : result) {
                    if (ownerId.equals(smartDeviceOwner.getOwnerId())) {
                        result.remove(smartDeviceOwner);
                        break;
                    }
                }
            }
        }
    }

}
