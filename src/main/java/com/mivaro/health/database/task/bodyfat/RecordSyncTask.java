/*
 * Sends a server request naming one body-fat record by uuid and data type. When the response
 * passes the check, it passes that record to the repository's uploadRecords. It overrides execute2
 * directly, so the SyncTask steps (counter reset, prepareTask, registration) do not run for it.
 */
package com.mivaro.health.database.task.bodyfat;

import com.mivaro.health.commonlib.CommonParams;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.constants.KeyNames;
import com.mivaro.health.database.constants.StatusFlags;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.database.daoentity.health.BodyFatWeighDataRecord;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.health.BodyFatWeighDataRepository;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.baseurl.BackupUrlRequest;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>从服务器同步记录。
 */

public class RecordSyncTask extends BatchUploadTask {

    /**
     * Record to sync; when it is null, execute2 reports success without sending any request.
     */
    private BodyFatWeighDataRecord record;

    public RecordSyncTask(BodyFatWeighDataRecord record, BodyFatWeighDataRepository batchProc, SyncCallback callback) {
        super(batchProc, callback);
        this.record = record;
    }

    @Override
    public void execute2() {

        if (record == null) {
            DebugLogger.logDebug(tag, "mRecord = null");
            if (callback != null) {
                callback.doSuccess("");
            }
            return;
        }

        List<NameValuePair> parmas = new ArrayList<>();
        parmas.add(new BasicNameValuePair(KeyNames.keyUuidUpper, record
                .getUuid()));

        String dataType = record.getData4();
        parmas.add(new BasicNameValuePair(KeyNames.keyDataType, dataType));

        // The temp customer number carries the owner id only when data4 equals labelTwo; any other
        // data type sends an empty string.
        String custNum = "";
        if (StatusFlags.labelTwo.equals(dataType)) {
            custNum = record.getOwnerId();
        }

        parmas.add(new BasicNameValuePair(KeyNames.keyTempCustNum, custNum));

        parmas.addAll(CommonParams.getCommonParamList());

        new BackupUrlRequest(parmas, new ResultCallback() {
            @Override
            public void onSuccess(String content) {
                DebugLogger.logDebug(tag, "content = " + content);

                if (DataUtil2.checkHttpResponseString(content, this)) {
                    List<BodyFatWeighDataRecord> syncList = new ArrayList<>();
                    syncList.add(record);

                    // The repository outcome does not change what the caller sees: both branches
                    // report success.
                    batch.uploadRecords(syncList, new SyncCallback() {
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
                }
            }

            @Override
            public void onFailure(String desc) {
                // A failed request is the only path here that reports doFail, with the description
                // used as both the message and desc.
                DebugLogger.logDebug(tag, "desc = " + desc);
                if (callback != null) {
                    callback.doFail(new Exception(desc), desc);
                }
            }
        }).execute();
    }
}
