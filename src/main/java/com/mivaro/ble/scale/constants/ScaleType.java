/*
 * Names the two scale families: SN_SCALE and LS_SCALE.
 */
package com.mivaro.ble.scale.constants;

public enum ScaleType {
    SN_SCALE,
    LS_SCALE
}
