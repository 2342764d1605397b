package com.calrovia.ble;

import com.calrovia.ble.bean.BloodGlucoseData;
import com.calrovia.ble.bean.BloodPressureData;
import com.calrovia.ble.bean.KitchenScaleData;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.PedometerData;
import com.calrovia.ble.bean.SportNotify;
import com.calrovia.ble.bean.WeightData_A2;
import com.calrovia.ble.bean.WeightData_A3;
import com.calrovia.ble.bean.WeightUserInfo;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.PacketProfile;

/**
 * Stand-in for the scale vendor's BLE SDK com.calrovia.ble (not served by any registry): measured data.
 */
public abstract class ReceiveDataCallback {
    public void onReceiveWeightData_A3(WeightData_A3 data) {
    }

    public void onReceiveUserInfo(WeightUserInfo userInfo) {
    }

    public void onReceivePedometerMeasureData(Object measureData, PacketProfile packageProfile, String deviceMac) {
    }

    public void onReceiveWeightDta_A2(WeightData_A2 weightData) {
    }

    public void onReceiveBloodPressureData(BloodPressureData bloodPressureData) {
    }

    public void onReceivePedometerData(PedometerData pedometerData) {
    }

    public void onReceiveKitchenScaleData(KitchenScaleData kitchenScaleData) {
    }

    public void onReceiveDeviceInfo(LsDeviceInfo deviceInfo) {
    }

    public void onPedometerSportsModeNotify(String macAddress, SportNotify sportNotify) {
    }

    public void onReceiveBloodGlucoseData(BloodGlucoseData bloodGlucoseData) {
    }

    public void onDeviceConnectStateChange(DeviceConnectState deviceConnectState, String deviceMac) {
    }
}
