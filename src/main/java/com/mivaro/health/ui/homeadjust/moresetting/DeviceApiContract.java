/*
 * Groups the callback interfaces used by the device settings screens. DeviceRequests holds the
 * data-source callbacks for unbinding a device and changing its nickname. NameEditCallback and
 * MoreSettingCallback are the screen sides that the presenters forward those results to. All of
 * them are package-private, so only this package can use them.
 */
package com.mivaro.health.ui.homeadjust.moresetting;

import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;

import java.util.List;

public class DeviceApiContract {


    interface DeviceRequests {

        interface DeleteCallback {
            void onSucceeded(List<SmartDeviceInfo> devices);

            void onFailed(String msg, Exception e);
        }

        interface NickNameUpdateCallback {
            void onSucceeded(List<SmartDeviceInfo> devices);

            void onFailed(String msg, Exception e);
        }

    }

    interface NameEditCallback {
        void onSucceeded(List<SmartDeviceInfo> devices);

        void onFailed(String msg, Exception e);
    }

    interface MoreSettingCallback {
        void onDeleteSucceeded(List<SmartDeviceInfo> devices);

        void onDeleteFailed(String msg, Exception e);

        void onUpdateSucceeded(List<SmartDeviceInfo> devices);

        void onUpdateFailed(String msg, Exception e);
    }
}
