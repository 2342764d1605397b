package com.mivaro.health.devicemanager.blewifi;

/**
 * bleConfigBase
 */
public class BleConfigBase implements BleConfigApi {
}
