/*
 * Screen that scans for a supported treadmill model and, when a matching device is handed to
 * onDeviceFound, opens the BLE configuration screen for it. onScanStarted arms a 180-second
 * timeout (what 1) and starts discovery through the presenter. The presenter's first match calls
 * onScanTimeout, which cancels that timeout and posts what 2 to show the list. scanState 0 marks a
 * running scan, which back and destroy stop through initListeners; addDevice does nothing here, so
 * no bind is ever queued.
 */
package com.mivaro.health.commondevicebind.scandevice.walkingmachine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.mivaro.health.bodyfatscale.userdatadetail.UserdataDetailActivity;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commondevicebind.R;
import com.mivaro.health.commondevicebind.scandevice.BluetoothDeviceScanActivity;
import com.mivaro.health.commondevicebind.scandevice.ScanDeviceContract;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.database.daoentity.device.SupportedSmartDeviceInfo;
import com.mivaro.health.devicemanager.bean.BleSmartDeviceInfo;
import com.mivaro.health.walkingmachine.bleconfig.BleConfigActivity;
import com.mivaro.health.devicemanager.constants.DeviceManagerConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 跑步机 蓝牙扫描
 */

public class WalkingDeviceScanActicity extends BluetoothDeviceScanActivity implements ScanDeviceContract.ScanDevicePresenter {

    private final String logTag = DeviceManagerConstants.TAG + "WalkingDeviceScanActicity";
    /**
     * Discovery logic object, created in onCreate with the Application and listed in
     * createReleasables.
     */
    private ScanDeviceContract.ScanDeviceView presenter;
    /**
     * Must be set before onCreate reads it after super.onCreate; it supplies the search and fail
     * texts and the model filter.
     */
    private SupportedSmartDeviceInfo supportedDeviceInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without BLE or an adapter the base class has finished and set nothing up.
        if (isFinishing()) {
            return;
        }
        setTitleText(getResources().getString(R.string.search_device_title));
        setConnectIcon(R.drawable.bg_search_treadmill);
        setSearchTip(supportedDeviceInfo.getModelSearchMsgTitle());
        setSubSearchTip(supportedDeviceInfo.getModelSearchMsg());
        presenter = new WalkingDeviceScanPresenter(this, getApplication(),handler);
        presenter.setSupportedDevice(supportedDeviceInfo);
    }

    @Override
    protected void onBack() {
        // State 2 means initListeners has already stopped discovery.
        if (scanState == 0) {
            initListeners();
        }
        super.onBack();
    }

    @Override
    public void onBackPressed() {
        if (scanState == 0) {
            initListeners();
        }
        super.onBackPressed();
    }

    @Override
    protected List<Releasable> createReleasables() {
        ArrayList<Releasable> releasables = new ArrayList<>();
        releasables.add(presenter);
        return releasables;
    }

    @Override
    public void onDeviceFound(BleSmartDeviceInfo smartDeviceInfo) {
        // The found device is passed under the key smartDeviceinfo, and this screen finishes so
        // back from configuration does not return to it.
        Intent intent = new Intent(WalkingDeviceScanActicity.this, BleConfigActivity.class);
        intent.putExtra("smartDeviceinfo", smartDeviceInfo);
        startActivity(intent);
        finish();
    }

    @Override
    public void onScanStarted() {
        DebugLogger.logDebug(logTag, "startSearchDevice()");
        // 180000 ms (3 minutes) without a match shows the not-found view.
        handler.sendEmptyMessageDelayed(1, 180000L);
        presenter.showSearchStarted();
        scanState = 0;
    }

    // 1.解除监听
    private void initListeners() {
        // Cancels the timeout, stops discovery and marks the scan stopped.
        handler.removeMessages(1);
        presenter.showSearchFinished();
        scanState = 2;
    }

    //超时未搜索到，隐藏搜索layout;显示未找到设备，搜索按钮
    public void initViews() {
        // Timeout path: stops discovery, then replaces the search view with the model's fail
        // texts.
        initListeners();
        showNotFoundDevices(true);
        setNotFoundTitle(supportedDeviceInfo.getModelFailMsgTitle());
        setNotFoundTip(supportedDeviceInfo.getModelFailMsg());
    }
    //显示搜索到的设备
    public void initData() {
        // First-match path: cancels the timeout, while discovery keeps running so more devices can
        // appear.
        handler.removeMessages(1);
        showFoundDevices(true);
    }

    @Override
    public void addDevice(SmartDeviceInfo info) {
        // 只是扫描 不需要实现该方法
    }

    @Override
    public void onRetrySearch() {
        // Re-arms the timeout and restarts discovery; the presenter fetches a fresh scanner but
        // keeps earlier matches.
        onScanStarted();
        showSearchLayout(true);
    }

    @Override
    public void setSupportedDevice(SupportedSmartDeviceInfo deviceInfo) {
        this.supportedDeviceInfo = deviceInfo;
    }


    @Override
    public void selectDevice(SmartDeviceInfo smartDeviceinfo) {
        DebugLogger.logDebug(logTag, "bindDeviceSuccess");
        // Opens the detail screen with the device under smartDeviceinfo and closes this one.
        Intent intent = new Intent(WalkingDeviceScanActicity.this, UserdataDetailActivity.class);
        intent.putExtra("smartDeviceinfo", smartDeviceinfo);
        startActivity(intent);
        finish();
    }

    @Override
    public void onScanError(String msg) {
        // Null or empty text falls back to the generic bind-failed string.
        if (!TextUtils.isEmpty(msg)) {
            showShortToast(msg);
        } else {
            showShortToastRes(R.string.bind_device_failed);
        }
        finish();
    }

    @Override
    public void onDevicesFound(ArrayList<BleSmartDeviceInfo> smartDeviceInfos) {
        // Shares the presenter's list instance, so later additions show up here.
        this.foundDevices = smartDeviceInfos;
    }

    @Override
    public void onScanTimeout() {
        // Despite the name this runs on the first match: it cancels what 1 and posts what 2 with
        // no delay.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(2, 0L);
    }

    /**
     * what 1 is the no-device timeout; what 2 shows the found devices.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            DebugLogger.logDebug(logTag, "handleMessage---what:" + msg.what);
            switch (msg.what) {
                case 2:
                    initData();
                    break;
                case 1:
                    initViews();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any discovery still running, then clears every pending message and callback so
        // none runs after destroy.
        if (scanState == 0) {
            initListeners();
        }
        handler.removeCallbacksAndMessages(null);
    }

}
