/*
 * Keeps the supported device models that carry type code "0100", keyed by upper-cased third-party
 * model id. CloudBoundDeviceManager uses this map to filter bound devices. init loads the map once
 * from the JSON string in CacheStore. syncFromNet asks SyncDataManager to load the list, then
 * rereads that same CacheStore string on success, so it depends on the load having written it.
 * parseDevices always builds a fresh map, and a failed parse leaves the previous map in place.
 */
package com.mivaro.health.headset.manager;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.bean.device.CertainTypeSupportDevices;
import com.mivaro.health.database.bean.device.GetSupportDevicesParam;
import com.mivaro.health.database.convert.CacheStore;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.database.daoentity.device.SupportedSmartDeviceInfo;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SupportedDeviceManager {

    public interface UpdateCallback {

        void onSuccess();

        void onFailure();
    }

    private Context context;

    /**
     * Volatile and replaced whole, never changed after it is published, so readers need no lock.
     */
    private volatile Map<String, SupportedSmartDeviceInfo> supportedDevices = new HashMap<>();

    private boolean initialized = false;

    private SupportedDeviceManager() {

    }

    public static SupportedDeviceManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Loads the cache only on the first call after construction or after release.
     */
    public void init(Context context) {
        if (!initialized) {
            this.context = context.getApplicationContext();
            loadFromCache();
            initialized = true;
        }
    }

    /**
     * An empty cache or a parse that returns null leaves the current map. An empty map, from lists
     * that hold no "0100" models, does replace it.
     */
    public void loadFromCache() {
        String cache = CacheStore.getEarphoneSupportDevices();

        if (!TextUtils.isEmpty(cache)) {
            Map<String, SupportedSmartDeviceInfo> parsedDevices = parseDevices(cache);
            if (parsedDevices != null) {
                supportedDevices = parsedDevices;
            }
        }
    }

    /**
     * Dropping the context makes syncFromNet fail until init runs again, which reloads the cache.
     * The current map is kept.
     */
    public void release() {
        if (initialized) {
            context = null;
            initialized = false;
        }
    }

    /**
     * The values view belongs to the map in place at call time, so a later swap is not reflected
     * in it.
     */
    public Collection<SupportedSmartDeviceInfo> getAllDevices() {
        return supportedDevices.values();
    }

    /**
     * modelId must be non-null. It is upper-cased, so "ab12" finds the entry stored as "AB12".
     */
    public SupportedSmartDeviceInfo getDevice(@NonNull String modelId) {
        return supportedDevices.get(modelId.toUpperCase());
    }

    public void syncFromNet(final UpdateCallback callback) {
        if (context == null) {
            DebugLogger.logWarn(this, "SupportedDeviceManager not init yet.");
            if (null != callback) {
                callback.onFailure();
            }
            return;
        }
        GetSupportDevicesParam param = new GetSupportDevicesParam();
        // The same type code that parseDevices keeps.
        param.setTypeCode("0100");
        SyncDataManager.getInstance().loadSupportDevices(param, new SyncCallback() {
            @Override
            public void doSuccess(Object result) {
                // The success result is ignored. The data is read back from CacheStore instead.
                String cache = CacheStore.getEarphoneSupportDevices();
                DebugLogger.logDebug(this, "getSupportDevicesFromNet - doSuccess");
                // When the cache is empty, neither callback method is called.
                if (TextUtils.isEmpty(cache)) {
                    DebugLogger.logDebug(this, "updateSupportedDevices result is null.");
                    return;
                }
                Map<String, SupportedSmartDeviceInfo> parsedDevices = parseDevices(cache);
                // Unlike loadFromCache, a sync that yields no models counts as failure and keeps
                // the old map.
                if (parsedDevices != null && parsedDevices.size() > 0) {
                    supportedDevices = parsedDevices;
                    if (null != callback) {
                        callback.onSuccess();
                    }
                } else {
                    if (null != callback) {
                        callback.onFailure();
                    }
                }
            }

            @Override
            public void doFail(Exception e, String bizCode) {
                DebugLogger.logDebug(this, "update supported devices failed. " + e.getMessage());
                if (null != callback) {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * Expects a JSON array of groups, each with a deviceModelList. It skips null groups and null
     * lists, and keeps non-null models whose type code is "0100". A group holding models "x1" with
     * "0100" and "y2" with another code gives {"X1": x1}. When an id repeats, the later model
     * wins. It returns null for malformed JSON or an empty array, but can return an empty map.
     */
    public Map<String, SupportedSmartDeviceInfo> parseDevices(String cache) {
        List<CertainTypeSupportDevices> datas = null;

        try {
            Gson gson = new Gson();
            Type collectionType = new TypeToken<List<CertainTypeSupportDevices>>() {
            }.getType();
            // A JsonSyntaxException leaves datas null, which the emptiness check below treats like
            // an empty array.
            datas = gson.fromJson(cache, collectionType);
        } catch (JsonSyntaxException e) {
            DebugLogger.logError(this, e.getMessage(), e);
        }

        if (DataUtil2.isListEmpty(datas)) {
            DebugLogger.logDebug(this, "parseSupportedDevices datas is empty.");
            return null;
        }

        Map<String, SupportedSmartDeviceInfo> parsedDevices = new HashMap<>();

        for (int i = 0; i < datas.size(); i++) {
            CertainTypeSupportDevices device = datas.get(i);
            if (device != null) {
                List<SupportedSmartDeviceInfo> infos = device.getDeviceModelList();

                if (infos == null) {
                    continue;
                }

                for (int j = 0; j < infos.size(); j++) {
                    SupportedSmartDeviceInfo info = infos.get(j);
                    if (info != null && "0100".equals(info.getTypeCode())) {
                        parsedDevices.put(info.getThirdModelId().toUpperCase(), info);
                    }
                }
            }
        }
        return parsedDevices;
    }

    private static class SingletonHolder {
        static SupportedDeviceManager instance = new SupportedDeviceManager();
    }

}
