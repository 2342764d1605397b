/*
 * Drives the discovery-and-connect screen through a StateMachine of
 * DiscoveryAndConnectActivity.State, and onStateChanged turns each new state into one view call.
 * handleIntent picks one of two paths. A given device is connected at once; for a supported model,
 * matching devices are discovered first and the user picks one. Results arrive from
 * BluetoothDeviceManager through bluetoothListener and from CloudBoundDeviceManager through a bind
 * callback. A WeakHandler holds the two 30000 ms timeouts and a delayed Bluetooth check. release
 * must be called to unregister from the singleton manager and to drop all pending messages.
 */
package com.mivaro.health.headset.discoveryandconnect;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.daoentity.device.SupportedSmartDeviceInfo;
import com.mivaro.health.headset.manager.BluetoothDeviceManager;
import com.mivaro.health.headset.manager.BluetoothStatus;
import com.mivaro.health.headset.manager.CloudBoundDeviceManager;
import com.mivaro.health.headset.manager.DeviceEventListener;
import com.mivaro.health.headset.manager.StateMachine;
import com.mivaro.health.headset.manager.SupportedDeviceManager;
import com.mivaro.health.headset.manager.device.MobileAccessoryDevice;
import com.mivaro.health.headset.manager.utils.BluetoothUtils;
import com.mivaro.health.headset.manager.utils.WeakHandler;

