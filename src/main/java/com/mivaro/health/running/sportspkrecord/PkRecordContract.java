/*
 * Defines the contract between the PK record list screen and the object that loads its records.
 * The view receives full lists, replacement lists after a network load and appended pages. It also
 * receives load errors and requests to toggle its empty state or reload. The presenter adds
 * nothing beyond being Releasable.
 */
package com.mivaro.health.running.sportspkrecord;

import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.database.daoentity.sports.pk.SportsPKRecordData;

import java.util.List;

/**
 * @包名 com.mivaro.health.running.sportspkrecord
 */
public interface PkRecordContract {

    interface PkRecordView<Presenter> {

        /**
         * 展示所有记录
         *
         * @param sportsPKRecordDataList
         */
        void showRecords(List<SportsPKRecordData> sportsPKRecordDataList);

        /**
         * 加载网络数据成功，替换全部记录
         *
         * @param sportsPKRecordDataList
         */
        void replaceRecords(List<SportsPKRecordData> sportsPKRecordDataList);

        /**
         * 追加记录
         *
         * @param newRecords
         */
        void appendRecords(List<SportsPKRecordData> newRecords);

        /**
         * 加载数据失败
         *
         * @param errorMessage
         */
        void onLoadError(String errorMessage);

        void setEmptyVisible(boolean visible);

        void loadData(boolean showProgress);
    }

    interface PkRecordPresenter extends Releasable {
    }
}
