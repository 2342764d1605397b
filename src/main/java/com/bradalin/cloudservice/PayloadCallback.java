/*
 * Receives provisioning results: the found-device list or the failure ending provisioning.
 */
package com.bradalin.cloudservice;

import java.util.List;

public interface PayloadCallback {

    public void success(List<ACDeviceBind> deviceList);

    public void error(Exception ex);

}
