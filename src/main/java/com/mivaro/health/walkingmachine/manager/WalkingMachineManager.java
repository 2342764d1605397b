package com.mivaro.health.walkingmachine.manager;

import com.mivaro.health.walkingmachine.connect.DeviceConnectHelper;

/**
 * 类描述：跑步机模块管理，账号被踢下线等场景下释放跑步机连接
 */
public class WalkingMachineManager {

    private static volatile WalkingMachineManager instance;

    private WalkingMachineManager() {
    }

    public static WalkingMachineManager getInstance() {
        if (instance == null) {
            synchronized (WalkingMachineManager.class) {
                if (instance == null) {
                    instance = new WalkingMachineManager();
                }
            }
        }
        return instance;
    }

    /**
     * 断开所有跑步机连接
     */
    public void release() {
        DeviceConnectHelper.getInstance().disconnectAll();
    }
}
