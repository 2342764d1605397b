/*
 * Defines the link between the add-device screen and its presenter: the presenter loads supported
 * devices, and the view gets either the category list or a numeric status code.
 */
package com.mivaro.health.devicelistmanager.adddevice;

import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.database.bean.device.CertainTypeSupportDevices;

import java.util.List;

/**
 * 添加设备页面契约类
 */

public interface AddDeviceContract {

    interface View2 {
        /**
         * 设备加载失败或者没有设备的视图
         *
         * @param errorViewType
         */
        void showStatusView(int errorViewType);

        /**
         * 设备加载成功的视图
         *
         * @param deviceList
         */
        void showDevices(List<CertainTypeSupportDevices> deviceList);

    }

    interface Presenter extends Releasable {

        /**
         * supportType is a type code; AddDevicePresenter treats a null or empty value as "all".
         */
        void loadSupportDevices(String supportType);
    }

}
