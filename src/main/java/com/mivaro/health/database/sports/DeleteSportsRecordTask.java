/*
 * Deletes one sports record, first on the server and then in the local database, and notifies
 * observers when the local delete succeeds. A null record ends at once with doSuccess("").
 * Otherwise the server request carries the record's sport type and uuid. A server success leads to
 * deleteSportsRecordFromDb once the response passes DataUtil2.checkResponseString. A server
 * failure leads to deleteUploadedSportsRecord. Both local paths report to the task's callback and,
 * on success, post a DeleteSportsRecordDataEvent.
 */
package com.mivaro.health.database.sports;

import com.mivaro.health.commonlib.CommonParams;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.constants.KeyNames;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.database.daoentity.sports.SportsRecordData;
import com.mivaro.health.database.dataoberver.observer.DataObserverManager;
import com.mivaro.health.database.dataoberver.events.sports.DeleteSportsRecordDataEvent;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.sports.SportsDataRepository;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.endpoint.TestUrlRequest;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.ArrayList;
import java.util.List;

public class DeleteSportsRecordTask extends SportsBaseTask {
    private SportsRecordData record;
    /**
     * Kept as a SportsDataRepository so the local delete methods can be called. super only uses it
     * to read the type and source.
     */
    private SportsDataRepository syncer;

    public DeleteSportsRecordTask(SportsRecordData record,
                                  SportsDataRepository syncer,
                                  SyncCallback callback) {
        super(syncer, callback);
        this.record = record;
        this.syncer = syncer;
    }

    @Override
    public void execute2() {
        deleteRecord();
    }

    private void deleteRecord() {
        // Having nothing to delete counts as success, with an empty string as the result.
        if (record == null) {
            if (callback != null) {
                callback.doSuccess("");
            }
        } else {
            List<NameValuePair> params = new ArrayList<>();
            // The int type is turned into text by concatenation, so type 3 is sent as "3".
            params.add(new BasicNameValuePair(KeyNames.keySportType, "" + record.getSportType()));
            params.add(new BasicNameValuePair(KeyNames.keyUuidUpper,
                    record.getUuid()));
            params.addAll(CommonParams.getCommonParamList());

            new TestUrlRequest(params, new ResultCallback() {
                @Override
                public void onSuccess(String desc) {
                    DebugLogger.logDebug(tag, "deleteFromServer suc");
                    // The local delete starts only when the response check returns true. The check
                    // also receives the task's callback.
                    if (DataUtil2.checkResponseString(desc, callback)) {
                        syncer.deleteSportsRecordFromDb(record, new SyncCallback() {

                            @Override
                            public void doSuccess(Object object) {
                                if (callback != null) {
                                    callback.doSuccess("");
                                }
                                // The event is posted after the caller has been told, and only
                                // when the local delete succeeded.
                                DataObserverManager.getInstance().notifyObservers(new DeleteSportsRecordDataEvent());
                            }

                            @Override
                            public void doFail(Exception e, String errorDesc) {
                                if (callback != null) {
                                    callback.doFail(e, errorDesc);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onFailure(String desc) {
                    DebugLogger.logDebug(tag, "deleteFromServer fail");
                    // A failed server call does not fail the task. The record goes to
                    // deleteUploadedSportsRecord, and the caller receives the result of that call
                    // instead.
                    syncer.deleteUploadedSportsRecord(record, new SyncCallback() {

                        @Override
                        public void doSuccess(Object object) {
                            if (callback != null) {
                                callback.doSuccess("");
                            }
                            DataObserverManager.getInstance().notifyObservers(new DeleteSportsRecordDataEvent());
                        }

                        @Override
                        public void doFail(Exception e, String errorDesc) {
                            if (callback != null) {
                                callback.doFail(e, errorDesc);
                            }
                        }
                    });
                }
            }).execute();
        }
    }

}
