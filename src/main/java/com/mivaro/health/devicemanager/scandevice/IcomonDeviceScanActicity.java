/*
 * Runs the search-and-bind flow for a body fat scale, with one handler driving every step.
 * initData posts a 15 s timeout (message 1), initialises the scale controller and starts the
 * presenter's scan. When the presenter calls setFoundDevices and waitForDevices, the timeout is
 * replaced by a second 15 s window (message 2), after which the collected list is shown. Picking a
 * device switches the screen to binding, and 3 s later message 3 asks the presenter to bind it.
 * The inherited scanState (0 while scanning, 1 once binding) decides whether leaving the screen
 * must stop the scan.
 */
package com.mivaro.health.devicemanager.scandevice;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mivaro.health.commonlib.device.manager.SmartDeviceManager;
import com.mivaro.health.commonlib.device.scale.bodyfat.BodyFatScaleController;
import com.mivaro.health.commonlib.utils.LogUtil;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.database.daoentity.device.SupportedSmartDeviceInfo;
import com.mivaro.health.devicemanager.R;
import com.mivaro.health.devicemanager.addmember.AddMemberActivity;
import com.mivaro.health.devicemanager.constant.DeviceManagerConstants;
import com.mivaro.health.devicemanager.userdatauidetail.UserdataDetailActivity;
import com.mivaro.health.httplib.bean.BindReqBean;

import java.util.ArrayList;

/**
 * 体脂秤设备扫描界面
 */
public class IcomonDeviceScanActicity extends BluetoothDeviceScanActivity implements ScanDeviceContract.ScanDeviceView {

    private final String logTag = DeviceManagerConstants.TAG_PREFIX + "IcomonDeviceScanActicity";
    private SupportedSmartDeviceInfo supportedDeviceInfo;
    private ScanDeviceContract.ScanDevicePresenter scanPresenter;

    private BindReqBean bindRequest;
    ArrayList<SmartDeviceInfo> foundDevices = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without BLE or an adapter the base class has finished and set nothing up.
        if (isFinishing()) {
            return;
        }
        super.setStatusText(getResources().getString(R.string.search_device_title));
        // supportedDeviceInfo is read here and in later callbacks, so onSupportedDeviceLoaded must
        // have stored it before this point or these calls throw a NullPointerException.
        setSearchTip(supportedDeviceInfo.getModelSearchMsgTitle());
        setSearchSubTip(supportedDeviceInfo.getModelSearchMsg());

