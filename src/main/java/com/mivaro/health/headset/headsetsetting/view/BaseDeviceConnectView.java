/*
 * Shows and drives the Bluetooth connection of one device, matched by the address in deviceInfo,
 * as a ConstraintLayout that subclasses render. Listening is tied to the view being both attached
 * and visible. While listening, updateListening keeps a broadcast receiver for adapter state and a
 * BluetoothDeviceManager listener registered, and it removes them otherwise. A connect attempt
 * does one of three things: it connects by address, it starts a 10-second discovery, or it asks
 * for Bluetooth to be enabled and resumes with discovery once the manager reports leaving
 * DISABLED. Manager callbacks are mapped onto three view states passed to onConnectStateChanged,
 * and failed attempts raise a reconnect dialog.
 */
package com.mivaro.health.headset.headsetsetting.view;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.headset.R;
import com.mivaro.health.headset.manager.BluetoothDeviceManager;
import com.mivaro.health.headset.manager.BluetoothStatus;
import com.mivaro.health.headset.manager.DeviceEventListener;
import com.mivaro.health.headset.manager.device.MobileAccessoryDevice;
import com.mivaro.health.headset.manager.utils.BluetoothUtils;

public abstract class BaseDeviceConnectView extends ConstraintLayout {
    public static final int CONNECTED = 0;
    public static final int CONNECTING = 1;
    public static final int DISCONNECTED = 2;
    /**
     * A fresh view already holds DISCONNECTED, so an early setConnectState(DISCONNECTED) does not
     * call onConnectStateChanged, and a subclass's initial layout must already look disconnected.
     */
    private int connectState = DISCONNECTED;
    protected SmartDeviceInfo deviceInfo;

    public BaseDeviceConnectView(Context context) {
        super(context);
    }

    public BaseDeviceConnectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseDeviceConnectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Calls the subclass only on a real change, so repeated identical reports from the manager
     * cause no redraw; the old state is passed so subclasses can react to transitions.
     */
    protected void setConnectState(int state) {
        int oldState = connectState;
        if (oldState != state) {
            connectState = state;
            onConnectStateChanged(oldState, connectState);
        }
    }

    private boolean active = false;
    /**
     * This is a snapshot taken at construction. Afterwards only bluetoothReceiver updates it, and
     * that receiver is registered only while the view is active.
     */
    private int bluetoothState = BluetoothDeviceManager.getInstance().isBluetoothEnabled() ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF;


    /**
     * TURNING_ON counts as on, so the turn-on check does not drop the wait while the adapter is
     * still powering up.
     */
    private boolean isBluetoothOn() {
        return bluetoothState == BluetoothAdapter.STATE_ON
                || bluetoothState == BluetoothAdapter.STATE_TURNING_ON;
    }

