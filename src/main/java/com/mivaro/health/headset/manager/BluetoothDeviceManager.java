/*
 * Keeps one process-wide link to a Bluetooth headset over the A2DP and HFP profiles, and runs a
 * continuous device scan on request. initialize() must run first: it creates the Handler and the
 * StateMachine of BluetoothStatus, registers two broadcast receivers, then asks the adapter for
 * both profile proxies, whose callback may reconnect a previously used device. connect() and
 * connectByAddress() choose currentDevice, pair it if needed and issue the profile connect calls
 * by reflection. connectionReceiver then tracks profile, bond and adapter broadcasts, moves the
 * state machine and schedules repairs when a requested connection drops, and statusListener
 * forwards every state change to the DeviceEventListener list. These parts share currentDevice,
 * the two proxy fields and the bluetoothEnabled and discovering flags.
 */
package com.mivaro.health.headset.manager;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;

import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService2;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.DeviceUtils;
import com.mivaro.health.database.bean.device.ReportDeviceConnLogParam;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.headset.manager.device.MobileAccessoryDevice;
import com.mivaro.health.headset.manager.utils.BluetoothUtils;
import com.mivaro.health.headset.manager.utils.LastConnectionStore;
import com.mivaro.health.headset.manager.utils.ReflectionUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description: 蓝牙设备管理类
 */
public class BluetoothDeviceManager {
    /**
     * Profile broadcast actions matched by string in connectionReceiver; each carries the previous
     * state, the new state and the device as extras.
     */
    private static final String A2DP_CONNECTION_STATE_CHANGED = "android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED";
    private static final String HEADSET_CONNECTION_STATE_CHANGED = "android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED";
    /**
     * 应用内部发送的搜索开始/结束广播
     */
    private static final String ACTION_BLUETOOTH_DISCOVERY_STARTED = "com.suing.health.bluetooth.action.DISCOVERY_STARTED";
    /**
     * Sent by startDiscovery and stopDiscovery, so discoveryReceiver runs its start and end logic
     * even when the system scan fails to start or its cancel fails.
     */
    private static final String ACTION_BLUETOOTH_DISCOVERY_FINISHED = "com.suing.health.bluetooth.action.DISCOVERY_FINISHED";

    /**
     * Priority constants read by name from each proxy as it connects; until onServiceConnected
     * first runs they hold the int default, and being static they are shared by every instance.
     */
    private static int priorityOn;
    private static int priorityUndefined;
    private static int priorityAutoConnect;

    /**
     * Cached adapter on/off flag; getBluetoothAdapter compares it with the live adapter and resets
     * the adapter when they differ, so each write here affects the next adapter lookup.
     */
    private boolean bluetoothEnabled;
    /**
     * True from startDiscovery until stopDiscovery or Bluetooth turning off; while true,
     * discoveryReceiver restarts the system scan after each finish, and the profile handlers
     * report newly connected supported devices as found.
     */
    private boolean discovering;
    /**
     * Repair attempts used for the current drop; repairRunnable stops after three, and connect()
     * or a move to CONNECTED with a device argument sets it back to 0.
     */
    private int repairCount;
    /**
     * Guards initialize and release so each body runs once per cycle; release clears it so
     * initialize can run again.
     */
    private boolean initialized;

    /**
     * 上下文
     */
    private Context context;
    /**
     * Looked up from ServiceLocator under the key user during initialize; it only supplies the
     * user id sent with the ACL connection report.
     */
    private UserService2 userService;
    /**
     * Handler
     */
    private Handler handler;
    /**
     * 当前设备
     */
    private MobileAccessoryDevice currentDevice;
    /**
     * 状态
     */
    private StateMachine<BluetoothStatus> statusHolder;
    /**
     * 回调的监听器
     */
    private List<DeviceEventListener> listeners;
    /**
     * Proxies set by profileListener and nulled on service disconnect or release; every profile
     * call checks them for null, so either may be missing at any time.
     */
    private BluetoothHeadset headsetProfile;
    /**
     * 存放搜索中发现的设备
     */
    private Map<String, BluetoothDevice> discoveredDevices;
    private BluetoothA2dp a2dpProfile;

    /**
     * A2DP 和 HEADSET 服务连接监听
     */
    private BluetoothProfile.ServiceListener profileListener = new BluetoothProfile.ServiceListener() {

        // Called once for each profile requested in initialize. The priority constants are
        // refreshed from whichever proxy arrives, bluetoothEnabled is forced to true, and the
        // proxy is stored by profile type.
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            priorityOn = ReflectionUtils.readIntField(BluetoothProfile.class, proxy, "PRIORITY_ON");
            priorityUndefined = ReflectionUtils.readIntField(BluetoothProfile.class, proxy, "PRIORITY_UNDEFINED");
            priorityAutoConnect = ReflectionUtils.readIntField(BluetoothProfile.class, proxy, "PRIORITY_AUTO_CONNECT");

            bluetoothEnabled = true;
            switch (profile) {
                case BluetoothProfile.HEADSET:
                    DebugLogger.logDebug(this, "HEADSET service connected.");
                    headsetProfile = (BluetoothHeadset) proxy;
                    break;

                case BluetoothProfile.A2DP:
                    DebugLogger.logDebug(this, "A2DP service connected.");
                    a2dpProfile = (BluetoothA2dp) proxy;
                    break;
            }

            // Auto-connect runs only once both proxies are present and no device is selected, so
            // it fires on whichever callback arrives second and scans only that callback's proxy.
            // Without a saved last address it does nothing.
            if (currentDevice == null && a2dpProfile != null && headsetProfile != null) {
                String lastAddress = LastConnectionStore.getLastAddress(context);
                if (TextUtils.isEmpty(lastAddress)) {
                    DebugLogger.logDebug(this, "No supported device connection history.");
                    return;
                } else {
                    DebugLogger.logDebug(this, "Supported device connection history: " + lastAddress);
                }

                // First pass prefers the saved address, compared ignoring case, for a supported
                // and cloud-bound device; connect is called for the first match and the method
                // returns.
                for (BluetoothDevice device : proxy.getConnectedDevices()) {
                    if (device.getAddress().equalsIgnoreCase(lastAddress) &&
                            BluetoothUtils.isSupportedDevice(device) &&
                            CloudBoundDeviceManager.getInstance().isBound(device.getAddress())) {
                        DebugLogger.logDebug(this, "Found last connection " +
                                BluetoothUtils.describeDevice(device) + " is connected " + proxy.getClass().getName() + ", try connect it.");
                        connect(device);
                        return;
                    }
                }

                // Second pass falls back to any supported, cloud-bound device connected on this
                // proxy, taking only the first one found.
                for (BluetoothDevice device : proxy.getConnectedDevices()) {
                    if (BluetoothUtils.isSupportedDevice(device) && CloudBoundDeviceManager.getInstance().isBound(device.getAddress())) {
                        DebugLogger.logDebug(this, "Found bounded device " +
                                BluetoothUtils.describeDevice(device) + " is connected " + proxy.getClass().getName() + ", try connect it.");
                        connect(device);
                        return;
                    }
                }

                DebugLogger.logDebug(this, "No supported device connected to " + proxy.getClass().getName());
            }
        }

