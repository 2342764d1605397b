package com.mivaro.statistics;

/**
 * Stand-in for the trace SDK's server environments (see CloudytraceStatisticsProcessor).
 */
public enum ServerEnv {
    SIT, PRE, PRD
}
