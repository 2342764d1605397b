/*
 * Settings screen for one Bluetooth headset, read from the "device_info" intent extra. onCreate
 * binds views and calls initData, which shows the device name, a parenthesised sub-name and the
 * address, registers two broadcast receivers and asks HeadsetSettingPresenter for usage guides;
 * the guides come back in showUseGuides. Deleting goes through a confirm dialog to
 * presenter.deleteDevice. onDeleteResult either closes the screen at once or sets
 * waitingForUnbind, after which the receivers close it when a bond-removed or disconnect broadcast
 * names this device. The receivers stay registered from initData to onDestroy, and the Bluetooth
 * listener from onResume to onPause.
 */
package com.mivaro.health.headset.headsetsetting;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.commonlib.base.CommonAlertDialog;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.ButtonUtils;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.bean.device.DeviceProductInfo;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.headset.BluetoothBaseActivity;
import com.mivaro.health.headset.R;
import com.mivaro.health.headset.headsetsetting.view.BaseDeviceConnectView;
import com.mivaro.health.headset.manager.BluetoothDeviceManager;
import com.mivaro.health.headset.manager.BluetoothStatus;
import com.mivaro.health.headset.manager.DeviceEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : Headset Setting Screen
 */
public class HeadsetSettingActivity extends BluetoothBaseActivity implements View.OnClickListener, HeadsetSettingContract.View {

    private HeadsetSettingContract.Presenter presenter;

    /**
     * Filled by showUseGuides and passed to HeadFunctionActivity. It stays the same list object,
     * cleared and refilled on each result.
     */
    private ArrayList<String> functionGuides = new ArrayList<>();

    private TextView macText;
    private TextView nicknameText;
    private TextView deviceNameText;
    private RelativeLayout jumpLayout;
    private TextView deleteButton;
    private RelativeLayout useLayout;
    private SmartDeviceInfo deviceInfo;
    private BaseDeviceConnectView deviceView;
    private CommonAlertDialog deleteDialog;

    /**
     * Set from the presenter's delete callback and read inside the receivers. While it is false,
     * both receivers ignore every broadcast.
     */
    private volatile boolean waitingForUnbind = false;

