/*
 * Loads one user's stored body-fat weigh records from the repository and starts a separate server
 * task for each record. runTask begins the asynchronous query, and its callback passes the list to
 * dispatchRecords. dispatchRecords sorts the records on their data4 flag and counts them into
 * targetNumber. It then starts every child with a new SyncTask.CountingCallback. afterExecute
 * closes the task early when the query fails or no records are left to send.
 */
package com.mivaro.health.database.task.bodyfat;

import com.mivaro.health.database.constants.StatusFlags;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.database.daoentity.health.BodyFatWeighDataRecord;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.database.syncdata.health.BodyFatWeighDataRepository;
import com.mivaro.health.database.task.SyncTask;

import java.util.ArrayList;
import java.util.List;

public class BodyFatRecordSyncTask extends SimpleRecordUploadTask {

    /**
     * Key handed to queryRecordsByUserId; it selects whose records this task sends.
     */
    private String dataKey;

    public BodyFatRecordSyncTask(String dataKey, BodyFatWeighDataRepository batch, SyncCallback callback) {
        super(batch, callback);
        this.dataKey = dataKey;
    }

    @Override
    public void runTask() {

        SyncCallback batchCallback = new SyncCallback() {
            @Override
            public void doSuccess(Object object) {
                // The unchecked cast only checks that the object is a List, so a non-list result
                // throws ClassCastException here.
                List<BodyFatWeighDataRecord> recordList = (List<BodyFatWeighDataRecord>) object;
                dispatchRecords(recordList);
            }

            @Override
            public void doFail(Exception e, String desc) {
                // A failed query is closed with afterExecute just like an empty result, so the
                // task always finishes without starting child tasks.
                afterExecute();
            }
        };
        batch.queryRecordsByUserId(dataKey, SyncDataManager.getInstance().wrapCallback(batchCallback));
    }

    // Records flagged with labelFour are deleted on the server, all others are uploaded.
    private void dispatchRecords(List<BodyFatWeighDataRecord> recordList) {
        // Nulls are removed before the flag check so getData4 is never called on null; a list that
        // is empty after this ends the task immediately.
        DataUtil2.removeNullItems(recordList);
        if (DataUtil2.isListEmpty(recordList)) {
            afterExecute();
            return;
        }

        List<BodyFatWeighDataRecord> normalList = new ArrayList<>();
        List<BodyFatWeighDataRecord> labelFourList = new ArrayList<>();
        for (int i = 0; i < recordList.size(); i++) {
            if (StatusFlags.labelFour.equals(recordList.get(i).getData4())) {
                labelFourList.add(recordList.get(i));
            } else {
                normalList.add(recordList.get(i));
            }
        }
        // Set before any child task starts; for example 3 ordinary and 2 flagged records give a
        // targetNumber of 5.
        targetNumber = normalList.size() + labelFourList.size();
        if (targetNumber == 0) {
            afterExecute();
            return;
        }

        // Each record gets its own child task with a fresh CountingCallback, and execute2 is
        // called on each directly in list order, uploads first and deletes second.
        for (BodyFatWeighDataRecord record : normalList) {
            BodyFatReportUploadTask task = new BodyFatReportUploadTask(record, batch, false, new SyncTask.CountingCallback());
            task.execute2();
        }
        for (BodyFatWeighDataRecord record : labelFourList) {
            BodyFatReportDeleteTask task = new BodyFatReportDeleteTask(record, batch, false, new SyncTask.CountingCallback());
            task.execute2();
        }
    }
}
