/*
 * Declares the calls between the headset settings screen and its presenter. The view receives
 * delete results and guide images; the presenter, which is Releasable, deletes devices and loads
 * guides.
 */
package com.mivaro.health.headset.headsetsetting;

import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;

import java.util.List;

/**
 * desc   : 耳机设置 Contract
 */
public interface HeadsetSettingContract {

    interface View<Presenter> {

        /**
         * True means the delete succeeded but the screen must wait for the headset to disconnect
         * and unbond.
         */
        void onDeleteResult(boolean needPassiveDisconnect);

        void showDeleteFailed();

        void showUseGuides(List<String> images);
    }

    interface Presenter extends Releasable {

        void deleteDevice(SmartDeviceInfo deviceInfo);

        void loadUseGuides(final String model);
    }


}
