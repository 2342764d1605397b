/*
 * Loads PK history records through SyncDataManager and passes them to a PkRecordContract view,
 * either as a page to show, a page to append or a list to replace. loadRecordList fetches by skip
 * offset. syncRecords fetches from a start uuid with a limit. For type 2 with the sponsor role,
 * syncRecords first uploads sports records and then fetches, whether that upload succeeds or
 * fails. Every callback returns early once release has cleared the view, so late results are
 * dropped.
 */
package com.mivaro.health.running.sportspkrecord;

import android.content.Context;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.DeviceUtils;
import com.mivaro.health.database.daoentity.sports.pk.SportsPKRecordData;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.database.syncdata.pk.PKSyncRepository;
import com.mivaro.health.running.c.DataCallback;
import com.mivaro.health.running.c.SportsDataManager;

import java.util.List;

/**
 * 跑步 PK 历史 Presenter
 */
public class SportsPKRecordPresenter implements PkRecordContract.PkRecordPresenter {

    private Context context;
    private PkRecordContract.PkRecordView view;
    /**
     * Shared by all loadRecordList calls on this presenter; it turns false on the first empty
     * result and is not reset in this class, so only that first empty result calls
     * view.loadData(true).
     */
    boolean isFirstLoad = true;

    public SportsPKRecordPresenter(Context context, PkRecordContract.PkRecordView view) {
        this.context = context;
        this.view = view;
    }

    public void loadRecordList(final String id, final int role, final int skip) {
        SyncDataManager.getInstance().fetchPkRecordsPage(id, role, skip, new SyncCallback() {

            @Override
            public void doSuccess(Object obj) {
                // The cast assumes the sync layer delivers a List of SportsPKRecordData; a null
                // result would throw at list.size() in handleRecords.
                handleRecords((List<SportsPKRecordData>) obj);
            }

            public void handleRecords(List<SportsPKRecordData> list) {
                DebugLogger.logDebug(this, "getSportsPKRecordData result size:" + list.size());
                if (view == null) return;
                if (list.size() == 0) {
                    // Example: the first call comes back empty, so the flag goes false and
                    // loadData(true) runs; a later empty call shows the empty state instead.
                    if (isFirstLoad) {
                        isFirstLoad = false;
                        view.loadData(true);
                    } else {
                        view.setEmptyVisible(true);
                    }
                    return;
                }
                view.setEmptyVisible(false);
                view.showRecords(list);

            }

            @Override
            public void doFail(Exception e, String desc) {
                DebugLogger.logDebug(this, "getSportsPKRecordData doFail desc:" + desc);
                if (view == null) return;
                view.onLoadError(desc);
            }
        });
    }

    /**
     * type 为 1 时追加记录，否则替换；type 为 2 且为发起方时先同步 PK 报告
     */
    public void syncRecords(final int type, final String playerId, final int role, final int skip,
                            final String startColUuid, final int limit) {
        // The fetch runs from both upload callbacks, so an upload failure only delays the list
        // refresh rather than skipping it.
        if (type == 2 && role == PKSyncRepository.ROLE_SPONSOR) {
            SportsDataManager.getInstance().uploadSportsRecordsByType(playerId,
                    DeviceUtils.getDeviceId(context.getApplicationContext()),
                    1, new DataCallback() {

                        @Override
                        public void onSuccess(Object obj) {
                            DebugLogger.logDebug(this, "syncPKReportInfos doSuccess");
                            syncPKRecordData(type, playerId, role, skip, startColUuid, limit);
                        }

                        @Override
                        public void onFailure(String s) {
                            DebugLogger.logDebug(this, "syncPKReportInfos doFail desc:" + s);
                            syncPKRecordData(type, playerId, role, skip, startColUuid, limit);
                        }
                    });
        } else {
            syncPKRecordData(type, playerId, role, skip, startColUuid, limit);
        }

    }

    /**
     * syncMode is the caller's type: 1 appends the fetched list to what the view shows, and any
     * other value replaces it.
     */
    private void syncPKRecordData(final int syncMode, String id, int role, int skip, String startColUuid, int limit) {
        SyncDataManager.getInstance().fetchPkRecordDatasByRole(id, role, skip, startColUuid, limit, new SyncCallback() {

            @Override
            public void doSuccess(Object obj) {
                handleRecords((List<SportsPKRecordData>) obj);
            }

            public void handleRecords(List<SportsPKRecordData> list) {
                DebugLogger.logDebug(this, "syncPKRecordData result size:" + list.size() + " syncMode:" + syncMode);
                if (view == null) return;
                // Unlike loadRecordList, an empty result here shows the empty state at once,
                // ignoring isFirstLoad, and neither appends nor replaces the current list.
                if (list.size() == 0) {
                    view.setEmptyVisible(true);
                    return;
                }

                view.setEmptyVisible(false);
                if (syncMode == 1) {
                    view.appendRecords(list);
                } else {
                    view.replaceRecords(list);
                }
            }

            @Override
            public void doFail(Exception e, String desc) {
                DebugLogger.logDebug(this, "syncPKRecordData doFail desc:" + desc);
                if (view == null) return;
                view.onLoadError(desc);
            }
        });
    }

    @Override
    public void release() {
        DebugLogger.logDebug(this, "destroy");
        // Only the view is dropped; requests already sent still complete and stop at the null
        // checks.
        view = null;
    }
}
