/*
 * Display contract for a finished session's report. It has callbacks for loading, the report
 * itself, an error description, a race report and share text.
 */
package com.mivaro.health.running.startrun.mvp.view;

import com.mivaro.health.database.bean.sportsmeeting.RaceInfoWithStateBean;
import com.mivaro.health.database.daoentity.sports.SportsReportInfo;
import com.mivaro.health.database.daoentity.sportsmeeting.RaceReportInfo;

public interface ReportView {
    /**
     * 展示加载界面
     */
    void showLoading();

    /**
     * 展示跑步报告
     * @param data
     */
    void showReport(SportsReportInfo data);

    /**
     * 展示跑步报告错误
     * @param desc
     */
    void showReportError(String desc);

    /**
     * Shows a race report together with the race's information and state.
     */
    void showRaceReport(RaceReportInfo mRaceReportInfo, RaceInfoWithStateBean mRaceInfoWithStateBean);

    /**
     * 展示分享消息
     * @param shareString
     */
    void showShareUrl(String shareString);
}
