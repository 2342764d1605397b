/*
 * Declares the race record view's callbacks for rows, error states and auto-refresh, plus a
 * presenter base that only adds release.
 */
package com.mivaro.health.sportsmeeting.racerecord;

import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.httplib.bean.sportsmeeting.RaceRecordItemBean;

import java.util.List;

/**
 *
 * 我的赛事
 */

public interface RaceRecordContract {

    /**
     * No methods beyond release.
     */
    interface RaceRecordPresenterBase extends Releasable {
    }


    interface RaceRecordView {
        void showErrorLayout(int flag);

        void showRaceRecords(List<RaceRecordItemBean> items, boolean isLoadMore);

        void autoRefresh();
    }
}
