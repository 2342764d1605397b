/*
 * Pairs a releasable settings presenter with the view callbacks it reports to: updated device
 * lists after an unbind or rename, or a failure message with its exception.
 */
package com.mivaro.health.walkingmachine.setting;

import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;

import java.util.List;

public interface SettingContract {

    interface SettingContractPresenter extends Releasable{
    }


    interface SettingContractView{

        void onUnbindSuccess(List<SmartDeviceInfo> smartDeviceInfos);

        void onDeviceNameUpdated(List<SmartDeviceInfo> smartDeviceInfos);

        void onRequestFailed(String s, Exception ex);
    }

}