        // The presenter is handed this activity's handler, so both sides share one message queue
        // for the timeout, collection and bind steps.
        scanPresenter = new ScanDevicePresenterImpl(this, getApplicationContext(), handler);
        scanPresenter.setSupportedDevice(supportedDeviceInfo);
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The scan round with its 15 s timeout starts once in onCreate, not on every return
        // from another screen.
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending timeout, collection and bind messages so none runs after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        // Only a screen still in scanState 0 stops the scan; once a device was picked,
        // bindListeners has already stopped it.
        if (scanState == 0 && scanPresenter != null) {
            scanPresenter.stopScan();
        }
    }

    @Override
    protected void onBackClicked() {
        // Same rule as onDestroy: only an active scan is stopped before the base class handles
        // back.
        if(scanState == 0){
            scanPresenter.stopScan();
        }
        super.onBackClicked();
    }

    @Override
    public void onBackPressed() {
        if(scanState == 0){
            scanPresenter.stopScan();
        }
        super.onBackPressed();
    }

    private void initData() {
        LogUtil.debug(logTag, "startSearchDevice()");
        // 15 秒内未发现设备视为超时
        handler.sendEmptyMessageDelayed(1, 15000L);
        ((BodyFatScaleController) SmartDeviceManager.getInstance().getDevice("Body_fat_scale")).init(getApplication(), 0, false);
        scanPresenter.startScan();
        scanState = 0;
    }

    private void bindListeners() {
        // Cancels the not-found timeout and stops scanning; both the list display and device
        // selection go through here.
        handler.removeMessages(1);
        scanPresenter.stopScan();
    }

    public void bindViews() {
        // Reached from message 1 when 15 s pass without a waitForDevices call; it switches the
        // screen to the model's not-found texts.
        scanPresenter.stopScan();
        this.showNotFound(true);
        this.setNotFoundTitle(supportedDeviceInfo.getModelFailMsgTitle());
        this.setNotFoundTip1(supportedDeviceInfo.getModelFailMsg());
    }

    public void showFoundDevices(ArrayList<SmartDeviceInfo> foundDevices) {
        handler.removeMessages(1);
        bindListeners();
        this.showFoundDevices(true);
        // The list size is formatted into the tip, e.g. three collected devices give a tip built
        // with 3.
        this.setFoundTip(getResources().getString(R.string.found_multi_device_tip, foundDevices.size()));
        this.setFoundSubTip(getResources().getString(R.string.found_multi_device_sub_tip));
        this.onDevicesScanned(foundDevices);
    }

    @Override
    public void onDeviceSelected(SmartDeviceInfo device) {
        LogUtil.debug(logTag, "bindDevice----device name:" + device.getDeviceName());
        bindListeners();
        this.startSearching();
        super.setStatusText(getResources().getString(R.string.bind_device_title));
        this.setDeviceName(supportedDeviceInfo.getModelName());
        this.setSearchTip("");
        this.setSearchSubTip(getResources().getString(R.string.bind_device_sub_tip));

        // The bind is deferred 3000 ms through message 3, with the chosen device in obj; scanState
        // 1 then stops back and onDestroy from calling stopScan again.
        Message message = Message.obtain();
        message.what = 3;
        message.obj = device;
        handler.sendMessageDelayed(message, 3000);
        scanState = 1;
    }

    @Override
    public void setFoundDevices(ArrayList<SmartDeviceInfo> foundDevices) {
        // Keeps the presenter's list by reference; message 2 shows whatever list is stored at the
        // moment it fires.
        this.foundDevices = foundDevices;
    }

    @Override
    public void waitForDevices() {
        // On the first devices found, the not-found timeout is swapped for a 15 s collection
        // window, after which message 2 shows the list.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(2, 15000L);
    }

    /**
     * Left empty so status updates from other callers are ignored; this class sets its own status
     * through super.setStatusText.
     */
    @Override
    public void setStatusText(String status) {
    }

    @Override
    public void onRetry() {
        // Starts a fresh round with a new 15 s timeout before the searching view is shown again.
        initData();
        showSearching(true);
    }

    @Override
    public void onNextClicked() {
        // Requires login, and without a bindRequest the click does nothing.
        if (!checkLogin(true)) {
            return;
        }
        if (bindRequest != null) {
            Intent intent = new Intent(this, AddMemberActivity.class);
            intent.putExtra("mode_operation", 2);
            intent.putExtra("bindReqBean", bindRequest);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onSupportedDeviceLoaded(SupportedSmartDeviceInfo supportedDeviceInfo) {
        this.supportedDeviceInfo = supportedDeviceInfo;

    }

    @Override
    public void onBindSuccess(SmartDeviceInfo device) {
        LogUtil.debug(logTag, "bindDeviceSuccess");
        Intent intent = new Intent(this, UserdataDetailActivity.class);
        intent.putExtra("smartDeviceinfo", device);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBindFailed(String errorMsg) {
        // A null or empty message falls back to the generic bind-failed text; the screen closes
        // either way.
        if (!TextUtils.isEmpty(errorMsg)) {
            showToast(errorMsg);
        } else {
            showToast(R.string.bind_device_failed);
        }
        finish();
    }
    /**
     * The no-argument constructor binds this handler to the looper of the thread creating the
     * activity, the main thread, so each step runs on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogUtil.debug(logTag, "handleMessage---what:" + msg.what);
            switch (msg.what) {
                case 1:
                    bindViews();
                    break;
                case 2:
                    showFoundDevices(foundDevices);
                    break;
                case 3:
                    SmartDeviceInfo device = (SmartDeviceInfo) msg.obj;
                    scanPresenter.bindDevice(device, modelIconUrl);
                    break;
                default:
                    break;
            }
        }
    };
}
