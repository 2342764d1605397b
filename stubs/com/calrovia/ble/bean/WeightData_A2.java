package com.calrovia.ble.bean;

/**
 * Stand-in for the scale vendor's BLE SDK com.calrovia.ble (not served by any registry): 
 * data of a device kind that no stand-in device sends.
 */
public class WeightData_A2 {
}
