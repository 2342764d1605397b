/*
 * Static helpers that decide whether a Bluetooth device is one the app handles, build the
 * accessory object for it, and show the alert dialogs around connecting. isSupportedDevice is the
 * shared gate: createDevice and findAvailableDevice both call it before looking further. It
 * requires a non-empty name, a type other than LE-only, and an entry in SupportedDeviceManager
 * under that name. The one piece of mutable state, alertEnabled, is cleared when the user cancels
 * the new-device dialog and is read back through getAlertEnabled; nothing here sets it true again.
 * The remaining methods turn Android constants and addresses into log strings and device keys.
 */
package com.mivaro.health.headset.manager.utils;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.mivaro.health.commonlib.base.CommonAlertDialog;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.daoentity.device.SupportedSmartDeviceInfo;
import com.mivaro.health.headset.R;
import com.mivaro.health.headset.manager.BluetoothDeviceManager;
import com.mivaro.health.headset.manager.CloudBoundDeviceManager;
import com.mivaro.health.headset.manager.SupportedDeviceManager;
import com.mivaro.health.headset.manager.device.MobileAccessoryDevice;
import com.mivaro.health.headset.manager.device.MobileAccessoryDeviceFactory;

public class BluetoothUtils {
    /**
     * Starts true and only ever turns false, when the user cancels showNewDeviceDialog; being
     * static, that choice lasts for the life of the process.
     */
    private static boolean alertEnabled = true;

    /**
     * Whether device is a supported device.
     *
     * @param device The device
     * @return Returns true if the device is supported.
     */
    public static boolean isSupportedDevice(BluetoothDevice device) {
        // A null device is logged and reported as unsupported instead of throwing, so callers can
        // pass whatever they get from the adapter.
        if (device == null) {
            DebugLogger.logWarn("BluetoothUtils", "isSupportDevice - device is null");
            return false;
        }

        boolean support = false;
        String name = device.getName();
        if (!TextUtils.isEmpty(name)) {
            // An LE-only device is rejected even when its name matches the supported list;
            // classic, dual and unknown types fall through to the name lookup.
            if (device.getType() == android.bluetooth.BluetoothDevice.DEVICE_TYPE_LE) {
                DebugLogger.logWarn("BluetoothUtils", describeDevice(device)
                        + " type is " + deviceTypeName(device.getType()));
                return support;
            }
            // Support rests only on whether the name has an entry in SupportedDeviceManager; the
            // address plays no part, so two devices with the same name get the same answer.
            if (SupportedDeviceManager.getInstance().getDevice(name) != null) {
                support = true;
            }
        } else {
            DebugLogger.logWarn("BluetoothUtils", "isSupportDevice - device name is empty");
        }
        return support;
    }

