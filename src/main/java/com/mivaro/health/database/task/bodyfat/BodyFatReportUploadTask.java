/*
 * Uploads one body-fat measurement to the server, marks the local row with the running report
 * status and notifies broadcast observers. RecordUploadTask.execute2 prepares oldReportInfo and
 * calls uploadReport, which sends the common parameters plus a body built by addParams. A passing
 * response leads to saveReportRecord. Request errors go through notifyFailure; without pre-check,
 * it first saves the owner locally when the code is OWN_DELETED.
 */
package com.mivaro.health.database.task.bodyfat;

import com.mivaro.health.commonlib.CommonParams;
import com.mivaro.health.database.constants.KeyNames;
import com.mivaro.health.database.constants.StatusFlags;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.database.convert.DateUtils2;
import com.mivaro.health.database.daoentity.health.BodyFatWeighDataRecord;
import com.mivaro.health.database.daoentity.owner.SmartDeviceOwner;
import com.mivaro.health.database.dataoberver.broadcast.BroadcastRegistry;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.database.syncdata.SyncTaskBase;
import com.mivaro.health.database.syncdata.health.BodyFatWeighDataRepository;
import com.mivaro.health.httplib.ResultCodeCallback;
import com.mivaro.health.httplib.bean.ResultCodes;
import com.mivaro.health.httplib.baseurl.DualListSyncRequest;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>单人体脂数据上传。
 */

public class BodyFatReportUploadTask extends RecordUploadTask {

    /**
     * Five save types sent in the body. addParams picks one from the previous data type, the
     * record's data4 and actionType, then derives the customer numbers from it.
     */
    private static String saveTypeOne = "1";
    private static String saveTypeTwo = "2";
    private static String saveTypeThree = "3";
    private static String saveTypeFour = "4";
    private static String saveTypeFive = "5";


    public BodyFatReportUploadTask(BodyFatWeighDataRecord record, BodyFatWeighDataRepository batchProc, boolean needsCheck, SyncCallback callback) {
        super(record, batchProc, needsCheck, callback);
    }

    // 上传单条数据
    @Override
    public void uploadReport() {
        ArrayList<NameValuePair> bodyParams = new ArrayList<>();

        addParams(bodyParams);

        new DualListSyncRequest(CommonParams.getCommonParamList(), bodyParams, new ResultCodeCallback() {
            @Override
            public void onError(String responseString, String resCode) {
                // onError passes the result code as desc, so only this path can match OWN_DELETED
                // by code. onFailure passes the raw response text instead.
                notifyFailure(new Exception(responseString), resCode);
            }

            @Override
            public void onSuccess(String responseString) {
                if (DataUtil2.checkHttpResponseString(responseString, this)) {
                    saveReportRecord();
                }
            }

            @Override
            public void onFailure(String responseString) {
                notifyFailure(new Exception(responseString), responseString);
            }
        }).execute();
    }

    /**
     * 更新此条记录的上报状态并通知观察者
     */
    private void saveReportRecord() {
        // The new status is written before observers and the caller hear about it.
        record.setReportStatus(SyncTaskBase.STATUS_RUNNING);
        List<BodyFatWeighDataRecord> records = new ArrayList<>();
        records.add(record);

        batch.updateHistoryTable(records, new SyncCallback() {
            @Override
            public void doSuccess(Object data) {
                // Observers are notified with null, and the caller gets the record whether the
                // table update succeeds or fails.
                BroadcastRegistry.getInstance().notifyObservers(null);
                if (callback != null) {
                    callback.doSuccess(record);
                }
            }

            @Override
            public void doFail(Exception ex, String desc) {
                BroadcastRegistry.getInstance().notifyObservers(null);
                if (callback != null) {
                    callback.doSuccess(record);
                }
            }
        });
    }

    private void notifyFailure(Exception ex, String desc) {
        BroadcastRegistry.getInstance().notifyObservers(null);
        // With pre-check on, the failure goes straight to the caller; otherwise handleUploadError
        // may first save the owner.
        if (needsCheck) {
            if (callback != null) {
                callback.doFail(ex, desc);
            }
        } else {
            handleUploadError(ex, desc);
        }
    }