    private BroadcastReceiver bondStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!waitingForUnbind) {
                return;
            }
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
            // Finishes only on a BOND_NONE state for the device whose address equals deviceInfo's
            // id. The flag is cleared first so the connection receiver skips a later matching
            // broadcast and the success toast shows once.
            if (bondState == BluetoothDevice.BOND_NONE && device != null && deviceInfo != null && deviceInfo.getDeviceId().equals(device.getAddress())) {
                showShortToastRes(R.string.headset_delete_device_success);
                waitingForUnbind = false;
                finish();
            }
        }
    };

    private BroadcastReceiver connectionStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!waitingForUnbind) {
                return;
            }
            // Handles both the A2DP and headset-profile broadcasts registered in initData.
            int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (state == BluetoothProfile.STATE_DISCONNECTED && device != null && deviceInfo != null && deviceInfo.getDeviceId().equals(device.getAddress())) {
                // A disconnect of one profile is ignored while the manager still reports the other
                // profile connected, so the screen closes only once the headset is off both.
                if (BluetoothDeviceManager.getInstance().isA2dpConnected(device) || BluetoothDeviceManager.getInstance().isHfpConnected(device)) {
                    return;
                }
                showShortToastRes(R.string.headset_delete_device_success);
                waitingForUnbind = false;
                finish();
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_headset_settings);

        bindViews();

        initData();
    }

    private void bindViews() {

        macText = (TextView) findViewById(R.id.tv_mac);
        nicknameText = (TextView) findViewById(R.id.tv_device_nickname);
        deviceNameText = (TextView) findViewById(R.id.tv_device_name_label);
        jumpLayout = (RelativeLayout) findViewById(R.id.rl_jump_biu_headset);
        deleteButton = (TextView) findViewById(R.id.bt_del_device);
        useLayout = (RelativeLayout) findViewById(R.id.rl_use_biu_headset_layout);

        jumpLayout.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        useLayout.setOnClickListener(this);
    }

    private void initData() {
        setTitleText(getString(R.string.headset_my_devices_setting));
        setHeadBackgroundColorRes(R.color.color_FFFFFF);

        readDeviceInfo();

        // Read here but applied only after the device view is inflated below.
        boolean needAutoConnect = getIntent().getBooleanExtra("need_auto_connect", false);

        // Paired with the unregister calls in onDestroy.
        registerReceiver(bondStateReceiver, new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED");
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        registerReceiver(connectionStateReceiver, filter);

        presenter = new HeadsetSettingPresenter(this);
        if (deviceInfo != null) {
            // The jump entry keeps its layout visibility unless the device's brand code matches
            // this constant.
            if (deviceInfo.getExp1() != null && "0077".equals(deviceInfo.getExp1().getBrandCode())) {
                jumpLayout.setVisibility(View.VISIBLE);
            }
            // Asynchronous; the result comes back through showUseGuides.
            presenter.loadUseGuides(deviceInfo.getModelId());
            DebugLogger.logDebug(this, deviceInfo.getDeviceName().trim());
            String deviceName;
            DeviceProductInfo product = deviceInfo.getProductInfo();
            if (product != null) {
                deviceName = product.getProductName();
            } else {
                deviceName = deviceInfo.getDeviceName();
            }
            // Splits a trailing parenthesised part out as the sub-name. For "Buds (X1)", start is
            // 5 and end is 8, so deviceNameText shows "X1" and the nickname becomes "Buds " with
            // the space kept. If the last "(" comes after the last ")", the first "(" is tried
            // instead. For "A)B(C" both tries fail, so the sub-name is hidden.
            if (deviceName.contains("(") && deviceName.contains(")")) {
                int start = deviceName.lastIndexOf("(");
                int end = deviceName.lastIndexOf(")");
                if (start >= end) {
                    start = deviceName.indexOf("(");
                }
                if (start >= end) {
                    deviceNameText.setVisibility(View.INVISIBLE);
                } else {
                    String sequence = deviceName.substring(start + 1, end);
                    deviceNameText.setVisibility(View.VISIBLE);
                    deviceNameText.setText(sequence);
                    deviceName = deviceName.replace("(" + sequence + ")", "");
                }
            } else {
                deviceNameText.setVisibility(View.INVISIBLE);
                nicknameText.setText(deviceName);
            }
            nicknameText.setText(deviceName);

            macText.setText(deviceInfo.getDeviceId());

            // The device view is inflated only when deviceInfo is present, so deviceView stays
            // null otherwise.
            ViewStub stub = (ViewStub) findViewById(R.id.view_stub_device_view_normal);
            deviceView = (BaseDeviceConnectView) stub.inflate();
            deviceView.setDeviceInfo(deviceInfo);

            if (needAutoConnect) {
                deviceView.connect();
            }
        }
    }

    private void readDeviceInfo() {
        deviceInfo = getIntent().getParcelableExtra("device_info");
    }

    @Override
    protected void onResume() {
        super.onResume();
        BluetoothDeviceManager.getInstance().addListener(bluetoothListener);
    }

    @Override
    public void onClick(View view) {
        // Rejects rapid repeat taps through ButtonUtils before anything else runs.
        if (ButtonUtils.isDoubleClick()) {
            DebugLogger.logDebug(this, "FastDoubleClick");
            return;
        }
        if (deviceInfo == null) {
            DebugLogger.logDebug(this, "earphone info is empty");
            return;
        }
        int viewId = view.getId();
        if (viewId == R.id.rl_jump_biu_headset) {
            jumpToBiuHeadset();
        } else if (viewId == R.id.bt_del_device) {
            // Drops any dialog left from an earlier tap before checking the network and building a
            // new one.
            if (deleteDialog != null) {
                deleteDialog.dismiss();
                deleteDialog = null;
                DebugLogger.logDebug(this, "dialog is showing");
            }
            // Deletion needs the network. With none, a toast shows and no dialog opens.
            boolean isConnected = checkNetworkConnected(false);
            if (!isConnected) {
                showShortToastRes(R.string.headset_no_net_tips);
                return;
            }
            showDeleteDialog();
        } else if (viewId == R.id.rl_use_biu_headset_layout) {
            Intent intent = new Intent(this, HeadFunctionActivity.class);
            intent.putExtra("device_model", deviceInfo.getModelName());
            // Hands over the guide strings last received by showUseGuides. The list is empty until
            // the first result arrives.
            intent.putStringArrayListExtra("device_user_guide", functionGuides);
            startActivity(intent);
        }
    }

    private void jumpToBiuHeadset() {
        final String appId = "com.mivaro.ailabs.soundbox";
        // If the package is installed, its launch intent is started and any failure is only
        // logged. Otherwise a confirm dialog offers to open HealthConfig's download address with a
        // VIEW intent.
        if (AppUtils2.isPackageInstalled(this, appId)) {
            try {
                startActivity(getPackageManager().getLaunchIntentForPackage(appId));
            } catch (Exception e) {
                DebugLogger.logError(this, "jumpToBiuHeadset biu headset app no exist.", e);
            }
        } else {
            showConfirmDialog(Gravity.NO_GRAVITY, R.string.headset_download_biu_haoting_app, R.string.title_negative, R.string
                    .headset_download, Gravity.START, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(HealthConfig.getInstance().biuAppDownloadUrl));
                    startActivity(intent);
                }
            });
        }
    }

    private void showDeleteDialog() {
        if (deleteDialog != null) {
            deleteDialog.dismiss();
            DebugLogger.logDebug(this, "dialog is showing");
        }
        deleteDialog = new CommonAlertDialog(this);

        deleteDialog.setCanceledOnTouchOutside(true);
        deleteDialog.setCancelable(true);

        // The message is formatted with the device's model id.
        deleteDialog.setMessage(getString(R.string.headset_confirm_delete, deviceInfo.getModelId()));
        deleteDialog.setNegativeButtonRes(R.string.title_negative, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // do nothing
            }
        });
        // Shows the full-screen loading layer and starts the delete. Only showDeleteFailed hides
        // the layer again, since success closes the screen.
        deleteDialog.setPositiveButtonRes(R.string.title_positive, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.layout_loading).setVisibility(View.VISIBLE);
                presenter.deleteDevice(deviceInfo);
            }
        });
        deleteDialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        BluetoothDeviceManager.getInstance().removeListener(bluetoothListener);
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy; both receivers were registered in initData.
        unregisterReceiver(bondStateReceiver);
        unregisterReceiver(connectionStateReceiver);
        super.onDestroy();
    }

    @Override
    protected List<Releasable> createReleasables() {
        // The presenter is returned for release. Its release clears its view, so callbacks that
        // arrive late do nothing.
        ArrayList<Releasable> list = new ArrayList<>();
        list.add(presenter);
        return list;
    }

    @Override
    public void onDeleteResult(boolean needPassiveDisconnect) {
        // True means the presenter found this headset connected and is disconnecting it, so the
        // screen waits for the receivers instead of closing now.
        if (needPassiveDisconnect) {
            waitingForUnbind = true;
        } else {
            showShortToastRes(R.string.headset_delete_device_success);
            finish();
        }
    }

    @Override
    public void showDeleteFailed() {
        showShortToastRes(R.string.headset_delete_device_failed);
        findViewById(R.id.layout_loading).setVisibility(View.GONE);
    }

    @Override
    public void showUseGuides(List images) {
        functionGuides.clear();
        // Null arrives when the presenter's load fails. The guide entry is hidden in that case and
        // when the list is empty.
        if (images == null || images.isEmpty()) {
            useLayout.setVisibility(View.GONE);
        } else {
            useLayout.setVisibility(View.VISIBLE);
            functionGuides.addAll(images);
        }
    }

    /**
     * Registered only while the screen is resumed. It stops discovery once a device reports
     * CONNECTED.
     */
    private DeviceEventListener bluetoothListener = new DeviceEventListener() {
        @Override
        public void onStatusChanged(@NonNull BluetoothStatus previousState, @NonNull BluetoothStatus state, @Nullable BluetoothDevice bluetoothDevice) {
            DebugLogger.logDebug(this, "BluetoothStatus=" + state);
            if (BluetoothStatus.CONNECTED == state) {
                BluetoothDeviceManager.getInstance().stopDiscovery();
            }
        }
    };

}
