/*
 * Keeps one BaseDevice per device code and routes calls to the secure or the plain channel,
 * according to the mode each subclass sets in its constructor. connect and sendData create and
 * cache a device on first use, then answer at once if it is already connected. disconnect and
 * isConnected only look in the cache, while sendCommand skips it and hands off a fresh request
 * task.
 */
package com.mivaro.health.datacomm.connection;

import com.mivaro.health.datacomm.api.ResultCallback;
import com.mivaro.health.datacomm.device.BaseDevice;
import com.mivaro.health.datacomm.connect.DeviceConnector;
import com.mivaro.health.datacomm.mqtt.MqttDataChannel;
import com.mivaro.health.datacomm.task.command.BaseCommandTask;
import com.mivaro.health.datacomm.task.command.plain.PlainRequest;
import com.mivaro.health.datacomm.task.command.secure.SecureRequest;

import java.util.HashMap;
import java.util.Map;

public abstract class ConnectionManager {

    public static int SECURE_MODE = 0;
    public static int PLAIN_MODE = 1;

    /**
     * Keyed by device code. Nothing in this class removes an entry, so a disconnected device stays
     * cached and is reused by the next connect or sendData.
     */
    protected Map<String, BaseDevice> connections = new HashMap<>();
    /**
     * Starts at 0, which equals SECURE_MODE, until a subclass assigns it.
     */
    protected int mode;

    public ConnectionManager() {
    }

    /**
     * 查询设备连接状态，如果此时未连接，则连接
     */
    public void connect(String deviceCode, String productId, final ResultCallback callback) {
        BaseDevice device = connections.get(deviceCode);
        if (device == null) {
            if (mode == SECURE_MODE) {
                device = new DeviceConnector(deviceCode, productId);
            } else {
                device = new MqttDataChannel(deviceCode, productId);
            }
            connections.put(deviceCode, device);
        }
        // On success the callback receives an empty string. Otherwise the callback is passed to
        // the device's onDisconnected, not to connect.
        if (isConnected(deviceCode)) {
            if (callback != null) {
                callback.onSuccess("");
            }
        } else {
            device.onDisconnected(callback);
        }

    }

    /**
     * A new task is built for each call, so every command gets its own sn_cmd_id.
     */
    public void sendCommand(String deviceCode, String productId, Map<String, Object> params, final ResultCallback callback) {
        BaseCommandTask task;
        if (mode == SECURE_MODE) {
            task = new SecureRequest(params, deviceCode, productId, callback);
        } else {
            task = new PlainRequest(params, deviceCode, productId, callback);
        }
        task.execute();
    }

    public void disconnect(String deviceCode, ResultCallback callback) {
        BaseDevice device = connections.get(deviceCode);
        if (device == null) {
            if (callback != null) {
                callback.onError(new Exception("no connect to this device"), "no connect to this device");
            }
        } else {
            device.disconnect(callback);
        }
    }

    public void disconnectAll(ResultCallback callback) {
        if (connections == null || connections.isEmpty()) {
            if (callback != null) {
                callback.onSuccess(null);
            }
        } else {
            // Each disconnect gets a null callback, and onSuccess(null) runs after the loop, so it
            // does not report any single device's outcome.
            for (String key : connections.keySet()) {
                if (isConnected(key)) {
                    disconnect(key, null);
                }
            }
            if (callback != null) {
                callback.onSuccess(null);
            }
        }
    }

    public boolean isConnected(String deviceCode) {
        BaseDevice device = connections.get(deviceCode);
        return device != null && device.isConnected();
    }

    /**
     * Works like connect, but type is used as the product id, and a device that is not yet
     * connected is told to connect to snIp and snPort.
     */
    public void sendData(String snIp, int snPort, String deviceCode, String type, final ResultCallback callback) {
        BaseDevice device = connections.get(deviceCode);
        if (device == null) {
            if (mode == SECURE_MODE) {
                device = new DeviceConnector(deviceCode, type);
            } else {
                device = new MqttDataChannel(deviceCode, type);
            }
            connections.put(deviceCode, device);
        }
        if (isConnected(deviceCode)) {
            if (callback != null) {
                callback.onSuccess("");
            }
        } else {
            device.connect(snIp,snPort,callback);
        }
    }
}
