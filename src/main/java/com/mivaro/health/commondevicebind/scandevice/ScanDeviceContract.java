/*
 * Declares the view and presenter roles for device scanning. The view shows search start, a found
 * device and search end, and can be released. The presenter takes found devices, timeouts, errors
 * and the chosen device.
 */
package com.mivaro.health.commondevicebind.scandevice;

import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.database.daoentity.device.SupportedSmartDeviceInfo;
import com.mivaro.health.devicemanager.bean.BleSmartDeviceInfo;

import java.util.ArrayList;

public interface ScanDeviceContract {
    interface ScanDeviceView extends Releasable {
        void showSearchStarted();
        
        void showDeviceInfo(SmartDeviceInfo smartDeviceInfo, String deviceName);
        
        void setSupportedDevice(SupportedSmartDeviceInfo supportedSmartDeviceInfo);
        
        void showSearchFinished();
    }
    
    interface ScanDevicePresenter{
        void refreshDeviceList();
        
        void selectDevice(SmartDeviceInfo deviceInfo);
        
        void onDevicesFound(ArrayList<BleSmartDeviceInfo> deviceList);
        
        void onScanTimeout();
        
        void onScanError(String errorInfo);
    }
}
