/*
 * Defines the list presenter, which loads the race list, single race details and report records
 * and can be released. It also defines the view callbacks through which results come back as
 * lists, load states, toasts and lookup outcomes.
 */
package com.mivaro.health.sportsmeeting.meetinglist;

import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.database.bean.sportsmeeting.RaceInfoWithStateBean;
import com.mivaro.health.database.daoentity.sportsmeeting.RaceReportInfo;
import com.mivaro.health.httplib.bean.sportsmeeting.PublicRaceListItemBean;

import java.util.List;

/**
 * 体育竞赛>>赛事列表页面要实现的MVP接口
 */

public interface SportsMeetingListContract {
    /**
     * 体育竞赛>>赛事列表Presenter
     */
    interface SportsMeetingListPresenter extends Releasable {
        /**
         * The list activity calls this from every onResume.
         */
        void onViewResumed();

        /**
         * 获取赛事列表
         */
        void loadRaceList();

        /**
         * 通过比赛ID获取比赛信息
         */
        void loadRaceInfo(RaceInfoWithStateBean raceBean);

        /**
         * 通过比赛ID获取比赛报告
         */
        void loadRaceReportInfo(RaceInfoWithStateBean raceBean);
    }

    /**
     * 体育竞赛>>赛事列表View
     */
    interface SportsMeetingListView {

        /**
         * The list activity shows a network error view for 0 and 3 and an empty view for 1.
         */
        void showLoadState(int state);

        void showRaceList(List<PublicRaceListItemBean> items);

        void showToast(String content);

        /**
         * 通过比赛ID获取比赛信息
         */
        void onRaceInfoLoaded(RaceInfoWithStateBean raceBean);

        /**
         * 通过比赛ID获取比赛报告
         */
        void onRaceReportInfoLoaded(RaceInfoWithStateBean raceBean, RaceReportInfo raceReportInfo);

        /**
         * 获取比赛报告失败
         */
        void onRaceReportInfoLoadFailed(RaceInfoWithStateBean raceBean);
    }
}
