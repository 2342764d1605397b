/*
 * Models one accessory. It wraps the BluetoothDevice together with the application context,
 * transport type, device type, battery level, and separate A2DP and HFP connection states. Profile
 * states are BluetoothProfile STATE_* ints that start disconnected, and their setters store and
 * log only real transitions. The constructor and the support-flag setters are package-private, so
 * code outside this package gets instances through MobileAccessoryDeviceFactory.
 * requestConnectionState records what was last asked for, apart from the actual profile states.
 */
package com.mivaro.health.headset.manager.device;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.headset.manager.utils.BluetoothUtils;

@Keep
public class MobileAccessoryDevice {

    /**
     * 连接类型
     */
    public enum ConnectionType {
        BLE, SPP, NONE
    }

    /**
     * 设备类型
     */
    public enum DeviceType {
        HEADSET, TWS, GLASSES
    }

    public enum RequestConnectionState {
        REQUEST_CONNECT, REQUEST_DISCONNECT, NONE
    }

    protected Context mContext;

    protected BluetoothDevice bluetoothDevice;

    /**
     * Holds -1 until a value is stored. The field is protected and has no setter here.
     */
    protected int devicePower = -1;
    /**
     * 该设备连接的连接状态, a2dp, hfp
     */
    private int a2dpState = BluetoothProfile.STATE_DISCONNECTED;
    private int hfpState = BluetoothProfile.STATE_DISCONNECTED;

    private ConnectionType connectionType;
    private boolean supportA2DP = false;
    private boolean supportHFP = false;
    /**
     * Starts as NONE and is never changed by the profile-state setters.
     */
    private RequestConnectionState requestConnectionState = RequestConnectionState.NONE;
    private DeviceType deviceType;


    /**
     * Keeps the application context so the device object does not hold a shorter-lived Context.
     */
    MobileAccessoryDevice(@NonNull Context context,
                          @NonNull BluetoothDevice bluetoothDevice,
                          @NonNull ConnectionType connectionType) {
        this.mContext = context.getApplicationContext();
        this.bluetoothDevice = bluetoothDevice;
        this.connectionType = connectionType;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public void setBluetoothDevice(BluetoothDevice device) {
        this.bluetoothDevice = device;
    }

    /**
     * Needs a non-null bluetoothDevice, which setBluetoothDevice can replace.
     */
    public String getAddress() {
        return this.bluetoothDevice.getAddress();
    }

    public int getDevicePower() {
        return devicePower;
    }

    public boolean isSupportA2DP() {
        return supportA2DP;
    }

    void setSupportA2DP(boolean supportA2DP) {
        this.supportA2DP = supportA2DP;
    }

    public boolean isSupportHFP() {
        return supportHFP;
    }

    void setSupportHFP(boolean supportHFP) {
        this.supportHFP = supportHFP;
    }

    public int getA2dpState() {
        return a2dpState;
    }

    /**
     * Setting the same value again does nothing. A real change is logged with both state names
     * before it is stored.
     */
    public void setA2dpState(int state) {
        if (a2dpState != state) {
            DebugLogger.logDebug(this, BluetoothUtils.describeDevice(bluetoothDevice) +
                    " A2DP state change from " + BluetoothUtils.connectionStateName(a2dpState)
                    + " to " + BluetoothUtils.connectionStateName(state));

            a2dpState = state;
        }
    }

    public int getHfpState() {
        return hfpState;
    }

    public void setHfpState(int state) {
        if (hfpState != state) {
            DebugLogger.logDebug(this, BluetoothUtils.describeDevice(bluetoothDevice) +
                    " HFP state change from " + BluetoothUtils.connectionStateName(hfpState)
                    + " to " + BluetoothUtils.connectionStateName(state));

            hfpState = state;
        }
    }

    public boolean isConnectedA2dp() {
        return this.a2dpState == BluetoothProfile.STATE_CONNECTED;
    }

    /**
     * CONNECTING counts as well, but DISCONNECTING does not.
     */
    public boolean isConnectedOrConnectingA2dp() {
        return this.a2dpState == BluetoothProfile.STATE_CONNECTED
                || this.a2dpState == BluetoothProfile.STATE_CONNECTING;
    }

    public boolean isConnectedHfp() {
        return this.hfpState == BluetoothProfile.STATE_CONNECTED;
    }

    public boolean isConnectedOrConnectingHFP() {
        return this.hfpState == BluetoothProfile.STATE_CONNECTED ||
                this.hfpState == BluetoothProfile.STATE_CONNECTING;
    }

    public ConnectionType getConnectionType() {
        return connectionType;
    }

    public RequestConnectionState getRequestConnectionState() {
        return requestConnectionState;
    }

    public void setRequestConnectionState(RequestConnectionState requestConnectionState) {
        this.requestConnectionState = requestConnectionState;
    }

    /**
     * Null until setDeviceType is called. The factory always sets it.
     */
    public DeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }
}
