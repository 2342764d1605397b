/*
 * Enumerates the control protocol choices, with NONE meaning no protocol.
 */
package com.mivaro.health.headset.manager;

public enum DeviceControlProtocol {
    SNMA,
    DMA,
    NONE,
}
