package com.mivaro.health.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.database.syncdata.SyncDataManager;

import org.junit.Test;

import java.util.List;

/** Bound devices: binding, the home tab's device list and unbinding on another phone. */
public class DeviceSyncTest extends SyncTestBase {

    private List<SmartDeviceInfo> homeDevices() {
        Result<Object> loaded = new Result<>();
        SyncDataManager.getInstance().loadBindedDevices(custNum, loaded);
        loaded.await();
        Result<List<SmartDeviceInfo>> devices = new Result<>();
        SyncDataManager.getInstance().loadDeviceInfosByUser(custNum, devices);
        return devices.await();
    }

    @Test
    public void boundDeviceIsListedUntilItIsUnboundElsewhere() {
        SmartDeviceInfo scale = new SmartDeviceInfo();
        scale.setUserId(custNum);
        scale.setDeviceId("AA:BB:CC:00:11:22");
        scale.setDeviceName("Scale");
        scale.setModelId("scale-1");
        scale.setModelPlatId(1);
        Result<Object> bound = new Result<>();
        SyncDataManager.getInstance().bindDevice3(scale, bound);
        bound.await();
        assertEquals(1, server.getStore().rows("devices", "owner", custNum).size());

        List<SmartDeviceInfo> devices = homeDevices();
        assertEquals(1, devices.size());
        assertEquals("Scale", devices.get(0).getDeviceName());

        // Unbound on another phone: the list from the server no longer holds it.
        server.getStore().remove("devices", "owner", custNum);
        assertTrue(homeDevices().isEmpty());
    }
}
