/*
 * Encodes and decodes the line format of a run's backup record. Each line is a type tag, a hyphen,
 * and the content. The encoders build one line per sample. parseLine reads one line back and
 * appends its value to the matching list in a BackupParserBean, so a file is rebuilt by calling it
 * line by line in order. Location points go into the current segment list, and a "pause" status
 * starts a new segment.
 */
package com.mivaro.health.running.helper;

import com.amap.api.maps.model.LatLng;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.bean.IntervalDistanceBean;
import com.mivaro.health.running.startrun.mvp.model.bean.BackupParserBean;

import java.util.ArrayList;

/**
 * <p>Description: 数据持久化key
 */

public class RunDataCodec {

    private static final String TAG = "a";

    /**
     * Example: encodeLatLng(30.5, 120.25) gives "lat_lng-30.5,120.25". A negative latitude gives
     * "lat_lng--33.8,151.2", which parseLine still reads correctly.
     */
    public static String encodeLatLng(double latitude, double longitude) {
        return "lat_lng" + '-' + String.valueOf(latitude) + ',' +
                String.valueOf(longitude);
    }

    public static String encodeKmPace(int kmPace) {
        return "km_pace" + '-' + String.valueOf(kmPace);
    }

    public static String encodeStepHz(int stepHz) {
        return "step_hz" + '-' + String.valueOf(stepHz);
    }

    public static String encodeAltitudeHz(double altitudeHz) {
        return "altitude_hz" + '-' + String.valueOf(altitudeHz);
    }

    public static String encodeRealTimeSpeedHz(double realTimeSpeedHz) {
        return "rt_speed_hz" + '-' + String.valueOf(realTimeSpeedHz);
    }

    /**
     * Content is the distance and the time separated by a comma, and parseLine reads them back as
     * Double and Long.
     */
    public static String encodeIntervalDistance(IntervalDistanceBean intervalDistanceBean) {
        return "5s_dist" + '-' + String.valueOf(intervalDistanceBean.getDistance()) +
                ',' + String.valueOf(intervalDistanceBean.getTime());
    }

    /**
     * Any status text is written as given, but parseLine only acts on "pause".
     */
    public static String encodeStatus(String status) {
        return "status" + '-' + status;
    }

    public static String joinPair(String key, String content) {
        return key + '-' + content;
    }

    public static void parseLine(String line, BackupParserBean dataBean) {
        if (line == null || line.length() == 0) {
            DebugLogger.logError(TAG, "data format error line null");
        } else {
            // The limit of 2 splits only at the first hyphen, so hyphens from negative numbers
            // stay inside the content.
            String[] splits = line.split("-", 2);
            if (splits.length != 2) {
                DebugLogger.logError(TAG, "data format error separate fail !!! line: " + line);
            } else {
                String type = splits[0];
                String content = splits[1];
                if (type == null || type.length() == 0 || content == null || content.length() == 0) {
                    DebugLogger.logError(TAG, "data format error short of type or content!!! line: " + line);
                } else {
                    switch (type) {
                        case "status": {
                            if ("pause".equals(content)) {
                                // A pause opens a new segment and registers it in locationList at
                                // once, so later points land in that segment.
                                dataBean.lastLocSegmentList = new ArrayList<>();
                                dataBean.locationList.add(dataBean.lastLocSegmentList);
                            }
                            break;
                        }
                        case "lat_lng": {
                            // Values that are not numbers throw NumberFormatException here. A
                            // missing comma throws ArrayIndexOutOfBoundsException. Neither is
                            // caught in this method.
                            String[] latLngStrings = content.split(",");
                            LatLng latLng =
                                    new LatLng(Double.valueOf(latLngStrings[0]), Double.valueOf(latLngStrings[1]));
                            // This relies on lastLocSegmentList already pointing at a list. This
                            // method only assigns it when a pause status is read.
                            dataBean.lastLocSegmentList.add(latLng);
                            break;
                        }
                        case "km_pace": {
                            dataBean.kmPaceList.add(Integer.valueOf(content));
                            break;
                        }
                        case "step_hz": {
                            dataBean.stepHzList.add(Integer.valueOf(content));
                            break;
                        }
                        case "altitude_hz": {
                            dataBean.altitudeHzList.add(Double.valueOf(content));
                            break;
                        }
                        case "rt_speed_hz": {
                            dataBean.realTimeSpeedHzList.add(Double.valueOf(content));
                            break;
                        }
                        case "5s_dist": {
                            String[] distTime = content.split(",");
                            IntervalDistanceBean intervalDistanceBean = new IntervalDistanceBean(Double.valueOf(distTime[0]),
                                    Long.valueOf(distTime[1]));
                            dataBean.intervalDistanceList.add(intervalDistanceBean);
                            break;
                        }
                        // Unknown type tags are ignored without logging.
                        default: {
                            break;
                        }
                    }
                }
            }
        }
    }
}
