/*
 * Fetches data for the sports meeting list screen through SyncDataManager and hands the results to
 * a SportsMeetingListView. onViewResumed loads the public race list and turns the outcome into
 * numeric load states. loadRaceInfo fetches one race's state by its id, and loadRaceReportInfo
 * fetches a race report for the current user and race. Every callback checks the view field first,
 * because release sets it to null and a sync result can arrive after that; once the presenter is
 * released, results are dropped without a message.
 */
package com.mivaro.health.sportsmeeting.meetinglist;

import android.content.Context;

import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService2;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.NetworkUtils;
import com.mivaro.health.database.bean.sportsmeeting.GetLocalRaceReportByRaceIdParam;
import com.mivaro.health.database.bean.sportsmeeting.RaceBaseInfo;
import com.mivaro.health.database.bean.sportsmeeting.RaceInfoWithStateBean;
import com.mivaro.health.database.daoentity.sportsmeeting.RaceReportInfo;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.httplib.bean.sportsmeeting.PublicRaceListRespBean;
import com.mivaro.health.sportsmeeting.R;

/**
 * 赛事列表页面的Presenter
 */

public class MeetingListPresenter implements SportsMeetingListContract.SportsMeetingListPresenter {

    /**
     * Used for the network checks and for looking up the toast strings.
     */
    private Context context = null;
    private SportsMeetingListContract.SportsMeetingListView view = null;
    /**
     * Looked up by the "user" key at construction; loadRaceReportInfo repeats the lookup if this
     * is still null.
     */
    private UserService2 userService = null;

    public MeetingListPresenter(Context context, SportsMeetingListContract.SportsMeetingListView view) {
        this.context = context;
        this.view = view;
        this.userService = (UserService2) ServiceLocator.getService("user");
    }

    @Override
    public void loadRaceList() {
        // Shares one path with onViewResumed, so an explicit load and a resume run the same
        // network check and fetch.
        onViewResumed();
    }

    @Override
    public void onViewResumed() {
        // With no connection the fetch is skipped entirely and the view gets load state 0.
        if (!NetworkUtils.isNetworkConnected(context)) {
            if (view != null) {
                // 0: 网络未连接
                view.showLoadState(0);
            }
            return;
        }

        SyncDataManager.getInstance().getPublicRaceList(new SyncCallback() {
            @Override
            public void doSuccess(Object data) {
                handleRaceList((PublicRaceListRespBean) data);
            }

            @Override
            public void doFail(Exception e, String info) {
                if (view != null) {
                    // 3: 加载失败
                    view.showLoadState(3);
                }
            }

            private void handleRaceList(PublicRaceListRespBean result) {
                if (view == null) {
                    return;
                }

                // A missing body, a missing list and an empty list all become state 1, so
                // showRaceList is only reached with at least one race.
                if (result == null || result.getList() == null || result.getList().isEmpty()) {
                    // 没有数据
                    view.showLoadState(1);
                    return;
                }

                view.showRaceList(result.getList());
            }
        });

    }

    @Override
    public void loadRaceInfo(RaceInfoWithStateBean bean) {
        DebugLogger.logDebug("SportsMeetingListPresenter", "getRaceInfo bean: "
                + bean + "; mView: " + view);
        // The network check runs before the null-bean check, so with no connection and a null bean
        // the user sees the network toast, not the failure toast.
        if(!NetworkUtils.isNetworkConnected(context)) {
            if(view != null) {
                view.showToast(context.getResources().getString(R.string.msg_network_not_connected));
            }
            return;
        }

        if (bean == null) {
            if (view != null) {
                view.showToast(context.getResources().getString(R.string.sportsmeeting_get_race_info_failed));
            }
            return;
        }

        // Only the race id is copied into the request; other fields of the passed bean are not
        // sent.
        RaceBaseInfo raceBaseInfo = new RaceBaseInfo();
        raceBaseInfo.setRaceId(bean.getRaceId());

        SyncDataManager.getInstance().getRaceInfoWithState(raceBaseInfo, new SyncCallback() {
            @Override
            public void doSuccess(Object data) {
                handleRaceInfo((RaceInfoWithStateBean) data);
            }

            @Override
            public void doFail(Exception e, String info) {
                if (view != null) {
                    view.showToast(context.getResources().getString(R.string.sportsmeeting_get_race_info_failed));
                }
            }

            private void handleRaceInfo(RaceInfoWithStateBean result) {
                DebugLogger.logDebug("SportsMeetingListPresenter",
                        "getRaceInfo doSuccess result: " + result);
                if (view == null) {
                    return;
                }

                // A successful call with no body gets the same toast as a failed call.
                if (result == null) {
                    view.showToast(context.getResources().getString(R.string.sportsmeeting_get_race_info_failed));
                    return;
                }

                view.onRaceInfoLoaded(result);
            }
        });
    }

    @Override
    public void loadRaceReportInfo(RaceInfoWithStateBean bean) {
        // The user id read below needs a non-null service, so a null from the constructor's lookup
        // is retried here.
        if(userService == null) {
            userService = (UserService2) ServiceLocator.getService("user");
        }
        // Unlike the other two loads, no network check is made; the query is keyed by the current
        // user id and the race id.
        GetLocalRaceReportByRaceIdParam param = new GetLocalRaceReportByRaceIdParam();
        param.setUserId(userService.getUserId());
        param.setRaceId(bean.getRaceId());

        SyncDataManager.getInstance().getLocalRaceReport(param, new SyncCallback() {
            @Override
            public void doSuccess(Object data) {
                handleReportInfo((RaceReportInfo) data);
            }

            @Override
            public void doFail(Exception e, String info) {
                DebugLogger.logDebug("SportsMeetingListPresenter",
                        "getLocalRaceReportIdFromDb doFail info: " + info + "; e: " + e);
                if (view != null) {
                    view.onRaceReportInfoLoadFailed(bean);
                }
            }

            private void handleReportInfo(RaceReportInfo result) {
                DebugLogger.logDebug("SportsMeetingListPresenter",
                        "getLocalRaceReportIdFromDb doSuccess result: " + result);

                if (view == null) {
                    return;
                }

                // A null result is not treated as a failure: the view still gets
                // onRaceReportInfoLoaded with a null report, and only doFail reaches
                // onRaceReportInfoLoadFailed.
                if (result == null) {
                    view.onRaceReportInfoLoaded(bean, null);
                    return;
                }

                view.onRaceReportInfoLoaded(bean, result);
            }
        });
    }

    /**
     * 释放各种资源
     */
    @Override
    public void release() {
        // Dropping the view reference is the only cleanup; pending sync callbacks still run but
        // find a null view and return.
        this.view = null;
    }
}
