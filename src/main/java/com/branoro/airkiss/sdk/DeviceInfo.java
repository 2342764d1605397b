/*
 * Serializable record of a reply's serial number and model; sn is the key DeviceSet deduplicates
 * on.
 */
package com.branoro.airkiss.sdk;

import java.io.Serializable;

/**
 * 表示发现的设备信息
 */
public class DeviceInfo implements Serializable {
    private static final long serialVersionUID = -7341474306489463145L;

    public String sn;
    public String model;

}
