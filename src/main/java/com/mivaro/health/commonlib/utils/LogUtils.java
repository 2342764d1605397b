package com.mivaro.health.commonlib.utils;

/**
 * Another name of {@link DebugLogger}, under which some callers log.
 */
public class LogUtils extends DebugLogger {
}
