/*
 * Base for tasks that send one body-fat record to the server. execute2 parses the previous report
 * info from the record's data6 JSON, may rewrite the record's status first, and then calls the
 * subclass's uploadReport. addParams supplies the measurement fields that subclasses send. The
 * status write and the upload are chained through uploadCallback, so in that case the upload
 * starts only after the database write returns.
 */
package com.mivaro.health.database.task.bodyfat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.health.database.bean.BTSdkMeasureDataResBean;
import com.mivaro.health.database.bean.BodyFatWeighIndicatorInfo;
import com.mivaro.health.database.bean.health.OldReportInfo;
import com.mivaro.health.database.constants.StatusFlags;
import com.mivaro.health.database.daoentity.health.BodyFatWeighDataRecord;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.database.syncdata.SyncTaskBase;
import com.mivaro.health.database.syncdata.health.BodyFatWeighDataRepository;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 单人体脂数据上传
 */

public abstract class RecordUploadTask extends BatchUploadTask {

    protected BodyFatWeighDataRecord record;

    /**
     * Parsed in execute2 and read by the subclasses' addParams, so uploadReport must not run
     * before execute2 has set it.
     */
    protected OldReportInfo oldReportInfo;

    /**
     * 是否需要预检查
     */
    protected boolean needsCheck;

    /**
     * Wrapped by SyncDataManager. Both of its outcomes call uploadReport, so a failed status write
     * still leads to the upload.
     */
    private SyncCallback uploadCallback;

    public RecordUploadTask(BodyFatWeighDataRecord record,
                            BodyFatWeighDataRepository batchProc,
                            boolean needsCheck, SyncCallback callback) {
        super(batchProc, callback);
        this.record = record;
        this.needsCheck = needsCheck;

        // registerCallback runs in the constructor, so uploadCallback exists before execute2 can
        // use it.
        registerCallback();
    }

    /**
     * 注册本地数据库回调，在写入数据库之后，再执行上传
     */
    protected void registerCallback() {
        uploadCallback = SyncDataManager.getInstance().wrapCallback(new SyncCallback() {
            @Override
            public void doSuccess(Object data) {
                uploadReport();
            }

            @Override
            public void doFail(Exception ex, String desc) {
                uploadReport();
            }
        });
    }

    @Override
    public void execute2() {
        if (record == null) {
            if (callback != null) {
                callback.doFail(new Exception("mNewRecordList = null"), "mNewRecordList = null");
            }
            return;
        }

        Gson gson = new Gson();
        // Gson returns null for null or empty JSON, which leads to the failure branch below.
        oldReportInfo = gson.fromJson(record.getData6(), OldReportInfo.class);

        if (oldReportInfo == null) {
            if (callback != null) {
                callback.doFail(new Exception("mOldReportInfo = null"), "mOldReportInfo = null");
            }
        } else {
            if (needsCheck) {
                // With pre-check on and actionType equal to retryCount, the status is first reset
                // to FLAG_ZERO and saved. uploadReport then runs from uploadCallback.
                if (oldReportInfo.getActionType() == StatusFlags.retryCount) {
                    List<BodyFatWeighDataRecord> records = new ArrayList<>();
                    record.setReportStatus(SyncTaskBase.FLAG_ZERO);
                    records.add(record);
                    batch.updateHistoryTable(records,uploadCallback);
                } else {
                    uploadReport();
                }

            } else {
                uploadReport();
            }
        }
    }

    /**
     * 预检查之后执行的上传操作
     */
    public abstract void uploadReport();

    /**
     * 针对单条数据，添加Url请求的参数
     *
     * @param params 请求参数
     */
    public void addParams(List<NameValuePair> params) {
        // Adds nothing when params or record is null.
        if (params != null && record != null) {
            params.add(new BasicNameValuePair("mcId", record.getDeviceId()));
            params.add(new BasicNameValuePair("modelId", record.getModelId()));
            // Numeric fields become strings through concatenation with an empty string.
            params.add(new BasicNameValuePair("weight", record.getWeight() + ""));
            params.add(new BasicNameValuePair("fatRate", record.getPbf() + ""));
            params.add(new BasicNameValuePair("muscleRate", record.getMusr() + ""));
            params.add(new BasicNameValuePair("impedance", record.getData5()));
            params.add(new BasicNameValuePair("calculationParameters", record.getData8()));

            // exp is parsed as a list of indicator entries, wrapped in a BTSdkMeasureDataResBean
            // and serialized again as scaleData.
            BTSdkMeasureDataResBean measureDataResBean = new BTSdkMeasureDataResBean();
            Gson gson = new Gson();
            measureDataResBean.setData(gson.fromJson(record.getExp(),
                    new TypeToken<ArrayList<BodyFatWeighIndicatorInfo>>() {
                    }.getType()));

            params.add(new BasicNameValuePair("scaleData", gson.toJson(measureDataResBean)));
        }
    }
}
