/*
 * Checks whether Bluetooth is on and turns it on, both only when the device reports Bluetooth LE
 * support. It also builds the system request that asks the user to enable Bluetooth from an
 * Activity or a support Fragment.
 */
package com.mivaro.health.commonlib.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;

public class BluetoothUtils {

    public static void enableBluetooth(final Context context) {
        // Runs on a new thread for each call. enable() only starts switching on, so the following
        // log can still report false.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean hasBLEFeature = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);

                DebugLogger.logDebug("BluetoothUtil", "enableBluetooth hasBLEFeature:" + hasBLEFeature);
                if (hasBLEFeature) {
                    if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                        BluetoothAdapter.getDefaultAdapter().enable();
                        DebugLogger.logDebug("BluetoothUtil", "bluetooth enabled:" + BluetoothAdapter.getDefaultAdapter().isEnabled());
                    }
                }

            }
        }).start();
    }

    public static void requestEnableBluetooth(Activity activity, int requestCode) {
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // The user's answer comes back through onActivityResult with the given requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    public static void requestEnableBluetooth(Fragment fragment, int requestCode) {
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static boolean isBluetoothEnabled(final Context context) {
        boolean isEnabled = false;

        boolean hasBLEFeature = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);

        DebugLogger.logDebug("BluetoothUtil", "enableBluetooth hasBLEFeature:" + hasBLEFeature);
        // Devices without LE support report false even when classic Bluetooth is on.
        if (hasBLEFeature) {
            isEnabled = BluetoothAdapter.getDefaultAdapter().isEnabled();
            DebugLogger.logDebug("BluetoothUtil", "IsBluetoothEnabled: isEnabled - " + isEnabled);
        }

        return isEnabled;
    }
}
