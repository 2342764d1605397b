/*
 * Forwards home-screen writes and syncs to SyncDataManager and loads the ad map by
 * download-then-read. updateRecord, saveDeviceData and submitReport each pass their arguments to
 * one sync call and relay its result unchanged, skipping a null callback. loadAdMap first asks for
 * fresh ads and then, whatever the outcome, reads the stored ads through requestAdMap. The read
 * methods the repository sends to the local source are left empty here.
 */
package com.mivaro.health.home.data;

import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.httplib.bean.other.HttpAdsRespDetailBean;

import java.util.List;
import java.util.Map;

public class RemoteHomeDataSource implements HomeDataSource {

    @Override
    public void updateRecord(boolean loadMore, String userId, String deviceId, UpdateCallback callback) {
        // loadMore, userId and deviceId go to syncRecords as given, and the result's type is
        // whatever SyncDataManager delivers.
        SyncDataManager.getInstance().syncRecords(loadMore, userId, deviceId, new SyncCallback() {
            @Override
            public void doSuccess(Object data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void doFail(Exception exception, String msg) {
                if (callback != null) {
                    callback.onError(exception, msg);
                }
            }
        });
    }

    @Override
    public void saveDeviceData(boolean loadMore, String userId, SaveCallback callback) {
        // No device id is part of this call; only loadMore and userId reach syncHealthData.
        SyncDataManager.getInstance().syncHealthData(loadMore, userId, new SyncCallback() {
            @Override
            public void doSuccess(Object data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void doFail(Exception exception, String msg) {
                if (callback != null) {
                    callback.onError(exception, msg);
                }
            }
        });
    }

    @Override
    public void submitReport(boolean loadMore, String userId, String deviceId, ReportCallback callback) {
        // Same shape as updateRecord, but through syncRecordsFlag.
        SyncDataManager.getInstance().syncRecordsFlag(loadMore, userId, deviceId, new SyncCallback() {
            @Override
            public void doSuccess(Object data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void doFail(Exception exception, String msg) {
                if (callback != null) {
                    callback.onError(exception, msg);
                }
            }
        });
    }

    /**
     * Empty; HomeRepository serves this read and the next two from the local source.
     */
    @Override
    public void loadDeviceData(String deviceId, ResultCallback callback) {

    }

    @Override
    public void loadBodyFatRecords(String userId, int page, BodyFatCallback callback) {

    }

    @Override
    public void loadSportsSummary(String userId, String deviceId, int sportsCategory, SportsInfoCallback callback) {

    }

    @Override
    public void loadAdMap(String userId, AdMapCallback callback) {
        // Both outcomes of the download call requestAdMap, so a failed download still returns ads
        // already in the database and its error never reaches the callback; only a failed database
        // read does.
        SyncDataManager.getInstance().loadAds(true, userId, new SyncCallback() {
            @Override
            public void doSuccess(Object data) {
                requestAdMap(userId, callback);
            }

            @Override
            public void doFail(Exception exception, String msg) {
                requestAdMap(userId, callback);
            }
        });
    }

    /**
     * Public, so a caller can read the stored ads without a download first. The result is cast
     * without a check to a map of String to ad lists.
     */
    public void requestAdMap(String userId, AdMapCallback callback) {
        SyncDataManager.getInstance().getAdsFromDb(userId, new SyncCallback() {
            @Override
            public void doSuccess(Object data) {
                if (callback != null) {
                    callback.onSuccess((Map<String, List<HttpAdsRespDetailBean>>) data);
                }
            }

            @Override
            public void doFail(Exception exception, String msg) {
                if (callback != null) {
                    callback.onError(exception, msg);
                }
            }
        });
    }

    /**
     * This method and loadHomeList below are empty; the repository answers both from the local
     * source.
     */
    @Override
    public void loadLatestSport(String userId, String deviceId, ObjectCallback callback) {

    }

    @Override
    public void loadHomeList(HomeUpdateListCallback callback) {

    }

}
