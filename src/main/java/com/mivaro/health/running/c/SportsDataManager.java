/*
 * Wraps SyncDataManager calls for sports records behind a lazily created singleton, turning each
 * SyncCallback into a DataCallback. Each data method picks one SyncDataManager operation (list
 * load, total load, upload or save). It passes an anonymous adapter that forwards doSuccess data
 * to onSuccess, and only the error string of doFail to onFailure, so callers never see the
 * exception object. getSportsRecordTotal is the only method that chooses between operations: type
 * 3 goes to the server total when the network is up.
 */
package com.mivaro.health.running.c;

import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.NetworkUtils;
import com.mivaro.health.database.daoentity.sports.SportsRecordData;
import com.mivaro.health.database.daoentity.sports.SportsRecordTotalData;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;

import java.util.List;

public class SportsDataManager {

    /**
     * Holder idiom: the JVM initializes this nested class, and so creates the single instance, the
     * first time getInstance reads it.
     */
    public static class SingletonHolder {
        private static SportsDataManager instance = new SportsDataManager();
    }

    /**
     * Private so that instances come only from SingletonHolder.
     */
    private SportsDataManager() {
    }

    /**
     * 获取本地运动数据
     */
    public void getLocalSportsRecords(String process, String module, int type,
                                                         DataCallback<List<SportsRecordData>> callback) {
        // Delegates straight to queryLocalSportsRecords, which calls loadRecordListByTypeAlt;
        // updateSportsRecords calls loadRecordListByType instead, with the same arguments.
        queryLocalSportsRecords(process, module, type, callback);
    }

    /**
     * 更新本地运动数据
     */
    public void updateSportsRecords(String process, String module, int type,
                                                         DataCallback<List<SportsRecordData>> callback) {
        // The adapter passes success data through unchanged. Callback must be non-null here
        // because it is dereferenced without a check, unlike in the upload and save methods.
        SyncDataManager.getInstance().loadRecordListByType(process, module, type, new SyncCallback<List<SportsRecordData>>() {
            @Override
            public void doSuccess(List<SportsRecordData> data) {
                callback.onSuccess(data);
            }

            @Override
            public void doFail(Exception exception, String error) {
                // The Exception from SyncDataManager is dropped; the caller receives only the
                // error string.
                callback.onFailure(error);
            }
        });
    }

    /**
     * 获取本地运动数据
     */
    private void queryLocalSportsRecords(String process, String module, int type,
                                                          DataCallback<List<SportsRecordData>> callback) {
        // Same adapter shape as updateSportsRecords; only the SyncDataManager method differs.
        SyncDataManager.getInstance().loadRecordListByTypeAlt(process, module, type, new SyncCallback<List<SportsRecordData>>() {
            @Override
            public void doSuccess(List<SportsRecordData> data) {
                callback.onSuccess(data);
            }

            @Override
            public void doFail(Exception exception, String error) {
                callback.onFailure(error);
            }
        });
    }

    /**
     * 获取运动数据统计
     */
    public void getSportsRecordTotal(String process, String module, int type, DataCallback<SportsRecordTotalData> callback) {
        // 类型3在有网络时从服务器获取，其他情况从本地获取
        if (type == 3) {
            // Example: type 3 while online goes to loadRecordTotalByTypeAlt through
            // getServerSportsRecordTotal. Type 3 while offline, and every other type such as 1,
            // goes to loadRecordTotalByType.
            if (NetworkUtils.isNetworkAvailable(AppUtils2.getContext())) {
                getServerSportsRecordTotal(process, module, type, callback);
            } else {
                getLocalSportsRecordTotal(process, module, type, callback);
            }
        } else {
            getLocalSportsRecordTotal(process, module, type, callback);
        }
    }

    /**
     * 获取本地运动总数据
     */
    private void getLocalSportsRecordTotal(String process, String module, int type, DataCallback<SportsRecordTotalData> callback) {
        SyncDataManager.getInstance().loadRecordTotalByType(process, module, type, new SyncCallback<SportsRecordTotalData>() {
            @Override
            public void doSuccess(SportsRecordTotalData data) {
                callback.onSuccess(data);
            }

            @Override
            public void doFail(Exception exception, String error) {
                callback.onFailure(error);
            }
        });
    }

    /**
     * 获取服务器运动总数据
     */
    private void getServerSportsRecordTotal(String process, String module, int type, DataCallback<SportsRecordTotalData> callback) {
        // Takes the same arguments as the local total and feeds the same callback type, so callers
        // of getSportsRecordTotal cannot tell which source answered.
        SyncDataManager.getInstance().loadRecordTotalByTypeAlt(process, module, type, new SyncCallback<SportsRecordTotalData>() {
            @Override
            public void doSuccess(SportsRecordTotalData data) {
                callback.onSuccess(data);
            }

            @Override
            public void doFail(Exception exception, String error) {
                callback.onFailure(error);
            }
        });
    }

    /**
     * 上传本地运动数据到服务器
     */
    public void uploadSportsRecords(String process, String module,
                                                          DataCallback callback) {
        // Raw DataCallback and SyncCallback types: success data arrives as Object and is passed on
        // unchecked. A null callback is allowed, and the result is then discarded. The true flag,
        // process and module are handed to SyncDataManager as given.
        SyncDataManager.getInstance().syncRecordsFlag(true, process, module, new SyncCallback() {
            @Override
            public void doSuccess(Object data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void doFail(Exception exception, String error) {
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        });
    }

    public void uploadSportsRecordsByType(String process, String module, final int type,
                                                             final DataCallback callback) {
        // Same pass-through as uploadSportsRecords, but through syncMachineRecords, which also
        // takes the record type; a null callback is allowed here too.
        SyncDataManager.getInstance().syncMachineRecords(true, process, module, type, new SyncCallback() {
            @Override
            public void doSuccess(Object data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void doFail(Exception exception, String error) {
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        });
    }

    /**
     * save sport data
     *
     * @param sportTravelData data of sport travel
     * @param callback        result call back
     */
    public void saveSportsRecord(SportsRecordData sportTravelData, final DataCallback callback) {
        // The record object goes to saveRecordData as is. onSuccess receives whatever Object
        // SyncDataManager reports, and a null callback is tolerated.
        SyncDataManager.getInstance().saveRecordData(sportTravelData, new SyncCallback() {
            @Override
            public void doSuccess(Object data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void doFail(Exception exception, String error) {
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        });
    }

    /**
     * Returns the one shared instance, so every caller gets the same object.
     */
    public static SportsDataManager getInstance() {
        return SportsDataManager.SingletonHolder.instance;
    }
}
