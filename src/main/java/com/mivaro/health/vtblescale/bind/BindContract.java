/*
 * Declares the two sides of the device-binding check: a checker that decides whether a measured
 * scale must be bound to the account, and a view that receives the outcome.
 */
package com.mivaro.health.vtblescale.bind;

import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.database.daoentity.device.SupportedSmartDeviceInfo;

public interface BindContract {

    interface BindChecker {
        /**
         * 检查设备绑定情况
         *
         * @param oldDevice   已知设备
         * @param newDevice   假如没有找到绑定过的设备,如果绑定这个设备
         * @param deviceInfos 待添加设备的信息,用于构造 SmartDeviceInfo
         */
        void checkNeedBind(final SmartDeviceInfo oldDevice, final SmartDeviceInfo newDevice, SupportedSmartDeviceInfo deviceInfos);
    }

    interface BindView {

        /**
         * Announces that a save is starting; the result arrives later through onBindSuccess or
         * onCheckError.
         */
        void onNeedBind();

        void onDeviceBound(SmartDeviceInfo smartDeviceInfo);

        void onBindSuccess(SmartDeviceInfo smartDeviceInfo);

        void onCheckError();

    }
}
