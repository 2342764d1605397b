package com.mivaro.health.commonlib.utils;

/**
 * Another name of {@link ActivityUtils}.
 */
public class ActivityLauncher extends ActivityUtils {
}
