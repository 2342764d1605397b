/*
 * Connection manager fixed to PLAIN_MODE, so it builds MqttDataChannel devices and PlainRequest
 * tasks.
 */
package com.mivaro.health.datacomm.connection;

/**
 * 低安全性接入链接管理器
 */
public class PlainConnectionManager extends ConnectionManager {

    public PlainConnectionManager() {
        super();
        mode = PLAIN_MODE;
    }
}