    private void handleUploadError(final Exception ex, final String desc) {
        // Saves a SmartDeviceOwner holding only the record's owner id, then reports the original
        // failure. If that save fails, the save's exception is passed with the original desc, so
        // callers can still match on the code.
        if (ResultCodes.OWN_DELETED.equals(desc)) {

            // 保存该记录的用户身份之后再回调失败
            String userId = record.getOwnerId();
            List<SmartDeviceOwner> ownerList = new ArrayList<>();
            SmartDeviceOwner owner = new SmartDeviceOwner();
            owner.setOwnerId(userId);
            ownerList.add(owner);
            SyncDataManager.getInstance().saveOwners(ownerList, new SyncCallback() {
                @Override
                public void doSuccess(Object data) {
                    if (callback != null) {
                        callback.doFail(ex, desc);
                    }
                }

                @Override
                public void doFail(Exception ex2, String desc2) {
                    if (callback != null) {
                        callback.doFail(ex2, desc);
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.doFail(ex, desc);
            }
        }

    }

    @Override
    public void addParams(List<NameValuePair> params) {
        super.addParams(params);
        params.add(new BasicNameValuePair(KeyNames.keyUuidUpper, record.getUuid()));

        // Decision, starting from type 1. When actionType is not errorCount, old dataType labelTwo
        // gives 2 for data4 labelTwo and 3 for data4 labelOne, and old dataType labelOne gives 4
        // for data4 labelTwo. When actionType equals errorCount, data4 labelOne gives 5. Every
        // other combination keeps 1.
        String saveType = saveTypeOne;

        if (StatusFlags.errorCount != oldReportInfo.getActionType()) {

            if (StatusFlags.labelTwo.equals(oldReportInfo.getDataType())) {
                if (StatusFlags.labelTwo.equals(record.getData4())) {
                    saveType = saveTypeTwo;
                } else if (StatusFlags.labelOne.equals(record.getData4())) {
                    saveType = saveTypeThree;
                }
            } else if (StatusFlags.labelOne.equals(oldReportInfo.getDataType())) {
                if (StatusFlags.labelTwo.equals(record.getData4())) {
                    saveType = saveTypeFour;
                }
            }
        } else {

            if (StatusFlags.labelOne.equals(record.getData4())) {
                saveType = saveTypeFive;
            }

        }

        params.add(new BasicNameValuePair("saveType", saveType));

        String fromCustNum = "";
        String toCustNum = "";

        // Each save type has its own from/to pair. Example: old dataType labelOne, data4 labelTwo
        // and an actionType other than errorCount give save type 4, sent from the record's user id
        // to its owner id.
        if (saveType.equals(saveTypeOne)) {
            fromCustNum = record.getOwnerId();
            toCustNum = record.getOwnerId();
        } else if (saveType.equals(saveTypeFour)) {
            fromCustNum = record.getUserId();
            toCustNum = record.getOwnerId();
        } else if (saveType.equals(saveTypeThree)) {
            fromCustNum = oldReportInfo.getOwnerId();
            toCustNum = record.getUserId();

        } else if (saveType.equals(saveTypeTwo)) {
            fromCustNum = oldReportInfo.getOwnerId();
            toCustNum = record.getOwnerId();

        } else if (saveType.equals(saveTypeFive)) {
            fromCustNum = record.getUserId();
            toCustNum = record.getUserId();

        }

        params.add(new BasicNameValuePair(KeyNames.keyFromCustNum, fromCustNum));

        params.add(new BasicNameValuePair(KeyNames.keyToCustNum, toCustNum));

        // The report time, formatted with FORMAT_DATE_TIME, is sent as the scale time.
        String scaleTime = DateUtils2.formatDate(record.getReportTime(), DateUtils2.FORMAT_DATE_TIME);

        params.add(new BasicNameValuePair("scaleTime", scaleTime));
    }
}
