package com.mivaro.health.commonlib.utils;

/**
 * Another name of {@link LocationUtil}.
 */
public class LocationUtils extends LocationUtil {
}
