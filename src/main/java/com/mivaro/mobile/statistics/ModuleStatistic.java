/*
 * Tracks per-module timing for CloudytraceStatisticsProcessor through one shared instance.
 * moduleStart registers a module name and stores the unique code the processor returns. The
 * timing, view and end calls look that code up by name and do nothing when the module was never
 * started or has already ended. moduleEnd reports completion and forgets the name, so a module
 * must be started again before further calls record anything.
 */
package com.mivaro.mobile.statistics;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.statistics.CloudytraceStatisticsProcessor;
import com.mivaro.statistics.agent.outenum.ModuleDataType;

import java.util.HashMap;
import java.util.Map;

public class ModuleStatistic {
    /**
     * Maps each module name to the code from CloudytraceStatisticsProcessor.moduleStart. The field
     * is static but is filled in by the private constructor when instance is created.
     */
    private static Map<String, String> modules;
    private static ModuleStatistic instance = new ModuleStatistic();

    private ModuleStatistic() {
        modules = new HashMap<>();
    }

    public static ModuleStatistic getInstance() {
        return instance;
    }

    /**
     * 模块初始化
     */
    public synchronized void moduleStart(String moduleName, String eventCode) {
        if (TextUtils.isEmpty(moduleName) || TextUtils.isEmpty(eventCode)) {
            throw new RuntimeException("param is invalid");
        }
        // Restarting a module that is still open discards its old code, so later calls report
        // against the new one.
        if (modules.containsKey(moduleName)) {
            modules.remove(moduleName);
        }
        String uniqueCode = CloudytraceStatisticsProcessor.moduleStart(moduleName, eventCode);
        modules.put(moduleName, uniqueCode);
    }

    /**
     * 设置耗时
     */
    public void setMoudleName(String moduleName, SuningNetTask cloudyTask) {
        String mId = getModuleId(moduleName);
        if (TextUtils.isEmpty(mId)) {
            return;
        }
        long rtStart = 0;
        long rtEnd = 0;
        long raStart = 0;
        long raEnd = 0;
        long dtStart = 0;
        long dtEnd = 0;
        if (cloudyTask != null) {
            rtStart = cloudyTask.getRequestStartTime();
            rtEnd = cloudyTask.getRequestFinishTime();
            raStart = cloudyTask.getParseStartTime();
            raEnd = cloudyTask.getParseFinishTime();
            dtStart = cloudyTask.getDataStartTime();
            dtEnd = cloudyTask.getDataEndTime();
        }
        // A missing task or an unset request start time falls back to the current time for both
        // start and end, giving a zero-length request.
        if (rtStart == 0) {
            rtStart = rtEnd = System.currentTimeMillis();
        }
        CloudytraceStatisticsProcessor.setModuleTime(mId, rtStart, rtEnd, raStart, raEnd, dtStart, dtEnd);
    }

    /**
     * 视图开始呈现
     */
    public void viewStart(String moduleName) {
        String mId = getModuleId(moduleName);
        if (TextUtils.isEmpty(mId)) {
            return;
        }
        CloudytraceStatisticsProcessor.setModuleInitTimeData(ModuleDataType.viewStart, mId);
    }

    /**
     * 视图结束呈现
     */
    public void viewEnd(String moduleName) {
        String mId = getModuleId(moduleName);
        if (TextUtils.isEmpty(mId)) {
            return;
        }
        CloudytraceStatisticsProcessor.setModuleInitTimeData(ModuleDataType.viewEnd, mId);
    }

    /**
     * 模块初始化完成
     */
    public synchronized void moduleEnd(String moduleName) {
        String mId = getModuleId(moduleName);
        if (TextUtils.isEmpty(mId)) {
            return;
        }
        CloudytraceStatisticsProcessor.setModuleInitTimeData(ModuleDataType.moduleEnd, mId);
        modules.remove(moduleName);
    }

    private synchronized String getModuleId(String moduleName) {
        return modules.get(moduleName);
    }
}
