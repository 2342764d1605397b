/*
 * Reports business-flow events to CloudytraceStatisticsProcessor in three stages: start, success
 * and fail. Each stage has an overload taking an activity, which is reduced to its class name, and
 * one taking the name directly. All of them funnel into statistic, which validates the arguments
 * and forwards them with a fixed stage marker of "1", "2" or "3". Success and fail also attach the
 * trace id read from the network task's request headers.
 */
package com.mivaro.mobile.statistics;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.statistics.CloudytraceStatisticsProcessor;

import java.util.Map;

public class BusyStatistic {
    public static void start(@NonNull String module, @NonNull SuningBaseActivity activity) {
        start(module, activity.getClass().getName());
    }

    public static void start(@NonNull String module, @NonNull String activity) {
        statistic(module, activity, "", "", "", "0", "1", "");
    }

    public static void success(@NonNull String module, @NonNull SuningBaseActivity activity, String resultStatistic, String busiCode, SuningNetTask netTask) {
        success(module, activity.getClass().getName(), resultStatistic, busiCode, netTask);
    }

    public static void success(@NonNull String module, @NonNull String activity, String resultStatistic, String busiCode, SuningNetTask netTask) {
        statistic(module, activity, resultStatistic, busiCode, "", "0", "2", getTraceId(netTask));
    }

    public static void fail(@NonNull String module, @NonNull SuningBaseActivity activity, String resultStatistic, String busiCode, String errmsg, SuningNetTask netTask) {
        fail(module, activity.getClass().getName(), resultStatistic, busiCode, errmsg, netTask);
    }

    public static void fail(@NonNull String module, @NonNull String activity, String resultStatistic, String busiCode, String errmsg, SuningNetTask netTask) {
        statistic(module, activity, resultStatistic, busiCode, errmsg, "0", "3", getTraceId(netTask));
    }

    /**
     * Returns null when there is no task, no headers or no hiro_trace_id header, so callers may
     * pass a null task.
     */
    private static String getTraceId(SuningNetTask netTask) {
        if (netTask == null) {
            return null;
        }
        Map<String, String> headers = netTask.getRequestHeaders();
        if (headers == null) {
            return null;
        }
        return headers.get("hiro_trace_id");
    }

    private static void statistic(@NonNull String module, @NonNull String activity, String resultInfo, String busiCode, String errmsg, String errType, String isError,
                                  String traceId) {
        // The @NonNull annotations are not enforced at runtime, so these checks throw instead.
        // errmsg must be non-null: start always passes an empty string for it, while fail forwards
        // whatever the caller gives.
        if (null == module) {
            throw new RuntimeException("module is null");
        }
        if (TextUtils.isEmpty(activity)) {
            throw new RuntimeException("activity is null");
        }
        if (null == errmsg) {
            throw new RuntimeException("errDetail is null");
        }
        CloudytraceStatisticsProcessor.setBusiExceptionData(module, activity, resultInfo, busiCode, errmsg, errType, isError,
                traceId, "2");
    }
}
