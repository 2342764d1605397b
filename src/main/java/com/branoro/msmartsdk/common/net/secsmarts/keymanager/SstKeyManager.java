/*
 * Supplies session keys for encrypted UDP and TCP traffic and fetches device tokens from the
 * cloud. UDP keys live on the SstDevice records of SstDeviceManager, and TCP keys live in a map
 * keyed by socket hash. When no key is cached, key agreement runs through the UDP or TCP agreement
 * object. It uses the token path when the device has its got-R3 flag set, and otherwise the path
 * that uses the Wi-Fi info given to setWifi. Token requests are posted asynchronously; their
 * handlers write the key, token and key id into device records and set the flag, which moves later
 * agreements onto the token path.
 */
package com.branoro.msmartsdk.common.net.secsmarts.keymanager;

import android.text.TextUtils;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.externalLibs.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.DeviceRequest;
import com.branoro.msmartsdk.common.net.http.SyncClient;
import com.branoro.msmartsdk.common.net.http.models.ApplianceActiveResult;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.net.secsmarts.algorithmAES.SstAlgorithmHash;
import com.branoro.msmartsdk.common.net.secsmarts.exception.SstException;
import com.branoro.msmartsdk.common.net.secsmarts.keyagreement.SstTcpKeyAgreement;
import com.branoro.msmartsdk.common.net.secsmarts.keyagreement.SstUdpKeyAgreement;
import com.branoro.msmartsdk.common.net.secsmarts.sst.SstSocket;
import com.branoro.msmartsdk.common.net.secsmarts.utils.SstUtil;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.Urls;
import com.branoro.msmartsdk.common.utils.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public enum SstKeyManager implements Serializable {
    INSTANCE;
    private SstUdpKeyAgreement udpKeyAgreement;
    private SstTcpKeyAgreement tcpKeyAgreement;
    /**
     * Null until setWifi is called, which leaves the fallback agreement path without Wi-Fi data.
     */
    private SstWifiInfo wifiInfo;
    /**
     * Maps a socket's hashCode to its TCP key, so two sockets with equal hash codes would share
     * one entry.
     */
    private ConcurrentHashMap<Integer, String> tcpKeyList;

    SstKeyManager() {
        udpKeyAgreement = new SstUdpKeyAgreement();
        tcpKeyAgreement = new SstTcpKeyAgreement();
        tcpKeyList = new ConcurrentHashMap<Integer, String>();
    }

    public final void setWifi(SstWifiInfo wifiInfo) {
        this.wifiInfo = wifiInfo;
    }

    /**
     * Returns the key cached on the device if there is one, and otherwise runs key agreement.
     * Returns null for an empty ip, a negative port or an IP that has no device record. ip must be
     * non-null.
     */
    public final String getKeyByUdpIpAndPort(String ip, int port) throws SstException {
        String key = null;

        if (ip.isEmpty() || port < 0) {
            LogUtils.e("SstKeyManager", "Error: ip.isEmpty() || port < 0 ");
            return null;
        }
        SstDevice device = SstDeviceManager.INSTANCE.getDeviceByIp(ip);

        key = device != null ? device.getUdpKey() : null;
        if (key == null) {
            if (device != null && port >= 0) {
                if (device.isGotR3()) {
                    LogUtils.d("SstKeyManager", "isGotR3 = true, 通过token秘钥协商");
                    key = udpKeyAgreement.doKeyAgree(device, port);
                } else {
                    LogUtils.d("SstKeyManager", "isGotR3 = false, 通过默认秘钥协商");
                    key = udpKeyAgreement.doKeyAgree(wifiInfo, device, port);
                }
            }
        }

        return key;
    }

    /**
     * Looks up a cached key by the socket's hash. If none is found and a device is registered for
     * the remote IP, it runs key agreement. The debug value is only logged.
     */
    public final String getKeyByTcpSocket(SstSocket socket, int debug) throws SstException {
        String ip = socket.getInetAddress().getHostAddress();
        int socketHash = socket.hashCode();
        LogUtils.d("SstKeyManager", "getKeyByTcpSocket socketHash = " + socketHash + " keyList size:" + tcpKeyList.size() + " debug:" + debug);
        String key = null;
        Set<Integer> hashCodes = tcpKeyList.keySet();
        // A scan of every key compared with the socket hash; it gives the same result as a direct
        // map lookup.
        for (int hashCode : hashCodes) {
            LogUtils.d("SstKeyManager", "getKeyByTcpSocket hashCode = " + hashCode);
            if (hashCode == socketHash) {
                key = tcpKeyList.get(hashCode);
                LogUtils.d("SstKeyManager", "hashCode" + hashCode + "got key from tcpKeyList");
            }
        }

        SstDevice device = SstDeviceManager.INSTANCE.getDeviceByIp(ip);
        LogUtils.d("SstKeyManager", "getKeyByTcpSocket device : " + device + " isGotR3:" + (device != null && device.isGotR3()));

        // Without a registered device for the remote IP, the result stays null even when agreement
        // could run.
        if (key == null && device != null) {
            if (device.isGotR3()) {
                key = tcpKeyAgreement.doKeyAgree(device, socket);
            } else {
                key = tcpKeyAgreement.doKeyAgree(wifiInfo, device, socket);
            }
        }

        return key;
    }

    /**
     * Converts the decimal device id to hex, then to bytes, and hashes them. The hash must be at
     * least 32 bytes long. Its first and second 16-byte halves are combined with SstUtil.oR and
     * returned as hex. SstDeviceManager and sendToCloudBySDK both use this as the id that cloud
     * responses are matched on.
     */
    public static String deviceIdToUdpKeyId(String deviceId) {
        String temp = Util.decToHexString(deviceId);
        byte[] ids = Util.hexStringToBytes(temp);
        byte[] c = null;
        try {
            c = SstAlgorithmHash.computeHash(ids);
        } catch (SstException e) {
            e.printStackTrace();
        }

        byte[] seperateS = Arrays.copyOfRange(c, 0, 16);
        byte[] separateT = Arrays.copyOfRange(c, 16, 32);
        byte[] result = SstUtil.oR(seperateS, separateT);
        return SstUtil.bytesToHexString(result);
    }

    /**
     * Throws SstException when sessionId is missing, and returns false when the device, its sn or
     * its key id is missing. Otherwise it posts the request and returns true at once: true means
     * the request was sent, not that a token arrived. The device is updated later in onSuccess.
     */
    public static boolean getTokenAndK1FromCloud(String sessionId, SstDevice device) throws SstException {

        if (sessionId == null || sessionId.isEmpty()) {
            throw new SstException(22223);
        }
        LogUtils.d("SstKeyManager", "getTokenAndK1FromCloud device:" + device);
        if (device != null) {
            LogUtils.d("SstKeyManager", "getTokenAndK1FromCloud sn:" + device.getSn() + " udpkey:" + device.getUpdKeyID());
        }

        if (device == null || device.getSn() == null
                || device.getSn().isEmpty() || device.getUpdKeyID() == null
                || device.getUpdKeyID().isEmpty()) {
            LogUtils.d("SstKeyManager", "getTokenAndK1FromCloud get empty paramters");
            return false;
        }

        if (sessionId != null && !sessionId.isEmpty()
                && device != null && device.getSn() != null
                && !device.getSn().isEmpty() && device.getUpdKeyID() != null
                && !device.getUpdKeyID().isEmpty()) {

            DeviceRequest deviceRequest = new DeviceRequest();
            String url = Urls.command_appliance_get_token;
            SyncClient.post(url, deviceRequest.getToken(device.getUpdKeyID()), new BaseJsonHttpResponseHandler<ApplianceActiveResult>
                    (new TypeToken<BaseResult<ApplianceActiveResult>>() {
                    }.getType()) {
                @Override
                public void onSuccess(String rawJsonResponse, BaseResult<ApplianceActiveResult> response) {
                    // Any exception from parsing is logged here and goes no further, so the device
                    // keeps its old token and flag.
                    try {
                        handleTokenResponse(device, rawJsonResponse);
                    } catch (Exception e) {
                        LogUtils.e("SstKeyManager", "error=" + e);
                        e.printStackTrace();
                    }
                }

                // A failure is only logged. The device's flag stays false, so the next
                // setDeviceUdpKeyId for it asks again.
                @Override
                public void onFailure(MSmartError error) {
                    LogUtils.e("SstKeyManager", "iot/secure/getToken end, Get Token failed:  =" + error.getErrorCode() + "   msg = " + error.getErrorMsg());
                }
            });
        } else {
            LogUtils.e("SstKeyManager", "sessionId == null || sessionId.isEmpty() || udpKeyIdS.isEmpty()");
            return false;
        }
        return true;
    }

    /**
     * The map values are device ids, and each is turned into a key id placed in the request URL.
     * The response is matched to devices by key id, not by map key, so those key ids must already
     * be stored on the records, as setSNAndDeviceId does before calling.
     */
    public static void sendToCloudBySDK(Map map) throws SstException {
        DeviceRequest deviceRequest = new DeviceRequest();
        Iterator iterator = map.keySet().iterator();
        List udpKeyIdList = new ArrayList();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            String deviceId = map.get(key).toString();
            String udpKey = SstKeyManager.deviceIdToUdpKeyId(deviceId);
            udpKeyIdList.add(udpKey);
        }
        LogUtils.d("SstKeyManager", "udpKeyIdList size" + udpKeyIdList.size());
        LogUtils.i("SstKeyManager", " sendToCloudBySDK current thread = " + Thread.currentThread());
        String url = Urls.command_appliance_get_token + deviceRequest.getRequestUrl(udpKeyIdList);
        SyncClient.post(url, new BaseJsonHttpResponseHandler<ApplianceActiveResult>(new TypeToken<BaseResult<ApplianceActiveResult>>() {
        }.getType()) {
            @Override
            public void onSuccess(String rawJsonResponse, BaseResult<ApplianceActiveResult> response) {

                LogUtils.d("SstKeyManager", "The getToken result received");
                boolean ifSuccess = handleBatchTokenResponse(rawJsonResponse);
                LogUtils.i("SstKeyManager", " sendToCloudBySDK current thread success = " + Thread.currentThread());
                if (ifSuccess) {
                    LogUtils.d("SstKeyManager", "Request the token successed.");
                } else {
                    LogUtils.d("SstKeyManager", "Request the token failed.");
                }
            }

            @Override
            public void onFailure(MSmartError error) {
                LogUtils.i("SstKeyManager", " sendToCloudBySDK current thread failed = " + Thread.currentThread());
                LogUtils.e("SstKeyManager", "GetToken form server by https failed, errorCode :" + error.getErrorCode() + ", errorMsg:" + error.getErrorMsg());
            }
        });
    }


    /**
     * Needs errorCode "0". A missing errorCode, result or tokenlist field makes the JSON call
     * throw, which is raised again as SstException.
     */
    static boolean handleTokenResponse(SstDevice device, String rawJson) throws SstException {
        if (rawJson == null || rawJson.isEmpty()) {
            LogUtils.e("SstKeyManager", "sessionId == null || sessionId.isEmpty() || udpKeyIdS.isEmpty()");
            return false;
        }

        JSONArray jsonArray;
        try {
            JSONObject body = new JSONObject(rawJson);
            String errorCode = body.getString("errorCode");
            if (errorCode == null || !errorCode.equals("0")) {
                LogUtils.e("SstKeyManager", "从服务器获取token失败");
                return false;
            }
            JSONObject result = body.getJSONObject("result");
            jsonArray = result.getJSONArray("tokenlist");
        } catch (JSONException e) {
            throw new SstException(100);
        }

        // Every entry is applied to the same device without comparing udpId, so with several
        // entries the last one wins. A malformed entry throws after the earlier entries have
        // already been applied.
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonobject = jsonArray.getJSONObject(i);
                String udpId = (String) jsonobject.get("udpId");
                String key = (String) jsonobject.get("key");
                String token = (String) jsonobject.get("token");
                LogUtils.d("SstKeyManager", "str2Json : udpKeyId:" + udpId);

                LogUtils.e("SstKeyManager", "device is " + device);

                if (device != null) {
                    LogUtils.i("SstKeyManager", "(" + device.getIp() + ")Get token form cloud");
                    device.setK1(key);
                    device.setToken(token);
                    device.setUpdKeyID(udpId);
                    device.setGotR3(true);
                } else {
                    LogUtils.e("SstKeyManager", "device is null for", udpId);
                }
            } catch (JSONException e) {
                LogUtils.e("SstKeyManager", "Json failed in SstGetKeyFromCloud" + e);
                throw new SstException(100);
            }
        }
        return true;
    }

    /**
     * Reports failure by returning false, never by throwing. Each tokenlist entry is applied to
     * every registered device whose key id equals udpId, and entries that match no device are
     * ignored.
     */
    private static boolean handleBatchTokenResponse(String rawJson) {
        if (TextUtils.isEmpty(rawJson)) {
            LogUtils.e("SstKeyManager", "The received response json is empty");
            return false;
        }
        try {
            JSONObject body = new JSONObject(rawJson);
            String errorCode = body.getString("errorCode");
            if (errorCode == null || !errorCode.equals("0")) {
                LogUtils.e("SstKeyManager", "从服务器批量获取token失败");
                return false;
            }
            JSONObject result = body.getJSONObject("result");
            JSONArray jsonArray = result.getJSONArray("tokenlist");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonobject = jsonArray.getJSONObject(i);
                String udpId = (String) jsonobject.get("udpId");
                String key = (String) jsonobject.get("key");
                String token = (String) jsonobject.get("token");
                LogUtils.d("SstKeyManager", "The response from server: udpKeyId:" + udpId);
                List<SstDevice> deviceList = SstDeviceManager.INSTANCE.getSstDeviceList();
                for (SstDevice device : deviceList) {
                    if (udpId.equals(device.getUpdKeyID())) {
                        LogUtils.i("SstKeyManager", "(" + device.getIp() + ")Get token form cloud");
                        device.setK1(key);
                        device.setToken(token);
                        device.setUpdKeyID(udpId);
                        device.setGotR3(true);
                    }
                }
            }
        } catch (JSONException e) {
            LogUtils.e("SstKeyManager", "Json failed in SstGetKeyFromCloud" + e);
            return false;
        }
        return true;
    }


    /**
     * Stores the key under the socket's hash, replacing any earlier key. It then resets the
     * socket's send and receive counters to -1, the same value that clearing a key uses.
     */
    public final void saveTcpKeyBySocket(SstSocket socket, String tcpKey) {
        if (tcpKey == null || tcpKey.isEmpty() || socket == null) {
            LogUtils.d("SstKeyManager", "tcpKey == null || tcpKey.isEmpty() || socket == null");
            return;
        }
        Integer socketHashCode = socket.hashCode();
        LogUtils.d("SstKeyManager", "保存秘钥soket = " + socketHashCode);
        tcpKeyList.put(socketHashCode, tcpKey);
        resetSocketCounts(socket);
    }

    /**
     * Shared by saving and clearing, so a socket's counters restart whenever its key is set or
     * dropped.
     */
    private static void resetSocketCounts(SstSocket socket) {
        socket.setSendCount(-1);
        socket.setRecvCount(-1);
    }

    /**
     * Removes the key stored for this socket's hash. The counters are reset only when such a key
     * existed. Removing during a loop over a ConcurrentHashMap key set does not throw.
     */
    public final void clearTcpKeyBySocket(SstSocket socket) {
        if (socket == null) {
            LogUtils.d("SstKeyManager", "socket == null");
            return;
        }

        int socketHashCode = socket.hashCode();
        Set<Integer> hashLit = tcpKeyList.keySet();
        for (int hashCode : hashLit) {
            LogUtils.d("SstKeyManager", "clearTcpKeyBySocket hashCode = " + hashCode);
            if (hashCode == socketHashCode) {
                resetSocketCounts(socket);
                tcpKeyList.remove(hashCode);
            }
        }
    }
}
