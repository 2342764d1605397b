/*
 * Defines what a race report view must show: a report, a no-report state, or food calorie data. It
 * also declares a presenter contract that adds only Releasable.
 */
package com.mivaro.health.sportsmeeting.racereport;

import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.database.daoentity.sports.FoodCalorieData;
import com.mivaro.health.database.daoentity.sportsmeeting.RaceReportInfo;

public interface RaceReportViewContract {
    interface ReportPresenterContract extends Releasable {

    }

    interface ReportViewContract {

        void showRaceReport(RaceReportInfo raceReportInfo);

        void showNoReport();

        void showFoodCalorie(FoodCalorieData foodCalorieData);

    }
}
