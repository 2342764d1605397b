package com.mivaro.service.ebuy.service.statistics;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

/**
 * Click and registration statistics of the ebuy modules, written to the log (no statistics
 * server is reached from here).
 */
public class StatisticsTools {

    private static final String TAG = "StatisticsTools";

    private StatisticsTools() {
    }

    public static void setClickEvent(String clickNo) {
        SuningLog.i(TAG, "click " + clickNo);
    }

    public static void register(String account) {
        SuningLog.i(TAG, "register " + account);
    }
}
