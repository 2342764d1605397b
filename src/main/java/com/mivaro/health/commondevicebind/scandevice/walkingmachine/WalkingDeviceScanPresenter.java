/*
 * Treadmill discovery logic behind the treadmill scan screen, reporting matches through the view
 * contract. setSupportedDevice must run first to set the model id filter and the name and icon
 * given to each found device. showSearchStarted fetches the treadmill BLE manager from
 * DeviceManager, initialises it and starts discovery. Each new matching device goes into
 * scannedDevices, which the screen shares by reference, and the first one tells the screen to show
 * its list. showSearchFinished stops discovery, and release detaches the screen so later discovery
 * callbacks are dropped.
 */
package com.mivaro.health.commondevicebind.scandevice.walkingmachine;

import android.app.Application;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.mivaro.health.commondevicebind.scandevice.ScanDeviceContract;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.database.daoentity.device.SupportedSmartDeviceInfo;
import com.mivaro.health.devicemanager.constants.DeviceManagerConstants;
import com.mivaro.health.devicemanager.bean.BleSmartDeviceInfo;
import com.mivaro.health.devicemanager.blewifi.BleConfigManager;
import com.mivaro.health.devicemanager.manager.DeviceManager;
import com.mivaro.ble.scale.bean.ScanRecordData;
import com.mivaro.smarthome.bleconfig.constants.SuningBleDiscoveryError;
import com.mivaro.smarthome.bleconfig.listener.ISuningBleDiscoveryListener;
import com.mivaro.snblemodule.bean.BleDevice;

import java.util.ArrayList;
import java.util.List;

public class WalkingDeviceScanPresenter implements ScanDeviceContract.ScanDeviceView {
    private final String logTag = DeviceManagerConstants.TAG + "WalkingDeviceScanPresenter";
    @NonNull
    private ScanDeviceContract.ScanDevicePresenter view;
    private Application application;
    private String modelId;
    /**
     * Deduplicated by MAC ignoring case; this class only adds to it, so entries persist across
     * restarts.
     */
    ArrayList<BleSmartDeviceInfo> scannedDevices = new ArrayList<>();
    private String modelName;
    private String modelIconUrl;
    private String deviceNickName;
    private String skuCode;
    /**
     * Fetched again each time discovery starts; it is null until the first start, which
     * showSearchFinished checks.
     */
    private BleConfigManager treadmillScanner;

    public WalkingDeviceScanPresenter(@NonNull ScanDeviceContract.ScanDevicePresenter view, Application application, Handler handler) {
        this.application = application;
        this.view = view;
    }

    @Override
    public void setSupportedDevice(SupportedSmartDeviceInfo deviceInfo) {
        modelId = deviceInfo.getThirdModelId();
        deviceNickName = deviceInfo.getModelName();
        skuCode = deviceInfo.getModelName();
        modelName = deviceInfo.getModelName();
        // The resource id is used as the image URL of found devices.
        modelIconUrl = deviceInfo.getResourceId();
    }

    @Override
    public void showSearchStarted() {
        // 开启监听
        DebugLogger.logDebug(logTag, "startSearchDevice()");
        // A scanner left from an earlier start is stopped first, so only one discovery is started
        // from here; the manager is then fetched and initialised again.
        if(treadmillScanner != null){
            treadmillScanner.stopDiscovery();
            treadmillScanner = null;
        }
        treadmillScanner = (BleConfigManager) DeviceManager.getInstance().
                getDeviceByType("Treadmill");
        treadmillScanner.initBle(application);

        treadmillScanner.startDiscovery(new ISuningBleDiscoveryListener() {
            @Override
            public void onDiscovery(BleDevice device, ScanRecordData data) {
                DebugLogger.logDebug(logTag, "onDiscovery() ---name :"+device.getName()+"---Address:"+data.getDeviceMac()+"---pid:"+data.getModelId()+"---mModelId:"+modelId);
                // The filter uses the model id from the advertisement record; a null modelId
                // accepts every device.
                if (modelId != null && !modelId.equalsIgnoreCase(data.getModelId())) {
                    return;
                }
                boolean insertFlag = false;
                for(SmartDeviceInfo smartDeviceInfo:scannedDevices){
                    // The MAC from BleDevice is both the dedup key and the device id, while the
                    // log line shows the record's MAC.
                    if(device.getMac().equalsIgnoreCase(smartDeviceInfo.getDeviceId())){
                        insertFlag =true;
                        break;
                    }
                }

                BleSmartDeviceInfo smartDeviceInfo = new BleSmartDeviceInfo();
                String deviceId = device.getMac();
                String pid = data.getModelId();
                smartDeviceInfo.setDeviceId(deviceId);
                smartDeviceInfo.setModelId(pid);
                // Entries are named with the supported model's name, not the advertised name, and
                // keep the original BleDevice.
                smartDeviceInfo.setDeviceName(deviceNickName);
                smartDeviceInfo.setModelName(modelName);
                smartDeviceInfo.setImageUrl(modelIconUrl);
                smartDeviceInfo.setBleDevice(device);
                if (!insertFlag) {
                    scannedDevices.add(smartDeviceInfo);
                }
                if (view != null) {
                    view.onDevicesFound(scannedDevices);
                    // The first entry, or a repeat of the only one, makes the screen cancel its
                    // timeout and show the list.
                    if (scannedDevices.size() == 1) {
                        view.onScanTimeout();
                    }
                    view.refreshDeviceList();
                }
                DebugLogger.logDebug(logTag, "onScanIdentifySuccess()---smartDeviceInfo size:" + scannedDevices.size());
            }

            @Override
            public void onDiscoveryComplete(List<BleDevice> list) {

            }

            @Override
            public void onDiscoveryFail(SuningBleDiscoveryError error) {
                if(error == null) return;
                switch (error){
                    default:
                        break;
                }
            }

        });
    }

    @Override
    public void showSearchFinished() {
        // Guards against stopping before any start; the scanner reference is kept until the next
        // start replaces it.
        if(treadmillScanner != null){
            treadmillScanner.stopDiscovery();
        }
    }
    @Override
    public void release() {
        // Discovery is not stopped here; only the link to the view is cut.
        view = null;
    }

    @Override
    public void showDeviceInfo(SmartDeviceInfo message, String modelIconUrl) {

    }
}
