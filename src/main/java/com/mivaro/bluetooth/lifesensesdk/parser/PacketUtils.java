/*
 * Helpers for parsed packet results. getBatteryPercent2 reads the battery percentage from either a
 * single PedometerData or, for the listed pedometer and measurement profiles, from the last
 * element of a list. formatTimestamp turns an epoch-seconds string into a readable local
 * date-time.
 */
package com.mivaro.bluetooth.lifesensesdk.parser;

import com.calrovia.ble.bean.PedometerData;
import com.calrovia.ble.bean.constant.PacketProfile;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PacketUtils {

    private static Map<String, List<Object>> cache = new HashMap<String, List<Object>>();

    /**
     * Returns 0 for a null entity, an UNKNOWN profile, a profile outside the listed set, or a
     * non-list entity. It also returns 0 when the list access or cast throws, for example on an
     * empty list or an element that is not PedometerData.
     */
    public static int getBatteryPercent2(Object entityObject, PacketProfile profileType) {
        if (null == entityObject)
            return 0;

        if (profileType == PacketProfile.UNKNOWN) {
            return 0;
        }

        if (entityObject instanceof PedometerData) {
            return ((PedometerData) entityObject).getBatteryPercent();
        }
        try {

            if (PacketProfile.DAILY_MEASUREMENT_DATA == profileType
                    || PacketProfile.PER_HOUR_MEASUREMENT_DATA == profileType
                    || PacketProfile.PEDOMETER_DATA_CA == profileType
                    || PacketProfile.PEDOMETER_DATA_C9 == profileType || PacketProfile.PEDOMETER_DATA_82==profileType
                    || PacketProfile.PEDOMETER_DATA_8B==profileType) {
                if (entityObject instanceof List) {
                    List<?> measurementDataList = (List<?>) entityObject;
                    // the battery level of the most recent record is reported
                    PedometerData data = (PedometerData) measurementDataList.get(measurementDataList.size() - 1);
                    return data.getBatteryPercent();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

        return 0;
    }

    public static String formatTimestamp(String timestamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The input is seconds and is scaled to milliseconds: "1" becomes 1000 ms after the epoch,
        // formatted in the default time zone. A non-numeric string throws NumberFormatException
        // here.
        Date date = new Date(Long.valueOf(timestamp) * 1000);
        return format.format(date);

    }

}