    private Dialog deviceDialog;
    private Dialog connectDialog;

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Losing focus, for example to a system enable-Bluetooth prompt, cancels any pending
        // check. Regaining focus schedules turnOnTimeout to run 3000 ms later.
        removeCallbacks(turnOnTimeout);
        if (hasWindowFocus) {
            postDelayed(turnOnTimeout, 3000);
        }
    }

    public void setDeviceInfo(SmartDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
        // The state is synced before the subclass sees the new info, so onConnectStateChanged can
        // fire before onDeviceInfoChanged.
        syncConnectState();
        onDeviceInfoChanged(deviceInfo);
    }

    public SmartDeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void connect() {
        startConnect();
    }

    /**
     * When Bluetooth is on, deviceInfo must be non-null, because its id is read at once. If
     * connectByAddress returns false, discovery runs with a 10000 ms stop, and searchingDevice
     * marks later discovery results as belonging to this attempt.
     */
    protected void startConnect() {
        removeCallbacks(turnOnTimeout);
        if (BluetoothDeviceManager.getInstance().isBluetoothEnabled()) {
            setConnectState(CONNECTING);
            if (!BluetoothDeviceManager.getInstance().connectByAddress(deviceInfo.getDeviceId())) {
                BluetoothDeviceManager.getInstance().startDiscovery();
                removeCallbacks(discoveryTimeout);
                postDelayed(discoveryTimeout, 10000);
                searchingDevice = true;
            }
        } else {
            // If the manager turns Bluetooth on itself, only the wait flag is set and
            // onStatusChanged carries on. Otherwise an Activity context gets the system enable
            // request with request code 0, and any other context gets the reconnect dialog.
            if (BluetoothDeviceManager.getInstance().setBluetoothEnabled(true)) {
                waitingForBluetooth = true;
            } else {
                if (getContext() instanceof Activity) {
                    waitingForBluetooth = true;
                    BluetoothUtils.requestBluetoothEnable((Activity) getContext(), 0);
                }else {
                    showReconnectDialog();
                }
            }
        }
    }

    /**
     * setListening runs only when active flips, so each registration is paired with exactly one
     * unregistration and the receiver is never registered twice.
     */
    private void updateListening(boolean isAttachedToWindow, boolean isVisible) {
        boolean newActive = false;
        if (isAttachedToWindow && isVisible) {
            newActive = true;
        }
        if (active != newActive) {
            active = newActive;
            setListening(active);
        }

    }

    protected abstract void onConnectStateChanged(int oldState, int state);

    protected abstract void onDeviceInfoChanged(SmartDeviceInfo deviceInfo);

    private boolean waitingForBluetooth = false;
    private boolean searchingDevice = false;

    /**
     * The search flags are cleared first, so late discovery callbacks are ignored by onFailure and
     * onDeviceConnected, which both check searchingDevice.
     */
    protected void disconnect() {
        searchingDevice = false;
        waitingForBluetooth = false;
        deviceFound = false;
        removeCallbacks(discoveryTimeout);
        BluetoothDeviceManager.getInstance().stopDiscovery();
        BluetoothDeviceManager.getInstance().disconnectCurrentDevice();
        setConnectState(DISCONNECTED);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateListening(true, getVisibility() == VISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Passing false for attached stops listening whatever the visibility is; this runs before
        // super.
        updateListening(false, getVisibility() == VISIBLE);
        super.onDetachedFromWindow();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Hiding the view stops listening and cancels its dialogs. Showing it again re-registers
        // and resyncs from the manager.
        updateListening(isAttachedToWindow(), visibility == VISIBLE);
    }

    private BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                // A missing extra yields ERROR, which isBluetoothOn treats as off.
                bluetoothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            }
        }
    };
    private Runnable turnOnTimeout = new Runnable() {
        @Override
        public void run() {
            // Focus has returned, the adapter is neither on nor turning on, and a wait is pending,
            // so the enable request is treated as declined. Dropping the wait stops a later exit
            // from DISABLED from starting discovery automatically.
            if (hasWindowFocus() && !isBluetoothOn() && waitingForBluetooth) {
                DebugLogger.logDebug(this, "User canceled turning on bluetooth");
                waitingForBluetooth = false;
            }
        }
    };


    /**
     * This is set when discovery sees the target address. onFailure reads it to tell a search that
     * found nothing from one that did, and then resets it.
     */
    boolean deviceFound = false;

    /**
     * Every callback except onDeviceConnectionChanged returns at once while the view is inactive.
     */
    private DeviceEventListener bluetoothListener = new DeviceEventListener() {
        @Override
        public void onSuccess() {
            if (!active) {
                return;
            }
            deviceFound = false;
        }

        @Override
        public void onFailure() {
            if (!active) {
                return;
            }
            // A failure during a search that never matched the target shows disconnected and
            // offers a retry. If the target was found, nothing happens here, and onStatusChanged
            // reports the connection outcome.
            if (!deviceFound) {
                if (searchingDevice) {
                    DebugLogger.logDebug(this, "Not found target device " + deviceInfo.getModelId());
                    setConnectState(DISCONNECTED);
                    showReconnectDialog();
                }
            }
            deviceFound = false;
        }


        @Override
        public void onDeviceConnected(BluetoothDevice device) {
            if (!active) {
                return;
            }
            if (!searchingDevice) {
                return;
            }

            // Addresses are compared ignoring case. On a match the discovery timeout is cancelled
            // and discovery stopped before connecting.
            if (deviceInfo != null && device.getAddress().equalsIgnoreCase(deviceInfo.getDeviceId())) {
                deviceFound = true;
                DebugLogger.logDebug(this, "found target device " + BluetoothUtils.describeDevice(device) + ", connect it.");
                removeCallbacks(discoveryTimeout);
                BluetoothDeviceManager.getInstance().stopDiscovery();
                BluetoothDeviceManager.getInstance().connect(device);
            }
        }

        @Override
        public void onStatusChanged(@NonNull BluetoothStatus previousStatus, @NonNull BluetoothStatus currentStatus, @Nullable BluetoothDevice bluetoothDevice) {
            if (!active) {
                return;
            }
            if (deviceInfo == null) {
                return;
            }
            // Leaving DISABLED while waiting means Bluetooth just came on after this view asked
            // for it. The view therefore starts a 10000 ms discovery and swaps the waiting flag
            // for the searching flag.
            if (previousStatus == BluetoothStatus.DISABLED) {
                removeCallbacks(turnOnTimeout);
                if (waitingForBluetooth) {
                    setConnectState(CONNECTING);
                    BluetoothDeviceManager.getInstance().startDiscovery();
                    removeCallbacks(discoveryTimeout);
                    postDelayed(discoveryTimeout, 10000);
                    waitingForBluetooth = false;
                    searchingDevice = true;
                    return;
                }
            }
            // When there is no device, or the address belongs to another device, this view's
            // device is not the one the manager is handling.
            if (bluetoothDevice == null) {
                setConnectState(DISCONNECTED);
                return;
            }
            if (!deviceInfo.getDeviceId().equalsIgnoreCase(bluetoothDevice.getAddress())) {
                setConnectState(DISCONNECTED);
                return;
            }

            switch (currentStatus) {
                case CONNECTED:
                    setConnectState(CONNECTED);
                    BluetoothDeviceManager.getInstance().stopDiscovery();
                    // Both dialogs are cancelled, but only connectDialog is cleared. The external
                    // listener fires only on this path and never from syncConnectState.
                    if (deviceDialog != null) {
                        deviceDialog.cancel();
                    }
                    if (connectDialog != null) {
                        connectDialog.cancel();
                        connectDialog = null;
                    }
                    if (listener != null) {
                        listener.onDeviceConnected();
                    }
                    break;
                case CONNECTING:
                    setConnectState(CONNECTING);
                    break;
                default:
                    // Only a drop straight out of CONNECTING while this view shows CONNECTING
                    // counts as a failed attempt. For example, CONNECTING to DISCONNECTED shows
                    // the dialog, while CONNECTED to DISCONNECTED does not. The check runs before
                    // setConnectState because it reads connectState.
                    if (previousStatus == BluetoothStatus.CONNECTING && connectState == CONNECTING) {
                        showReconnectDialog();
                    }
                    setConnectState(DISCONNECTED);
                    break;
            }
        }

        @Override
        public void onDeviceConnectionChanged(final BluetoothDevice device, boolean isContinuousFailure, boolean hasConnected) {
            // This is not gated by active, but showDeviceDialog itself requires a visible view in
            // a BaseActivity.
            showDeviceDialog(device, isContinuousFailure, hasConnected);
        }
    };
    private Runnable discoveryTimeout = new Runnable() {
        @Override
        public void run() {
            // Only discovery is stopped here; searchingDevice stays set.
            BluetoothDeviceManager.getInstance().stopDiscovery();
        }
    };

    /**
     * Both dialogs are cancelled first, so at most one dialog from this view is open, and the new
     * one is kept in deviceDialog.
     */
    private void showDeviceDialog(final BluetoothDevice device, boolean isContinuousFailure, boolean hasConnected) {
        if (getContext() == null) {
            return;
        }
        if (!(getContext() instanceof BaseActivity)) {
            return;
        }
        if (getVisibility() != VISIBLE) {
            return;
        }
        BaseActivity activity = (BaseActivity) getContext();
        if (deviceDialog != null) {
            deviceDialog.cancel();
        }
        if (connectDialog != null) {
            connectDialog.cancel();
        }
        deviceDialog = BluetoothUtils.showConnectionUnavailableDialog((Activity) getContext(), device.getName(), isContinuousFailure, hasConnected);
    }

    /**
     * Same guards as showDeviceDialog, and deviceInfo must be non-null because its model id titles
     * the dialog.
     */
    private void showReconnectDialog() {

        if (getContext() == null) {
            return;
        }
        if (!(getContext() instanceof BaseActivity)) {
            return;
        }
        if (getVisibility() != VISIBLE) {
            return;
        }

        BaseActivity activity = (BaseActivity) getContext();

        if (connectDialog != null) {
            connectDialog.cancel();
        }

        connectDialog = BluetoothUtils.showConnectFailedDialog(activity, deviceInfo.getModelId(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry is posted to the view's queue, so it runs after the click handling
                // returns. With Bluetooth off, startConnect takes the enable path. If this device
                // is already connected, only a toast is shown. Otherwise startConnect runs again.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (!BluetoothDeviceManager.getInstance().isBluetoothEnabled()) {
                            startConnect();
                        } else if (BluetoothDeviceManager.getInstance().isCurrentDeviceConnected() && BluetoothDeviceManager.getInstance().getCurrentDevice().getBluetoothDevice().getAddress().equalsIgnoreCase(deviceInfo.getDeviceId())) {
                            Toast toast = Toast.makeText(getContext(), getResources().getString(R.string.headset_main_already_connected,deviceInfo.getModelId()), Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER,0,0);
                            toast.show();
                        } else {
                            startConnect();
                        }
                    }
                });
            }
        });
    }

    private void setListening(boolean shouldListen) {
        if (shouldListen) {
            // The order is: register the receiver, add the manager listener, then sync, so state
            // changes that happened while not listening are picked up.
            getContext().registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
            BluetoothDeviceManager.getInstance().addListener(bluetoothListener);
            syncConnectState();
        } else {
            BluetoothDeviceManager.getInstance().removeListener(bluetoothListener);
            // Stopping clears every flag and cancels pending discovery stops and dialogs, so a
            // hidden view never reacts to an earlier search.
            removeCallbacks(discoveryTimeout);
            getContext().unregisterReceiver(bluetoothReceiver);
            searchingDevice = false;
            waitingForBluetooth = false;
            deviceFound = false;
            if (deviceDialog != null) {
                deviceDialog.cancel();
            }
            if (connectDialog != null) {
                connectDialog.cancel();
            }
        }
    }


    /**
     * No current device, no deviceInfo, or a different address each give DISCONNECTED. Otherwise
     * the manager status is mapped, and anything other than CONNECTED or CONNECTING gives
     * DISCONNECTED.
     */
    private void syncConnectState() {
        MobileAccessoryDevice connectedDevice = BluetoothDeviceManager.getInstance().getCurrentDevice();
        if (connectedDevice == null) {
            setConnectState(DISCONNECTED);
            return;
        }
        if (deviceInfo == null) {
            setConnectState(DISCONNECTED);
            return;
        }
        if (!deviceInfo.getDeviceId().equalsIgnoreCase(connectedDevice.getAddress())) {
            setConnectState(DISCONNECTED);
            return;
        }
        switch (BluetoothDeviceManager.getInstance().getStatus()) {
            case CONNECTED:
                setConnectState(CONNECTED);
                break;
            case CONNECTING:
                setConnectState(CONNECTING);
                break;
            default:
                setConnectState(DISCONNECTED);
                break;
        }
    }

    public final int getCurrentState() {
        return connectState;
    }

    /**
     * The listener is called only when onStatusChanged reports this device as CONNECTED.
     */
    public void setOnDeviceConnectedListener(OnDeviceConnectedListener listener) {
        this.listener = listener;
    }

    private OnDeviceConnectedListener listener;

    public interface OnDeviceConnectedListener {
        void onDeviceConnected();
    }

}
