package com.mivaro.mobile.ebuy.snsdk.statistics;

import android.content.Context;
import android.os.SystemClock;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the sdk's business-performance statistics (BPS): times each named step from
 * start to success or fail and writes it to the log instead of a statistics server.
 */
public class BPSTools {

    private static final String TAG = "BPSTools";

    private static final Map<String, Long> STARTS = new HashMap<>();

    private BPSTools() {
    }

    public static synchronized void start(Context context, String name) {
        STARTS.put(name, SystemClock.elapsedRealtime());
    }

    public static synchronized void success(Context context, String name, long dataSize) {
        SuningLog.i(TAG, name + " success in " + elapsed(name) + " ms, size " + dataSize);
    }

    public static synchronized void fail(Context context, String name, String errorPoint, String errorCode,
                                         String errorMessage) {
        SuningLog.w(TAG, name + " failed in " + elapsed(name) + " ms at " + errorPoint + ": " + errorCode
                + " " + errorMessage);
    }

    private static long elapsed(String name) {
        Long start = STARTS.remove(name);
        return start == null ? -1 : SystemClock.elapsedRealtime() - start;
    }
}
