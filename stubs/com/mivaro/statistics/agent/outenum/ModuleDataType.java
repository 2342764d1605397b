package com.mivaro.statistics.agent.outenum;

/**
 * Stand-in for the trace SDK's module timing points (see CloudytraceStatisticsProcessor).
 */
public enum ModuleDataType {
    viewStart, viewEnd, moduleEnd
}
