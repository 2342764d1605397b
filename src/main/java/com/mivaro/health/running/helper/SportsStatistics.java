/*
 * Turns a generic statistics event type, a sport code and an optional sub code into one concrete
 * UmengStatisticEnum constant, then fires it through that constant's onStatistic method.
 * reportEvent forwards with sport code -1. reportSportEvent handles the tab-visit type itself and
 * passes every other type to reportSportSubEvent with sub code -1. reportSportSubEvent maps the
 * start, upload-report, share-report and set-target types. A generic type with no mapping for its
 * codes is dropped without being reported, and a null event type is ignored.
 */
package com.mivaro.health.running.helper;

import com.mivaro.health.commonlib.Constants.UmengStatisticEnum;
import com.mivaro.health.commonlib.utils.DebugLogger;

/**
 * 统计事件上报
 */
public class SportsStatistics {
    /**
     * Log tag passed to DebugLogger for every event this class logs.
     */
    public static final String TAG = "g";

    public static void reportEvent(UmengStatisticEnum eventType) {
        // Sport code -1 matches no sport case, so every generic type maps to nothing here. This
        // call only reports an event type outside the generic ones, which reportSportSubEvent
        // fires unchanged.
        reportSportEvent(eventType, -1);
    }

    public static void reportSportEvent(UmengStatisticEnum eventType, int sportType) {
        if (eventType == null) {
            return;
        }
        // Tab visits depend only on the sport code: 1, 2, 4, 5 and 101 each select one tab event.
        // Any other code leaves event null, so the call is logged but nothing is reported.
        if (eventType == UmengStatisticEnum.EVENT_TYPE_VISIT_SPORTS_PAGE_TAB) {
            UmengStatisticEnum event = null;//根据运动类型获取对应事件，然后上报
            switch (sportType) {
                case 1:
                    event = UmengStatisticEnum.EVENT_VISIT_RUNNING_TAB;
                    break;
                case 2:
                    event = UmengStatisticEnum.EVENT_VISIT_FASTWALKING_TAB;
                    break;
                case 4:
                    event = UmengStatisticEnum.EVENT_VISIT_CYCLING_TAB;
                    break;
                case 5:
                    event = UmengStatisticEnum.EVENT_VISIT_HIKING_TAB;
                    break;
                case 101:
                    event = UmengStatisticEnum.EVENT_VISIT_PKRUNNING_TAB;
                    break;
                default:
                    break;
            }
            DebugLogger.logDebug(TAG, "onEvent eventType= " + eventType.getEventId() + "  sportType= " + sportType);
            if (event != null) {
                event.onStatistic();
            }
        } else {
            // Sub code -1 is passed. For the start, upload and share types, sports 1 and 2 then
            // map to null, while 4, 5 and 101 still map because they ignore the sub code. For the
            // set-target type, -1 selects the no-target event.
            reportSportSubEvent(eventType, sportType, -1);
        }

    }

