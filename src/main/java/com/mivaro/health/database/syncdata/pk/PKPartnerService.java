/*
 * Declares asynchronous PK operations on partners, reports and records. No method returns a value:
 * each one takes a SyncCallback as its last parameter to receive the outcome, typed with the
 * expected result where one is given. PKSyncRepository implements the related PKSyncService rather
 * than this interface.
 */
package com.mivaro.health.database.syncdata.pk;

import com.mivaro.health.database.daoentity.sports.pk.SportsPKRecordData;
import com.mivaro.health.database.daoentity.sports.pk.SportsPKReportInfo;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.httplib.bean.sports.pk.PKSelectablePartnerInfoRespBean;

import java.util.List;

public interface PKPartnerService {

    /**
     * The role ints follow the codes PKSyncRepository compares against: 0 for ROLE_SPONSOR and 1
     * for ROLE_PARTNER.
     */
    void fetchPartnersByRole(int role, String userId, SyncCallback<List<PKSelectablePartnerInfoRespBean>> callback);

    void uploadPkReportInfoWithRole(SportsPKReportInfo reportInfo, int role, SyncCallback callback);

    void uploadPkReport(SportsPKReportInfo reportInfo, SyncCallback callback);

    void fetchPkRecordDatasByRole(String userId, int role, int sportsType, String pkUUID, int tag, SyncCallback<List<SportsPKRecordData>> callback);

    void fetchPkReportByStatus(String pkUUID, int role, boolean needUpdate, SyncCallback<SportsPKReportInfo> callback);

    void submitPkResultWithRole(boolean isDataOnly, String pkUUID, int role, SyncCallback callback);

    void fetchPkRecordsPage(String userId, int page, int sportsType, SyncCallback<List<SportsPKRecordData>> callback);

    void fetchPkReportDetail(String uuid, int sportsType, SyncCallback<SportsPKReportInfo> callback);

    void fetchPkStatus(String snUserId, int exerciseId, SyncCallback callback);
}
