/*
 * Screen that scans for one supported body-fat scale model, lists the matches and binds the one
 * the user picks. onScanStarted arms a 180-second timeout (what 1) and has the presenter start
 * scanning. The presenter's first match calls onScanTimeout, which cancels that timeout and posts
 * what 2 to show the found list. Picking a device goes through addDevice, which stops the scan and
 * posts what 3 three seconds later to start the bind in the presenter; the result comes back
 * through selectDevice or onScanError. scanState tracks the phase (0 scanning, 1 bind queued, 2
 * stopped) so back and destroy stop only what is still pending.
 */
package com.mivaro.health.commondevicebind.scandevice.fatscale;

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
import com.mivaro.health.devicemanager.constants.DeviceManagerConstants;
import com.mivaro.health.devicemanager.bean.BleSmartDeviceInfo;
import com.mivaro.health.devicemanager.manager.DeviceManager;
import com.mivaro.health.devicemanager.vtble.BodyFatScaleDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * 连接设备页面
 **/

public class FatscaleDeviceScanActicity extends BluetoothDeviceScanActivity implements ScanDeviceContract.ScanDevicePresenter {

    private final String logTag = DeviceManagerConstants.TAG + "FatscaleDeviceScanActicity";
    /**
     * Despite its type name this holds the scan-and-bind logic; it is created in onCreate and
     * listed in createReleasables.
     */
    private ScanDeviceContract.ScanDeviceView presenter;
    /**
     * Set through setSupportedDevice and must be non-null when onCreate reads it after
     * super.onCreate; it supplies the model id filter and the search, fail and bind texts.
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
        setResumeDelay(2000L);
        setConnectIcon(R.drawable.ic_device_scale_default);
        setSearchTip(supportedDeviceInfo.getModelSearchMsgTitle());
        setSubSearchTip(supportedDeviceInfo.getModelSearchMsg());
        presenter = new FatscaleDeviceScanPresenter(this, getApplicationContext(),handler);
        // Gives the presenter the model so it filters scan results by the third-party model id and
        // names bound devices after the model.
        presenter.setSupportedDevice(supportedDeviceInfo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // State 1 means a bind is queued as what 3, so removing it cancels a bind that has not
        // started if the screen closes within the 3-second delay; in state 0 the scan is still
        // running and initListeners stops it.
        if (scanState == 1) {
            handler.removeMessages(3);
        } else if (scanState == 0) {
            initListeners();
        }
        // The timeout and show-list messages must not run against a destroyed screen.
        handler.removeMessages(1);
        handler.removeMessages(2);
    }

    @Override
    protected List<Releasable> createReleasables() {
        ArrayList<Releasable> releasables = new ArrayList<>();
        // Only the presenter is listed; its release drops its link to this activity, so late scan
        // or bind callbacks are ignored.
        releasables.add(presenter);
        return releasables;
    }

    @Override
    protected void onBack() {
        // Only state 0 has a scan to stop; states 1 and 2 already stopped it through
        // initListeners.
        if (scanState == 0) {
            initListeners();
        }
        super.onBack();
    }

    @Override
    public void onBackPressed() {
        // Same rule as onBack: stop the scan only while one is running.
        if (scanState == 0) {
            initListeners();
        }
        super.onBackPressed();
    }

    @Override
    public void onScanStarted() {
        DebugLogger.logDebug(logTag, "startSearchDevice()");
        // Arms the 180000 ms (3 minute) no-device timeout; the first match cancels it through
        // onScanTimeout, and initListeners cancels it too.
        handler.sendEmptyMessageDelayed(1, 180000L);
        BodyFatScaleDevice bodyFatScaleDevice = (BodyFatScaleDevice) DeviceManager.getInstance()
                .getDeviceByType("Body_fat_scale");

        // Asks the scale device to connect using the supported model's third-party id before the
        // presenter starts its scan listener.
        bodyFatScaleDevice.connectDevice(getApplication(),0,supportedDeviceInfo.getThirdModelId(),false);

        presenter.showSearchStarted();
        scanState = 0;
    }

    // 1.解除监听
    private void initListeners() {
        // Cancels the timeout, stops the scan and marks state 2 so back and destroy do not stop it
        // again.
        handler.removeMessages(1);
        presenter.showSearchFinished();
        scanState = 2;
    }

    //超时未搜索到，隐藏搜索layout;显示未找到设备，搜索按钮
    public void initViews() {
        // Runs when what 1 fires 180 s after the scan started without a match: stop scanning, then
        // swap to the not-found view with the model's fail texts.
        initListeners();
        showNotFoundDevices(true);
        setNotFoundTitle(supportedDeviceInfo.getModelFailMsgTitle());
        setNotFoundTip(supportedDeviceInfo.getModelFailMsg());
    }
    //显示搜索到的设备
    public void initData() {
        // Runs on what 2 after the first match; cancelling the timeout keeps the not-found view
        // from replacing the list, while the scan keeps running so more devices can be added.
        handler.removeMessages(1);
        showFoundDevices(true);
    }

    @Override
    public void addDevice(SmartDeviceInfo info) {
        DebugLogger.logDebug(logTag, "bindDevice----device name:" + info.getDeviceName());
        initListeners();// 1.解除监听 2.搜索成功,点击搜索到的设备;回调此接口进入到宁连接提示页面
        showSearching();
        setTitleText(getResources().getString(R.string.bind_device_title));
        setDeviceName(supportedDeviceInfo.getModelName());
        setSearchTip("");
        setSubSearchTip(getResources().getString(R.string.bind_device_sub_tip));
        // Message.obtain reuses a pooled message; what 3 carries the picked device so the handler
        // starts the bind 3000 ms later, while the UI shows the binding tips.
        android.os.Message message = android.os.Message.obtain();
        message.what = 3;
        message.obj = info;
        handler.sendMessageDelayed(message,3000L);
        // State 1 tells onDestroy that what 3 may still be queued.
        scanState = 1;
    }


    @Override
    public void onRetrySearch() {
        // Re-arms the 180 s timeout and restarts scanning; the presenter keeps matches from
        // earlier searches in its list.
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
        Intent intent = new Intent(FatscaleDeviceScanActicity.this, UserdataDetailActivity.class);
        // The bound device goes to the detail screen under the key smartDeviceinfo, and this
        // screen finishes so back does not return to scanning.
        intent.putExtra("smartDeviceinfo", smartDeviceinfo);
        startActivity(intent);
        finish();
    }

    @Override
    public void onScanError(String msg) {
        // A null or empty message falls back to the generic bind-failed string; either way the
        // screen closes.
        if (!TextUtils.isEmpty(msg)) {
            showShortToast(msg);
        } else {
            showShortToastRes(R.string.bind_device_failed);
        }
        finish();
    }

    @Override
    public void onDevicesFound(ArrayList<BleSmartDeviceInfo> smartDeviceInfos) {
        // Keeps the presenter's own list instance, so devices the presenter adds later are already
        // in it when refreshDeviceList runs.
        this.foundDevices = smartDeviceInfos;
    }

    @Override
    public void onScanTimeout() {
        // Called on the first match, not on a timeout: it cancels what 1 and posts what 2 with no
        // delay, so initData runs on the handler's thread.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(2, 0L);
    }

    /**
     * Message codes: 1 is the no-device timeout, 2 is first device found, and 3 starts binding the
     * picked device.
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
                case 3:
                    SmartDeviceInfo smartDeviceInfo = (SmartDeviceInfo) msg.obj;
                    // modelIconUrl comes from the base class; the presenter stores it and uses it
                    // as the bound device's image URL.
                    presenter.showDeviceInfo(smartDeviceInfo, modelIconUrl);
                    break;
                default:
                    break;
            }
        }
    };

}
