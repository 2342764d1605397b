/*
 * Declares the contract between the history screen and its presenter. HistoryView lists the calls
 * that carry records, delete results, refresh completion and owners to the screen, and
 * HistoryListItem marks items as Releasable.
 */
package com.mivaro.health.bodyfatscale.history;

import com.mivaro.health.bodyfatscale.bean.userdataui.HistoryParentBean;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.database.daoentity.owner.SmartDeviceOwner;

import java.util.List;

public interface HistoryContract {

    interface HistoryListItem extends Releasable {}

    interface HistoryView {

        /**
         * 显示数据项列表
         *
         * @param parents 数据项列表
         */
        void showRecords(List parents, boolean isLoadMore);

        void onDeleteResult(boolean success, HistoryParentBean result);

        void finishRefreshing();

        void setOwners(List<SmartDeviceOwner> owners);
    }
}