        // Only the matching proxy field is cleared; currentDevice and the state machine are left
        // as they are, so later profile calls see a null proxy and return false.
        public void onServiceDisconnected(int profile) {
            switch (profile) {
                case BluetoothProfile.HEADSET:
                    DebugLogger.logDebug(this, "HEADSET service disconnected.");
                    headsetProfile = null;
                    break;

                case BluetoothProfile.A2DP:
                    DebugLogger.logDebug(this, "A2DP service disconnected.");
                    a2dpProfile = null;
                    break;
            }
        }
    };
    /**
     * 当前设备意外断开后尝试修复连接，最多3次
     */
    private Runnable repairRunnable = new Runnable() {
        // Posted only by scheduleRepair, two seconds after a requested connection of the current
        // device drops. It re-requests each supported profile that is neither connected nor
        // connecting, moving the state to CONNECTING, and back to DISCONNECTED on failure. It does
        // not post itself again; the next try comes only from a further drop broadcast. Example:
        // the count is 0 at the first drop, three runs raise it to 1, 2 and 3, and a fourth run
        // takes the else branch and settles on DISCONNECTED.
        @Override
        public void run() {
            if (!isBluetoothEnabled()) {
                DebugLogger.logDebug(this, "Bluetooth is disabled, do not repair connection.");
                return;
            }

            if (currentDevice != null && currentDevice.getRequestConnectionState() !=
                    MobileAccessoryDevice.RequestConnectionState.REQUEST_DISCONNECT) {
                BluetoothDevice device = currentDevice.getBluetoothDevice();
                // The count goes up before the bond and link checks, so a run that stops at either
                // check still uses one of the three attempts.
                if (repairCount < 3) {
                    repairCount++;

                    // An unpaired device cannot take profile connections, so the run ends here
                    // without changing the state.
                    if (device.getBondState() == BluetoothDevice.BOND_NONE) {
                        DebugLogger.logDebug(this, BluetoothUtils.describeDevice(device) + " is unbound, do not repair it.");
                        return;
                    }

                    // Repair only restores a partial link: when neither profile is still connected
                    // the device is treated as gone and left DISCONNECTED.
                    if (!currentDevice.isConnectedHfp() && !currentDevice.isConnectedA2dp()) {
                        DebugLogger.logDebug(this, BluetoothUtils.describeDevice(device) + " is completely disconnect, do not repair it.");
                        statusHolder.setState(BluetoothStatus.DISCONNECTED, device);
                        return;
                    }

                    DebugLogger.logDebug(this, "Try repair connection of " + BluetoothUtils.describeDevice(device));
                    // HFP is requested before A2DP; when the HFP request fails, the A2DP step is
                    // skipped for this run.
                    if (currentDevice.isSupportHFP() && !currentDevice.isConnectedOrConnectingHFP()) {
                        DebugLogger.logDebug(this, "Try repair HFP of " + BluetoothUtils.describeDevice(device));
                        statusHolder.setState(BluetoothStatus.CONNECTING, device);
                        if (!connectHfp(device)) {
                            DebugLogger.logDebug(this, "Failed to repair HFP of " + BluetoothUtils.describeDevice(device));
                            statusHolder.setState(BluetoothStatus.DISCONNECTED, device);
                            return;
                        }
                    }

                    if (currentDevice.isSupportA2DP() && !currentDevice.isConnectedOrConnectingA2dp()) {
                        DebugLogger.logDebug(this, "Try repair A2DP of " + BluetoothUtils.describeDevice(device));
                        statusHolder.setState(BluetoothStatus.CONNECTING, device);
                        if (!connectA2dp(device)) {
                            DebugLogger.logDebug(this, "Failed to repair A2DP of " + BluetoothUtils.describeDevice(device));
                            statusHolder.setState(BluetoothStatus.DISCONNECTED, device);
                            return;
                        }
                    }
                } else {
                    // The fourth and later runs land here, because repairCount only resets through
                    // connect() or a move to CONNECTED with a device.
                    DebugLogger.logWarn(this, "Try repair over 3 times, quit it.");
                    statusHolder.setState(BluetoothStatus.DISCONNECTED, device);
                }
            } else {
                DebugLogger.logDebug(this, "Current device is null or request disconnected, do not repair connection.");
            }
        }
    };

    /**
     * 延迟重试连接 HFP
     */
    private class ConnectHfpTask implements Runnable {

        private BluetoothDevice device;

        public ConnectHfpTask(BluetoothDevice device) {
            this.device = device;
        }

        /**
         * Posted with a 5 s delay when a profile request right after bonding was refused. It acts
         * only if the same device is still current, and returns quietly when HFP is already
         * connected or the bond is gone; only a refused retry moves the state to DISCONNECTED.
         */
        @Override
        public void run() {
            if (currentDevice != null && currentDevice.getAddress().equals(device.getAddress())) {
                if (isHfpConnected(device)) {
                    return;
                }

                if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                    return;
                }

                DebugLogger.logDebug(this, "Try connect HFP of " + BluetoothUtils.describeDevice(device));
                if (!connectHfp(device)) {
                    DebugLogger.logDebug(this, "Failed to connect HFP of " + BluetoothUtils.describeDevice(device));
                    statusHolder.setState(BluetoothStatus.DISCONNECTED, device);
                }
            }
        }
    }

    /**
     * 延迟重试连接 A2DP
     */
    private class ConnectA2dpTask implements Runnable {

        private BluetoothDevice device;

        public ConnectA2dpTask(BluetoothDevice device) {
            this.device = device;
        }

        /**
         * Same rules as the HFP task, for the A2DP profile.
         */
        @Override
        public void run() {
            if (currentDevice != null && currentDevice.getAddress().equals(device.getAddress())) {
                if (isA2dpConnected(device)) {
                    return;
                }

                if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                    return;
                }

                DebugLogger.logDebug(this, "Try connect A2DP of " + BluetoothUtils.describeDevice(device));
                if (!connectA2dp(device)) {
                    DebugLogger.logDebug(this, "Failed to connect A2DP of " + BluetoothUtils.describeDevice(device));
                    statusHolder.setState(BluetoothStatus.DISCONNECTED, device);
                }
            }
        }
    }
    /**
     * 监听蓝牙连接状态广播
     */
    private BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
        // Dispatches on the action: A2DP and HFP connection changes, adapter on/off, bond changes
        // and ACL connections. Every branch that can change the state goes through statusHolder,
        // so statusListener sees each transition.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (A2DP_CONNECTION_STATE_CHANGED.equals(intent.getAction())) {
                // Missing state extras become -1, which matches no case below, so such a broadcast
                // only updates the stored state of the current device.
                int previousState = intent.getIntExtra(BluetoothProfile.EXTRA_PREVIOUS_STATE, -1);
                int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                if (device == null) {
                    DebugLogger.logDebug(this, "device extra is null");
                    return;
                }

                boolean isCurrentDevice = currentDevice != null && currentDevice.getAddress().equals(device.getAddress());
                // The current device's stored A2DP state is updated before the switch so that
                // isFullyConnected below already sees the new state.
                if (isCurrentDevice) {
                    currentDevice.setA2dpState(state);
                }

                switch (state) {
                    case BluetoothA2dp.STATE_CONNECTING:
                        if (BluetoothUtils.isSupportedDevice(device)) {
                            DebugLogger.logDebug(this, "Supported bluetooth device " + BluetoothUtils.describeDevice(device) + " is connecting A2DP.");
                        }
                        break;

                    case BluetoothA2dp.STATE_CONNECTED:
                        if (BluetoothUtils.isSupportedDevice(device)) {
                            DebugLogger.logDebug(this, "Supported bluetooth device " + BluetoothUtils.describeDevice(device) + " is connected A2DP.");

                            // While scanning, a supported device that connects A2DP is reported as
                            // found even if the radio scan has not seen it; the address key keeps
                            // it from being reported twice.
                            if (discovering && !discoveredDevices.containsKey(device.getAddress())) {
                                discoveredDevices.put(device.getAddress(), device);
                                notifyDeviceFound(device);
                            }

                            // For a device that is neither cloud-bound nor current, listeners get
                            // onDeviceDisconnected once its HFP side is connected or its HFP
                            // priority is not allowed. Example: A2DP connects while HFP is already
                            // connected, so shouldNotify is true.
                            if (!CloudBoundDeviceManager.getInstance().isBound(device.getAddress())) {
                                boolean shouldNotify = isHfpConnected(device) || !isHfpPriorityAllowed(device);
                                if (shouldNotify && !isCurrentDevice) {
                                    for (DeviceEventListener listener : listeners) {
                                        listener.onDeviceDisconnected(device);
                                    }
                                }
                            }

                            // isFullyConnected is only true for the current device, so any other
                            // supported device falls to the else branch, where a cloud-bound one
                            // is taken over with connect().
                            if (isFullyConnected(device)) {
                                DebugLogger.logDebug(this, BluetoothUtils.describeDevice(device) + " is already connected completely.");

                                statusHolder.setState(BluetoothStatus.CONNECTED, device);
                            } else {
                                if (!isCurrentDevice && CloudBoundDeviceManager.getInstance().isBound(device.getAddress())) {
                                    DebugLogger.logDebug(this, "Found supported connected device " +
                                            BluetoothUtils.describeDevice(device) + " is connected A2DP, try connect it.");
                                    connect(device);
                                }
                            }
                        }
                        break;

                    case BluetoothA2dp.STATE_DISCONNECTING:
                        if (isCurrentDevice) {
                            DebugLogger.logDebug(this, "Current bluetooth device " + BluetoothUtils.describeDevice(device) + " is disconnecting A2DP.");
                        } else {
                            DebugLogger.logDebug(this, "Bluetooth device " + BluetoothUtils.describeDevice(device) + " is disconnecting A2DP.");
                        }
                        break;

                    case BluetoothA2dp.STATE_DISCONNECTED:
                        if (isCurrentDevice) {
                            DebugLogger.logDebug(this, "Current bluetooth device " + BluetoothUtils.describeDevice(device) + " is disconnected A2DP.");
                        } else {
                            DebugLogger.logDebug(this, "Bluetooth device " + BluetoothUtils.describeDevice(device) + " is disconnected A2DP.");
                        }

                        // With no current device any A2DP drop marks DISCONNECTED without a device
                        // argument; a drop of another device while one is current leaves the state
                        // alone.
                        if (currentDevice == null) {
                            statusHolder.setState(BluetoothStatus.DISCONNECTED);
                        } else if (currentDevice.getAddress().equals(device.getAddress())) {
                            statusHolder.setState(BluetoothStatus.DISCONNECTED, device);

                            // A repair is scheduled only when a connection was requested and A2DP
                            // was connecting or connected before. Example: CONNECTED to
                            // DISCONNECTED under REQUEST_CONNECT schedules a repair two seconds
                            // later, while the same drop after disconnectCurrentDevice set
                            // REQUEST_DISCONNECT schedules nothing.
                            if (currentDevice.getRequestConnectionState() == MobileAccessoryDevice.RequestConnectionState.REQUEST_CONNECT &&
                                    (previousState == BluetoothA2dp.STATE_CONNECTING || previousState == BluetoothA2dp.STATE_CONNECTED)) {
                                scheduleRepair();
                            }
                        }
                        break;
                }
            } else if (HEADSET_CONNECTION_STATE_CHANGED.equals(intent.getAction())) {
                // Same handling as the A2DP branch, for HFP; the roles of the two profiles are
                // swapped in the shouldNotify test and the state is stored with setHfpState.
                int state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, -1);
                int previousState = intent.getIntExtra(BluetoothHeadset.EXTRA_PREVIOUS_STATE, -1);
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                if (device == null) {
                    return;
                }

                boolean isCurrentDevice = currentDevice != null && currentDevice.getAddress().equals(device.getAddress());
                if (isCurrentDevice) {
                    currentDevice.setHfpState(state);
                }

                switch (state) {
                    case BluetoothHeadset.STATE_CONNECTING:
                        if (BluetoothUtils.isSupportedDevice(device)) {
                            DebugLogger.logDebug(this, "Supported bluetooth device " + BluetoothUtils.describeDevice(device) + " is connecting HFP.");
                        }
                        break;

                    case BluetoothHeadset.STATE_CONNECTED:
                        if (BluetoothUtils.isSupportedDevice(device)) {
                            DebugLogger.logDebug(this, "Supported bluetooth device " + BluetoothUtils.describeDevice(device) + " is connected HFP.");
                            if (discovering && !discoveredDevices.containsKey(device.getAddress())) {
                                discoveredDevices.put(device.getAddress(), device);
                                notifyDeviceFound(device);
                            }

                            // Computed before the cloud-bound check, but only used when the device
                            // is not bound.
                            boolean shouldNotify = isA2dpConnected(device) || !isA2dpPriorityAllowed(device);
                            if (!CloudBoundDeviceManager.getInstance().isBound(device.getAddress())) {
                                if (shouldNotify && !isCurrentDevice) {
                                    for (DeviceEventListener listener : listeners) {
                                        listener.onDeviceDisconnected(device);
                                    }
                                }
                            }

                            // Either profile's CONNECTED broadcast can complete the link, so
                            // whichever of A2DP and HFP arrives last moves the current device to
                            // CONNECTED.
                            if (isFullyConnected(device)) {
                                DebugLogger.logDebug(this, BluetoothUtils.describeDevice(device) + " is already connected completely.");

                                statusHolder.setState(BluetoothStatus.CONNECTED, device);
                            } else {
                                if (!isCurrentDevice && CloudBoundDeviceManager.getInstance().isBound(device.getAddress())) {
                                    DebugLogger.logDebug(this, "Found supported connected device " +
                                            BluetoothUtils.describeDevice(device) + " is connected HFP, try connect it.");
                                    connect(device);
                                }
                            }
                        }
                        break;

                    case BluetoothHeadset.STATE_DISCONNECTING:
                        if (isCurrentDevice) {
                            DebugLogger.logDebug(this, "Current bluetooth device " + BluetoothUtils.describeDevice(device) + " is disconnecting HFP.");
                        } else {
                            DebugLogger.logDebug(this, "Bluetooth device " + BluetoothUtils.describeDevice(device) + " is disconnecting HFP.");
                        }
                        break;

                    case BluetoothHeadset.STATE_DISCONNECTED:
                        if (isCurrentDevice) {
                            DebugLogger.logDebug(this, "Current bluetooth device " + BluetoothUtils.describeDevice(device) + " is disconnected HFP.");
                        } else {
                            DebugLogger.logDebug(this, "Bluetooth device " + BluetoothUtils.describeDevice(device) + " is disconnected HFP.");
                        }

                        if (currentDevice == null) {
                            statusHolder.setState(BluetoothStatus.DISCONNECTED);
                        } else if (currentDevice.getAddress().equals(device.getAddress())) {
                            statusHolder.setState(BluetoothStatus.DISCONNECTED, device);

                            if (currentDevice.getRequestConnectionState() == MobileAccessoryDevice.RequestConnectionState.REQUEST_CONNECT &&
                                    (previousState == BluetoothHeadset.STATE_CONNECTING || previousState == BluetoothHeadset.STATE_CONNECTED)) {
                                scheduleRepair();
                            }
                        }
                        break;
                }
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                // Adapter state extras default to -1, which only falls into the last else branch
                // below.
                int previousState = intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, -1);
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                DebugLogger.logDebug(this, "Bluetooth status is changed from " + BluetoothUtils.adapterStateName(previousState) +
                        " to " + BluetoothUtils.adapterStateName(state));

                // Turning off forces DISABLED once and clears the scan flag, so a later
                // discovery-finished broadcast does not restart the scan. Turning on only lifts
                // DISABLED to DISCONNECTED.
                if (state == BluetoothAdapter.STATE_OFF) {
                    bluetoothEnabled = false;
                    if (statusHolder.getState() != BluetoothStatus.DISABLED) {
                        statusHolder.setState(BluetoothStatus.DISABLED);
                    }
                    discovering = false;
                } else if (state == BluetoothAdapter.STATE_ON) {
                    bluetoothEnabled = true;
                    if (statusHolder.getState() == BluetoothStatus.DISABLED) {
                        statusHolder.setState(BluetoothStatus.DISCONNECTED);
                    }
                } else {
                    // Any other adapter state, such as a transition, clears the cached flag; the
                    // next getBluetoothAdapter call compares it with the live adapter again.
                    bluetoothEnabled = false;
                }
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(intent.getAction())) {
                int previousBondState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, -1);
                int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                if (device == null) {
                    return;
                }

                DebugLogger.logDebug(this, BluetoothUtils.describeDevice(device) + " bond state change to " + BluetoothUtils.bondStateName(bondState));

                // Bonding completes the pairing that connect() began with createBond: for the
                // current device, while a connection is requested, each supported profile not yet
                // up is requested now, A2DP first, and a refused request is retried once 5 s later
                // by a ConnectA2dpTask or ConnectHfpTask.
                if (bondState == BluetoothDevice.BOND_BONDED) {
                    if (currentDevice != null && device.getAddress().equals(currentDevice.getAddress()) &&
                            (currentDevice.getRequestConnectionState() == MobileAccessoryDevice.RequestConnectionState.REQUEST_CONNECT)) {
                        if (currentDevice.isSupportA2DP() && !currentDevice.isConnectedOrConnectingA2dp()) {
                            if (!connectA2dp(device)) {
                                DebugLogger.logDebug(this, "A2DP of " + BluetoothUtils.describeDevice(device) + " is not available, try connect it 5s later.");
                                handler.postDelayed(new ConnectA2dpTask(device), 5000L);
                            }
                        }

                        if (currentDevice.isSupportHFP() && !currentDevice.isConnectedOrConnectingHFP()) {
                            if (!connectHfp(device)) {
                                DebugLogger.logDebug(this, "HFP of " + BluetoothUtils.describeDevice(device) + " is not available, try connect it 5s later.");
                                handler.postDelayed(new ConnectHfpTask(device), 5000L);
                            }
                        }
                    }
                } else if (previousBondState == BluetoothDevice.BOND_BONDING && bondState == BluetoothDevice.BOND_NONE) {
                    if (currentDevice != null && device.getAddress().equals(currentDevice.getAddress())) {
                        statusHolder.setState(BluetoothStatus.DISCONNECTED, device);
                    }
                }
            } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(intent.getAction())) {

                if (intent == null) {
                    return;
                }
                // Only devices with a cloud binding are reported; other ACL links are just logged.
                BluetoothDevice remoteDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                DebugLogger.logDebug(this, "ACTION_ACL_CONNECTED, device: " + remoteDevice);
                if (remoteDevice == null) {
                    return;
                }
                String deviceAddress = remoteDevice.getAddress();
                // 通知服务器已绑定的设备已经连接
                if (CloudBoundDeviceManager.getInstance().isBound(deviceAddress)) {
                    // The report carries the device address, the value from DeviceUtils.getImei
                    // and the user id from userService; the outcome is only logged and a failed
                    // report is not retried.
                    ReportDeviceConnLogParam param = new ReportDeviceConnLogParam();
                    param.setDeviceId(deviceAddress);
                    param.setImei(DeviceUtils.getImei(AppUtils2.getContext()));
                      SyncDataManager.getInstance().reportConnLog(userService.getUserId(),param, new SyncCallback() {
                          @Override
                          public void doSuccess(Object object) {
                              DebugLogger.logDebug(this, "Report device connect Log Success ");
                          }

                          @Override
                          public void doFail(Exception ex, String message) {
                              DebugLogger.logDebug(this, "Report device connect Log Fail ");
                          }
                      });
                }
            }
        }
    };

    /**
     * 监听蓝牙设备搜索广播
     */
    private BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {

        // Whether the current discovery round has been announced to listeners. The system scan is
        // restarted after every finish while discovering, so STARTED arrives repeatedly; this flag
        // keeps those restarts from clearing discoveredDevices and calling onSuccess again.
        private boolean discoveryActive;

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case BluetoothAdapter.ACTION_DISCOVERY_STARTED:
                // Both the system action and the internal one from startDiscovery land here;
                // nothing happens unless discovering is set, which startDiscovery does before
                // sending either.
                case ACTION_BLUETOOTH_DISCOVERY_STARTED:
                    if (discovering) {
                        if (!discoveryActive) {
                            discoveryActive = true;
                            discoveredDevices.clear();
                            DebugLogger.logDebug(this, "Bluetooth device discovery started.");
                            for (DeviceEventListener listener : listeners) {
                                listener.onSuccess();
                            }
                        }

                        // Devices already connected on a profile are reported at each round start
                        // from both proxies, except the current device when it is fully connected
                        // and cloud-bound. The address key in discoveredDevices keeps a device on
                        // both profiles from being reported twice.
                        if (headsetProfile != null) {
                            for (BluetoothDevice device : headsetProfile.getConnectedDevices()) {
                                if (BluetoothUtils.isSupportedDevice(device) && !discoveredDevices.containsKey(device.getAddress())) {
                                    if ((currentDevice != null && isFullyConnected(device)) &&
                                            currentDevice.getAddress().equals(device.getAddress()) &&
                                            CloudBoundDeviceManager.getInstance().isBound(device.getAddress())) {
                                        DebugLogger.logDebug(this, "Found supported bluetooth device " +
                                                BluetoothUtils.describeDevice(device) + " is connected. Ignore it.");
                                        continue;
                                    }

                                    discoveredDevices.put(device.getAddress(), device);
                                    DebugLogger.logDebug(this, "Found supported bluetooth device " +
                                            BluetoothUtils.describeDevice(device) + " is connect HFP.");
                                    notifyDeviceFound(device);
                                }
                            }
                        }

                        if (a2dpProfile != null) {
                            for (BluetoothDevice device : a2dpProfile.getConnectedDevices()) {
                                if (BluetoothUtils.isSupportedDevice(device) && !discoveredDevices.containsKey(device.getAddress())) {
                                    if ((currentDevice != null && isFullyConnected(device)) &&
                                            currentDevice.getAddress().equals(device.getAddress()) &&
                                            CloudBoundDeviceManager.getInstance().isBound(device.getAddress())) {
                                        DebugLogger.logDebug(this, "Found supported bluetooth device " +
                                                BluetoothUtils.describeDevice(device) + " is connected. Ignore it.");
                                        continue;
                                    }
                                    discoveredDevices.put(device.getAddress(), device);
                                    DebugLogger.logDebug(this, "Found supported bluetooth device " +
                                            BluetoothUtils.describeDevice(device) + " is connect A2DP.");
                                    notifyDeviceFound(device);
                                }
                            }
                        }
                    }
                    break;

                case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                case ACTION_BLUETOOTH_DISCOVERY_FINISHED:
                    // While discovering, the scan is restarted at each finish, so it runs until
                    // stopDiscovery or Bluetooth turns off; otherwise an announced round ends here
                    // and listeners get onFailure whatever the number of devices found.
                    if (discovering && isBluetoothEnabled()) {
                        DebugLogger.logDebug(this, "System BT discovery finished, restart it.");
                        getBluetoothAdapter().startDiscovery();
                    } else if (discoveryActive) {
                        discoveryActive = false;
                        if (discoveredDevices.size() == 0) {
                            DebugLogger.logDebug(this, "Bluetooth device discovery finished. No devices found, try again.");
                        } else {
                            DebugLogger.logDebug(this, "Bluetooth device discovery finished. " + discoveredDevices.size() + " devices found");
                        }

                        for (DeviceEventListener listener : listeners) {
                            listener.onFailure();
                        }
                    }

                    break;

                case BluetoothDevice.ACTION_FOUND:
                    if (discovering) {
                        // Only supported devices not yet seen in this round are stored and
                        // reported; the rest are only logged with type and bond state.
                        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                        if (device == null) {
                            return;
                        }

                        if (BluetoothUtils.isSupportedDevice(device) && !discoveredDevices.containsKey(device.getAddress())) {
                            discoveredDevices.put(device.getAddress(), device);
                            DebugLogger.logDebug(this, "Found supported bluetooth device " + describeDeviceDetail(device));

                            notifyDeviceFound(device);
                        } else {
                            DebugLogger.logDebug(this, "Found bluetooth device " + describeDeviceDetail(device));
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Runs for every change of statusHolder. Listeners get the change with the first argument as
     * the device, or null when setState was called without one.
     */
    private StateMachine.StateListener<BluetoothStatus> statusListener = new StateMachine.StateListener<BluetoothStatus>() {
        @Override
        public void onStateChanged(BluetoothStatus oldState, BluetoothStatus newState, Parcelable... arguments) {
            DebugLogger.logDebug(this, "State change from " + oldState + " to " + newState);
            for (DeviceEventListener listener : listeners) {
                listener.onStatusChanged(oldState, newState,
                        arguments != null && arguments.length > 0 ? (BluetoothDevice) arguments[0] : null);
            }

            // On a drop to DISCONNECTED, but not on the move out of DISABLED, the current device's
            // profile priorities are checked; listeners get onDeviceConnectionChanged with one
            // flag per profile telling whether its priority allows connecting. Example: HFP
            // priority below PRIORITY_ON with A2DP allowed gives (device, true, false); when both
            // are allowed no call is made.
            if (oldState != BluetoothStatus.DISABLED && newState == BluetoothStatus.DISCONNECTED && currentDevice != null && isBluetoothEnabled()) {
                BluetoothDevice device = currentDevice.getBluetoothDevice();
                // A missing proxy counts as no problem for that profile, and from API 28 on the
                // A2DP check always passes.
                boolean a2dpProblem = a2dpProfile != null && !isA2dpPriorityAllowed(device);
                boolean hfpProblem = headsetProfile != null && !isHfpPriorityAllowed(device);
                if (a2dpProblem || hfpProblem) {
                    for (DeviceEventListener listener : listeners) {
                        listener.onDeviceConnectionChanged(device, !a2dpProblem, !hfpProblem);
                    }
                }
            }

            // A completed connection with a device argument zeroes the repair count so the next
            // drop gets three fresh attempts.
            if (newState == BluetoothStatus.CONNECTED && oldState != BluetoothStatus.CONNECTED) {
                if (arguments.length > 0 && arguments[0] != null) {
                    repairCount = 0;
                }
            }
        }
    };

    /**
     * Private so the only instance comes from InstanceHolder; it sets no context, handler or state
     * machine, so initialize must run before any method that uses them.
     */
    private BluetoothDeviceManager() {
        // Bluetooth state is read straight from the default adapter before anything calls
        // getBluetoothAdapter(), because that method compares the adapter against this flag and
        // resets the adapter when they differ. If the flag kept its default false while Bluetooth
        // was on, the first such call would force a reset.
        bluetoothEnabled = BluetoothAdapter.getDefaultAdapter() != null && BluetoothAdapter.getDefaultAdapter().isEnabled();
        repairCount = 0;
        listeners = new ArrayList<>();
        discovering = false;
        discoveredDevices = new HashMap<>();
    }

    /**
     * Runs its body once until release. The state machine is created before the receivers are
     * registered, because their handlers call setState, and it starts DISABLED or DISCONNECTED
     * from the adapter state. new Handler() binds to the calling thread's Looper, so this must be
     * called on a thread that has one. Profile proxies are requested last, and their callbacks may
     * already pick a device through connect().
     */
    public void initialize() {
        if (!initialized) {
            initialized = true;
            userService = (UserService2) ServiceLocator.getService("user");
            handler = new Handler();
            context = AppUtils2.getContext();
            statusHolder = new StateMachine<>(isBluetoothEnabled() ? BluetoothStatus.DISCONNECTED : BluetoothStatus.DISABLED);
            statusHolder.setListener(statusListener);

            IntentFilter connectionFilter = new IntentFilter();
            connectionFilter.addAction(HEADSET_CONNECTION_STATE_CHANGED);
            connectionFilter.addAction(A2DP_CONNECTION_STATE_CHANGED);
            connectionFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            connectionFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            connectionFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
            context.registerReceiver(connectionReceiver, connectionFilter);

            IntentFilter discoveryFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            discoveryFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
            discoveryFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            discoveryFilter.addAction(ACTION_BLUETOOTH_DISCOVERY_STARTED);
            discoveryFilter.addAction(ACTION_BLUETOOTH_DISCOVERY_FINISHED);
            context.registerReceiver(discoveryReceiver, discoveryFilter);

            // Going through getBluetoothAdapter also resyncs bluetoothEnabled before the proxies
            // are requested.
            BluetoothAdapter adapter = getBluetoothAdapter();
            if (adapter != null) {
                adapter.getProfileProxy(context, profileListener, BluetoothProfile.A2DP);
                adapter.getProfileProxy(context, profileListener, BluetoothProfile.HEADSET);
            } else {
                //Android 系统不支持蓝牙。
                DebugLogger.logError(this, "BluetoothAdapter is null.");
            }
        }
    }

    /**
     * 获取 BluetoothAdapter，为空或开关状态与记录不一致时重置
     */
    public synchronized BluetoothAdapter getBluetoothAdapter() {
        // Synchronized, with a side effect on bluetoothEnabled. Example: the flag is false but the
        // adapter reports enabled, so resetBluetoothAdapter runs and the flag is rewritten to true
        // from the returned adapter; a null result sets it to false.
        BluetoothAdapter oldAdapter = BluetoothAdapter.getDefaultAdapter();
        // 为空或开关状态变化时，重置一下
        if (oldAdapter == null || oldAdapter.isEnabled() != bluetoothEnabled) {
            oldAdapter = resetBluetoothAdapter();
            bluetoothEnabled = oldAdapter != null && oldAdapter.isEnabled();
        }

        return oldAdapter;
    }

    /**
     * 通过反射清空 BluetoothAdapter.sAdapter 后重新获取，Android 8.0 及以上不支持
     */
    private BluetoothAdapter resetBluetoothAdapter() {

        // On API 26 and later the cached static field is left alone and the default adapter is
        // returned unchanged, so the reset only resyncs the flag.
        if (AppUtils2.isSdkAtLeast(context, Build.VERSION_CODES.O)) {
            DebugLogger.logError(this, "Not support change BluetoothAdapter.sAdapter, it is limited by greylist-max-o");
            return BluetoothAdapter.getDefaultAdapter();
        }

        try {
            DebugLogger.logDebug(this, "reset BluetoothAdapter");
            // Clearing the static sAdapter makes getDefaultAdapter build a fresh instance; the
            // object passed to set is ignored because the field is static. Any failure returns
            // null, which getBluetoothAdapter treats as Bluetooth off.
            Field bluetoothAdapterField = BluetoothAdapter.class.getDeclaredField("sAdapter");
            bluetoothAdapterField.setAccessible(true);
            bluetoothAdapterField.set(BluetoothAdapter.class, null);
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            DebugLogger.logDebug(this, "reset BluetoothAdapter success. adapter = " + adapter);
            return adapter;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Goes through getBluetoothAdapter, so even this check can reset the adapter and rewrite the
     * cached flag.
     */
    public boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = getBluetoothAdapter();
        return adapter != null ? adapter.isEnabled() : false;
    }

    /**
     * Before initialize there is no state machine, and DISCONNECTED is reported.
     */
    public BluetoothStatus getStatus() {
        return statusHolder != null ? statusHolder.getState() : BluetoothStatus.DISCONNECTED;
    }

    /**
     * Zeroes the count and cancels any pending repair, so a new connect is not followed by a
     * repair left over from an earlier drop.
     */
    private void resetRepairCount() {
        repairCount = 0;
        handler.removeCallbacks(repairRunnable);
    }

    /**
     * Returns true when the device is already fully connected or when pairing or the needed
     * profile requests were started; their outcome arrives later through connectionReceiver. It
     * cancels any pending repair, stops if Bluetooth is off, saves the address as last connection,
     * makes the device current, marks REQUEST_CONNECT and refreshes the profile states before
     * requesting anything.
     */
    public boolean connect(BluetoothDevice device) {
        resetRepairCount();

        DebugLogger.logDebug(this, "Try connect to " + BluetoothUtils.describeDevice(device));
        if (!isBluetoothEnabled()) {
            return false;
        }

        // This early check uses states already stored on currentDevice, so it only matches when
        // the device is already current.
        if (isFullyConnected(device)) {
            DebugLogger.logDebug(this, "Already connected to " + BluetoothUtils.describeDevice(device));
            statusHolder.setState(BluetoothStatus.CONNECTED, device);
            return true;
        }

        /**
         * 保存最后一次连接的设备
         */
        LastConnectionStore.saveLastAddress(context, device.getAddress());

        /**
         * Create a new one if not exist
         */
        boolean needNewDevice = currentDevice == null || !currentDevice.getAddress().equals(device.getAddress());
        // Switching to another address replaces currentDevice without disconnecting the old one.
        // If createDevice returns null, currentDevice is left null and the state goes to
        // DISCONNECTED.
        if (needNewDevice) {
            MobileAccessoryDevice newDevice = BluetoothUtils.createDevice(context, device);
            DebugLogger.logDebug(this, "Create a new device: " + newDevice);
            currentDevice = newDevice;
            if (currentDevice == null) {
                DebugLogger.logDebug(this, "Failed to connected to " + BluetoothUtils.describeDevice(device) + ", create MobileAccessoryDevice failed.");
                statusHolder.setState(BluetoothStatus.DISCONNECTED, device);
                return false;
            }
        }

        // The state is CONNECTING from here on; every later failure path moves it back to
        // DISCONNECTED.
        statusHolder.setState(BluetoothStatus.CONNECTING, device);

        //Updated current obj's request status.
        //i will try reconnect if disconnected.
        currentDevice.setRequestConnectionState(MobileAccessoryDevice.RequestConnectionState.REQUEST_CONNECT);
        // Stored states are refreshed from the proxies, so the second full-connection check and
        // the connected-or-connecting tests below reflect the live link.
        if (a2dpProfile != null) {
            currentDevice.setA2dpState(a2dpProfile.getConnectionState(currentDevice.getBluetoothDevice()));
        }

        if (headsetProfile != null) {
            currentDevice.setHfpState(headsetProfile.getConnectionState(currentDevice.getBluetoothDevice()));
        }

        if (isFullyConnected(device)) {
            statusHolder.setState(BluetoothStatus.CONNECTED, device);
            return true;
        }

        // An unpaired device only gets createBond here; the profile requests are made by the
        // BOND_BONDED handler once pairing completes, so true here only means pairing started.
        if (device.getBondState() == BluetoothDevice.BOND_NONE) {
            if (!device.createBond()) {
                DebugLogger.logDebug(this, "Failed to create bond of " + BluetoothUtils.describeDevice(device));
                statusHolder.setState(BluetoothStatus.DISCONNECTED, device);
                return false;
            }
        } else {
            // HFP is requested first; a refused HFP request returns false before A2DP is tried,
            // and a profile is skipped when unsupported or already connected or connecting.
            if (currentDevice.isSupportHFP() && !currentDevice.isConnectedOrConnectingHFP()) {
                if (!connectHfp(device)) {
                    DebugLogger.logDebug(this, "Failed to connect HFP of " + BluetoothUtils.describeDevice(device));
                    statusHolder.setState(BluetoothStatus.DISCONNECTED, device);
                    return false;
                }
            }

            if (currentDevice.isSupportA2DP() && !currentDevice.isConnectedOrConnectingA2dp()) {
                if (!connectA2dp(device)) {
                    DebugLogger.logDebug(this, "Failed to connect A2DP of " + BluetoothUtils.describeDevice(device));
                    statusHolder.setState(BluetoothStatus.DISCONNECTED, device);
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Addresses are compared with equals, so case must match. For another address, the address is
     * saved as last connection before any lookup, so it stays saved even when no device is found
     * and false is returned.
     */
    public boolean connectByAddress(String address) {
        //1.是当前设备：未完全连接则重新连接，直接返回true
        if (currentDevice != null && currentDevice.getAddress().equals(address)) {
            if (!isFullyConnected(currentDevice.getBluetoothDevice())) {
                connect(currentDevice.getBluetoothDevice());
            }
            return true;
        }
        //2.否则断开当前设备
        disconnectCurrentDevice();
        //3.清空当前设备
        BluetoothDevice device = null;
        // Clearing it right after the disconnect request means the old device's drop broadcasts no
        // longer match currentDevice, so they schedule no repair for it.
        currentDevice = null;

        LastConnectionStore.saveLastAddress(context, address);
        //4.从搜索发现的设备中找
        for (BluetoothDevice temp : discoveredDevices.values()) {
            if (temp.getAddress().equals(address)) {
                device = temp;
                break;
            }
        }
        //5.从已配对的设备中找
        if (device == null) {
            for (BluetoothDevice temp : getBluetoothAdapter().getBondedDevices()) {
                if (temp.getAddress().equals(address)) {
                    device = temp;
                    break;
                }
            }
        }

        //6.从 A2DP 已连接的设备中找
        if (device == null && a2dpProfile != null) {
            for (BluetoothDevice temp : a2dpProfile.getConnectedDevices()) {
                if (temp.getAddress().equals(address)) {
                    device = temp;
                    break;
                }
            }
        }

        //7.从 HFP 已连接的设备中找
        if (device == null && headsetProfile != null) {
            for (BluetoothDevice temp : headsetProfile.getConnectedDevices()) {
                if (temp.getAddress().equals(address)) {
                    device = temp;
                    break;
                }
            }
        }
        //8.null 返回false
        if (device == null) {
            return false;
        }
        //9.有设备 连接设备
        return connect(device);
    }

    /**
     * 判断设备是否为当前设备，且其支持的 A2DP、HFP 均已连接
     */
    private boolean isFullyConnected(BluetoothDevice device) {
        // Only the current device can be fully connected, and an unsupported profile is not
        // required: a device supporting only A2DP with A2DP connected counts as fully connected
        // while HFP is down. The states come from currentDevice, kept current by the broadcasts
        // and connect(), not from the proxies.
        if (currentDevice == null) {
            DebugLogger.logDebug(this, BluetoothUtils.describeDevice(device) + " not completely connected. currentDevice is null.");
            return false;
        }

        if (device == null) {
            DebugLogger.logDebug(this, BluetoothUtils.describeDevice(device) + " not completely connected. device is null.");
            return false;
        }

        if (!currentDevice.getBluetoothDevice().getAddress().equals(device.getAddress())) {
            DebugLogger.logDebug(this, BluetoothUtils.describeDevice(device) + " not completely connected. currentDevice is not this device.");
            return false;
        }

        if (currentDevice.isSupportA2DP() && !currentDevice.isConnectedA2dp()) {
            DebugLogger.logDebug(this, BluetoothUtils.describeDevice(device) + " not completely connected. A2DP is not connected.");
            return false;
        }

        if (currentDevice.isSupportHFP() && !currentDevice.isConnectedHfp()) {
            DebugLogger.logDebug(this, BluetoothUtils.describeDevice(device) + " not completely connected. HFP is not connected.");
            return false;
        }

        return true;
    }

    /**
     * From API 28 on it returns priorityUndefined without asking; earlier it calls getPriority by
     * reflection. A missing proxy or any reflection failure also yields priorityUndefined.
     */
    private int getA2dpPriority(BluetoothDevice device) {
        if (AppUtils2.isSdkAtLeast(context, Build.VERSION_CODES.P)) {
            DebugLogger.logDebug(this, "Not support obtain priority of A2DP, BluetoothA2dp.getPriority() is limited by greylist-max-p");
            return priorityUndefined;
        }

        if (a2dpProfile != null) {
            try {
                Method getPriorityMethod = BluetoothA2dp.class.getDeclaredMethod("getPriority", BluetoothDevice.class);
                getPriorityMethod.setAccessible(true);
                int priority = (int) getPriorityMethod.invoke(a2dpProfile, device);
                DebugLogger.logDebug(this, "A2DP priority of " + BluetoothUtils.describeDevice(device) + " is " + priority);
                return priority;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return priorityUndefined;
    }

    /**
     * Unlike the A2DP version there is no API-level cutoff; a missing proxy or any failure yields
     * priorityUndefined.
     */
    private int getHfpPriority(BluetoothDevice device) {
        if (headsetProfile != null) {
            try {
                Method getPriorityMethod = BluetoothHeadset.class.getDeclaredMethod("getPriority", BluetoothDevice.class);
                getPriorityMethod.setAccessible(true);
                int priority = (int) getPriorityMethod.invoke(headsetProfile, device);
                DebugLogger.logDebug(this, "HFP priority of " + BluetoothUtils.describeDevice(device) + " is " + priority);
                return priority;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return priorityUndefined;
    }

    /**
     * Raises the device's A2DP priority to the auto-connect value through setPriority by
     * reflection; refused from API 26 on, and false on a missing proxy or a reflection failure.
     */
    private boolean setA2dpPriority(BluetoothDevice device) {
        if (AppUtils2.isSdkAtLeast(context, Build.VERSION_CODES.O)) {
            DebugLogger.logDebug(this, "Not support change priority of A2DP, BluetoothA2dp.setPriority() is limited by greylist-max-o");
            return false;
        }

        if (a2dpProfile != null) {
            try {
                Method setPriorityMethod = BluetoothA2dp.class.getDeclaredMethod("setPriority", BluetoothDevice.class, int.class);
                setPriorityMethod.setAccessible(true);
                setPriorityMethod.invoke(a2dpProfile, device, priorityAutoConnect);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            return true;
        } else {
            DebugLogger.logDebug(this, "A2DP service is not connected");
        }

        return false;
    }

    /**
     * Same as setA2dpPriority for HFP, without an API-level cutoff.
     */
    private boolean setHfpPriority(BluetoothDevice device) {
        if (headsetProfile != null) {
            try {
                Method setPriorityMethod = BluetoothHeadset.class.getDeclaredMethod("setPriority", BluetoothDevice.class, int.class);
                setPriorityMethod.setAccessible(true);
                setPriorityMethod.invoke(headsetProfile, device, priorityAutoConnect);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            return true;
        } else {
            DebugLogger.logDebug(this, "HEADSET service is not connected");
        }

        return false;
    }

    /**
     * True when the priority is at least PRIORITY_ON. From API 28 on it is always true, since the
     * priority can no longer be read, so connectA2dp never tries to change it there. Without a
     * proxy it is false.
     */
    private boolean isA2dpPriorityAllowed(BluetoothDevice device) {
        if (AppUtils2.isSdkAtLeast(context, Build.VERSION_CODES.P)) {
            DebugLogger.logDebug(this, "Not support obtain priority of A2DP, BluetoothA2dp.getPriority() is limited by greylist-max-p");
            return true;
        }

        if (a2dpProfile != null) {
            try {
                return getA2dpPriority(device) >= priorityOn;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            DebugLogger.logDebug(this, "A2DP service is not connected");
        }

        return false;
    }

    /**
     * Same test for HFP, with no API-level cutoff; without a proxy it is false.
     */
    private boolean isHfpPriorityAllowed(BluetoothDevice device) {
        if (headsetProfile != null) {
            try {
                return getHfpPriority(device) >= priorityOn;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            DebugLogger.logDebug(this, "HEADSET service is not connected");
        }

        return false;
    }

    /**
     * A disallowed priority is raised to auto-connect before the connect call; if that cannot be
     * done the request is refused. Example: on API 26 or 27 with A2DP priority below PRIORITY_ON,
     * setA2dpPriority refuses, so this returns false and callers move to DISCONNECTED. The result
     * says whether the request was accepted, not whether the link is up.
     */
    private boolean connectA2dp(BluetoothDevice device) {
        if (a2dpProfile != null) {
            try {
                DebugLogger.logDebug(this, "connect A2DP to " + BluetoothUtils.describeDevice(device));

                if (!isA2dpPriorityAllowed(device)) {
                    if (!setA2dpPriority(device)) {
                        DebugLogger.logDebug(this, "A2DP is disabled by system on " + BluetoothUtils.describeDevice(device));
                        return false;
                    }
                }

                Method connectMethod = BluetoothA2dp.class.getDeclaredMethod("connect", BluetoothDevice.class);
                connectMethod.setAccessible(true);
                return (boolean) connectMethod.invoke(a2dpProfile, device);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Same steps as connectA2dp for HFP; any exception, including from the priority steps, yields
     * false.
     */
    private boolean connectHfp(BluetoothDevice device) {
        if (headsetProfile != null) {
            try {
                DebugLogger.logDebug(this, "connect HFP to " + BluetoothUtils.describeDevice(device));

                if (!isHfpPriorityAllowed(device)) {
                    if (!setHfpPriority(device)) {
                        DebugLogger.logDebug(this, "HFP is disabled by system on " + BluetoothUtils.describeDevice(device));
                        return false;
                    }
                }

                Method connectMethod = BluetoothHeadset.class.getDeclaredMethod("connect", BluetoothDevice.class);
                connectMethod.setAccessible(true);
                return (boolean) connectMethod.invoke(headsetProfile, device);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Union of both proxies' connected lists, A2DP first, each entry re-checked with
     * getConnectionState; contains relies on BluetoothDevice equality by address, so a device on
     * both profiles appears once. Empty when neither proxy is present.
     */
    public List<BluetoothDevice> getConnectedDevices() {
        List<BluetoothDevice> devices = new ArrayList<>();
        if (a2dpProfile != null) {
            for (BluetoothDevice device : a2dpProfile.getConnectedDevices()) {
                if (a2dpProfile.getConnectionState(device) == BluetoothA2dp.STATE_CONNECTED) {
                    devices.add(device);
                }
            }
        }

        if (headsetProfile != null) {
            for (BluetoothDevice device : headsetProfile.getConnectedDevices()) {
                if (!devices.contains(device)) {
                    if (headsetProfile.getConnectionState(device) == BluetoothHeadset.STATE_CONNECTED) {
                        devices.add(device);
                    }
                }
            }
        }

        return devices;
    }

    /**
     * 打开或关闭蓝牙
     *
     * @param enabled
     * @return
     */
    public boolean setBluetoothEnabled(boolean enabled) {
        boolean successed = false;
        DebugLogger.logDebug(this, "setBluetoothEnabled enabled = " + enabled);
        BluetoothAdapter adapter = getBluetoothAdapter();
        if (adapter != null) {
            successed = enabled ? adapter.enable() : adapter.disable();
        }

        return successed;
    }

    /**
     * add and remove
     */
    public void addListener(DeviceEventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(DeviceEventListener listener) {
        listeners.remove(listener);
    }

    public MobileAccessoryDevice getCurrentDevice() {
        return currentDevice;
    }

    /**
     * Uses isFullyConnected, so only supported profiles count; false with no current device.
     */
    public boolean isCurrentDeviceConnected() {
        return currentDevice != null && isFullyConnected(currentDevice.getBluetoothDevice());
    }

    /**
     * Live query of the proxy, unlike isFullyConnected which uses stored states; connecting counts
     * as not connected, and a missing proxy gives false.
     */
    public boolean isHfpConnected(BluetoothDevice device) {
        if (headsetProfile != null) {
            int connectionState = headsetProfile.getConnectionState(device);
            DebugLogger.logDebug(this, "HFP connection state of " + BluetoothUtils.describeDevice(device) +
                    " is " + BluetoothUtils.connectionStateName(connectionState));
            return connectionState == BluetoothHeadset.STATE_CONNECTED;
        }

        return false;
    }

    public boolean isA2dpConnected(BluetoothDevice device) {
        if (a2dpProfile != null) {
            int connectionState = a2dpProfile.getConnectionState(device);
            DebugLogger.logDebug(this, "A2DP connection state of " + BluetoothUtils.describeDevice(device) +
                    " is " + BluetoothUtils.connectionStateName(connectionState));
            return connectionState == BluetoothA2dp.STATE_CONNECTED;
        }

        return false;
    }

    /**
     * discovering is set before the scan starts so the start broadcasts reach discoveryReceiver's
     * start branch. The internal STARTED broadcast is sent even when startDiscovery returns false,
     * so listeners still get onSuccess.
     */
    public void startDiscovery() {
        if (!discovering) {
            discovering = true;
            boolean started = getBluetoothAdapter().startDiscovery();

            DebugLogger.logDebug(this, "Start bluetooth discovery " + (started ? "success" : "failed"));
            context.sendBroadcast(new Intent(ACTION_BLUETOOTH_DISCOVERY_STARTED));
        }
    }

    /**
     * discovering is cleared before cancelling so the finish broadcasts take the round-ending
     * branch instead of restarting the scan; the internal FINISHED broadcast ends the round even
     * when cancel fails.
     */
    public void stopDiscovery() {
        if (discovering) {
            discovering = false;
            boolean canceled = getBluetoothAdapter().cancelDiscovery();

            DebugLogger.logDebug(this, "Cancel bluetooth discovery " + (canceled ? "success" : "failed"));
            context.sendBroadcast(new Intent(ACTION_BLUETOOTH_DISCOVERY_FINISHED));
        }
    }

    /**
     * REQUEST_DISCONNECT is set first so the drop broadcasts and repairRunnable leave the link
     * down. currentDevice stays set, and true only means a device existed, not that either profile
     * call succeeded.
     */
    public boolean disconnectCurrentDevice() {
        if (currentDevice != null) {
            currentDevice.setRequestConnectionState(MobileAccessoryDevice.RequestConnectionState.REQUEST_DISCONNECT);
            BluetoothDevice device = currentDevice.getBluetoothDevice();

            DebugLogger.logDebug(this, "disconnect current device " + BluetoothUtils.describeDevice(device));

            if (currentDevice.isConnectedOrConnectingHFP()) {
                disconnectHfp(device);
            }

            if (currentDevice.isConnectedOrConnectingA2dp()) {
                disconnectA2dp(device);
            }

            return true;
        }

        return false;
    }

    /**
     * Calls disconnect by reflection; false on a missing proxy or any failure.
     */
    private boolean disconnectA2dp(BluetoothDevice device) {
        if (a2dpProfile != null) {
            try {
                DebugLogger.logDebug(this, "disconnect A2DP from " + BluetoothUtils.describeDevice(device));
                Method connectMethod = BluetoothA2dp.class.getDeclaredMethod("disconnect", BluetoothDevice.class);
                return (boolean) connectMethod.invoke(a2dpProfile, device);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Same as disconnectA2dp for HFP.
     */
    private boolean disconnectHfp(BluetoothDevice device) {
        if (headsetProfile != null) {
            try {
                DebugLogger.logDebug(this, "disconnect HFP from " + BluetoothUtils.describeDevice(device));
                Method connectMethod = BluetoothHeadset.class.getDeclaredMethod("disconnect", BluetoothDevice.class);
                return (boolean) connectMethod.invoke(headsetProfile, device);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Unpairs through removeBond by reflection; false on any failure.
     */
    public boolean removeBond(BluetoothDevice device) {
        DebugLogger.logDebug(this, "Remove bound of " + BluetoothUtils.describeDevice(device));

        try {
            Method removeBondMethod = BluetoothDevice.class.getDeclaredMethod("removeBond");
            removeBondMethod.setAccessible(true);
            boolean success = (boolean) removeBondMethod.invoke(device);
            if (success && currentDevice != null && currentDevice.getAddress().equals(device.getAddress())) {
                // On success the current device is cleared if it is the device unpaired.
                currentDevice = null;
            }

            return success;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Searches only bonded devices with an exact, case-sensitive address match; false when none
     * matches or the lookup throws.
     */
    public boolean removeBondByAddress(String address) {
        DebugLogger.logDebug(this, "Remove bound of " + address);

        try {
            for (BluetoothDevice device : getBluetoothAdapter().getBondedDevices()) {
                if (device.getAddress().equals(address)) {
                    return removeBond(device);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Found devices are delivered through each listener's onDeviceConnected, both from the radio
     * scan and from devices already connected on a profile.
     */
    private void notifyDeviceFound(BluetoothDevice device) {
        for (DeviceEventListener listener : listeners) {
            listener.onDeviceConnected(device);
        }
    }

    /**
     * Removing the pending run first collapses several drops into one: when A2DP and HFP both drop
     * within two seconds, one repair runs, two seconds after the last drop.
     */
    private void scheduleRepair() {
        handler.removeCallbacks(repairRunnable);
        handler.postDelayed(repairRunnable, 2000L);
    }

    /**
     * Builds a log line from the device description plus its radio type and bond state.
     */
    private String describeDeviceDetail(BluetoothDevice device) {
        String description = BluetoothUtils.describeDevice(device);

        switch (device.getType()) {
            case BluetoothDevice.DEVICE_TYPE_CLASSIC:
                description += ", CLASSIC";
                break;

            case BluetoothDevice.DEVICE_TYPE_LE:
                description += ", LE Only";
                break;

            case BluetoothDevice.DEVICE_TYPE_DUAL:
                description += ", DUAL";
                break;

            default:
                description += ", UNKNOWN";
                break;
        }

        switch (device.getBondState()) {
            case BluetoothDevice.BOND_BONDED:
                description += ", bounded";
                break;

            case BluetoothDevice.BOND_BONDING:
                description += ", bounding";
                break;

            default:
                description += ", not bounded";
                break;
        }

        return description;
    }

    /**
     * Reverses initialize. Pending Handler tasks are dropped and the state listener detached
     * first, so nothing reacts to what follows; currentDevice is cleared without disconnecting it.
     * Both receivers are unregistered inside one try, proxies are closed through
     * getBluetoothAdapter, listeners are cleared, and clearing initialized lets initialize
     * register everything again.
     */
    public void release() {
        if (initialized) {
            handler.removeCallbacksAndMessages(null);
            statusHolder.setListener(null);

            currentDevice = null;
            try {
                context.unregisterReceiver(connectionReceiver);
                context.unregisterReceiver(discoveryReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }

            BluetoothAdapter adapter = getBluetoothAdapter();
            if (adapter != null) {
                if (a2dpProfile != null) {
                    adapter.closeProfileProxy(BluetoothProfile.A2DP, a2dpProfile);
                }
                if (headsetProfile != null) {
                    adapter.closeProfileProxy(BluetoothProfile.HEADSET, headsetProfile);
                }
            }
            a2dpProfile = null;
            headsetProfile = null;

            initialized = false;
            listeners.clear();

            DebugLogger.logDebug(this, "BluetoothDeviceManager released.");
        } else {
            DebugLogger.logDebug(this, "BluetoothDeviceManager is already released or not init success.");
        }
    }

    /**
     * True only while a scan is requested and the adapter is on; the check goes through
     * getBluetoothAdapter.
     */
    public boolean isDiscovering2() {
        return isBluetoothEnabled() && discovering;
    }

    /**
     * Returns false without change while the current device is still cloud-bound. Otherwise a
     * current device no longer bound is disconnected, though it stays set, and connected devices
     * are tried in order: saved address on A2DP, any supported bound device on A2DP, then the same
     * two passes on HFP.
     */
    public boolean connectLastOrSupportedDevice() {
        if (currentDevice != null) {
            if (CloudBoundDeviceManager.getInstance().isBound(currentDevice.getAddress())) {
                return false;
            }

            DebugLogger.logDebug(this, BluetoothUtils.describeDevice(currentDevice.getBluetoothDevice()) +
                    " is not cloud bounded anymore, disconnected it.");
            disconnectCurrentDevice();
        }

        // A null saved address matches no device, since equalsIgnoreCase(null) returns false, so
        // only the fallback passes can pick a device.
        String lastAddress = LastConnectionStore.getLastAddress(context);

        if (a2dpProfile != null) {
            for (BluetoothDevice device : a2dpProfile.getConnectedDevices()) {
                if (device.getAddress().equalsIgnoreCase(lastAddress) &&
                        BluetoothUtils.isSupportedDevice(device) &&
                        CloudBoundDeviceManager.getInstance().isBound(device.getAddress())) {
                    DebugLogger.logDebug(this, "Found last connection " +
                            BluetoothUtils.describeDevice(device) + " is connected A2DP, try connect it.");
                    connect(device);
                    // true only means connect was called, whatever connect itself returned.
                    return true;
                }
            }

            for (BluetoothDevice device : a2dpProfile.getConnectedDevices()) {
                if (BluetoothUtils.isSupportedDevice(device) && CloudBoundDeviceManager.getInstance().isBound(device.getAddress())) {
                    DebugLogger.logDebug(this, "Found supported device " +
                            BluetoothUtils.describeDevice(device) + " is connected A2DP, try connect it.");
                    connect(device);
                    return true;
                }
            }
        }

        if (headsetProfile != null) {
            for (BluetoothDevice device : headsetProfile.getConnectedDevices()) {
                if (device.getAddress().equalsIgnoreCase(lastAddress) &&
                        BluetoothUtils.isSupportedDevice(device) &&
                        CloudBoundDeviceManager.getInstance().isBound(device.getAddress())) {
                    DebugLogger.logDebug(this, "Found last connection " +
                            BluetoothUtils.describeDevice(device) + " is connected HFP, try connect it.");
                    connect(device);
                    return true;
                }
            }

            for (BluetoothDevice device : headsetProfile.getConnectedDevices()) {
                if (BluetoothUtils.isSupportedDevice(device) && CloudBoundDeviceManager.getInstance().isBound(device.getAddress())) {
                    DebugLogger.logDebug(this, "Found supported device " +
                            BluetoothUtils.describeDevice(device) + " is connected HFP, try connect it.");
                    connect(device);
                    return true;
                }
            }
        }

        DebugLogger.logWarn(this, "No supported device connected.");
        return false;
    }

    /**
     * Lazy holder: the instance is built when getInstance first loads this class, and class
     * initialization runs once, so only one instance exists even with concurrent first calls.
     */
    private static class InstanceHolder {
        static BluetoothDeviceManager instance = new BluetoothDeviceManager();
    }

    /**
     * Returns the same instance on each call; initialize is still needed before connecting or
     * scanning.
     */
    public static BluetoothDeviceManager getInstance() {
        return InstanceHolder.instance;
    }
}
