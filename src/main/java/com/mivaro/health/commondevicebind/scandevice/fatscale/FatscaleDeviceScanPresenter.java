/*
 * Scanning and binding logic for a body-fat scale, driven by the scan activity through the view
 * contract and reporting back to it. setSupportedDevice must run first, because it fixes the model
 * id used to filter scan results and the name used for the nickname and SKU. showSearchStarted
 * starts the scale's scan and adds each new matching device to scannedDevices, which the activity
 * shares by reference. showDeviceInfo turns the chosen device into a bind request, and bindDevice
 * saves it, reporting success or failure. After release the view is null and callbacks stop
 * reaching the activity, though a successful bind still broadcasts.
 */
package com.mivaro.health.commondevicebind.scandevice.fatscale;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;

import com.mivaro.bluetooth.sdk.callback.ScanIdentifyCallback;
import com.mivaro.health.bodyfatscale.sync.DeviceBindApi;
import com.mivaro.health.bodyfatscale.sync.DeviceSyncManager;
import com.mivaro.health.commondevicebind.scandevice.ScanDeviceContract;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.database.daoentity.device.SupportedSmartDeviceInfo;
import com.mivaro.health.devicemanager.constants.DeviceManagerConstants;
import com.mivaro.health.devicemanager.bean.BleSmartDeviceInfo;
import com.mivaro.health.devicemanager.manager.DeviceManager;
import com.mivaro.health.devicemanager.util.UserInfoHelper;
import com.mivaro.health.devicemanager.vtble.BodyFatScaleDevice;
import com.mivaro.health.httplib.bean.BindReqBean;
import com.mivaro.snblemodule.bean.BleDevice;

import java.util.ArrayList;

public class FatscaleDeviceScanPresenter implements ScanDeviceContract.ScanDeviceView {
    private final String logTag = DeviceManagerConstants.TAG + "FatscaleDeviceScanPresenter";
    @NonNull
    private ScanDeviceContract.ScanDevicePresenter view;
    private Context context;
    private String modelId;
    /**
     * Deduplicated by device address; this class only adds to it, so matches from earlier searches
     * stay listed after a retry.
     */
    ArrayList<BleSmartDeviceInfo> scannedDevices = new ArrayList<>();
    private String modelName;
    private String modelIconUrl;
    private String deviceNickName;
    private String skuCode;
    private DeviceBindApi bodyFatScaleManager;

    public FatscaleDeviceScanPresenter(@NonNull ScanDeviceContract.ScanDevicePresenter view, Context application, Handler handler) {
        this.context =application;
        this.view = view;
        bodyFatScaleManager = DeviceSyncManager.getInstance(context);
    }

    @Override
    public void setSupportedDevice(SupportedSmartDeviceInfo deviceInfo) {
        // A null model id turns off the pid filter in the scan callback.
        modelId = deviceInfo.getThirdModelId();
        deviceNickName = deviceInfo.getModelName();
        // The SKU, nickname and model name all take the model name.
        skuCode = deviceInfo.getModelName();
        modelName = deviceInfo.getModelName();
    }

    @Override
    public void showSearchStarted() {
        // 开启监听
        DebugLogger.logDebug(logTag, "startSearchDevice()");
        ((BodyFatScaleDevice) DeviceManager.getInstance().
                getDeviceByType("Body_fat_scale")).startScan(new ScanIdentifyCallback() {
            @Override
            public void onScanIdentifySuccess(BluetoothDevice device, String pid) {
                // Results for a different product id are dropped, compared ignoring case; for
                // example modelId "ab12" accepts pid "AB12".
                DebugLogger.logDebug(logTag, "onScanIdentifySuccess() ---name :"+device.getName()+"---Address:"+device.getAddress()+"---pid:"+pid+"---mModelId:"+modelId);
                if (modelId != null && !modelId.equalsIgnoreCase(pid)) {
                    return;
                }
                // Dedup by address ignoring case; the info object below is built even for a repeat
                // but is only added when the address is new.
                boolean insertFlag = false;
                for(SmartDeviceInfo smartDeviceInfo:scannedDevices){
                    if(device.getAddress().equalsIgnoreCase(smartDeviceInfo.getDeviceId())){
                        insertFlag =true;
                        break;
                    }
                }

                BleSmartDeviceInfo smartDeviceInfo = new BleSmartDeviceInfo();
                String deviceId = device.getAddress();
                String deviceName = device.getName();
                smartDeviceInfo.setDeviceId(deviceId);
                smartDeviceInfo.setModelId(pid);
                smartDeviceInfo.setDeviceName(deviceName);
                smartDeviceInfo.setModelName(modelName);
                smartDeviceInfo.setBleDevice(new BleDevice(device));
                if (!insertFlag) {
                    scannedDevices.add(smartDeviceInfo);
                }
                if (view != null) {
                    // Passes the shared list itself, not a copy.
                    view.onDevicesFound(scannedDevices);
                    // Size 1 means this is the first match, or a repeat of the only one, and tells
                    // the activity to cancel its 180 s timeout and show the list; a repeat
                    // sighting while one device is listed calls it again.
                    if (scannedDevices.size() == 1) {
                        view.onScanTimeout();
                    }
                    view.refreshDeviceList();
                }
                DebugLogger.logDebug(logTag, "onScanIdentifySuccess()---smartDeviceInfo size:" + scannedDevices.size());
            }
        });
    }