public class DiscoveryAndConnectPresenter
        implements DiscoveryAndConnectContract.Presenter, StateMachine.StateListener<DiscoveryAndConnectActivity.State>,
                WeakHandler.MessageCallback {

    /**
     * Set to null by release; each callback checks it, so events arriving after destruction never
     * reach the view.
     */
    private DiscoveryAndConnectContract.View2 view;
    private StateMachine<DiscoveryAndConnectActivity.State> stateMachine;
    private WeakHandler<DiscoveryAndConnectPresenter> handler;
    /**
     * Supported model info. Discovered device names are matched against its third model id, and it
     * is passed to cloud binding.
     */
    private SupportedSmartDeviceInfo deviceInfo;
    /**
     * Device of the current connect attempt, or null when there is none; status events are acted
     * on only when their address matches it.
     */
    private BluetoothDevice bluetoothDevice;

    /**
     * The listener is registered here, at construction, so it is live before handleIntent runs.
     * The state starts at IDLE.
     */
    public DiscoveryAndConnectPresenter(DiscoveryAndConnectContract.View2 view) {
        this.view = view;
        stateMachine = new StateMachine<>(DiscoveryAndConnectActivity.State.IDLE);
        stateMachine.setListener(this);
        handler = new WeakHandler<>(this);
        BluetoothDeviceManager.getInstance().addListener(bluetoothListener);
    }

    @Override
    public void handleIntent(Intent intent) {
        // Direct-connect path: the Intent already carries the BluetoothDevice under "device", so
        // discovery is skipped.
        if ("com.mivaro.health.action.ADD_NEW_DEVICE".equals(intent.getAction())) {
            bluetoothDevice = intent.getParcelableExtra("device");
            updateDeviceType(bluetoothDevice.getName());
            // deviceInfo is looked up by the device name; when the name is not a supported model
            // it stays null and the CONNECTED event later leads to FAILED.
            deviceInfo = SupportedDeviceManager.getInstance().getDevice(bluetoothDevice.getName());
            // CONNECTING is entered first, so the view shows connecting even when the next check
            // moves it straight to SUCCESS without binding.
            stateMachine.setState(DiscoveryAndConnectActivity.State.CONNECTING);

            MobileAccessoryDevice currentDevice = BluetoothDeviceManager.getInstance().getCurrentDevice();
            if (BluetoothDeviceManager.getInstance().isCurrentDeviceConnected()
                    && currentDevice != null
                    && currentDevice.getAddress().equalsIgnoreCase(bluetoothDevice.getAddress())) {
                stateMachine.setState(DiscoveryAndConnectActivity.State.SUCCESS);
            } else {
                // Any earlier timeout is removed before a new one is scheduled, so at most one
                // connect timer is pending.
                handler.removeMessages(111);
                handler.sendEmptyMessageDelayed(111, 30000L);
                BluetoothDeviceManager.getInstance().connect(bluetoothDevice);
            }
        } else {
            // Discovery path: no attempt is active, so bluetoothDevice is cleared and status
            // events are ignored until the user picks a device.
            bluetoothDevice = null;
            deviceInfo = intent.getParcelableExtra("device_info");
            updateDeviceType(deviceInfo.getThirdModelId());
            if (isBluetoothEnabled()) {
                stateMachine.setState(DiscoveryAndConnectActivity.State.DISCOVERING);
                startDiscovery();
            } else {
                stateMachine.setState(DiscoveryAndConnectActivity.State.ENABLE_BLUETOOTH);
                if (view != null) {
                    view.requestEnableBluetooth();
                }
            }
        }
    }

    /**
     * Reads the manager's state. bluetoothCheckRunnable compares this against the view's own
     * answer.
     */
    protected boolean isBluetoothEnabled() {
        return BluetoothDeviceManager.getInstance().isBluetoothEnabled();
    }

    @Override
    public void onBluetoothEnabled() {
        // Acts only from IDLE or ENABLE_BLUETOOTH. Enable events that arrive while discovering,
        // connecting or finished are ignored.
        if (stateMachine.isState(DiscoveryAndConnectActivity.State.IDLE)
                || stateMachine.isState(DiscoveryAndConnectActivity.State.ENABLE_BLUETOOTH)) {
            stateMachine.setState(DiscoveryAndConnectActivity.State.DISCOVERING);
            startDiscovery();
        }
    }

    @Override
    public void cancel() {
        // While discovering, the 110 timer is dropped so it cannot fire after the scan is stopped.
        // In states other than DISCOVERING and CONNECTING, cancel does nothing.
        if (stateMachine.isState(DiscoveryAndConnectActivity.State.DISCOVERING)) {
            handler.removeMessages(110);
            BluetoothDeviceManager.getInstance().stopDiscovery();
            stateMachine.setState(DiscoveryAndConnectActivity.State.NOT_FOUND);
        } else if (stateMachine.isState(DiscoveryAndConnectActivity.State.CONNECTING)) {
            handler.removeMessages(111);
            // Cleared so that late connection events for this attempt are ignored.
            bluetoothDevice = null;
            if (!stateMachine.isState(DiscoveryAndConnectActivity.State.SUCCESS)) {
                stateMachine.setState(DiscoveryAndConnectActivity.State.FAILED);
            }
        }
    }

    @Override
    public void connect(BluetoothDevice device) {
        // message 111 fires when the connection has not completed within 30 seconds
        handler.removeMessages(111);
        handler.sendEmptyMessageDelayed(111, 30000L);
        // Stored before connecting so that the CONNECTED status event for this device is
        // recognised in bluetoothListener.
        bluetoothDevice = device;
        stateMachine.setState(DiscoveryAndConnectActivity.State.CONNECTING);
        BluetoothDeviceManager.getInstance().stopDiscovery();
        // If this device is already the connected current device, no Bluetooth connect is needed
        // and cloud binding starts at once. Otherwise binding waits for the CONNECTED status
        // event.
        if (BluetoothDeviceManager.getInstance().isCurrentDeviceConnected()
                && BluetoothDeviceManager.getInstance().getCurrentDevice().getAddress().equals(device.getAddress())) {
            connectToDevice(deviceInfo, device);
        } else {
            MobileAccessoryDevice currentDevice = BluetoothDeviceManager.getInstance().getCurrentDevice();
            // A different connected device is disconnected first, so that only the picked device
            // remains.
            if (currentDevice != null && !currentDevice.getAddress().equals(device.getAddress())) {
                BluetoothDeviceManager.getInstance().disconnectCurrentDevice();
            }
            BluetoothDeviceManager.getInstance().connect(device);
        }
    }

    private void connectToDevice(SupportedSmartDeviceInfo info, BluetoothDevice device) {
        connectWithAddress(info, device.getAddress());
    }

    /**
     * Binding reports through BindCallback, onSuccess as SUCCESS and onFailure as FAILED. Both
     * states clear the connect timeout in onStateChanged.
     */
    public void connectWithAddress(SupportedSmartDeviceInfo info, String address) {
        CloudBoundDeviceManager.getInstance().bindDevice(info, address, new CloudBoundDeviceManager.BindCallback() {
            @Override
            public void onSuccess() {
                stateMachine.setState(DiscoveryAndConnectActivity.State.SUCCESS);
            }

            @Override
            public void onFailure() {
                stateMachine.setState(DiscoveryAndConnectActivity.State.FAILED);
            }
        });
    }

    @Override
    public void scheduleBluetoothCheck() {
        // The ENABLE_BLUETOOTH branch of onStateChanged removes this runnable, so schedule it only
        // after that state has been entered.
        handler.postDelayed(bluetoothCheckRunnable, 3000);
    }

    @Override
    public void startDiscovery() {
        // With Bluetooth off, control moves to ENABLE_BLUETOOTH. Discovery resumes later through
        // onBluetoothEnabled.
        if (!BluetoothDeviceManager.getInstance().isBluetoothEnabled()) {
            stateMachine.setState(DiscoveryAndConnectActivity.State.ENABLE_BLUETOOTH);
            if (view != null) {
                view.requestEnableBluetooth();
            }
            return;
        }

        // Clears any previous attempt so that late status events for it are ignored.
        bluetoothDevice = null;
        stateMachine.setState(DiscoveryAndConnectActivity.State.DISCOVERING);
        // The 110 discovery timeout is not armed here; bluetoothListener.onSuccess arms it when
        // the manager reports the scan started.
        BluetoothDeviceManager.getInstance().startDiscovery();
    }

    @Override
    public void onStateChanged(DiscoveryAndConnectActivity.State oldState, DiscoveryAndConnectActivity.State newState,
            Parcelable... params) {
        DebugLogger.logDebug(this, "Process state changed from " + oldState + " to " + newState);
        // After release, state changes are still logged but nothing is rendered.
        if (view == null) {
            return;
        }

        switch (newState) {
            case DISCOVERING:
                view.showDiscovering(deviceInfo);
                break;
            case NOT_FOUND:
                view.showNotFound(deviceInfo);
                break;
            // FAILED and SUCCESS both remove the connect timeout, so a late 111 cannot turn a
            // finished attempt into FAILED.
            case FAILED:
                handler.removeMessages(111);
                view.showFailed(deviceInfo);
                break;
            case LIST:
                view.showDeviceList();
                break;
            case SUCCESS:
                handler.removeMessages(111);
                view.showSuccess(deviceInfo);
                break;
            case ENABLE_BLUETOOTH:
                // A pending Bluetooth check is dropped on each entry into ENABLE_BLUETOOTH.
                handler.removeCallbacks(bluetoothCheckRunnable);
                view.showEnableBluetooth();
                break;
            case CONNECTING:
                view.showConnecting();
                break;
        }
    }

    // 110: discovery timeout, 111: connect timeout
    @Override
    public void onMessageReceived(Message msg) {
        // Discovery timeout: the scan is stopped only when no device was listed. For example, at
        // 30000 ms with 0 rows the state becomes NOT_FOUND; with 2 rows the scan keeps running and
        // the list stays.
        if (msg.what == 110) {
            if (view == null) {
                return;
            }
            int deviceNumber = view.getDeviceCount();
            if (deviceNumber == 0) {
                DebugLogger.logDebug(this, "No device found in 30s, stop discovery.");
                BluetoothDeviceManager.getInstance().stopDiscovery();
                stateMachine.setState(DiscoveryAndConnectActivity.State.NOT_FOUND);
            }
        } else if (msg.what == 111) {
            DebugLogger.logDebug(this, "Connect timeout.");
            BluetoothDeviceManager.getInstance().disconnectCurrentDevice();
            stateMachine.setState(DiscoveryAndConnectActivity.State.FAILED);
        }
    }

    /**
     * Receives BluetoothDeviceManager events. Each onSuccess reschedules the 30000 ms discovery
     * timeout, so repeated calls push the deadline back.
     */
    private DeviceEventListener bluetoothListener = new DeviceEventListener() {
        @Override
        public void onSuccess() {
            handler.removeMessages(110);
            handler.sendEmptyMessageDelayed(110, 30000L);
        }

        @Override
        public void onFailure() {
            if (view == null) {
                return;
            }
            // NOT_FOUND only when nothing was listed and no connection succeeded. After the view
            // check, the 110 timer is always dropped.
            if (view.getDeviceCount() == 0 && !stateMachine.isState(DiscoveryAndConnectActivity.State.SUCCESS)) {
                stateMachine.setState(DiscoveryAndConnectActivity.State.NOT_FOUND);
            }
            handler.removeMessages(110);
        }

        @Override
        public void onDeviceConnected(BluetoothDevice device) {
            if (view == null) {
                return;
            }
            // A device is added to the list only when its name equals the model's third model id.
            // The first match moves DISCOVERING to LIST, and later matches only add rows.
            if (deviceInfo != null && deviceInfo.getThirdModelId().equals(device.getName())) {
                view.addDevice(device);
                if (stateMachine.isState(DiscoveryAndConnectActivity.State.DISCOVERING)) {
                    stateMachine.setState(DiscoveryAndConnectActivity.State.LIST);
                }
            }
        }

        @Override
        public void onStatusChanged(@NonNull BluetoothStatus oldStatus, @NonNull BluetoothStatus newStatus,
                @Nullable BluetoothDevice device) {
            // Any transition out of DISABLED counts as Bluetooth being turned on.
            // onBluetoothEnabled then acts only in IDLE or ENABLE_BLUETOOTH.
            if (oldStatus == BluetoothStatus.DISABLED) {
                onBluetoothEnabled();
            } else if (newStatus == BluetoothStatus.CONNECTED && bluetoothDevice != null && device != null
                    && bluetoothDevice.getAddress().equals(device.getAddress())) {
                // The Bluetooth link is up, so the timeout is cleared before cloud binding;
                // without model info, binding cannot run and the attempt fails.
                handler.removeMessages(111);
                if (deviceInfo == null) {
                    stateMachine.setState(DiscoveryAndConnectActivity.State.FAILED);
                } else {
                    connectToDevice(deviceInfo, device);
                }
            } else if (newStatus == BluetoothStatus.DISCONNECTED && bluetoothDevice != null && device != null
                    && bluetoothDevice.getAddress().equals(device.getAddress())
                    && !stateMachine.isState(DiscoveryAndConnectActivity.State.SUCCESS)) {
                // A disconnect of the attempt's device before SUCCESS fails it; after SUCCESS the
                // disconnect is ignored here.
                handler.removeMessages(111);
                stateMachine.setState(DiscoveryAndConnectActivity.State.FAILED);
            }
        }
    };

    private Runnable bluetoothCheckRunnable = new Runnable() {
        @Override
        public void run() {
            if (view == null) {
                return;
            }
            // Fires NOT_FOUND only while still in ENABLE_BLUETOOTH and only when the view reports
            // Bluetooth on but the manager does not.
            if (view.isBluetoothEnabled() && !isBluetoothEnabled()
                    && stateMachine.isState(DiscoveryAndConnectActivity.State.ENABLE_BLUETOOTH)) {
                stateMachine.setState(DiscoveryAndConnectActivity.State.NOT_FOUND);
            }
        }
    };

    private void updateDeviceType(String model) {
        // BluetoothUtils maps the model string to a DeviceType, which the view uses for its icons.
        MobileAccessoryDevice.DeviceType type = BluetoothUtils.getDeviceType(model);
        if (view != null) {
            view.setDeviceType2(type);
        }
    }

    @Override
    public void release() {
        DebugLogger.logDebug(this, "DiscoveryAndConnectActivity is destroyed");
        // The view is cleared first so that callbacks already queued return early. Passing null to
        // removeCallbacksAndMessages removes every message and runnable, including
        // bluetoothCheckRunnable.
        view = null;
        handler.removeCallbacksAndMessages(null);
        BluetoothDeviceManager.getInstance().removeListener(bluetoothListener);
        BluetoothDeviceManager.getInstance().stopDiscovery();
    }

}
