package com.mivaro.health.commonlib.util;

import com.mivaro.health.commonlib.utils.DebugLogger;

/**
 * Another name of {@link DebugLogger}, under which some callers log.
 */
public class LogUtil extends DebugLogger {
}
