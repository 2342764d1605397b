/*
 * Collection of discovered devices keyed by serial number, so two devices with the same sn occupy
 * one slot.
 */
package com.branoro.airkiss.sdk;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 管理搜索到的设备集合，根据SN过滤
 */
public class DeviceSet implements Iterable<DeviceInfo> {
    private Map<String, DeviceInfo> infoMap = new HashMap<>();

    public void clear() {
        infoMap.clear();
    }

    public boolean contains(DeviceInfo info) {
        // Matches on sn alone; the model plays no part in equality here.
        return infoMap.containsKey(info.sn);
    }

    public boolean isEmpty() {
        return infoMap.isEmpty();
    }

    @Override
    public Iterator<DeviceInfo> iterator() {
        // Iteration follows HashMap order, which is unrelated to discovery order.
        return infoMap.values().iterator();
    }

    public DeviceInfo put(DeviceInfo info) {
        // Replaces any device with the same sn and returns the one replaced, or null if the sn was
        // new.
        return infoMap.put(info.sn, info);
    }

    public DeviceInfo remove(String sn) {
        return infoMap.remove(sn);
    }

    public void remove(DeviceInfo info) {
        remove(info.sn);
    }

    public int size() {
        return infoMap.size();
    }


}
