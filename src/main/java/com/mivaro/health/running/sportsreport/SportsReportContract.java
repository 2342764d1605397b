/*
 * Declares the two roles of the sports report screen. A presenter loads or refreshes a
 * SportsReportInfo record and handles food calorie data. A view, releasable through Releasable,
 * shows the record, a progress count, the summary, a speed text span and a share bitmap.
 */
package com.mivaro.health.running.sportsreport;

import android.graphics.Bitmap;

import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.database.daoentity.sports.FoodCalorieData;
import com.mivaro.health.database.daoentity.sports.SportsReportInfo;

public interface SportsReportContract {
    interface ReportPresenter<Presenter> {

        public void loadReport(SportsReportInfo model);

        public void refreshReport();

        public void showFoodCalorie(FoodCalorieData data);
    }

    interface ReportView extends Releasable {
        /**
         * 显示运动记录信息
         */
        public void showReport(SportsReportInfo sportsReportInfo);

        /**
         * 显示进度条
         */
        public void showProgress(int times);

        /**
         * 显示概要
         */
        public void showSummary(SportsReportInfo sportsReportInfo);

        /**
         * 显示速度文字相关信息
         */
        public void showSpeedText(String speed, int begin, int end);

        /**
         * 展示分享图
         */
        public void showShareImage(Bitmap bitmap, SportsReportInfo sportsReportVO);
    }
}
