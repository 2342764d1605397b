package com.mivaro.health.bodyfatscale.ownerlist;

import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.database.daoentity.owner.SmartDeviceOwner;

import java.util.List;

/**
 * 功能描述: 成员列表的mvp契约
 */

public interface OwnerListContract {

    /**
     * 成员列表的 View
     */
    interface View2 {
        /**
         * 显示成员列表
         *
         * @param owners 成员列表
         */
        void showOwnerList(List<SmartDeviceOwner> owners);

        /**
         * 删除结果
         *
         * @param result success/failed 数据结果
         * @param owners 数据列表
         */
        void onDeleteResult(boolean result, List<SmartDeviceOwner> owners);

        /**
         * 成员列表刷新完成
         */
        void finishRefresh();

        /**
         * 加载失败
         */
        void showLoadFailed();
    }

    /**
     * 成员列表的 Presenter
     */
    interface Presenter extends Releasable {
        /**
         * 更新列表
         *
         * @param key key
         */
        void refreshIfStale(String key);

        /**
         * 刷新用户列表
         */
        void refreshOwnerList();

        /**
         * 加载用户列表以deviceId为key
         *
         * @param deviceId deviceId
         */
        void loadOwnersByDeviceId(String deviceId);

        /**
         * 刷新用户列表
         */
        void reloadOwnerList();

        /**
         * 批量删除用户
         *
         * @param owners 成员列表
         */
        void deleteOwners(List<SmartDeviceOwner> owners);
    }
}
