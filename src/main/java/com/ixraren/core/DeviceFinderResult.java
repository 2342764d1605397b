package com.ixraren.core;

import java.net.InetAddress;

/**
 * A fixed record of one discovery reply; every field is final. Only code in com.ixraren.core can
 * construct it. Reference fields may be null.
 */
public final class DeviceFinderResult {

    /**Remote device name */
    private final String name;
    /**The remote device address*/
    private final InetAddress address;
    /**The device port*/
    private final int port;
    /**The device mac addresses*/
    private final String macAddress;
    /**The server version*/
    private final String serverVersion;
    /**The device type*/
    private final String deviceType;

    /**control httpServer port*/
    private  final int httpPort;
    
    /**
     * Passed through unchanged. The default for null or "-1" is applied only by
     * RemoteDevice.getmDeviceChan.
     */
    private  final String deviceChan;

    
    public String getDeviceChan() {
		return deviceChan;
	}

	/**
     * Constructor
     * @param name the remote device's name
     * @param address the remote device's ip address
     * @param port the remote device's port
     * @param macAddress the remote device's mac addresses
     * @param serverVersion the remote device's server version
     * @param deviceType the remote device's device type
     * @param httpPort the remote device's http port
     * @param deviceChan the remote device's channel
     */
    DeviceFinderResult(final String name, final InetAddress address, final int port, final String macAddress,
            final String serverVersion, final String deviceType, final int httpPort, final String deviceChan) {
        this.name = name;
        this.address = address;
        this.port = port;
        this.macAddress = macAddress;
        this.serverVersion = serverVersion;
        this.deviceType = deviceType;
        this.httpPort = httpPort;
        this.deviceChan = deviceChan;
    }

    /**
     * Gets the user-friendly name for the device.
     *
     * @return the device's name
     */
    public String getName() {
        return name;
    }
    /**
     * Get the device's deviceType
     * @return the device type
     */
    public String getDeviceType() {
        return deviceType;
    }
    /**
     * Gets the version of the server running on this device.
     *
     * @return the version
     */
    public String getServerVersion() {
        return serverVersion;
    }

    /**
     * Gets the remote IP address for this device, if known.
     *
     * @return the address
     */
    public InetAddress getAddress() {
        return address;
    }

    /**
     * Gets the remote socket port for this device, if known.
     *
     * @return the port
     */
    public int getPort() {
        return port;
    }
    /**
     * Gets the mac addresses for this device, if known.
     *
     * @return the macAddresses
     */
    public String getMacAddress() {
        return macAddress;
    }
    /**
     * Checks whether the server version is missing for this result.
     *
     * @return true if the version couldn't be determined.
     */
    public boolean isServerVersionMissing() {
        // Only null counts as missing; an empty string counts as present.
        return serverVersion == null;
    }

    /**
     * Returns the device name.
     */
    public String getDeviceName() {
        return name;
    }

    /**
     * Returns the remote IP address for this device.
     */
    public InetAddress getInetAddress() {
        return address;
    }

    /**
     * Returns the device's port number.
     */
    public int getPortNumber() {
        return port;
    }
    /**
     * Get the device's httpPort
     */
    public int getHttpPort() {
        return httpPort;
    }
    
}
