/*
 * Declares the calls the presenter makes on its view: the record list, the totals, delete and sync
 * outcomes, and the report lookup. It also declares a presenter type that adds nothing to
 * Releasable.
 */
package com.mivaro.health.running.sportsrecord;

import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.database.daoentity.sports.SportsRecordData;
import com.mivaro.health.database.daoentity.sports.SportsRecordTotalData;

import java.util.List;

public interface SportsRecordContract {

    interface SportsRecordView<P> {

        void showRecords(List<SportsRecordData> list);

        void onDeleteResult(SportsRecordData sportsReportItemData, boolean isDelSuccess);

        void showTotalData(SportsRecordTotalData sportsRecordTotalData);

        void onSyncFailed(String des);

        void onSearchReportResult(boolean isExists);

    }

    interface SportsRecordPresenter extends Releasable {


    }
}
