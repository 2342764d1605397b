package com.mivaro.health.commonlib.utils;

/**
 * Another name of {@link ActivityUtils}.
 */
public class ActivityStarter extends ActivityUtils {
}
