package com.ixraren.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.net.InetAddress;

/**
 * Identity is name, address and port only. Mac, versions, channel, serial and connection state
 * don't affect equals or hashCode. Because name is settable, renaming a device that is held in a
 * hash-based collection hides it from lookup.
 */
public final class RemoteDevice implements Parcelable {

    /** serial number of the device name */
    private int nameNumber;
    /** the remote device's name */
    private String name;
    /** the remote device's ip address */
    private final InetAddress address;
    /** the remote device's port */
    private final int port;
    /** the remote device's mac addresses */
    private final String macAddress;
    /** the remote device's server version */
    private String serverVersion;
    /** the remote device's device type */
    private String deviceType;

    /**the httpPort */
    private int mHttpPort;


    /** the connect status of the remote device*/
    private boolean isConnected;
    
    /**
     * Kept raw; the getter substitutes a fixed default.
     */
    private String  mDeviceChan;
    /** Does the device support voice */
    private boolean 	   isSupportVoice;
    
    public int getNameNumber() {
        return nameNumber;
    }

    public void setNameNumber(int nameNumber) {
        this.nameNumber = nameNumber;
    }

    public int getmHttpPort() {
        return mHttpPort;
    }

    public void setmHttpPort(int mHttpPort) {
        this.mHttpPort = mHttpPort;
    }

	/**
     * Constructor
     *
     * @param name the remote device's name
     * @param address the remote device's ip address
     * @param port the remote device's port
     * @param macAddress the remote device's mac addresses
     * @param serverVersion the remote device's server version
     * @param deviceType the remote device's device type
     * @param httpPort the remote device's http port
     * @param deviceChan the remote device's channel
     */
    public RemoteDevice(final String name, final InetAddress address, final int port, 
    		final String macAddress, final String serverVersion, final String deviceType, int httpPort, String deviceChan) {
        this.name = name;
        this.address = address;
        this.port = port;
        this.macAddress = macAddress;
        this.nameNumber = 0;
        this.isConnected = false;
        this.serverVersion = serverVersion;
        this.deviceType = deviceType;
        this.mHttpPort = httpPort;
        this.mDeviceChan = deviceChan;
    }

    public boolean isSupportVoice() {
		return isSupportVoice;
	}
	
	/**
	 * Both null and "-1" map to the same default. writeToParcel sends the raw field, so "-1"
	 * survives parceling.
	 */
	public String getmDeviceChan() {
		if(mDeviceChan == null 
				|| mDeviceChan.equals("-1")){
			return "1100030";
		}
		return mDeviceChan;
	}
	
	public void setmDeviceChan(String mDeviceChan) {
		this.mDeviceChan = mDeviceChan;
	}
	
	public void setIsSupportVoice(boolean isSupportVoice) {
		this.isSupportVoice = isSupportVoice;
	}

	public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public InetAddress getAddress() {
        return address;
    }

    public int getPort() {
        return port;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getServerVersion() {
        return this.serverVersion;
    }

    public void setServerVersion(final String serverVersion) {
        this.serverVersion = serverVersion;
    }

    public String getDeviceType() {
        return this.deviceType;
    }

    public void setDeviceType(final String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Returns serial value for this device
     *
     * @return serial value
     */
    public int getSerial() {
        // Same field as getNameNumber; setSerial and setNameNumber are interchangeable.
        return nameNumber;
    }

    /**
     * Returns connection status
     *
     * @return true if connected
     */
    public boolean getConnected() {
        return isConnected;
    }

    /**
     * Sets serial value for this device
     *
     * @param serial the serial value for this device
     */
    public void setSerial(final int serial) {
        this.nameNumber = serial;
    }

    /**
     * Sets connection status
     *
     * @param connected connection status value
     */
    public void setConnected(boolean connected) {
        isConnected = connected;
    }

    /**
     * (non-Javadoc)
     *
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof RemoteDevice)) {
            return false;
        }

        RemoteDevice other = (RemoteDevice) o;
        // Must stay consistent with hashCode, which uses the same three fields.
        return equal(name, other.name) && equal(address, other.address) && port == other.port;
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        int hash = 7;
        hash = 31 * hash + (name != null ? name.hashCode() : 0);
        hash = 31 * hash + (address != null ? address.hashCode() : 0);
        hash = 31 * hash + port;

        return hash;
    }

    /**
     * Return true if device type start with ppbox string
     * @return true for a PPBox device
     */
    public boolean isBox() {
        // Throws NullPointerException when deviceType is null. The match is case-sensitive.
        return deviceType.startsWith("ppbox");
    }
    
    /**
     * Returns the connection status of this device
     *
     * @return true if device is connected
     */
    public boolean isConnected() {
        return isConnected;
    }

    /* (non-Javadoc)
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /* (non-Javadoc)
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor. nameNumber, isConnected and isSupportVoice
        // aren't written, so an unparceled copy has serial 0, is not connected and has no voice
        // support.
        dest.writeString(name);
        dest.writeSerializable(address);
        dest.writeInt(port);
        dest.writeString(macAddress);
        dest.writeString(serverVersion);
        dest.writeString(deviceType);
        dest.writeInt(mHttpPort);
        dest.writeString(mDeviceChan);
    }

    /**
     * (non-Javadoc)
     *
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return String.format("%s [%s:%d]", name, address, port);
    }

    // Null-safe equality check.
    private static <T> boolean equal(final T a, final T b) {
        if (a == null) {
            return b == null;
        }

        return a.equals(b);
    }

    public static final Parcelable.Creator<RemoteDevice> CREATOR = new RemoteDeviceCreator();

    /**
     * Reads in exactly the order writeToParcel writes.
     */
    RemoteDevice(final Parcel in) {
        this(in.readString(), (InetAddress) in.readSerializable(), in.readInt(), in.readString(), in.readString(), in.readString(), in.readInt(), in.readString());
    }

    public static Parcelable.Creator<RemoteDevice> getCreator() {
        return CREATOR;
    }

}
