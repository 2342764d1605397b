/*
 * Display contract for aggregate statistics: overall totals, nearby statistics, a summary text and
 * a highlighted span within it.
 */
package com.mivaro.health.running.startrun.mvp.view;

import android.text.Spannable;

import com.mivaro.health.database.bean.sports.NearbySportsStatisticsUIDataBean;
import com.mivaro.health.database.daoentity.sports.SportsTotalData;

public interface StatisticsView {
    /**
     * showTotalStats takes stored totals, while showNearbyStats takes a bean prepared for the UI.
     */
    void showTotalStats(SportsTotalData sportsTotalData);

    void showNearbyStats(NearbySportsStatisticsUIDataBean nearbySportsStatisticsUIDataBean);

    /**
     * 显示summary
     * @param summary
     */
    void showSummary(CharSequence summary);

    /**
     * 高亮部分数值
     * @param highlightLength
     * @param summary
     */
    void showHighlight(int highlightLength, Spannable summary);
}
