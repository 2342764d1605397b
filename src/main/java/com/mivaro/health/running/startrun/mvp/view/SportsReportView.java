package com.mivaro.health.running.startrun.mvp.view;

import com.mivaro.health.database.daoentity.sports.SportsReportInfo;

/**
 * Description：历史运动页面view层接口
 */
public interface SportsReportView {
    /**
     * 展示item
     *
     * @param sportsReport
     */
    void showSportsReportItem(SportsReportInfo sportsReport);
}
