/*
 * Declares the PK operations that PKSyncRepository implements: fetching selectable partners,
 * uploading, storing and reading reports, loading and fetching records, and submitting results.
 * Results come back asynchronously through the SyncCallback given as each method's last parameter.
 * In the repository, database reads run on an executor and their results are posted through a
 * handler.
 */
package com.mivaro.health.database.syncdata.pk;

import com.mivaro.health.database.daoentity.sports.pk.SportsPKRecordData;
import com.mivaro.health.database.daoentity.sports.pk.SportsPKReportInfo;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.httplib.bean.sports.pk.PKSelectablePartnerInfoRespBean;

import java.util.List;

public interface PKSyncService {
    void fetchSelectablePartners(String userId, SyncCallback<List<PKSelectablePartnerInfoRespBean>> callback);

    void uploadPkReportInfo(SportsPKReportInfo reportInfo, SyncCallback callback);

    void submitPkReport(String pkUUID, boolean needMerge, SyncCallback<SportsPKReportInfo> callback);

    void getPkReportInfoFromDb(String pkUUID, SyncCallback<SportsPKReportInfo> callback);

    void updatePkReportInfo(SportsPKReportInfo reportInfo, SyncCallback callback);

    void loadPkRecordDatasFromDb(String userId, int role, SyncCallback<List<SportsPKRecordData>> callback);

    /**
     * acitonFlag is read as the role. The repository sends 0 to the sponsor query and 1 to the
     * partner query, and only logs any other value without calling back.
     */
    void fetchPkRecordDatas(String userId, int acitonFlag, String sportsDesireUuId, int tag, SyncCallback<List<SportsPKRecordData>> callback);

    void submitPkResult(boolean isDataOnly, String pkUUID, SyncCallback callback);

    void fetchPkDetailFromNet(String pkUUID, SyncCallback callback);
}
