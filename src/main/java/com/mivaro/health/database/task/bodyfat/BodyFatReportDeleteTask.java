/*
 * Sends a request that removes one body-fat report on the server, then deletes the matching local
 * row. RecordUploadTask.execute2 parses the previous report info and calls uploadReport.
 * uploadReport sends sourceId and the common parameters in the URL list, and puts the measurement
 * fields, apply type and customer numbers in the body. A response that passes the check leads to
 * deleteRecord, and request errors go to the caller's doFail.
 */
package com.mivaro.health.database.task.bodyfat;

import android.text.TextUtils;

import com.mivaro.health.commonlib.CommonParams;
import com.mivaro.health.database.constants.KeyNames;
import com.mivaro.health.database.constants.StatusFlags;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.database.daoentity.health.BodyFatWeighDataRecord;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.health.BodyFatWeighDataRepository;
import com.mivaro.health.httplib.ResultCodeCallback;
import com.mivaro.health.httplib.baseurl.DualListUrlRequest;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>体脂数据删除
 */

public class BodyFatReportDeleteTask extends RecordUploadTask {

    /**
     * The three apply types sent in the body. addParams picks one and derives the from and to
     * customer numbers from it.
     */
    private static String applyTypeOne = "1";
    private static String applyTypeTwo = "2";
    private static String applyTypeThree = "3";

    /**
     * Sent as the send-info URL parameter; the four-argument constructor leaves it null.
     */
    private String sourceId;

    public BodyFatReportDeleteTask(BodyFatWeighDataRecord record,
                                   String sourceId, BodyFatWeighDataRepository batchProc,
                                   boolean needsCheck, SyncCallback callback) {
        super(record, batchProc, needsCheck, callback);
        this.sourceId = sourceId;
    }

    public BodyFatReportDeleteTask(BodyFatWeighDataRecord record,
                                   BodyFatWeighDataRepository batchProc,
                                   boolean needsCheck, SyncCallback callback) {
        super(record, batchProc, needsCheck, callback);
    }

    // 删除单条数据
    @Override
    public void uploadReport() {
        List<NameValuePair> parmas = new ArrayList<>();
        parmas.add(new BasicNameValuePair(KeyNames.keySendInfo, sourceId));

        parmas.addAll(CommonParams.getCommonParamList());

        ArrayList<NameValuePair> bodyParams = new ArrayList<>();

        addParams(bodyParams);
        new DualListUrlRequest(parmas, bodyParams,
                new ResultCodeCallback() {
                    @Override
                    public void onError(String responseString, String resCode) {
                        // onError reports the result code as the description, while onFailure
                        // passes the response text for both.
                        notifyFailure(new Exception(responseString), resCode);
                    }

                    @Override
                    public void onSuccess(String responseString) {
                        // deleteRecord runs only when the response check passes with this
                        // callback.
                        if (DataUtil2.checkHttpResponseString(responseString, this)) {
                            deleteRecord();
                        }
                    }

                    @Override
                    public void onFailure(String responseString) {
                        notifyFailure(new Exception(responseString), responseString);
                    }
                })
                .execute();
    }

    private void deleteRecord() {
        // 从数据库中删除记录
        List<String> uuidList = new ArrayList<>();

        // TextUtils.isEmpty treats null and empty alike, so a previous report without a uuid skips
        // the local delete and reports success at once.
        if (!TextUtils.isEmpty(oldReportInfo.getUuid())) {
            // uuid不为空时，需要执行删除
            uuidList.add(oldReportInfo.getUuid());

            // Both outcomes of the local delete report success to the caller.
            batch.deleteByUuids(uuidList,
                    new SyncCallback() {
                        @Override
                        public void doSuccess(Object data) {
                            if (callback != null) {
                                callback.doSuccess("");
                            }
                        }

                        @Override
                        public void doFail(Exception ex, String desc) {
                            if (callback != null) {
                                callback.doSuccess("");
                            }
                        }
                    });
        } else if (callback != null) {
            callback.doSuccess("");
        }
    }

    private void notifyFailure(Exception ex, String desc) {
        if (callback != null) {
            callback.doFail(ex, desc);
        }

    }

    @Override
    public void addParams(List<NameValuePair> params) {
        super.addParams(params);

        // The previous report's uuid goes out as the main uuid, and the current record's uuid goes
        // out as the new one.
        params.add(new BasicNameValuePair(KeyNames.keyUuidUpper, oldReportInfo
                .getUuid()));
        params.add(new BasicNameValuePair(KeyNames.keyNewUuid, record.getUuid()));

        // Apply type defaults to 3. It stays 3 when actionType equals limitTen or when dataType
        // matches neither label.
        String applyType = applyTypeThree;

        if (StatusFlags.limitTen != oldReportInfo.getActionType()) {

            if (StatusFlags.labelOne.equals(oldReportInfo.getDataType())) {
                applyType = applyTypeOne;
            } else if (StatusFlags.labelTwo.equals(oldReportInfo.getDataType())) {
                applyType = applyTypeTwo;
            }
        }

        params.add(new BasicNameValuePair("applyType", applyType));
        String fromCustNum = "";
        String toCustNum = "";

        // The three branches cover every value applyType can take here, so the empty defaults are
        // always replaced. Example: an actionType other than limitTen with dataType labelTwo gives
        // apply type 2, sent from the old owner id to the old user id.
        if (applyType.equals(applyTypeThree)) {
            fromCustNum = record.getOwnerId();
            toCustNum = oldReportInfo.getUserId();

        } else if (applyType.equals(applyTypeOne)) {
            fromCustNum = record.getUserId();
            toCustNum = oldReportInfo.getUserId();

        } else if (applyType.equals(applyTypeTwo)) {
            fromCustNum = oldReportInfo.getOwnerId();
            toCustNum = oldReportInfo.getUserId();

        }

        params.add(new BasicNameValuePair(KeyNames.keyFromCustNum, fromCustNum));

        params.add(new BasicNameValuePair(KeyNames.keyToCustNum, toCustNum));

    }
}
