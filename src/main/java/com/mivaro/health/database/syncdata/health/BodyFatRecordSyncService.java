/*
 * Declares the asynchronous operations on body-fat scale records and their owners: paired updates,
 * single and batch uploads, paged, per-owner, per-user, date-range, flag and ID fetches, deletion
 * and record-ID lookup. No method returns a value; each outcome goes to a SyncCallback whose type
 * argument gives the shape of the result: a String, an Integer, a list of records or a list of
 * BodyFatWeighByDayCountBean.
 */
package com.mivaro.health.database.syncdata.health;

import com.mivaro.health.database.bean.BodyFatWeighByDayCountBean;
import com.mivaro.health.database.daoentity.health.BodyFatWeighDataRecord;
import com.mivaro.health.database.daoentity.owner.SmartDeviceOwner;
import com.mivaro.health.database.syncdata.SyncCallback;

import java.util.Date;
import java.util.List;

/**
 * 体脂秤记录同步服务
 **/
public interface BodyFatRecordSyncService {

    void updateRecordPair(BodyFatWeighDataRecord prevRecord, BodyFatWeighDataRecord postRecord,
                          int modifyStart, SyncCallback<String> callback);

    /**
     * Takes the same parameters as updateRecordPair, plus a modifyTimeMode string.
     */
    void updateRecordPairWithType(BodyFatWeighDataRecord prevRecord, BodyFatWeighDataRecord postRecord,
                                  int modifyStart, String modifyTimeMode, SyncCallback<String> callback);

    void uploadRecord(BodyFatWeighDataRecord fhr, SyncCallback<String> callback);

    void downloadRecordsByPage(String userId, int pageNum, SyncCallback<List<BodyFatWeighDataRecord>> callback);

    void fetchRecordsByOwner(String memberId, String hmDevice, int mode, String memberName, String modifyTimeMode, SyncCallback<List<BodyFatWeighDataRecord>> callback);

    /**
     * Unlike the other fetches, this one reports an Integer rather than a list of records.
     */
    void fetchRecordsByUser(String userId, String hmDevice, SyncCallback<Integer> callback);

    void fetchRecordsByDateRange(String memberId, String hmDevice, Date startDate, Date endDate,
                                 String memberName, String modifyTimeMode, SyncCallback<List<BodyFatWeighByDayCountBean>> callback);

    void fetchRecordsByFlag(boolean onlineFlag, String memberId, String hmDevice, Date date, int mode,
                            String memberName, String modifyTimeMode, SyncCallback<List<BodyFatWeighByDayCountBean>> callback);

    /**
     * Although it fetches by IDs, the callback result is a String, not the records.
     */
    void fetchRecordsByIds(boolean onlineFlag, String hmDevice, List<String> ids, SyncCallback<String> callback);

    void deleteRecord(String hmZid, String ownerUuid, SyncCallback<String> callback);

    void uploadRecords(List<BodyFatWeighDataRecord> recordList, SyncCallback<String> callback);

    void uploadOwners(List<SmartDeviceOwner> ownerList, SyncCallback<String> callback);

    void queryRecordId(String ownerId, SyncCallback<String> callback);
}
