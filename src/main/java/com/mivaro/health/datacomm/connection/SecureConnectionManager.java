/*
 * Connection manager fixed to SECURE_MODE, so it builds DeviceConnector devices and SecureRequest
 * tasks.
 */
package com.mivaro.health.datacomm.connection;

public class SecureConnectionManager extends ConnectionManager {

    public SecureConnectionManager() {
        super();
        mode = SECURE_MODE;
    }
}
