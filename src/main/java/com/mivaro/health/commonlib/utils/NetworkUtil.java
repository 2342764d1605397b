package com.mivaro.health.commonlib.utils;

/**
 * Another name of {@link NetworkUtils}, under which some callers check the network.
 */
public class NetworkUtil extends NetworkUtils {
}
