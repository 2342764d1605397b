/*
 * Keeps smart-device records in step between the local database and a remote service, and answers
 * device queries for a user. Local reads and writes run as tasks on the inherited executor and
 * report back through mainHandler, while remote calls go out as signed HTTP requests whose JSON
 * replies are parsed with Gson and checked before use. Fetching supported devices filters them by
 * type code and then rebuilds the user-guide cache that loadUserGuide reads, so guides exist only
 * after a successful fetch. Reporting a connection log updates the local last-used time and use
 * count before posting the log. Binding, unbinding and renaming are left to subclasses.
 */
package com.mivaro.health.database.syncdata.device;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.health.commonlib.CommonParams;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.bean.device.CertainTypeSupportDevices;
import com.mivaro.health.database.bean.device.DeviceConfig;
import com.mivaro.health.database.bean.device.GetSupportDevicesParam;
import com.mivaro.health.database.bean.device.ReportDeviceConnLogParam;
import com.mivaro.health.database.config.SportHealthConfig;
import com.mivaro.health.database.constants.KeyNames;
import com.mivaro.health.database.convert.CacheStore;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.database.dao.EntityDao;
import com.mivaro.health.database.dao.EntityDao2;
import com.mivaro.health.database.dao.SmartDeviceInfoDao;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.database.daoentity.device.SupportedSmartDeviceInfo;
import com.mivaro.health.database.syncdata.AbstractSyncCallback;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncErrorMessages;
import com.mivaro.health.database.syncdata.SyncTaskBase;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.bean.HealthBaseRespBean;
import com.mivaro.health.httplib.bean.device.BindedDeviceInfoResp;
import com.mivaro.health.httplib.signed.SignedDualPostAltRequest;
import com.mivaro.health.httplib.signed.SignedSingleGetAltRequest;
import com.mivaro.health.httplib.signed.SignedSingleGetRequest;
import com.mivaro.health.httplib.signed.SignedSinglePostRequest;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 智能设备基础同步类
 */
