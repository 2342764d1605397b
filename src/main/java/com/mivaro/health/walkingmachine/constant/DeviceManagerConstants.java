/*
 * Holds one shared string prefix; the field is static and non-final.
 */
package com.mivaro.health.walkingmachine.constant;

public class DeviceManagerConstants {


    public static String devicePrefix = "sport-health-devicemanager-";
}
