/*
 * Declares the report screen's contract. The presenter loads a report by id, device and record
 * type, or from detail data passed in, and takes share state changes. The view receives the
 * summary and food info and hides its loading indicator.
 */
package com.mivaro.health.walkingmachine.sportsreport;

import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.database.bean.MachineSportsReportSummaryBean;
import com.mivaro.health.database.daoentity.sports.machinesports.MachineSportsReportDetailData;

/**
 * 系统内运动接口定义类
 */
public interface SportsReportContract {



    interface SportsReportContractView<Presenter> {

        void onFoodInfoLoaded(MachineSportsReportSummaryBean.FoodInfo foodInfoBean);

        void onSummaryLoaded(MachineSportsReportSummaryBean summary);

        void hideLoading();
    }

    interface SportsReportContractPresenter extends Releasable {
        void loadReport(String reportId, String deviceId, String rcdType);

        void onShareStateChanged(int state);

        void loadReportDetail(MachineSportsReportDetailData reportDetailData);
    }

}