public abstract class BaseDeviceSync
        extends SyncTaskBase
        implements DeviceSyncApi {
    /**
     * Built from the runtime class, so each subclass logs under its own simple name.
     */
    protected String logTag4 = SportHealthConfig.prefix + getClass().getSimpleName();

    /**
     * 已绑定状态
     */
    public static int activeFlag = 1;
    /**
     * 未绑定状态
     */
    public static int unboundState = 0;

    /**
     * Used only for the batch write in saveDeviceInfos; every query here goes through daoSession
     * instead.
     */
    private EntityDao2<SmartDeviceInfo> deviceInfoDao = new EntityDao<SmartDeviceInfo>(SmartDeviceInfo.class);

    /**
     * Only rows for userId whose BindState equals activeFlag are returned, so devices kept locally
     * as unbound are left out; the list or the error reaches the callback on the main handler.
     */
    @Override public void loadDeviceInfosByUser(final String userId, final SyncCallback callback) {
        executor.submit(new Runnable() {
            @Override public void run() {
                try {
                    DebugLogger.logDebug(logTag4, "getDeviceInfosFromDb,userId = " + userId);
                    List<SmartDeviceInfo> deviceList = daoSession.getSmartDeviceInfoDao().queryBuilder()
                            .where(getTableDao(SmartDeviceInfoDao.Properties.UserId, userId))
                            .where(SmartDeviceInfoDao.Properties.BindState.eq(activeFlag))
                            .build().list();
                    mainHandler.post(new SuccessTask<List<SmartDeviceInfo>>(deviceList, callback));
                } catch (Exception e) {
                    mainHandler.post(new FailureTask(e, SyncErrorMessages.GET_LOCAL_BOUND_DEVICES_FAILED, callback));
                }
            }
        });
    }

    /**
     * Runs on the executor and reports on the main handler, like the user query above.
     */
    @Override public void loadDeviceInfoById(final String deviceId, final SyncCallback callback) {
        executor.submit(new Runnable() {
            @Override public void run() {
                try {
                    DebugLogger.logDebug(logTag4, "getDeviceInfoFromDb,deviceId = " + deviceId);
                    // greenDAO's unique() yields null when no bound row matches, which still goes
                    // to the callback as a success; more than one match throws and takes the
                    // failure path.
                    SmartDeviceInfo deviceInfo = daoSession.getSmartDeviceInfoDao().queryBuilder()
                            .where(getTableDao(SmartDeviceInfoDao.Properties.DeviceId, deviceId))
                            .where(SmartDeviceInfoDao.Properties.BindState.eq(activeFlag))
                            .build().unique();
                    mainHandler.post(new SuccessTask<SmartDeviceInfo>(deviceInfo, callback));
                } catch (Exception e) {
                    e.printStackTrace();
                    mainHandler.post(new FailureTask(e, "查询设备信息失败，deviceId = " + deviceId, callback));
                }
            }
        });
    }

    /**
     * A null param fails at once without any request; the null check on callback applies only to
     * this early exit.
     */
    @Override public void loadSupportDevices(final GetSupportDevicesParam param, final SyncCallback callback) {
        if (param == null) {
            if (callback != null) {
                callback.doFail(new Exception("param is null"), "param is null");
            }
            return;
        }
        // Only onSuccess is overridden, so request failures are handled by AbstractSyncCallback
        // around the given callback.
        new SignedSingleGetAltRequest(getCommonParams(), new AbstractSyncCallback(callback) {
            @Override public void onSuccess(String response) {
                String jsonData = response;
                Gson gson = new Gson();
                HealthBaseRespBean<List<CertainTypeSupportDevices>> data = gson.fromJson(jsonData, new TypeToken<HealthBaseRespBean<List<CertainTypeSupportDevices>>>() {
                }.getType());
                // A reply rejected by the check stops here, before any filtering, callback or
                // caching.
                if (!DataUtil2.checkHttpResponseBean(data, this)) {
                    return;
                }

                // "all" keeps every model; any other code filters in place, so the callback and
                // cacheUserGuides both see the filtered list, e.g. code "0100" leaves each
                // category with only models whose typeCode is "0100".
                if (!"all".equals(param.getTypeCode())) {
                    filterSupportDevices(param.getTypeCode(), data.getData(), false);
                }
                // The callback runs before the guide cache is rebuilt, so a loadUserGuide call
                // made from inside doSuccess still reads the previous cache contents.
                callback.doSuccess(data.getData());

                // Clearing before repopulating means guides for models absent from this reply, or
                // filtered out above, stop resolving.
                clearGuideCache();
                cacheUserGuides(data.getData());
            }
        }).execute();
    }

    /**
     * Served only from the cache filled by loadSupportDevices, with no network call; an empty
     * modelId or a missing entry fails, otherwise the cached JSON string array is returned as a
     * List of strings.
     */
    @Override public void loadUserGuide(String modelId, SyncCallback callback) {
        if (TextUtils.isEmpty(modelId)) {
            if (callback != null) {
                callback.doFail(new Exception("modelId is null"), "modelId is null");
            }
            return;
        }
        String guideJson = CacheStore.getUserGuide(modelId);
        if (TextUtils.isEmpty(guideJson)) {
            if (callback != null) {
                callback.doFail(new Exception("user guide is null"), "user guide is null");
            }
            return;
        }
        List<String> guidePaths = new Gson().fromJson(guideJson, new TypeToken<List<String>>() {
        }.getType());
        if (callback != null) {
            callback.doSuccess(guidePaths);
        }
    }

    /**
     * 根据品类过滤设备列表
     *
     * @param typeCode                品类编码
     * @param supportDevices          支持设备列表
     * @param marchingSupportDevices1 是否另建过滤后的列表而不修改原列表
     */
    private void filterSupportDevices(String typeCode, List<CertainTypeSupportDevices> supportDevices, boolean marchingSupportDevices1) {
        // Filled only in copy mode; in in-place mode it stays empty.
        List<CertainTypeSupportDevices> tempSupportDevices = new ArrayList<>();
        // When DataUtil2.isListEmpty reports the list empty, nothing is filtered and no cache is
        // written, even for "0100".
        if (DataUtil2.isListEmpty(supportDevices)) {
            return;
        }

        for (int j = 0; j < supportDevices.size(); j++) {
            CertainTypeSupportDevices oneType = supportDevices.get(j);
            if (oneType == null) {
                continue;
            }

            List<SupportedSmartDeviceInfo> deviceModelList = oneType.getDeviceModelList();
            if (deviceModelList != null) {
                //最后筛选得到的设备列表
                List<SupportedSmartDeviceInfo> finalDeviceList = new ArrayList<>();
                for (int i = 0; i < deviceModelList.size(); i++) {
                    SupportedSmartDeviceInfo smartDeviceInfo = deviceModelList.get(i);
                    if (smartDeviceInfo == null) {
                        continue;
                    }

                    // equals is called on typeCode, so typeCode must be non-null whenever a
                    // category holds a non-null model.
                    if (typeCode.equals(smartDeviceInfo.getTypeCode())) {
                        finalDeviceList.add(smartDeviceInfo);
                    }
                }

                if (marchingSupportDevices1) {
                    CertainTypeSupportDevices minifiedDevices = new CertainTypeSupportDevices();
                    minifiedDevices.setDeviceModelList(finalDeviceList);
                    minifiedDevices.setCategoryId(oneType.getCategoryId());
                    minifiedDevices.setCategoryName(oneType.getCategoryName());
                    minifiedDevices.setSortNumber(oneType.getSortNumber());
                    tempSupportDevices.add(minifiedDevices);
                } else {
                    oneType.setDeviceModelList(finalDeviceList);
                }
            }
        }

        // Only the code "0100" stores its filtered result, as JSON, in the earphone support cache.
        if ("0100".equals(typeCode)) {
            if (marchingSupportDevices1) {
                CacheStore.setEarphoneSupportDevices(new Gson().toJson(tempSupportDevices));
            } else {
                // In-place mode serialises the whole input list after filtering, including
                // categories whose model lists are now empty.
                CacheStore.setEarphoneSupportDevices(new Gson().toJson(supportDevices));
            }
        }
    }

    private void clearGuideCache() {
        CacheStore.clearUserGuide();
    }

    /**
     * For every model with a non-empty config, the config is parsed as a JSON list of key/value
     * entries, and each "UserGuide" value is stored under the model's third-party model id. Models
     * lacking that id are parsed but not stored.
     */
    private void cacheUserGuides(List<CertainTypeSupportDevices> supportDevices) {
        if (DataUtil2.isListEmpty(supportDevices)) {
            return;
        }
        for (int j = 0, size1 = supportDevices.size(); j < size1; j++) {
            CertainTypeSupportDevices oneType = supportDevices.get(j);
            List<SupportedSmartDeviceInfo> deviceDevices = oneType.getDeviceModelList();
            if (DataUtil2.isListEmpty(deviceDevices)) {
                continue;
            }
            for (int i = 0, size2 = deviceDevices.size(); i < size2; i++) {
                SupportedSmartDeviceInfo device = deviceDevices.get(i);
                String devicePlatModelId = device.getThirdModelId();
                String config = device.getConfig();
                if (TextUtils.isEmpty(config)) {
                    continue;
                }
                List<DeviceConfig> configs = new Gson().fromJson(config, new TypeToken<List<DeviceConfig>>() {
                }.getType());
                if (DataUtil2.isListEmpty(configs) || TextUtils.isEmpty(devicePlatModelId)) {
                    continue;
                }
                for (int k = 0, size3 = configs.size(); k < size3; k++) {
                    DeviceConfig deviceConfig = configs.get(k);
                    String key = deviceConfig.getKey();
                    String value = deviceConfig.getValue();
                    // The value is stored as given; loadUserGuide later parses it as a JSON array
                    // of strings.
                    if ("UserGuide".equals(key)) {
                        CacheStore.setUserGuide(devicePlatModelId, value);
                    }
                }
            }
        }
    }

    /**
     * The row is matched by user and device regardless of bind state, given the new last report
     * time and written back with insertOrReplace. A missing row fails with its own message, while
     * any exception is replaced by a generic one and its cause only reaches the stack trace.
     */
    public void updateLastUsedTime(final String userId, final String deviceId, final Date lastTime,
            final SyncCallback callback) {
        executor.submit(new Runnable() {
            @Override public void run() {
                try {
                    SmartDeviceInfo deviceInfoFromDb = daoSession.getSmartDeviceInfoDao().queryBuilder()
                            .where(getTableDao(SmartDeviceInfoDao.Properties.UserId, userId))
                            .where(getTableDao(SmartDeviceInfoDao.Properties.DeviceId, deviceId)).build().unique();
                    if (deviceInfoFromDb != null) {
                        deviceInfoFromDb.setLastReprotTime(lastTime);
                        daoSession.getSmartDeviceInfoDao().insertOrReplace(deviceInfoFromDb);
                        mainHandler.post(new SuccessTask<SmartDeviceInfo>(deviceInfoFromDb, callback));
                    } else {
                        mainHandler.post(new FailureTask(new Exception("未找到对应设备信息"), "未找到对应设备信息", callback));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DebugLogger.logDebug(logTag4, "更新设备最近使用时间时发生异常");
                    mainHandler.post(new FailureTask(new Exception("更新异常"), "更新异常", callback));
                }
            }
        });
    }

    /**
     * Adds one to the stored use count, e.g. 4 becomes 5, and rewrites the row; there is no
     * callback, and a missing row is left alone.
     */
    public void increaseUsedTimes(final String userId, final String deviceId) {
        executor.submit(new Runnable() {
            @Override public void run() {
                SmartDeviceInfo deviceInfoFromDb = daoSession.getSmartDeviceInfoDao().queryBuilder()
                        .where(getTableDao(SmartDeviceInfoDao.Properties.UserId, userId))
                        .where(getTableDao(SmartDeviceInfoDao.Properties.DeviceId, deviceId)).build().unique();
                if (deviceInfoFromDb != null) {
                    deviceInfoFromDb.setUsedTimes(deviceInfoFromDb.getUsedTimes() + 1);
                    daoSession.getSmartDeviceInfoDao().insertOrReplace(deviceInfoFromDb);
                }
            }
        });
    }

    /**
     * The data field of the reply, a string, is handed to the callback; on failure the server's
     * error text is wrapped in an Exception and passed along as both exception and message.
     */
    public void loadFamilyId(final SyncCallback callback) {
        new SignedSingleGetRequest(getCommonParams(), new ResultCallback() {
            @Override public void onFailure(String error) {
                DebugLogger.logDebug(logTag4, "获取用户家庭id失败");
                if (callback != null) {
                    callback.doFail(new Exception(error), error);
                }
            }

            @Override public void onSuccess(String response) {
                String jsonData = response;
                Gson gson = new Gson();
                HealthBaseRespBean<String> data = gson.fromJson(jsonData, new TypeToken<HealthBaseRespBean<String>>() {
                }.getType());
                // A reply rejected by the check returns before the success log and callback.
                if (!DataUtil2.checkHttpResponseBean(data, this)) {
                    return;
                }
                DebugLogger.logDebug(logTag4, "获取用户家庭id成功，familyId = " + data.getData());

                if (callback != null) {
                    callback.doSuccess(data.getData());
                }
            }
        }).execute();
    }

    /**
     * 加载已绑定设备列表
     */
    @Override public void loadBindedDevices(final String userId, final SyncCallback callback) {
        // The converted server list is saved with isBinded true, so local use counts and report
        // times carry over and locally known devices absent from the reply are marked unbound; the
        // callback fires only after that save.
        new SignedSinglePostRequest(getCommonParams(), new ResultCallback() {
            @Override public void onSuccess(String response) {
                DebugLogger.logDebug(logTag4, "loadbindDevices---respone:" + response);
                String jsonData = response;
                Gson gson = new Gson();
                HealthBaseRespBean<List<BindedDeviceInfoResp>> data = gson.fromJson(jsonData, new TypeToken<HealthBaseRespBean<List<BindedDeviceInfoResp>>>() {
                }.getType());
                if (!DataUtil2.checkHttpResponseBean(data, this)) {
                    return;
                }
                List<SmartDeviceInfo> deviceInfoList = DataUtil2.toSmartDeviceInfos(data.getData());
                saveDeviceInfos(deviceInfoList, true, callback);
            }

            @Override public void onFailure(String response) {
                if (callback != null) {
                    callback.doFail(new Exception(response), response);
                }
            }
        }).execute();
    }

    /**
     * 存储设备信息到数据库
     *
     * @param deviceInfoList 待存储的设备信息
     * @param isBinded       是否是已绑定设备列表
     */
    public void saveDeviceInfos(final List<SmartDeviceInfo> deviceInfoList, final boolean isBinded,
            final SyncCallback callback) {
        // With isBinded, every local row for the current user (from DataUtil2.getCurrentUserId,
        // not a parameter) is loaded and merged with the incoming list before one batch save.
        // Either way the callback receives only the incoming list, posted on the main handler.
        // Example: local A and B, server A and C; A takes its local use count, and if A's local
        // row equals the incoming A it is dropped, so B is saved as unbound alongside A and C.
        executor.submit(new Runnable() {
            @Override public void run() {
                try {
                    List<SmartDeviceInfo> deviceList = null;

                    if (isBinded) {
                        deviceList = daoSession.getSmartDeviceInfoDao().queryBuilder()
                                .where(getTableDao(SmartDeviceInfoDao.Properties.UserId, DataUtil2.getCurrentUserId()))
                                .build().list();
                        if (deviceList != null) {
                            //已保存的已绑定设备
                            HashMap<String, SmartDeviceInfo> bindedMap = new HashMap<>();
                            for (SmartDeviceInfo smartDeviceInfo : deviceList) {
                                bindedMap.put(smartDeviceInfo.getDeviceId(), smartDeviceInfo);
                            }
                            // Copies usage data from the stored row with the same device id, so a
                            // fresh server list does not reset local counts; a null stored report
                            // time keeps the incoming one.
                            for (SmartDeviceInfo smartDeviceInfo : deviceInfoList) {
                                String deviceId = smartDeviceInfo.getDeviceId();
                                if (bindedMap.containsKey(deviceId)) {
                                    SmartDeviceInfo savedDevice = bindedMap.get(deviceId);
                                    smartDeviceInfo.setUsedTimes(savedDevice.getUsedTimes());
                                    if (savedDevice.getLastReprotTime() != null) {
                                        smartDeviceInfo.setLastReprotTime(savedDevice.getLastReprotTime());
                                    }
                                }
                            }

                            // Removal uses SmartDeviceInfo's equals; local rows that match no
                            // incoming entry remain and are marked unbound below.
                            deviceList.removeAll(deviceInfoList);

                            for (SmartDeviceInfo deviceInfo : deviceList) {
                                deviceInfo.setBindState(unboundState);
                            }
                        }
                    }

                    // Without isBinded, no local rows are read and just the incoming list is
                    // saved.
                    if (deviceList == null) {
                        deviceList = new ArrayList<>();
                    }
                    deviceList.addAll(deviceInfoList);
                    // saveAll's outcome is relayed through mainHandler, so the callback always
                    // runs on the main thread.
                    deviceInfoDao.saveAll(deviceList, new EntityDao2.DaoCallback<List<SmartDeviceInfo>>() {
                        @Override public void onSuccess(List<SmartDeviceInfo> deviceList) {
                            mainHandler.post(new Runnable() {
                                @Override public void run() {
                                    if (callback != null) {
                                        callback.doSuccess(deviceInfoList);
                                    }
                                }
                            });
                        }

                        @Override public void onError(final Exception e) {
                            mainHandler.post(new Runnable() {
                                @Override public void run() {
                                    if (callback != null) {
                                        callback.doFail(e, "保存设备信息失败");
                                    }
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    if (callback != null) {
                        callback.doSuccess(deviceInfoList);
                    }
                }
            }
        });
    }

    /**
     * A null param returns at once. Otherwise the last-used time and use count are queued as
     * separate local tasks with no callback, and they run whatever the upload's result.
     */
    @Override public void reportConnLog(final String userId, final ReportDeviceConnLogParam pairLogParam, final SyncCallback callback) {
        if (pairLogParam == null) {
            return;
        }
        //更新硬件使用时间及次数
        updateLastUsedTime(userId, pairLogParam.getDeviceId(), new Date(), null);
        increaseUsedTimes(userId, pairLogParam.getDeviceId());

        //上报服务器
        List<NameValuePair> postParams = new ArrayList<>();
        // The body is one form field, keyed by KeyNames.keyPostJson, holding the whole param as
        // JSON; the common parameters come from CommonParams here, not from getCommonParams.
        postParams.add(new BasicNameValuePair(KeyNames.keyPostJson, new Gson().toJson(pairLogParam)));
        new SignedDualPostAltRequest(CommonParams.getCommonParamList(), postParams, new AbstractSyncCallback(callback) {
            @Override public void onSuccess(String response) {
                // On a reply accepted by the check, the callback gets an empty string.
                if (!DataUtil2.checkHttpResponseString(response, this)) {
                    return;
                }
                callback.doSuccess("");
            }
        }).execute();
    }
}
