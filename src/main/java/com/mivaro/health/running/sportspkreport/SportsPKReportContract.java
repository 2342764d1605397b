/*
 * Pairs a report presenter, which adds nothing beyond Releasable, with a view that receives a
 * sports report, a PK report or an error signal.
 */
package com.mivaro.health.running.sportspkreport;

import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.database.daoentity.sports.SportsReportInfo;
import com.mivaro.health.database.daoentity.sports.pk.SportsPKReportInfo;

public interface SportsPKReportContract {
    interface ReportPresenter extends Releasable {
    }

    interface ReportView<Presenter> {

        void showReport(SportsReportInfo bean);

        void showPKReport(SportsPKReportInfo pkReportInfo);

        void showError();
    }
}