    @Override
    public void showSearchFinished() {
        BodyFatScaleDevice bodyFatScaleDevice = (BodyFatScaleDevice) DeviceManager.getInstance().getDeviceByType("Body_fat_scale");
        // Stops the scan started in showSearchStarted; the activity calls this whenever it leaves
        // state 0.
        bodyFatScaleDevice.stopScan();
    }
    @Override
    public void release() {
        // Cuts the link to the activity so callbacks stop reaching it; the running scan is not
        // stopped here.
        view = null;
    }

    // 选择设备
    @Override
    public void showDeviceInfo(SmartDeviceInfo message, String modelIconUrl) {
        // Stored before the request is built, so the bind uses the icon the activity passed.
        this.modelIconUrl = modelIconUrl;
        String deviceId = message.getDeviceId();
        String pid = message.getModelId();
        DebugLogger.logDebug(logTag, "bindDevice()---deviceId:" + deviceId + "---pid:" + pid);
        BindReqBean bindReqBean = new BindReqBean();
        // 绑定体脂秤设备
        bindReqBean.setDeviceId(deviceId);
        // modelId is the supported model's id, while pid is the one the scanned device reported;
        // both go into the request.
        bindReqBean.setModelId(modelId);
        bindReqBean.setSkuCode(skuCode);
        bindReqBean.setDeviceName(deviceNickName);
        bindReqBean.setModelUrl(this.modelIconUrl);
        bindReqBean.setPid(pid);
        DebugLogger.logDebug(logTag, "onConnectSuccess()---mModelId:" + modelId + "---mSkuCode:" + skuCode + "---mDeviceNickName:" + deviceNickName + "---mModelIconUrl:" + this.modelIconUrl);
        bindDevice(bindReqBean);
    }

    //绑定体脂秤
    public void bindDevice(BindReqBean requestBean) {
        // Only the device id, model id, name and image URL carry over from the request; pid and
        // SKU are not copied, and the user id is UserInfoHelper's customer number.
        final SmartDeviceInfo smartDeviceInfo = new SmartDeviceInfo();
        smartDeviceInfo.setDeviceId(requestBean.getDeviceId());
        smartDeviceInfo.setModleId(requestBean.getModelId());
        smartDeviceInfo.setDeviceName(requestBean.getDeviceName());
        smartDeviceInfo.setImageUrl(requestBean.getModelUrl());
        smartDeviceInfo.setUserId(UserInfoHelper.UserInfoUtil.getCustNum());
        bodyFatScaleManager.saveBindDevice(smartDeviceInfo, new DeviceBindApi.BindSaveCallback() {
            @Override
            public void onSuccess(String response) {
                // Only the exact response "success" counts; any other success response makes no
                // call to the view.
                if ("success".equals(response)) {
                    DebugLogger.logDebug(logTag, "bind device success!!");
                    if (view != null) {
                        view.selectDevice(smartDeviceInfo);
                    }
                    // The broadcast goes out even if the view was released, so other local
                    // listeners still learn of the new binding.
                    Intent intent = new Intent("com.mivaro.action.bind_device_success");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            }

            @Override
            public void onFailure(String error) {
                DebugLogger.logDebug(logTag, "bind device failed,reason:" + error);
                if (view != null) {
                    // The activity shows the error text, or a generic message when it is empty,
                    // and then finishes.
                    view.onScanError(error);
                }
            }
        });
    }
}
