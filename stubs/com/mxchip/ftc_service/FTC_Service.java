/*
 * Stand-in for the MXChip EasyLink/FTC library (com.mxchip.ftc_service, a vendor jar no registry
 * serves). The real service sends the Wi-Fi settings over the air to an unconfigured module; no
 * such module exists here, so nothing is sent and the listener is never called.
 */
package com.mxchip.ftc_service;

public class FTC_Service {

    public void transmitSettings(String ssid, String password, int localIp, FTC_Listener listener) {
    }

    public void stopTransmitting() {
    }
}
