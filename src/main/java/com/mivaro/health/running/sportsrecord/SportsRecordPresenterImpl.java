/*
 * Links the records screen to SportsDataManager and SyncDataManager: each public method starts one
 * asynchronous request whose callback passes the result to the view. Every callback that touches
 * the view first checks that view is still set, so results arriving after release are dropped.
 * syncRecords chains a totals load after a successful sync, and deleteRecord reports both outcomes
 * through onDeleteResult.
 */
package com.mivaro.health.running.sportsrecord;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.daoentity.sports.SportsRecordData;
import com.mivaro.health.database.daoentity.sports.SportsRecordTotalData;
import com.mivaro.health.database.daoentity.sports.SportsReportInfo;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.running.c.DataCallback;
import com.mivaro.health.running.c.SportsDataManager;

import java.util.List;

public class SportsRecordPresenterImpl implements SportsRecordContract.SportsRecordPresenter {

    /**
     * Set by the constructor and cleared by release.
     */
    private SportsRecordContract.SportsRecordView view;
    public SportsRecordPresenterImpl(SportsRecordContract.SportsRecordView view) {
        this.view = view;
    }
    /**
     * A failure is only logged, so the view keeps the list it already shows.
     */
    public void loadRecords(String userId, int sportsType, String date) {
        SportsDataManager.getInstance().getLocalSportsRecords(userId, date, sportsType, new DataCallback<List<SportsRecordData>>() {
            @Override
            public void onSuccess(List<SportsRecordData> result) {
                DebugLogger.logDebug(this, "getReportList success result size:" + result.size());
                if (view == null) {
                    return;
                }
                view.showRecords(result);
            }

            @Override
            public void onFailure(String errDesc) {
                DebugLogger.logDebug(this, "getReportList failed desc:" + errDesc);
            }
        });
    }

    /**
     * Looks up a report by uuid and sport type; a non-null result reports true, while a null
     * result or a failure reports false.
     */
    public void queryReportExists(String uuid, int sportsType) {
        SyncDataManager.getInstance().loadReportByIndex(uuid, sportsType, new SyncCallback() {
            @Override
            public void doSuccess(Object data) {
                SportsReportInfo info = (SportsReportInfo) data;
                handleReportInfo(info);
            }

            public void handleReportInfo(SportsReportInfo sportsReport) {
                if (view == null) {
                    return;
                }
                if (sportsReport != null) {
                    view.onSearchReportResult(true);
                } else {
                    view.onSearchReportResult(false);
                }
            }

            @Override
            public void doFail(Exception e, String description) {
                if (view == null) {
                    return;
                }

                view.onSearchReportResult(false);
            }
        });
    }

    /**
     * On success the view receives the new list, and the totals are reloaded for the same user,
     * month and type; on failure the view receives onSyncFailed with the description.
     */
    public void syncRecords(String userId, int sportsType, String date) {
        SportsDataManager.getInstance().updateSportsRecords(userId, date, sportsType, new DataCallback<List<SportsRecordData>>() {
            @Override
            public void onSuccess(List<SportsRecordData> result) {
                DebugLogger.logDebug(this, "syncSportsRecordDataList doSuccess");
                if (view == null) {
                    return;
                }
                view.showRecords(result);
                loadTotalData(userId, date, sportsType);
            }

            @Override
            public void onFailure(String errDesc) {
                DebugLogger.logDebug(this, "syncSportsRecordDataList failed desc:" + errDesc);
                if (view == null) {
                    return;
                }
                view.onSyncFailed(errDesc);
            }
        });
    }

    /**
     * A failure is only logged, so the view keeps its current totals.
     */
    public void loadTotalData(String userId, String date, int sportsType) {
        SportsDataManager.getInstance().getSportsRecordTotal(userId, date, sportsType, new DataCallback<SportsRecordTotalData>(){
            @Override
            public void onSuccess(SportsRecordTotalData result) {
                if (view == null) {
                    return;
                }
                view.showTotalData(result);
            }

            @Override
            public void onFailure(String errDesc) {
                DebugLogger.logDebug(this, "getSportsRecordTotalData failed desc:" + errDesc);
            }
        });
    }

    /**
     * Passes the call straight to uploadSportsRecords; the caller's callback receives the outcome
     * without any view check.
     */
    public void queryUserData(String userId, String deviceToken, DataCallback callBack) {
        SportsDataManager.getInstance().uploadSportsRecords(userId, deviceToken, callBack);
    }

    /**
     * Hands the record to saveSportsRecord and reports its success or failure through
     * onDeleteResult, together with the same record.
     */
    public void deleteRecord(final SportsRecordData data) {

        SportsDataManager.getInstance().saveSportsRecord(data, new DataCallback(){
            @Override
            public void onSuccess(Object result) {
                if (view == null) {
                    return;
                }
                view.onDeleteResult(data, true);
            }

            @Override
            public void onFailure(String errDesc) {
                if (view == null) {
                    return;
                }
                view.onDeleteResult(data, false);
            }
        });
    }

    @Override
    public void release() {
        DebugLogger.logDebug(this, "destroy");
        view = null;
    }
}
