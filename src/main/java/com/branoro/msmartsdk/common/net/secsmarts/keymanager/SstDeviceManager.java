/*
 * Keeps one shared registry of SstDevice records that can be found by IP or by serial number, for
 * use by SstKeyManager. Every lookup, insert and removal synchronizes on the device list itself,
 * and the add-if-absent methods hold that lock across both lookup and insert. When a device id
 * arrives, it is turned into a UDP key id with SstKeyManager.deviceIdToUdpKeyId and stored on the
 * record. A cloud token request follows only when that key id changed or the device has no token
 * yet. setSessionId must be called before any token request: without it, setSnAndDeviceId returns
 * early and the single-device request throws.
 */
package com.branoro.msmartsdk.common.net.secsmarts.keymanager;

import com.branoro.msmartsdk.common.net.secsmarts.exception.SstException;
import com.branoro.msmartsdk.common.net.secsmarts.sst.SstSocket;
import com.branoro.msmartsdk.common.net.secsmarts.utils.SstUtil;
import com.branoro.msmartsdk.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;

public enum SstDeviceManager {
    INSTANCE;
    /**
     * Session id passed to every single-device token request; null until setSessionId is called.
     */
    private String sessionId;
    private final String defaultIp;
    /**
     * Synchronized list, but a for-each over it is not atomic, so each loop here first takes the
     * list's own monitor.
     */
    private List<SstDevice> deviceList;
    /**
     * Sixteen zero bytes used only as a comparison value in setDeviceUdpKeyId: a key id equal to
     * it clears the token flag instead of starting a request.
     */
    private byte[] emptyUdpKeyId;

    SstDeviceManager() {
        defaultIp = "192.168.1.1";//device default ip
        deviceList = Collections.synchronizedList(new ArrayList<SstDevice>());
        emptyUdpKeyId = new byte[16];
    }

    public final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Linear scan that returns the first record whose IP equals ip, skipping null entries and
     * records without an IP. Returns null for a null or empty ip, or when nothing matches.
     */
    public final SstDevice getDeviceByIp(String ip) {

        if (ip == null || ip.isEmpty()) {
            LogUtils.d( "Ip is null");
            return null;
        }

        synchronized (deviceList) {
            for (SstDevice device : deviceList) {
                if (device == null) {
                    continue;
                }
                if (device.getIp() == null) {
                    continue;
                }
                if (ip.equals(device.getIp())) {
                    return device;
                }
            }
        }

        return null;
    }

    /**
     * The lock is held across lookup and insert, so two callers adding the same IP get the same
     * record. The monitor is reentrant, so the nested locks in getDeviceByIp and addDevice do not
     * block.
     */
    public final SstDevice addDeviceByIp(String ip) {
        LogUtils.d("SstDeviceManager", "addDeviceByIp ip:" + ip);
        if (ip == null || ip.isEmpty()) {
            LogUtils.d("SstDeviceManager", "Ip is null");
            return null;
        }

        synchronized (deviceList) {
            SstDevice device = getDeviceByIp(ip);
            if (device != null) {
                return device;
            }
            device = new SstDevice();
            device.setIp(ip);
            addDevice(device);
            return device;
        }
    }

    /**
     * Same check-then-add as addDeviceByIp, keyed by serial number; the new record has no IP yet.
     */
    public final SstDevice addDeviceBySn(String sn) {
        if (sn == null || sn.isEmpty()) {
            LogUtils.d("SstDeviceManager", "sn is null");
            return null;
        }

        synchronized (deviceList) {
            SstDevice device = getDeviceBySn(sn);
            if (device != null) {
                return device;
            }
            device = new SstDevice();
            device.setSn(sn);
            addDevice(device);
            return device;
        }
    }

    /**
     * Only statuses 0 and 1 are accepted; any other value throws before the list is touched.
     */
    public final void setDeviceStatusSn(String sn, int status) throws SstException {

        LogUtils.d("SstDeviceManager", "sn:" + sn + " status:" + status);

        if (sn == null || sn.isEmpty()) {
            throw new NullPointerException("Ip is null");
        }
        switch (status) {
            case 0:
                LogUtils.i("SstDeviceManager", "Set device status to "
                        + status);
                break;

            case 1:
                LogUtils.i("SstDeviceManager", "Set device status to "
                        + status);
                removeDeviceBySnAndIp(sn, defaultIp);
                break;
            default:
                throw new IllegalArgumentException("Unsupported device status");
        }

        SstDevice device = getDeviceBySn(sn);
        if (device == null) {
            // addDeviceBySn checks again under the lock, so a record added by another thread since
            // the lookup above is reused.
            device = addDeviceBySn(sn);
        }

        device.setStatus(status);

    }

