package com.mivaro.health.commonlib;

/**
 * Another name of {@link com.mivaro.health.commonlib.utils.DensityUtils}, under which some
 * callers convert sizes.
 */
public class DensityUtils extends com.mivaro.health.commonlib.utils.DensityUtils {
}
