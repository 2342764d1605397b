/*
 * Stand-in for the MXChip EasyLink/FTC library (com.mxchip.ftc_service, a vendor jar no registry
 * serves): the callback the library calls when a configured module connects back.
 */
package com.mxchip.ftc_service;

import java.net.Socket;

public interface FTC_Listener {

    void onFTCfinished(Socket socket, String s);
}
