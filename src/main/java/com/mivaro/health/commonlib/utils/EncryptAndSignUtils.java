package com.mivaro.health.commonlib.utils;

/**
 * Another name of {@link com.mivaro.smarthome.utils.EncryptAndSignUtils}.
 */
public class EncryptAndSignUtils extends com.mivaro.smarthome.utils.EncryptAndSignUtils {
}
