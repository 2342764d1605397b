/*
 * Keeps the "my" tab view in step with headset availability. checkHeadset makes sure the
 * supported-device list is loaded, then refreshes the cloud-bound devices, and then checkNewDevice
 * tells the view what it found. syncDevices runs the same two syncs and then connects a device
 * instead of updating the view. A Bluetooth disconnect listener is registered in the constructor
 * and removed in release, and each disconnect re-runs the check.
 */
package com.mivaro.health.myTab.mvp.presenter;

import android.bluetooth.BluetoothDevice;

import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.NetworkUtils;
import com.mivaro.health.headset.manager.BluetoothDeviceManager;
import com.mivaro.health.headset.manager.CloudBoundDeviceManager;
import com.mivaro.health.headset.manager.DeviceEventListener;
import com.mivaro.health.headset.manager.SupportedDeviceManager;
import com.mivaro.health.headset.manager.utils.BluetoothUtils;
import com.mivaro.health.myTab.mvp.MyTabContract;

/**
 * MyTab Presenter实现
 */
public class HeadsetPresenter implements MyTabContract.MyTabPresenter {

    private MyTabContract.MyTabView view;

    /**
     * Every disconnect starts a full checkHeadset, including its network requests.
     */
    private DeviceEventListener headsetListener = new DeviceEventListener() {
        @Override
        public void onDeviceDisconnected(BluetoothDevice device) {
            DebugLogger.logDebug(this, "onNewDeviceConnected");
            checkHeadset();
        }
    };

    public HeadsetPresenter(MyTabContract.MyTabView view) {
        this.view = view;
        BluetoothDeviceManager.getInstance().addListener(headsetListener);
    }

    /**
     * 检查耳机信息
     */
    @Override
    public void checkHeadset() {
        // Without a network the method returns early and the view is not updated at all.
        if (!NetworkUtils.isNetworkAvailable(AppUtils2.getContext())) {
            DebugLogger.logDebug(this, "checkConnectedHeadset no network, return!");
            return;
        }
        // An empty supported list is fetched first. If the fetch succeeds but the list is still
        // empty, the chain stops there and the view hears nothing. A failed fetch carries on to
        // the cloud sync anyway.
        if (SupportedDeviceManager.getInstance().getAllDevices().size() == 0) {
            SupportedDeviceManager.getInstance().syncFromNet(new SupportedDeviceManager.UpdateCallback() {
                @Override
                public void onSuccess() {
                    DebugLogger.logDebug(this, "updateSupportedDevices success.");
                    if (SupportedDeviceManager.getInstance().getAllDevices().size() != 0) {
                        updateCloudDevices();
                    }
                }

                @Override
                public void onFailure() {
                    DebugLogger.logDebug(this, "updateSupportedDevices failed.");
                    updateCloudDevices();
                }
            });
        } else {
            updateCloudDevices();
        }
    }

    /**
     * Success and failure both end in checkNewDevice, so the view is updated even when the cloud
     * sync fails.
     */
    private void updateCloudDevices() {
        CloudBoundDeviceManager.getInstance().syncDevicesFromNet(new CloudBoundDeviceManager.BindCallback() {
            @Override
            public void onSuccess() {
                DebugLogger.logDebug(this, "Update cloud-bounded device success.");
                checkNewDevice();
            }

            @Override
            public void onFailure() {
                DebugLogger.logDebug(this, "Update cloud-bounded device failed.");
                checkNewDevice();
            }
        });
    }

    /**
     * 同步设备信息后连接耳机
     */
    @Override
    public void syncDevices() {
        // Runs the supported sync, then the cloud sync, then connects, but only if both syncs
        // succeed and Bluetooth is on. Failures are silent, and this path never calls the view.
        SupportedDeviceManager.getInstance().syncFromNet(new SupportedDeviceManager.UpdateCallback() {
            @Override
            public void onSuccess() {
                CloudBoundDeviceManager.getInstance().syncDevicesFromNet(new CloudBoundDeviceManager.BindCallback() {
                    @Override
                    public void onSuccess() {
                        if (BluetoothDeviceManager.getInstance().isBluetoothEnabled()) {
                            BluetoothDeviceManager.getInstance().connectLastOrSupportedDevice();
                        }
                    }

                    @Override
                    public void onFailure() {
                    }
                });
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * 获取最新的耳机连接状态并通知界面
     */
    private void checkNewDevice() {
        // The view checks for null because network callbacks can arrive after release.
        // showNoDevice is called in both branches, so the view is reset before any new-device
        // prompt. showNewDevice follows only when alerts are enabled.
        DebugLogger.logDebug(this, "checkNewDevice");
        BluetoothDevice device = BluetoothUtils.findAvailableDevice();
        if (view != null) {
            if (device != null) {
                view.showNoDevice();
                if (BluetoothUtils.getAlertEnabled()) {
                    view.showNewDevice(device);
                }
            } else {
                view.showNoDevice();
            }
        }
    }

    @Override
    public void release() {
        // The view is used before it is cleared, so release must run only once, while a view is
        // still set.
        view.showNoDevice();
        view = null;
        BluetoothDeviceManager.getInstance().removeListener(headsetListener);
    }
}
