/*
 * Keeps an in-memory record of the devices bound to the current user on the server, keyed by
 * upper-cased device id so that lookups ignore letter case. init must run first, because each
 * network method checks for a Context and otherwise reports failure at once. syncDevicesFromNet
 * replaces the whole record with the server list, keeping only models that SupportedDeviceManager
 * knows. bindDevice and unbindDevice add or remove one entry, and only after SyncDataManager
 * reports success. Results reach callers through BindCallback, which may be null.
 */
package com.mivaro.health.headset.manager;

import android.content.Context;

import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService2;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.bean.device.DeviceProductInfo;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.database.daoentity.device.SupportedSmartDeviceInfo;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CloudBoundDeviceManager {

    public interface BindCallback {

        void onSuccess();

        void onFailure();
    }

    private Context context;

    /**
     * Volatile because cacheDevices swaps in a whole new map while other threads may be reading
     * it. The bind and unbind callbacks change single entries in place. Keys are always
     * upper-cased device ids.
     */
    private volatile Map<String, SmartDeviceInfo> deviceMap = new ConcurrentHashMap<>();

    private boolean initialized = false;

    private CloudBoundDeviceManager() {
    }

    public static CloudBoundDeviceManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Only the first call takes effect, and it keeps the application context rather than the
     * caller's, so an Activity is not held by this singleton.
     */
    public void init(Context context) {
        if (!initialized) {
            this.context = context.getApplicationContext();
            initialized = true;
        }
    }

    /**
     * deviceMac must be non-null. It is upper-cased to match the keys, so "a1:b2" finds an entry
     * stored as "A1:B2".
     */
    public boolean isBound(String deviceMac) {
        return deviceMap.containsKey(deviceMac.toUpperCase());
    }

    public void syncDevicesFromNet(final BindCallback callback) {
        if (context == null) {
            DebugLogger.logWarn(this, "CloudBoundedDeviceManager not init yet.");
            if (null != callback) {
                callback.onFailure();
            }
            return;
        }
        UserService2 userService = (UserService2) ServiceLocator.getService("user");
        SyncDataManager.getInstance().loadBindedDevices(userService.getUserId(), new SyncCallback() {
            @Override
            public void doSuccess(Object result) {
                DebugLogger.logDebug(this, "getDeviceInfosFromNet - doSuccess");
                // cacheDevices walks this list, so the success result must be a non-null List of
                // SmartDeviceInfo.
                List<SmartDeviceInfo> list = (List<SmartDeviceInfo>) result;
                cacheDevices(list);
                if (null != callback) {
                    callback.onSuccess();
                }
            }

            @Override
            public void doFail(Exception e, String bizCode) {
                DebugLogger.logDebug(this, "getDeviceInfosFromNet - doFail. " + e.getMessage());
                if (null != callback) {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * Builds a new map from the server list, skipping devices whose model id
     * SupportedDeviceManager does not return. For example, ids "aa" with a supported model and
     * "bb" with an unknown model give a map holding only "AA". When an id appears twice, the later
     * entry wins.
     */
    private void cacheDevices(List<SmartDeviceInfo> list) {
        Map<String, SmartDeviceInfo> map = new HashMap<>();
        for (int i = 0; i < list.size(); i++) {
            SmartDeviceInfo smartDeviceInfo = list.get(i);
            if (SupportedDeviceManager.getInstance().getDevice(smartDeviceInfo.getModelId()) != null) {
                map.put(smartDeviceInfo.getDeviceId().toUpperCase(), smartDeviceInfo);
            }
        }
        // The new map is built fully before it is published, so a concurrent isBound sees either
        // the old set or the new one and never a partly filled map.
        deviceMap = new ConcurrentHashMap<>(map);
    }

    /**
     * Builds a SmartDeviceInfo from the supported model and the MAC and sends it to the server.
     * Unlike cacheDevices, it does not check SupportedDeviceManager before caching the device.
     */
    public void bindDevice(SupportedSmartDeviceInfo device, String deviceMac, final BindCallback callback) {
        if (context == null) {
            DebugLogger.logWarn(this, "CloudBoundedDeviceManager not init yet.");

            if (null != callback) {
                callback.onFailure();
            }
            return;
        }
        String deviceName;
        List<DeviceProductInfo> productInfos = device.getProductList();
        DeviceProductInfo productInfo = null;
        // The first product's name, when there is one, serves as both device and model name.
        // Otherwise the model name is used for both.
        if (productInfos != null && productInfos.size() > 0) {
            productInfo = productInfos.get(0);
            deviceName = productInfo.getProductName();
        } else {
            deviceName = device.getModelName();
        }

        final SmartDeviceInfo deviceInfo = new SmartDeviceInfo();
        deviceInfo.setDeviceName(deviceName);
        deviceInfo.setDeviceId(deviceMac);
        deviceInfo.setModelName(deviceName);
        deviceInfo.setModelId(device.getThirdModelId());
        deviceInfo.setModelPlatId(device.getModelPlatValue());
        if (productInfo != null) {
            // Only the product id and the chosen name are carried into the new product info.
            DeviceProductInfo mProductInfo = new DeviceProductInfo();
            mProductInfo.setProductId(productInfo.getProductId());
            mProductInfo.setProductName(deviceName);
            deviceInfo.setProductInfo(mProductInfo);
        }

        SyncDataManager.getInstance().bindDevice3(deviceInfo, new SyncCallback() {

            @Override
            public void doSuccess(Object result) {
                DebugLogger.logDebug(this, "bindDevice - doSuccess");
                // The entry is cached only after the server confirms, so a failed bind leaves
                // isBound unchanged.
                deviceMap.put(deviceInfo.getDeviceId().toUpperCase(), deviceInfo);
                if (null != callback) {
                    callback.onSuccess();
                }
            }

            @Override
            public void doFail(Exception e, String bizCode) {
                DebugLogger.logDebug(this, "bindDevice - doFail. " + e.getMessage());
                if (null != callback) {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * deviceInfo needs a non-null device id, which is upper-cased on success to find the cached
     * entry.
     */
    public void unbindDevice(final SmartDeviceInfo deviceInfo, final BindCallback callback) {
        if (context == null) {
            DebugLogger.logWarn(this, "CloudBoundedDeviceManager not init yet.");

            if (null != callback) {
                callback.onFailure();
            }
            return;
        }
        SyncDataManager.getInstance().unbindDevice(deviceInfo, new SyncCallback() {
            @Override
            public void doSuccess(Object result) {
                DebugLogger.logDebug(this, "unbindDevice - doSuccess");
                deviceMap.remove(deviceInfo.getDeviceId().toUpperCase());
                if (null != callback) {
                    callback.onSuccess();
                }
            }

            @Override
            public void doFail(Exception e, String bizCode) {
                DebugLogger.logDebug(this, "unbindDevice - doFail. " + e.getMessage());
                if (null != callback) {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * Empties deviceMap in place. A later syncDevicesFromNet refills it.
     */
    public void clearCache() {
        DebugLogger.logDebug(this, "Clear cloud-bound devices disk cache and memory cache");
        deviceMap.clear();
    }

    /**
     * The holder class is loaded on the first getInstance call, and JVM class initialisation
     * creates the instance exactly once without locking.
     */
    private static class SingletonHolder {
        static CloudBoundDeviceManager instance = new CloudBoundDeviceManager();
    }
}
