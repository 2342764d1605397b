package com.calrovia.ble.bean;

/**
 * Stand-in for the scale vendor's BLE SDK com.calrovia.ble (not served by any registry): a weighing with impedance sent by a
 * body-fat scale.
 */
public class WeightData_A3 {
    private String deviceId;
    private double weight;
    private double impedance;
    private long utc;

    public WeightData_A3(String deviceId, double weight, double impedance, long utc) {
        this.deviceId = deviceId;
        this.weight = weight;
        this.impedance = impedance;
        this.utc = utc;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public double getWeight() {
        return weight;
    }

    public double getImpedance() {
        return impedance;
    }

    /** Seconds since the epoch at which the scale took the weighing. */
    public long getUtc() {
        return utc;
    }

    @Override
    public String toString() {
        return "WeightData_A3{deviceId=" + deviceId + ", weight=" + weight + ", impedance=" + impedance + ", utc=" + utc + "}";
    }
}