    /**
     * Shows a non-cancelable dialog that names the missing audio profile and returns it. When both
     * A2DP and HFP are connected, it shows nothing and returns null, so callers must check for
     * null.
     */
    public static Dialog showConnectionUnavailableDialog(final Activity activity,
                                                         String deviceName, boolean a2dpConnected,
                                                         boolean hfpConnected) {
        String connectivity;
        // Order matters: both-missing is tested first, so the next two branches only see the case
        // where exactly one flag is false. For example, a2dpConnected=true and hfpConnected=false
        // skip the first two tests and pick the HFP text.
        if (!a2dpConnected && !hfpConnected) {
            connectivity = activity.getString(R.string.headset_connection_unavailable_all);
        } else if (!a2dpConnected) {
            connectivity = activity.getString(R.string.headset_connection_unavailable_a2dp);
        } else if (!hfpConnected) {
            connectivity = activity.getString(R.string.headset_connection_unavailable_hfp);
        } else {
            return null;
        }
        String tips;
        // An empty or null name switches to a format string that takes only the connectivity text,
        // so the message never shows a blank device name.
        if (TextUtils.isEmpty(deviceName)) {
            tips = activity.getString(R.string.headset_connection_unavailable_tips_no_name,
                    connectivity);
        } else {
            tips = activity.getString(R.string.headset_connection_unavailable_tips,
                    deviceName, connectivity);
        }
        CommonAlertDialog dialog = new CommonAlertDialog(activity);
        dialog.setTipsTextRes(R.string.headset_connection_unavailable_title);
        dialog.setMessage(tips);
        dialog.setNegativeButtonRes(R.string.headset_bluetooth_alert_dialog_cancel,
                new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                    }
        });
        dialog.setPositiveButtonRes(R.string.headset_connection_unavailable_goto,
                new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent bluetoothSettings = new Intent(
                                    android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
                            // NEW_TASK lets the settings screen start as its own task. The try
                            // block catches any launch failure, such as no activity handling the
                            // action, and only prints it, so the dialog button never crashes the
                            // app.
                            bluetoothSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(bluetoothSettings);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
        });
        // Not cancelable, so back or an outside tap does not dismiss it; the user has to press one
        // of the two buttons.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    /**
     * Shows a retry dialog after a failed connection. The caller supplies the retry action. Cancel
     * is handled here: it stops any running discovery and disconnects the current device through
     * BluetoothDeviceManager.
     */
    public static Dialog showConnectFailedDialog(Activity activity, String deviceName,
                                                 View.OnClickListener positiveButtonListener) {
        CommonAlertDialog dialog = new CommonAlertDialog(activity);
        dialog.setTipsTextRes(R.string.headset_connect_failed_title);
        String tips;
        // Names that start with this prefix get their own tips string; any other name, including
        // an empty or null one, gets the generic text.
        if(!TextUtils.isEmpty(deviceName)&&deviceName.startsWith("SEWD")){
            tips = activity.getString(R.string.headset_connect_failed_tips);
        }else{
            tips = activity.getString(R.string.headset_connect_failed_other_tips);
        }
        dialog.setMessage(tips);
        dialog.setNegativeButtonRes(R.string.headset_bluetooth_alert_dialog_cancel,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Discovery is stopped only when isDiscovering2 reports it running, and
                        // that happens before the disconnect.
                        if (BluetoothDeviceManager.getInstance().isDiscovering2()) {
                            BluetoothDeviceManager.getInstance().stopDiscovery();
                        }
                        BluetoothDeviceManager.getInstance().disconnectCurrentDevice();
                    }
                });
        dialog.setPositiveButtonRes(R.string.headset_connect_failed_retry,
                positiveButtonListener);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public static void requestBluetoothEnable(Activity activity, int requestCode) {
        Intent enableBluetoothIntent = new Intent(
                BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // The result comes back to the activity's onActivityResult under requestCode.
        activity.startActivityForResult(enableBluetoothIntent, requestCode);
    }

    /**
     * An empty or null name returns false before getDeviceType is reached, since switching on a
     * null string would throw a NullPointerException.
     */
    public static boolean isTwsDevice(String deviceName){
        return !TextUtils.isEmpty(deviceName) &&
                getDeviceType(deviceName) == MobileAccessoryDevice.DeviceType.TWS;
    }

    /**
     * Create a mobile accessory associated to the bluetooth device.
     *
     * @param context Context
     * @param device  The bluetooth device
     * @return Returns the device object.
     */
    public static MobileAccessoryDevice createDevice(Context context, BluetoothDevice device) {
        // Unsupported and null devices give null, and so do the lookups below; callers must handle
        // a null result.
        if (!isSupportedDevice(device)) {
            DebugLogger.logDebug("BluetoothUtils", "Not supported device.");
            return null;
        }

        MobileAccessoryDevice.DeviceType type;
        String deviceName = device.getName();

        if (TextUtils.isEmpty(deviceName)) {
            return null;
        }
        SupportedSmartDeviceInfo deviceInfo = SupportedDeviceManager.getInstance().getDevice(deviceName);
        if (deviceInfo == null) {
            return null;
        }

        type = getDeviceType(deviceName);
        // Every device is created with an SPP connection, whatever its type.
        MobileAccessoryDevice.ConnectionType connectionType = MobileAccessoryDevice.ConnectionType.SPP;

        return MobileAccessoryDeviceFactory.create(context, device, connectionType, type);
    }

    /**
     * Walks BluetoothDeviceManager's connected devices in order. It returns the first one that is
     * supported, not bound in CloudBoundDeviceManager under its address, and bonded at system
     * level. It returns null when none qualifies.
     */
    @Nullable
    public static BluetoothDevice findAvailableDevice(){
        for (BluetoothDevice device : BluetoothDeviceManager
                .getInstance().getConnectedDevices()) {
            if (!isSupportedDevice(device)) {
                continue;
            }
            // A device already bound by address in CloudBoundDeviceManager is skipped even when it
            // is system-bonded.
            if(!CloudBoundDeviceManager.getInstance().isBound(device.getAddress())){
                if(device.getBondState() == BluetoothDevice.BOND_BONDED){
                    return device;
                }
            }
        }
        return null;
    }

    public static boolean getAlertEnabled(){
        return alertEnabled;
    }

    /**
     * get deviceInfo and show new device dialog.
     * @param activity Activity
     * @param device The bluetooth device
     * @param positiveButtonListener Dialog positive action listener
     */
    public static Dialog showNewDeviceDialog(Activity activity, BluetoothDevice device,
                                                  View.OnClickListener positiveButtonListener) {
        // device must be non-null, because its name is read before any check; a null activity is
        // caught only after this lookup.
        SupportedSmartDeviceInfo deviceInfo = SupportedDeviceManager
                .getInstance().getDevice(device.getName());
        if (deviceInfo == null || activity == null) {
            DebugLogger.logDebug("BluetoothUtils", "deviceInfo == null:"
                    + (deviceInfo == null) + " activity == null:" + (activity == null));
            return null;
        }
        CommonAlertDialog dialog = new CommonAlertDialog(activity);
        dialog.setTipsTextRes(R.string.headset_found_new_device_title);
        dialog.setMessage(activity.getString(R.string.headset_found_new_device_message,
                deviceInfo.getModelName()));
        dialog.setNegativeButtonRes(R.string.headset_bluetooth_alert_dialog_cancel,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling clears the shared flag for the rest of the process; callers
                        // read it through getAlertEnabled.
                        alertEnabled = false;
                    }
                });
        dialog.setPositiveButtonRes(R.string.headset_bluetooth_alert_dialog_ok,
                positiveButtonListener);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
    
    /**
     * Get the device key.
     * <p>format: name-XXYY, XXYY being the last two bytes of the address</p>
     *
     * @param device The device
     * @return Returns the key.
     */
    public static String getDeviceKey(BluetoothDevice device) {
        return buildDeviceKey(device.getName(), device.getAddress());
    }

    /**
     * Appends a hyphen and the last two colon-separated groups of the address to the name. For
     * example, name "Foo" with address "00:11:22:33:44:55" splits into six groups and gives
     * "Foo-4455". An address with no colon leaves just the name, and a null name is appended as
     * the text "null".
     */
    public static String buildDeviceKey(String name, String address) {
        StringBuilder sb = new StringBuilder();
        sb.append(name);
        String[] items = address.split(":");
        if (items.length >= 2) {
            sb.append("-");
            sb.append(items[items.length - 2]);
            sb.append(items[items.length - 1]);
        }
        return sb.toString();
    }

    /**
     * Builds a log label with the address in parentheses; an empty or null name is shown as
     * UNKNOWN.
     */
    public static String describeDevice(BluetoothDevice device) {
        String name = device.getName();
        if (TextUtils.isEmpty(name)) {
            name = "UNKNOWN";
        }
        return name + "(" + device.getAddress() + ")";
    }

    /**
     * get device type from device modelName
     * @param deviceName bluetooth device name
     * @return DeviceType
     */
    public static MobileAccessoryDevice.DeviceType getDeviceType(String deviceName){
        MobileAccessoryDevice.DeviceType type;
        switch (deviceName){
            case "SEWD-901":
                type = MobileAccessoryDevice.DeviceType.HEADSET;
                break;
            case "SEWD-902":
                type = MobileAccessoryDevice.DeviceType.HEADSET;
                break;
            default:
                type = MobileAccessoryDevice.DeviceType.HEADSET;
        }
        return type;
    }

    /**
     * This and the three helpers below map a known Android constant to its name for logging and
     * return UNKNOWN for any other value.
     */
    public static String connectionStateName(int state) {
        switch (state) {
            case BluetoothProfile.STATE_DISCONNECTED:
                return "STATE_DISCONNECTED";
            case BluetoothProfile.STATE_CONNECTING:
                return "STATE_CONNECTING";
            case BluetoothProfile.STATE_CONNECTED:
                return "STATE_CONNECTED";
            case BluetoothProfile.STATE_DISCONNECTING:
                return "STATE_DISCONNECTING";
        }
        return "UNKNOWN";
    }

    public static String deviceTypeName(int type) {
        switch (type) {
            case BluetoothDevice.DEVICE_TYPE_UNKNOWN:
                return "DEVICE_TYPE_UNKNOWN";
            case BluetoothDevice.DEVICE_TYPE_CLASSIC:
                return "DEVICE_TYPE_CLASSIC";
            case BluetoothDevice.DEVICE_TYPE_LE:
                return "DEVICE_TYPE_LE";
            case BluetoothDevice.DEVICE_TYPE_DUAL:
                return "DEVICE_TYPE_DUAL";
        }
        return "UNKNOWN";
    }

    public static String bondStateName(int state) {
        switch (state) {
            case BluetoothDevice.BOND_NONE:
                return "BOND_NONE";
            case BluetoothDevice.BOND_BONDING:
                return "BOND_BONDING";
            case BluetoothDevice.BOND_BONDED:
                return "BOND_BONDED";
        }
        return "UNKNOWN";
    }

    public static String adapterStateName(int state) {
        switch (state) {
            case BluetoothAdapter.STATE_OFF:
                return "STATE_OFF";
            case BluetoothAdapter.STATE_TURNING_ON:
                return "STATE_TURNING_ON";
            case BluetoothAdapter.STATE_ON:
                return "STATE_ON";
            case BluetoothAdapter.STATE_TURNING_OFF:
                return "STATE_TURNING_OFF";
        }
        return "UNKNOWN";
    }
}
