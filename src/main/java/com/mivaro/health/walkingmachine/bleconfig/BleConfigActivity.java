package com.mivaro.health.walkingmachine.bleconfig;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService2;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.devicemanager.bean.BleSmartDeviceInfo;
import com.mivaro.health.devicemanager.blewifi.BleConfigManager;
import com.mivaro.health.devicemanager.manager.DeviceManager;
import com.mivaro.health.walkingmachine.R;
import com.mivaro.health.walkingmachine.data.DeviceBindingSource;
import com.mivaro.health.walkingmachine.data.WalkingDataManager;
import com.mivaro.smarthome.bleconfig.bean.DeviceInfo;
import com.mivaro.smarthome.bleconfig.constants.SuningBleConfigState;
import com.mivaro.smarthome.bleconfig.constants.SuningBleLinkError;
import com.mivaro.smarthome.bleconfig.listener.ISuningBleFinishConfigListener;
import com.mivaro.smarthome.bleconfig.listener.ISuningBleWifiConfigListener;
import com.mivaro.snblemodule.bean.BleDevice;

import java.util.List;

/**
 * 跑步机蓝牙配网：把路由器的 SSID 和密码经蓝牙发给跑步机，跑步机连上路由器后在后台绑定，进入跑步机主页
 */
public class BleConfigActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "walkingmachine-z-" + BleConfigActivity.class.getSimpleName();

    private EditText ssidEdit;
    private EditText passwordEdit;
    private Button startButton;
    private TextView stateView;

    private BleSmartDeviceInfo deviceInfo;
    private BleConfigManager configManager;
    private boolean configuring;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wm_activity_ble_config);
        setTitle(R.string.wm_ble_config_title);
        deviceInfo = getIntent().getParcelableExtra("smartDeviceinfo");
        ssidEdit = (EditText) findViewById(R.id.et_wifi_ssid);
        passwordEdit = (EditText) findViewById(R.id.et_wifi_password);
        startButton = (Button) findViewById(R.id.btn_ble_config_start);
        stateView = (TextView) findViewById(R.id.tv_ble_config_state);
        startButton.setOnClickListener(this);
        ssidEdit.setText(currentSsid());

        configManager = (BleConfigManager) DeviceManager.getInstance().getDeviceByType("Treadmill");
        configManager.initBle(getApplication());
    }

    /**
     * 手机当前连接的 WiFi 名称
     */
    private String currentSsid() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        if (TextUtils.isEmpty(ssid) || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return "";
        }
        return ssid.replace("\"", "");
    }

    @Override
    public void onClick(View v) {
        if (v == startButton) {
            String ssid = ssidEdit.getText().toString().trim();
            if (TextUtils.isEmpty(ssid)) {
                showShortToastRes(R.string.wm_ble_config_ssid_empty);
                return;
            }
            if (deviceInfo == null || deviceInfo.getBleDevice() == null) {
                return;
            }
            startButton.setEnabled(false);
            configuring = true;
            stateView.setText(R.string.wm_ble_config_connecting);
            configManager.startWifiConfig(deviceInfo.getBleDevice(), ssid, passwordEdit.getText().toString(), configListener);
        }
    }

    private final ISuningBleWifiConfigListener configListener = new ISuningBleWifiConfigListener() {
        @Override
        public void onSuccess(BleDevice device, final DeviceInfo info) {
            DebugLogger.logDebug(TAG, "wifi config success, deviceId: " + info.getDeviceId());
            stateView.setText(R.string.wm_ble_config_binding);
            configManager.notifyFinishConfig(new ISuningBleFinishConfigListener() {
                @Override
                public void onFinishConfig() {
                    configuring = false;
                    configManager.stopWifiConfig();
                    bindDevice(info);
                }
            });
        }

        @Override
        public void onFail(SuningBleLinkError error) {
            DebugLogger.logDebug(TAG, "wifi config failed: " + error);
            configuring = false;
            configManager.stopWifiConfig();
            stateView.setText(failText(error));
            startButton.setEnabled(true);
        }

        @Override
        public void onStateChanged(SuningBleConfigState state) {
            switch (state) {
                case QUERYING_WIFI_CONFIG_PROTOCOL_VERSION:
                    stateView.setText(R.string.wm_ble_config_connecting);
                    break;
                case WIFI_SSID_PWD_CONFIGURING:
                    stateView.setText(R.string.wm_ble_config_sending);
                    break;
                case DEVICE_CONNECTING_TO_TARGET_WIFI:
                    stateView.setText(R.string.wm_ble_config_joining);
                    break;
                default:
                    stateView.setText(R.string.wm_ble_config_finding);
                    break;
            }
        }

        @Override
        public void onReceiveMessage(String message) {
            DebugLogger.logDebug(TAG, "receive: " + message);
        }
    };

    private int failText(SuningBleLinkError error) {
        switch (error) {
            case LAN_TARGET_SSID_NOT_FOUND:
                return R.string.wm_ble_config_ssid_not_found;
            case LAN_TARGET_SSID_PASSWORD_ERROR:
                return R.string.wm_ble_config_password_error;
            default:
                return R.string.wm_ble_config_failed;
        }
    }

    /**
     * 配网成功后，以跑步机上报的设备 ID 在后台绑定
     */
    private void bindDevice(DeviceInfo info) {
        final SmartDeviceInfo bindInfo = deviceInfo;
        bindInfo.setDeviceId(info.getDeviceId());
        bindInfo.setUserId(((UserService2) ServiceLocator.getService("user")).getUserId());
        if (!TextUtils.isEmpty(info.getModelId())) {
            bindInfo.setModelId(info.getModelId());
        }
        WalkingDataManager.getInstance(getApplicationContext()).bindDevice(bindInfo, new DeviceBindingSource.BindCallback() {
            @Override
            public void onSuccess(String message) {
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("com.mivaro.action.bind_device_success"));
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.mivaro.health", "com.mivaro.health.walkingmachine.main.SwmMainActivity"));
                intent.putExtra("smartDeviceinfo", bindInfo);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(String error) {
                stateView.setText(R.string.wm_ble_config_bind_failed);
                if (!TextUtils.isEmpty(error)) {
                    showShortToast(error);
                }
                startButton.setEnabled(true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (configuring) {
            configManager.stopWifiConfig();
        }
    }

    @Override
    protected List<Releasable> createReleasables() {
        return null;
    }
}
