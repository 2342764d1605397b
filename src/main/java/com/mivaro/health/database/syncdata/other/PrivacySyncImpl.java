/*
 * Implements the privacy and configuration calls in three styles: HTTP requests whose callback
 * parses the reply and calls the SyncCallback, query tasks that are handed this instance, and
 * database work submitted to the inherited executor. Reads go through daoSession directly, while
 * writes go through the two EntityDao fields. Database results arrive in two ways: getAdsFromDb
 * and saveAdsToDb post them to mainHandler, whereas getPermissionSettingsFromDb and
 * savePermissionSettings call the callback directly. The network methods check the callback for
 * null before using it; the ad methods pass it along unchecked.
 */
package com.mivaro.health.database.syncdata.other;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.health.commonlib.CommonParams;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.bean.GetTokenParamBean;
import com.mivaro.health.database.bean.other.SaveRegisterParam;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.database.constants.KeyNames;
import com.mivaro.health.database.dao.EntityDao;
import com.mivaro.health.database.dao.SystemControlPermissionSettingsDao;
import com.mivaro.health.database.daoentity.other.Advertisement;
import com.mivaro.health.database.daoentity.other.SystemControlPermissionSettings;
import com.mivaro.health.database.syncdata.AbstractSyncCallback;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncTaskBase;
import com.mivaro.health.database.task.query.QueryHomeAdsTask;
import com.mivaro.health.database.task.query.QueryPermissionSettingsTask;
import com.mivaro.health.database.task.query.TokenFetchTask;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.bean.HealthBaseRespBean;
import com.mivaro.health.httplib.bean.other.HttpPrivacyPoliciesReportBean;
import com.mivaro.health.httplib.bean.other.HttpPrivacyPoliciesResponseBean;
import com.mivaro.health.httplib.custom.ConfigPairRequest;
import com.mivaro.health.httplib.custom.ConfigRequest;
import com.mivaro.health.httplib.custom.DualListTokenRequest;
import com.mivaro.health.httplib.custom.TokenRequest;
import com.mivaro.health.httplib.custom.TokenRequestAlt;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PrivacySyncImpl extends SyncTaskBase implements PrivacySyncApi {

    /**
     * Used only for writes here: saveAdsToDb deletes and saves through it, while getAdsFromDb
     * reads via daoSession.
     */
    private EntityDao<Advertisement> advertisementDao;
    /**
     * Same split for permission settings: savePermissionSettings writes through this DAO, and
     * getPermissionSettingsFromDb reads via daoSession.
     */
    private EntityDao<SystemControlPermissionSettings> permissionSettingsDao;

    public PrivacySyncImpl() {
        advertisementDao = new EntityDao<>(Advertisement.class);
        permissionSettingsDao = new EntityDao<>(SystemControlPermissionSettings.class);
    }

    // 查询精选页广告
    @Override
    public void loadAds(boolean resetSyncDayData, String version, SyncCallback callback) {
        // Passes this instance, the reset flag and the callback to QueryHomeAdsTask, where the
        // query runs.
        new QueryHomeAdsTask(this, resetSyncDayData, callback).execute2();
    }

    @Override
    public void getAdsFromDb(final String version, final SyncCallback callback) {
        DebugLogger.logDebug(logTag, "getAdsFromDb");
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only the first row's adsJsonStr is parsed and any other rows are ignored; an
                    // empty table or null list yields an empty HashMap that is still reported as
                    // success.
                    List<Advertisement> advertisementList = daoSession.getAdvertisementDao().loadAll();
                    HashMap result = new HashMap<>();
                    if (advertisementList != null && advertisementList.size() > 0) {
                        result = DataUtil2.parseAdsMap(advertisementList.get(0).getAdsJsonStr());
                    }
                    // Both outcomes are posted to mainHandler, so the callback runs on that
                    // handler's thread rather than on the executor.
                    mainHandler.post(new SuccessTask<>(result, callback));
                } catch (Exception e) {
                    DebugLogger.logDebug(logTag, e.getLocalizedMessage());
                    mainHandler.post(new FailureTask<>(e, e.getLocalizedMessage(), callback));
                }
            }
        });
    }

    /**
     * Clears old ads when resetSyncDayData is set, then saves the given list, both from one
     * executor task. Whether the write succeeds or fails, the caller gets a success carrying the
     * same list it passed in, posted to mainHandler. The DAO outcomes reach only the log.
     */
    public void saveAdsToDb(List<Advertisement> advertisements, boolean resetSyncDayData, SyncCallback callback) {
        // 1. 数据库操作,删除与添加在同一线程中执行
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // A failed delete is only logged; the save still goes ahead.
                if (resetSyncDayData) {
                    advertisementDao.deleteAll(new EntityDao.DaoCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            DebugLogger.logDebug(logTag, "updateAdstoDbWithNetData,delete all suc");
                        }
                        @Override
                        public void onError(Exception e) {
                            DebugLogger.logDebug(logTag, "updateAdstoDbWithNetData,delete all fail");
                        }
                    });
                }
                advertisementDao.saveAll(advertisements, new EntityDao.DaoCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        DebugLogger.logDebug(logTag, "updateAdstoDb suc");
                        // 2. 通知更新ui
                        mainHandler.post(new SuccessTask<>(advertisements, callback));
                    }
                    @Override
                    public void onError(Exception e) {
                        DebugLogger.logDebug(logTag, "updateAdstoDb fail");
                        // 2. 通知更新ui
                        mainHandler.post(new SuccessTask<>(advertisements, callback));
                    }
                });
            }
        });
    }

    /**
     * 上传用户确认过的隐私
     */
    @Override
    public void reportPrivacyPolicy(HttpPrivacyPoliciesReportBean bean, final SyncCallback callback) {
        List<NameValuePair> pairList = new ArrayList<>();
        // The whole report bean is serialized to one JSON string under KeyNames.keyPostJson and
        // sent as a second parameter list beside the common parameters.
        pairList.add(new BasicNameValuePair(KeyNames.keyPostJson, new Gson().toJson(bean)));
        new DualListTokenRequest(getCommonParams(), pairList, new ResultCallback() {
            @Override
            public void onSuccess(String content) {
                DebugLogger.logDebug(logTag, "uploadAgreedPrivacyPoliciesToServer,success");
                // An accepted reply is reported as success with an empty string, not with the
                // reply body.
                if (DataUtil2.checkHttpResponseString(content, this) && callback != null) {
                    callback.doSuccess("");
                }
            }

            @Override
            public void onFailure(String content) {
                DebugLogger.logDebug(logTag, "uploadAgreedPrivacyPoliciesToServer,fail");
                if (callback != null) {
                    // The raw failure content serves as both the exception message and the error
                    // text.
                    callback.doFail(new Exception(content), content);
                }
            }
        }).execute();
    }

    @Override
    public void getRecentPrivacyInfo(SyncCallback<HttpPrivacyPoliciesResponseBean> callback) {
        // This method and getUserRecentPrivacyPolicy parse the same envelope type and differ only
        // in request class: TokenRequest here, TokenRequestAlt below.
        new TokenRequest(getCommonParams(), new ResultCallback() {
            @Override
            public void onSuccess(String content) {
                DebugLogger.logDebug(logTag, "getRecentPrivacyInfoFromNet(),content = " + content);
                HealthBaseRespBean<HttpPrivacyPoliciesResponseBean> bean = new Gson().fromJson(content, new TypeToken<HealthBaseRespBean<HttpPrivacyPoliciesResponseBean>>() {}.getType());
                if (DataUtil2.checkHttpResponseBean(bean, this) && callback != null) {
                    // Data is passed without a null check, so the callback can receive null when
                    // the envelope passes but carries no body.
                    callback.doSuccess(bean.getData());
                }
            }

            @Override
            public void onFailure(String content) {
                DebugLogger.logDebug(logTag, "getRecentPrivacyInfoFromNet(),getFail");
                if (callback != null) {
                    callback.doFail(new Exception(content), content);
                }
            }
        }).execute();
    }

    @Override
    public void getUserRecentPrivacyPolicy(SyncCallback<HttpPrivacyPoliciesResponseBean> callback) {
        new TokenRequestAlt(getCommonParams(), new ResultCallback() {
            @Override
            public void onSuccess(String content) {
                DebugLogger.logDebug(logTag, "getUserRecentPrivacyPolicyInfoFromNet(),content = " + content);
                HealthBaseRespBean<HttpPrivacyPoliciesResponseBean> bean = new Gson().fromJson(content, new TypeToken<HealthBaseRespBean<HttpPrivacyPoliciesResponseBean>>() {}.getType());
                if (DataUtil2.checkHttpResponseBean(bean, this) && callback != null) {
                    callback.doSuccess(bean.getData());
                }
            }

            @Override
            public void onFailure(String content) {
                DebugLogger.logDebug(logTag, "getUserRecentPrivacyPolicyInfoFromNet(),getFail");
                if (callback != null) {
                    callback.doFail(new Exception(content), content);
                }
            }
        }).execute();
    }

    @Override
    public void getToken(GetTokenParamBean query, SyncCallback<String> callback) {
        new TokenFetchTask(query, callback).execute2();
    }

    @Override
    public void saveRegisterInfo(SaveRegisterParam param, SyncCallback callback) {
        // A null param counts as nothing to upload and is answered with success ("") without any
        // request.
        if (param == null) {
            if (callback != null) {
                callback.doSuccess("");
            }
            return;
        }
        List<NameValuePair> pairList = new ArrayList<>();
        // The register time goes ahead of the common parameters in the single list ConfigRequest
        // sends.
        pairList.add(new BasicNameValuePair("registerTime", param.getRegisterTime()));
        pairList.addAll(getCommonParams());
        new ConfigRequest(pairList, new ResultCallback() {
            @Override
            public void onSuccess(String content) {
                if (DataUtil2.checkHttpResponseString(content, this) && callback != null) {
                    callback.doSuccess("");
                }
            }

            @Override
            public void onFailure(String content) {
                if (callback != null) {
                    callback.doFail(new Exception(content), content);
                }
            }
        }).execute();
    }

    @Override
    public void getPermissionSettings(SyncCallback<SystemControlPermissionSettings> callback) {
        // The lookup runs in QueryPermissionSettingsTask, which receives this instance;
        // getPermissionSettingsFromDb is the local-only read.
        new QueryPermissionSettingsTask(this, callback).execute2();
    }

    @Override
    public void getPermissionSettingsFromDb(final SyncCallback<SystemControlPermissionSettings> callback) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Sorting by UpdateTime descending with limit 1 picks the newest row; unique()
                    // returns null on an empty table, and that null is still delivered as success.
                    SystemControlPermissionSettings result = daoSession.getSystemControlPermissionSettingsDao().queryBuilder()
                                    .orderDesc(SystemControlPermissionSettingsDao.Properties.UpdateTime)
                                    .limit(1)
                                    .build()
                                    .unique();
                    if (callback != null) {
                        // The callback runs on the executor thread here, not via mainHandler as in
                        // getAdsFromDb.
                        callback.doSuccess(result);
                    }
                } catch (Exception e) {
                    Log.d(logTag, "e = " + e.getLocalizedMessage());
                    if (callback != null) {
                        callback.doFail(e, e.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void getMallUrl(final SyncCallback<String> callback) {
        // Only onSuccess is overridden; failures are left to AbstractSyncCallback, which is built
        // with the same callback.
        new ConfigPairRequest(CommonParams.getCommonParamList(), new AbstractSyncCallback(callback) {
            @Override
            public void onSuccess(String content) {
                DebugLogger.logDebug(logTag, "getMallUrl succ,content = " + content);
                // The envelope's data is a plain String, passed on unchanged once DataUtil2
                // accepts the envelope.
                HealthBaseRespBean<String> bean = new Gson().fromJson(content, new TypeToken<HealthBaseRespBean<String>>() {}.getType());
                if (DataUtil2.checkHttpResponseBean(bean, this) && callback != null) {
                    callback.doSuccess(bean.getData());
                }
            }
        }).execute();
    }

    /**
     * Saves one settings row and clears the table first when resetSyncDayData is set. A null
     * settings object fails at once on the calling thread. Otherwise the callback answers from the
     * DAO's save callback rather than through mainHandler, with the saved object on success.
     */
    public void savePermissionSettings(final boolean resetSyncDayData, final SystemControlPermissionSettings settings, final SyncCallback<SystemControlPermissionSettings> callback) {
        if (settings == null) {
            if (callback != null) {
                callback.doFail(new Exception("data = null"), "data = null");
            }
            return;
        }
        // 1. 数据库保存
        executor.submit(new Runnable() {
            @Override
            public void run() {
                if (resetSyncDayData) {
                    // deleteAll gets a null callback, so its outcome is neither logged nor
                    // reported; the save below runs regardless.
                    permissionSettingsDao.deleteAll(null);
                }
                permissionSettingsDao.save(settings, new EntityDao.DaoCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        // 2. 通知更新ui
                        if (callback != null) {
                            // Success returns the settings object passed in, not the DAO's data
                            // argument.
                            callback.doSuccess(settings);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // 2. 通知更新ui
                        if (callback != null) {
                            callback.doFail(e, e.getMessage());
                        }
                    }
                });
            }
        });
    }
}