    /**
     * Reassigns eventType from a generic type to its concrete event, or to null when the codes
     * have no mapping, then fires whatever non-null value is left. A type other than the four
     * generic types tested here is fired exactly as given.
     */
    public static void reportSportSubEvent(UmengStatisticEnum eventType, int sportType, int subType) {
        if (eventType == null) {
            return;
        }
        DebugLogger.logDebug(TAG, "onEvent eventType= " + eventType.getEventId() + "  sportType= " + sportType + " subType= " + subType);
        // For sports 1 and 2 the sub code selects indoor (10002) or outdoor (10001), and any other
        // sub code yields null. For 4, 5 and 101 the sub code is ignored. Example:
        // (CLICK_SPORTS_START, 2, 10001) fires EVENT_CLICK_OUTDOOR_FASTWALKING_START.
        if (eventType == UmengStatisticEnum.EVENT_TYPE_CLICK_SPORTS_START) {
            switch (sportType) {
                case 1:
                    if (subType == 10002) {
                        eventType = UmengStatisticEnum.EVENT_CLICK_INDOOR_RUNNING_START;
                    } else if (subType == 10001) {
                        eventType = UmengStatisticEnum.EVENT_CLICK_OUTDOOR_RUNNING_START;
                    } else {
                        eventType = null;
                    }
                    break;
                case 2:
                    if (subType == 10002) {
                        eventType = UmengStatisticEnum.EVENT_CLICK_INDOOR_FASTWALKING_START;
                    } else if (subType == 10001) {
                        eventType = UmengStatisticEnum.EVENT_CLICK_OUTDOOR_FASTWALKING_START;
                    } else {
                        eventType = null;
                    }
                    break;
                case 4:
                    eventType = UmengStatisticEnum.EVENT_CLICK_CYCLING_START;
                    break;
                case 5:
                    eventType = UmengStatisticEnum.EVENT_CLICK_HIKING_START;
                    break;
                case 101:
                    eventType = UmengStatisticEnum.EVENT_CLICK_PKRUNNING_START;//PK跑
                    break;
                default:
                    eventType = null;
                    break;
            }
        } else if (eventType == UmengStatisticEnum.EVENT_TYPE_UPLOAD_REPORT) {
            switch (sportType) {
                case 1:
                    if (subType == 10002) {
                        eventType = UmengStatisticEnum.EVENT_UPLOAD_INDOOR_RUNNING_REPORT;
                    } else if (subType == 10001) {
                        eventType = UmengStatisticEnum.EVENT_UPLOAD_OUTDOOR_RUNNING_REPORT;
                    } else {
                        eventType = null;
                    }
                    break;
                case 2:
                    if (subType == 10002) {
                        eventType = UmengStatisticEnum.EVENT_UPLOAD_INDOOR_FASTWALKING_REPORT;
                    } else if (subType == 10001) {
                        eventType = UmengStatisticEnum.EVENT_UPLOAD_OUTDOOR_FASTWALKING_REPORT;
                    } else {
                        eventType = null;
                    }
                    break;
                case 4:
                    eventType = UmengStatisticEnum.EVENT_UPLOAD_CYCLING_REPORT;
                    break;
                case 5:
                    eventType = UmengStatisticEnum.EVENT_UPLOAD_HIKING_REPORT;
                    break;
                case 101:
                    eventType = UmengStatisticEnum.EVENT_UPLOAD_PKRUNNING_REPORT;//上传PK跑运动报告
                    break;
                default:
                    eventType = null;
                    break;
            }
        } else if (eventType == UmengStatisticEnum.EVENT_TYPE_SHARE_SPORTS_REPORT) {
            switch (sportType) {
                case 1:
                    if (subType == 10002) {
                        eventType = UmengStatisticEnum.EVENT_SHARE_INDOOR_RUNNING_REPORT;
                    } else if (subType == 10001) {
                        eventType = UmengStatisticEnum.EVENT_SHARE_OUTDOOR_RUNNING_REPORT;
                    } else {
                        eventType = null;
                    }
                    break;
                case 2:
                    if (subType == 10002) {
                        eventType = UmengStatisticEnum.EVENT_SHARE_INDOOR_FASTWALKING_REPORT;
                    } else if (subType == 10001) {
                        eventType = UmengStatisticEnum.EVENT_SHARE_OUTDOOR_FASTWALKING_REPORT;
                    } else {
                        eventType = null;
                    }
                    break;
                case 4:
                    eventType = UmengStatisticEnum.EVENT_SHARE_CYCLING_REPORT;
                    break;
                case 5:
                    eventType = UmengStatisticEnum.EVENT_SHARE_HIKING_REPORT;
                    break;
                case 101:
                    eventType = UmengStatisticEnum.EVENT_SHARE_PKRUNNING_REPORT;//分享PK跑运动报告
                    break;
                default:
                    eventType = null;
                    break;
            }
        } else if (eventType == UmengStatisticEnum.EVENT_TYPE_SET_SPORTS_TARGET) {
            // Cycling is tested before the switch but follows the same sub code mapping as running
            // and fast walking.
            if (sportType == 4) {
                if (subType == 1) {
                    eventType = UmengStatisticEnum.EVENT_SET_TARGET_CYCLING_DISTANCE;
                } else if (subType == 2) {
                    eventType = UmengStatisticEnum.EVENT_SET_TARGET_CYCLING_TIME;
                } else if (subType == 3) {
                    eventType = UmengStatisticEnum.EVENT_SET_TARGET_CYCLING_CALORIE;
                } else {
                    eventType = UmengStatisticEnum.EVENT_SET_TARGET_CYCLING_NO_TARGET;
                }
            } else {
                switch (sportType) {
                    case 1:
                        if (subType == 1) {
                            eventType = UmengStatisticEnum.EVENT_SET_TARGET_RUNNING_DISTANCE;
                        } else if (subType == 2) {
                            eventType = UmengStatisticEnum.EVENT_SET_TARGET_RUNNING_TIME;
                        } else if (subType == 3) {
                            eventType = UmengStatisticEnum.EVENT_SET_TARGET_RUNNING_CALORIE;
                        } else {
                            eventType = UmengStatisticEnum.EVENT_SET_TARGET_RUNNING_NO_TARGET;
                        }
                        break;
                    case 2:
                        if (subType == 1) {
                            eventType = UmengStatisticEnum.EVENT_SET_TARGET_FASTWALKING_DISTANCE;
                        } else if (subType == 2) {
                            eventType = UmengStatisticEnum.EVENT_SET_TARGET_FASTWALKING_TIME;
                        } else if (subType == 3) {
                            eventType = UmengStatisticEnum.EVENT_SET_TARGET_FASTWALKING_CALORIE;
                        } else {
                            eventType = UmengStatisticEnum.EVENT_SET_TARGET_FASTWALKING_NO_TARGET;
                        }
                        break;
                    default:
                        eventType = null;
                        break;
                }
            }


        }
        // Every branch reaches this check; null here means the combination had no mapping, so
        // nothing is sent.
        if (eventType != null) {
            eventType.onStatistic();
        }
    }
}