    /**
     * Does nothing when there is no session id or device id, because a token request could not be
     * made.
     */
    public final void setSnAndDeviceId(String sn, String deviceId)
            throws SstException, JSONException {
        if (sessionId == null || sessionId.isEmpty()) {
            return;
        }
        if (deviceId == null || deviceId.isEmpty()) {
            return;
        }
        SstDevice device = getDeviceBySn(sn);
        LogUtils.d("SstDeviceManager", "设置device sn = " + sn);
        if (device == null) {
            LogUtils.d("SstDeviceManager", "device == null sn =" + sn);
            device = new SstDevice();
            device.setSn(sn);
            addDevice(device);
        }
        // The hex key id is turned back into bytes so that setDeviceUdpKeyId can compare it with
        // emptyUdpKeyId and decide whether to request a token.
        String udpKeyIdS = SstKeyManager.deviceIdToUdpKeyId(deviceId);
        setDeviceUdpKeyId(device, SstUtil.hexStringToBytes(udpKeyIdS));
    }

    /**
     * The map goes from serial number to device id, read with toString. It is changed in place:
     * entries that need no token request are removed, and what is left is sent as one batch. The
     * key-set iterator of a ConcurrentHashMap allows map.remove during the loop.
     */
    public final void setSNAndDeviceId(ConcurrentHashMap map)
            throws SstException {
        Iterator iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            boolean isNeedRequest = false;
            String sn = (String) iterator.next();
            SstDevice device = getDeviceBySn(sn);
            if (device == null) {
                LogUtils.d("SstDeviceManager", "Create new SSTDevice instance. sn :" + sn);
                device = new SstDevice();
                device.setSn(sn);
                addDevice(device);
            }
            String deviceId = map.get(sn).toString();
            String udpKeyId = SstKeyManager.deviceIdToUdpKeyId(deviceId);
            LogUtils.d("SstDeviceManager", "The device udpKeyId is :" + udpKeyId + " ,deviceId:" + deviceId + " , sn:" + sn);
            // A changed key id is stored before the request, so the batch response can be matched
            // back to this record by key id.
            if (!udpKeyId.equals(device.getUpdKeyID())) {
                device.setUpdKeyID(udpKeyId);
                isNeedRequest = true;
            } else {
                boolean ifTokenExist = device.isGotR3();
                if (!ifTokenExist) {
                    isNeedRequest = true;
                }
            }
            if (!isNeedRequest) {
                LogUtils.d("SstDeviceManager", "The remove deviceId :" + deviceId + " , sn:" + sn);
                map.remove(sn);
            }
        }
        // When every entry was removed, no request is sent.
        if (map.size() > 0) {
            SstKeyManager.sendToCloudBySDK(map);
        } else {
            LogUtils.d("SstDeviceManager", "There is no device need to request token");
        }
    }

    /**
     * Resets the UDP session state. The next SstKeyManager.getKeyByUdpIpAndPort sees a null key
     * and runs key agreement again.
     */
    public final void clearDevice(SstDevice device) {
        if (device == null) {
            LogUtils.d("SstDeviceManager", "device == null");
            return;
        }
        LogUtils.d("SstDeviceManager", "clearDevice ip:" + device.getIp());
        device.setUdpCount(-1);
        device.setUdpKey(null);
        device.resetUdpCountArray();
    }

    /**
     * Also drops the TCP key kept for this socket and resets its counters, then clears the UDP
     * state as above.
     */
    public final void clearDevice(SstDevice device, SstSocket socket) {
        if (device == null) {
            LogUtils.d("SstDeviceManager", "device == null");
            return;
        }
        LogUtils.d("SstDeviceManager", "clearDevice socket = " + socket);
        SstKeyManager.INSTANCE.clearTcpKeyBySocket(socket);
        clearDevice(device);
    }


    /**
     * Requests a token when the key id differs from the stored one, or when it matches but no
     * token has arrived yet. The request throws SstException when sessionId is unset.
     */
    public final void setDeviceUdpKeyId(SstDevice device, byte[] udpKeyId)
            throws SstException {
        if (device == null) {
            LogUtils.d("SstDeviceManager", "device == null");
            return;
        }

        String udpKeyIdS = SstUtil.bytesToHexString(udpKeyId);
        if (!Arrays.equals(emptyUdpKeyId, udpKeyId)) {
            boolean isNeedRequest = false;
            if (!udpKeyIdS.equals(device.getUpdKeyID())) {
                device.setUpdKeyID(udpKeyIdS);
                isNeedRequest = true;
            } else {
                boolean ifTokenExist = device.isGotR3();
                if (!ifTokenExist) {
                    isNeedRequest = true;
                }
            }
            if (isNeedRequest) {
                SstKeyManager.getTokenAndK1FromCloud(sessionId, device);
            }
        } else {
            // With the flag cleared, later key agreement in SstKeyManager takes the path that uses
            // the Wi-Fi info.
            device.setGotR3(false);
        }
    }

    /**
     * Same linear scan as getDeviceByIp, matched on serial number.
     */
    public final SstDevice getDeviceBySn(String sn) {

        if (sn == null || sn.isEmpty()) {
            LogUtils.d("SstDeviceManager", "sn is null");
            return null;
        }
        LogUtils.d("SstDeviceManager", "getDeviceBySn sn:" + sn);
        synchronized (deviceList) {
            for (SstDevice device : deviceList) {
                if (device == null) {
                    continue;
                }
                if (device.getSn() == null) {
                    continue;
                }
                if (sn.equals(device.getSn())) {
                    return device;
                }
            }
        }

        return null;
    }

    /**
     * All four values must be non-empty, or IllegalArgumentException is thrown.
     */
    public final void setDeviceIdMacIpSn(String deviceId, String mac, String ip,
                                         String sn) throws SstException {
        if (deviceId == null || mac == null || ip == null || sn == null
                || "".equals(deviceId) || "".equals(mac) || "".equals(ip)
                || "".equals(sn)) {
            throw new IllegalArgumentException("Invalid deviceID mac or ip or sn");
        }
        SstDevice device = SstDeviceManager.INSTANCE.getDeviceByIp(ip);
        // No record has this IP yet, so any record found by sn is removed and a record for the IP
        // is created. This leaves one record holding both values.
        if (device == null) {
            if (sn == null || sn.isEmpty()) {
                LogUtils.d("SstDeviceManager", "sn 无法移除设备");
            }
            LogUtils.d("SstDeviceManager", "移除设备 sn: " + sn);

            device = getDeviceBySn(sn);
            if (device != null) {
                LogUtils.d("SstDeviceManager", "移除设备 sn: " + device.getSn() + ", ip = " + device.getIp());
                synchronized (deviceList) {
                    deviceList.remove(device);
                }
            }
            device = SstDeviceManager.INSTANCE.addDeviceByIp(ip);
        }

        // Nothing is written when mac, ip and sn already match, so the key id is not refreshed in
        // that case.
        if (mac.equals(device.getMac()) && ip.equals(device.getIp())
                && sn.equals(device.getSn())) {
            return;
        }

        device.setMac(mac);
        device.setSn(sn);
        device.setIp(ip);
        // The key id is stored directly, without a token request. A later setDeviceUdpKeyId with
        // the same id requests a token only if none has arrived.
        device.setUpdKeyID(SstKeyManager.deviceIdToUdpKeyId(deviceId));

    }

    /**
     * Removes every record that matches both sn and ip.
     */
    public final void removeDeviceBySnAndIp(String sn, String ip) {
        if (sn == null || sn.isEmpty() || ip == null || ip.isEmpty()) {
            LogUtils.d("SstDeviceManager", "sn 或者 ip 为空，无法移除设备");
        }
        LogUtils.d("SstDeviceManager", "移除设备 sn: " + sn + "ip: " + ip);
        synchronized (deviceList) {
            // Matches are collected first and removed afterwards, because removing inside the
            // for-each would throw ConcurrentModificationException.
            List<SstDevice> removedDeviceList = new ArrayList<SstDevice>();
            for (SstDevice device : deviceList) {
                if (device == null || device.getSn() == null) {
                    continue;
                }

                if (sn.equals(device.getSn()) && ip.equals(device.getIp())) {
                    removedDeviceList.add(device);
                }
            }

            deviceList.removeAll(removedDeviceList);
        }
    }

    /**
     * Appends without checking for duplicates; every caller looks the device up first.
     */
    private void addDevice(SstDevice device) {
        synchronized (deviceList) {
            deviceList.add(device);
        }
    }

    /**
     * Returns the live shared list, not a copy. Changes made through it affect the registry, and
     * iterating it needs the list's monitor.
     */
    public final List<SstDevice> getSstDeviceList() {
        return deviceList;
    }
}
