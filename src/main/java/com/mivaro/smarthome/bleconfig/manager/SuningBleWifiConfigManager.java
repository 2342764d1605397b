/*
 * Provisions a BLE device onto a Wi-Fi network. It connects over GATT, subscribes to a notify
 * characteristic, then uses a pool thread to send a version request and the SSID/password request.
 * After those, it reads a connection-status reply that also carries the device's mac, uuid and
 * model. Notify packets go into a shared bounded queue; readMessage drains it, joins split packets
 * and strips a 4-byte header and 2-byte trailer. Writes, state changes and results are posted to a
 * main-looper Handler. After a failure that Handler is nulled, so later posts are dropped until
 * startBleWifiConfig creates a new one.
 */
package com.mivaro.smarthome.bleconfig.manager;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.mivaro.smarthome.bleconfig.bean.DeviceInfo;
import com.mivaro.smarthome.bleconfig.constants.SuningBleConfigState;
import com.mivaro.smarthome.bleconfig.constants.SuningBleLinkError;
import com.mivaro.smarthome.bleconfig.listener.ISuningBleFinishConfigListener;
import com.mivaro.smarthome.bleconfig.listener.ISuningBleWifiConfigListener;
import com.mivaro.smarthome.bleconfig.util.BleLinkMsg;
import com.mivaro.smarthome.bleconfig.util.BleMessageUtil;
import com.mivaro.smarthome.bleconfig.util.HexStringConverter;
import com.mivaro.smarthome.bleconfig.util.PermissionUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.ThreadPoolProxyFactory;
import com.mivaro.snblemodule.SnBleManager;
import com.mivaro.snblemodule.bean.BleDevice;
import com.mivaro.snblemodule.callback.BleGattCallback;
import com.mivaro.snblemodule.callback.BleNotifyCallback;
import com.mivaro.snblemodule.callback.BleWriteCallback;
import com.mivaro.snblemodule.exception.BleException;

import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import org.json.JSONObject;

/**
 * 功能描述：蓝牙灯配置 BLE WIFI配置管理类
 */

public class SuningBleWifiConfigManager {
    
    private static final String TAG = "WifiConfigManager";
    
    /**
     * Replies from the device arrive on the notify characteristic and are queued; every request
     * built by BleLinkMsg is written to the write characteristic.
     */
    private final static String SERVICE_UUID = "00005300-0000-1000-8000-00805f9b34fb";
    private final static String CHARACTERISTIC_NOTIFY_UUID = "00005301-0000-1000-8000-00805f9b34fb";
    private final static String CHARACTERISTIC_WRITE_UUID = "00005302-0000-1000-8000-00805f9b34fb";
    
    /**
     * Hex form of the two bytes that close a complete reply; readMessage compares it with the tail
     * of each packet, and its length / 2 (2 bytes) is cut from the end of the joined reply.
     */
    private final static String MESSAGE_END_CHAR = "0D0A";
    /**
     * Capacity of the reassembly buffer in readMessage; a reply whose packets add up to more than
     * 1024 bytes makes the read return null.
     */
    private final static int READ_LENGHT = 1024;
    /**
     * Static and not final, so the timeout constructor changes the value for every instance
     * created afterwards; it bounds each takeMessage call in milliseconds, 60000 by default.
     */
    private static int SEND_TAKE_MESSAGE_TIME_OUT = 60 * 1000;
    private static final int MAX_RETRY_CONNECT_COUNT = 3;
    /**
     * With retryNotifyCount starting at 0, notify registration fails over at counts 0, 1 and 2 and
     * gives up at 3, so at most four attempts are made.
     */
    private static final int MAX_RETRY_NOTIFY_COUNT = 3;
    /**
     * Delay in milliseconds before each queued write runs on the main thread.
     */
    private static final int TIME_INTERVAL_MS = 500;
    /**
     * Polling step of takeMessage while the queue is empty.
     */
    private static final int THREAD_SLEEP_TIME_INTERVAL = 100;
    private Context mContext;
    /**
     * Raised by each delayed retry of registerMessageNotify and compared with
     * MAX_RETRY_NOTIFY_COUNT.
     */
    private int retryNotifyCount = 0;
    /**
     * Main-looper Handler created lazily by startBleWifiConfig; onFailure sets it to null, and
     * while it is null sendMessage, onStateChanged and onSuccess post nothing.
     */
    private Handler mHandler;
    private BleDevice mBleDevice;
    private ISuningBleWifiConfigListener mListener;
    private ISuningBleFinishConfigListener mFinishConfigListener;
    private String mSSID;
    private String mPassword;
    /**
     * Built once on the first notify success and reused, so stopNotify can hand the same instance
     * back to the pool proxy.
     */
    private Runnable mWifiConfigRunnable;
    /**
     * Filled by onCharacteristicChanged on the BLE callback thread and drained by takeMessage on
     * the pool thread.
     */
    private BlockingQueue<byte[]> mBlockingQueue;
    
    public SuningBleWifiConfigManager(Context context, int sendTakeMessageTimeOut) {
        
        mContext = context;
        // Zero or negative values leave the current timeout unchanged.
        if (sendTakeMessageTimeOut > 0) {
            SEND_TAKE_MESSAGE_TIME_OUT = sendTakeMessageTimeOut;
        }
        
        initData();
    }
    
    public SuningBleWifiConfigManager(Context context) {
        
        mContext = context;
        
        initData();
    }
    
    private void initData() {
        
        // Holds up to 10 unread packets; put in the notify callback blocks once it is full.
        mBlockingQueue = new ArrayBlockingQueue<>(10);
    }
    
    /**
     * description: 开始蓝牙WiFi配置
     *
     * @param bleDevice 收到广播的蓝牙设备，即BleDevice
     * @param ssid      配置的路由器的SSID
     * @param password  配置的路由器的密码
     * @param listener  配置结果或device状态监听器
     */
    public void startBleWifiConfig(BleDevice bleDevice, String ssid, String password, ISuningBleWifiConfigListener listener) {
        
        // Drops packets left over from an earlier run so the first read of this run does not
        // consume a stale reply.
        if (mBlockingQueue != null) {
            mBlockingQueue.clear();
        }
        
        // Reuses the Handler across runs and recreates it after onFailure has nulled it, so
        // failures from the checks below can still be posted.
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        
        // The listener is stored before the checks so that a failed check reaches it through
        // onFailure.
        mListener = listener;
        
        // A null device returns with no callback at all; a failed check has already reported its
        // error through onFailure.
        if (bleDevice == null || !checkPermissions()) {
            return;
        }
        
        mBleDevice = bleDevice;
        mSSID = ssid;
        mPassword = password;
        
        // Connection success leads to notify registration; a disconnect is only logged, and a read
        // in progress notices it when takeMessage sees the device is no longer connected and
        // returns null.
        SnBleManager.getInstance().connect(bleDevice, new BleGattCallback() {
            @Override
            public void onStartConnect() {
                
                LogX.d(TAG, "BLE start connneting");
            }
            
            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                
                LogX.d(TAG, "BLE connect fail");
                onFailure(SuningBleLinkError.WIFI_CONFIG_BLE_CONNECT_GATT_FAIL);
            }
            
            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                
                LogX.d(TAG, "BLE connect success");
                registerMessageNotify();
            }
            
            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
    
                LogX.d(TAG, "BLE disconnected");
            }
        });
    }
    
    /**
     * description: 延迟1秒后重新调用注册通知
     */
    private void retryRegisterMessageNotify() {
        
        if (mHandler != null) {
            // Each retry runs one second later on the main thread, and only while the Handler
            // exists.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    
                    // The count rises before the new attempt, so it equals the number of retries
                    // already made.
                    retryNotifyCount++;
                    
                    registerMessageNotify();
                    
                }
            }, 1000L);
        }
    }
    
    /**
     * description: 注册接收Ble消息.notify
     */
    private void registerMessageNotify() {
        
        SnBleManager.getInstance().notify(
                mBleDevice,
                SERVICE_UUID,
                CHARACTERISTIC_NOTIFY_UUID,
                new BleNotifyCallback() {
                    @Override
                    public void onNotifySuccess() {
                        
                        LogX.d(TAG, "BLE notify success");
                        // Each successful registration, including one after retries, starts the
                        // worker that runs the whole exchange.
                        startSendMessage();
                    }
                    
                    @Override
                    public void onNotifyFailure(BleException exception) {
                        
                        LogX.d(TAG, "BLE notify failure");
                        // Example: the third retry fails with retryNotifyCount at 3, which is not
                        // below 3, so the run fails instead of retrying again.
                        if (retryNotifyCount < MAX_RETRY_NOTIFY_COUNT) {
                            retryRegisterMessageNotify();
                        } else {
                            onFailure(SuningBleLinkError.WIFI_CONFIG_UNEXPECTED_RESPONSE);
                        }
                    }
                    
                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                        
                        try {
                            // Any exception from put is only printed, and the packet it carried is
                            // lost.
                            mBlockingQueue.put(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    
    /**
     * description: Ble蓝牙灯WiFi配置，并启动子线程，发送报文
     */
    private void startSendMessage() {
        
        // The request chain lives in one runnable: version, then credentials, then status, each
        // step blocking in readMessage on the pool thread.
        if (mWifiConfigRunnable == null) {
            mWifiConfigRunnable = new Runnable() {
                @Override
                public void run() {
                    
                    // 获取硬件协议版本号
                    onStateChanged(SuningBleConfigState.QUERYING_WIFI_CONFIG_PROTOCOL_VERSION);
                    byte[] versionReqMsg = BleLinkMsg.getVersionReqMsg();
                    // sendMessage returns at once and the write happens 500 ms later on the main
                    // thread, so the read below is already waiting when the reply arrives.
                    sendMessage(versionReqMsg);
    
                    LogX.d(TAG, "versionReceiveMsg start read message");
                    // Null here means a timeout, a disconnect, an oversized or too short reply;
                    // handleVersionMessage turns null into a failure.
                    byte[] versionReceiveMsg = readMessage();
                    handleVersionMessage(versionReceiveMsg);
                }
            };
        }
        
        // Every later step, down to handleDeviceIdMessage, runs on this pool thread because each
        // handler calls the next one directly.
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(mWifiConfigRunnable);
        
    }
    
    /**
     * description: ble蓝牙灯发送报文
     *
     * @param data 数据
     */
    private void sendMessage(final byte[] data) {
        
        // With no Handler, after a failure, the write is silently skipped and the pending read can
        // only end by timeout or disconnect.
        if (mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    
                    SnBleManager.getInstance().write(
                            mBleDevice,
                            SERVICE_UUID,
                            CHARACTERISTIC_WRITE_UUID,
                            data,
                            new BleWriteCallback() {
                                
                                @Override
                                public void onWriteSuccess(int current, int total,
                                                           byte[] justWrite,
                                                           String hex) {
                                    LogX.d(TAG, "current:" + current + ",total:" + total + ",BLE write success:" + Arrays.toString(justWrite));
                                    
                                    // The first packet written with 0x03 as its fourth byte marks
                                    // the finish-reply write. Its success, or its failure below,
                                    // completes notifyFinishConfig.
                                    if (current == 1 && justWrite.length >= 4 && String.format("%02x", justWrite[3]).equals("03")) {
                                        if (mFinishConfigListener != null) {
                                            mFinishConfigListener.onFinishConfig();
                                        }
                                    }
                                    
                                }
                                
                                @Override
                                public void onWriteFailure(BleException exception) {
                                    LogX.d(TAG, "BLE write failure");
                                    
                                    // A failed finish reply still completes notifyFinishConfig, as
                                    // a disconnected device does; a failed request fails the run.
                                    if (data.length >= 4 && data[3] == 0x03) {
                                        if (mFinishConfigListener != null) {
                                            mFinishConfigListener.onFinishConfig();
                                        }
                                    } else {
                                        onFailure(SuningBleLinkError.WIFI_CONFIG_UNEXPECTED_RESPONSE);
                                    }
                                }
                            });
                }
            }, TIME_INTERVAL_MS);
        }
        
    }
    
    /**
     * description: ble蓝牙灯读取消息，按结尾标识拼接分包数据
     *
     * @return 返回读到的信息 byte[] 数据字节数组
     */
    private synchronized byte[] readMessage() {
        
        // A new 1024-byte buffer per call; bytes past offset are never returned.
        byte[] cacheData = new byte[READ_LENGHT];
        
        // The first packet waits up to the full timeout.
        byte[] tempData = takeMessage();
        if (tempData == null) {
            LogX.d(TAG, "Read data timeout");
            return null;
        }
        
        if (tempData.length > cacheData.length) {
            LogX.d(TAG, "Read data exceeds buffer");
            return null;
        }
        
        // lenght keeps the first packet's size and preDateLenght the latest one; joining continues
        // only while each packet is as long as the first.
        int preDateLenght = tempData.length;
        int lenght = tempData.length;
        
        System.arraycopy(tempData, 0, cacheData, 0, tempData.length);
        int offset = tempData.length;
        
        LogX.d(TAG, "BLE receive message1: " + HexStringConverter.convertToHexString(tempData));
        // Example: packets of 20, 20 and 8 bytes, none ending in 0D0A before the last; after the
        // 8-byte packet preDateLenght is 8, not 20, so the loop stops even without the end marker.
        while (preDateLenght == lenght && !MESSAGE_END_CHAR.equalsIgnoreCase(BleMessageUtil.parseEndChar(tempData))) {
            tempData = takeMessage();
            
            if (tempData != null) {
                LogX.d(TAG, "BLE receive message2: " + HexStringConverter.convertToHexString(tempData));
                
                // Space left is 1024 minus what is already joined; a packet that does not fit
                // discards the whole reply.
                if (tempData.length > cacheData.length - offset) {
                    LogX.d(TAG, "Read data exceeds buffer");
                    return null;
                }
                
                System.arraycopy(tempData, 0, cacheData, offset, tempData.length);
                offset = offset + tempData.length;
                preDateLenght = tempData.length;
            } else {
                LogX.d(TAG, "Not read more data");
                // A timeout or disconnect while more packets are awaited ends the loop and returns
                // what was joined so far.
                preDateLenght = 0;
            }
        }
        
        // Drops the 2 trailer bytes: with 30 bytes joined, end is 28.
        int end = offset - MESSAGE_END_CHAR.length() / 2;
        // A reply shorter than 6 bytes has no payload beyond header and trailer; exactly 6 bytes
        // gives an empty array.
        if (end < 4) {
            LogX.d(TAG, "Read data too short");
            return null;
        }
        
        // Skips the 4 header bytes; with offset 30 the payload is bytes 4 to 27, 24 bytes long.
        byte[] buf = Arrays.copyOfRange(cacheData, 4, end);
        LogX.d(TAG, "BLE receive: " + HexStringConverter.convertToHexString(buf));
        
        return buf;
    }
    
    /**
     * description: 从阻塞队列中读取数据
     *
     * @return 读到的数据，超时或蓝牙断开时返回 null
     */
    private synchronized byte[] takeMessage() {
        
        // The queue is polled every 100 ms instead of blocking, so a lost connection ends the wait
        // early; the timeout counts per packet, not per reply.
        long startTime = System.currentTimeMillis();
        long offTime;
        
        while (true) {
            
            offTime = System.currentTimeMillis() - startTime;
            if (offTime >= SEND_TAKE_MESSAGE_TIME_OUT) {
                return null;
            }
            
            //检查蓝牙连接
            if (!SnBleManager.getInstance().isConnected(mBleDevice)) {
                // A disconnect ends the wait at once with null.
                return null;
            }
            
            //检查队列
            if (!mBlockingQueue.isEmpty()) {
                byte[] tempData = null;
                try {
                    // The queue was just seen non-empty and only this thread takes from it, so
                    // take returns without waiting.
                    tempData = mBlockingQueue.take();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Null here only if take threw.
                return tempData;
            }
            
            try {
                Thread.sleep(THREAD_SLEEP_TIME_INTERVAL);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
    }
    
    /**
     * description: 处理读到的消息
     *
     * @param versionReceiveMsg versionReceiveMsg
     */
    private void handleVersionMessage(final byte[] versionReceiveMsg) {
        
        if (versionReceiveMsg != null) {
            
            // Decoded with the platform default charset.
            String versionReceiveMsgStr = new String(versionReceiveMsg);
            LogX.d(TAG, "versionReceiveMsg:" + versionReceiveMsgStr);
            
            if (mListener != null) {
                // The raw reply is passed on before its respCode is checked.
                mListener.onReceiveMessage(versionReceiveMsgStr);
            }
            
            // 如果消息 "respCode" 返回值为 “0”，即消息成功，进入下一步 配置WiFi连接
            // 如果消息 "respCode" 返回值非“0”，即消息失败，不进入下一步，通知上层配置失败
            String respCode = BleMessageUtil.parseJsonRespCode(versionReceiveMsgStr);
            // A missing or unparsable respCode compares unequal to "0" and ends the run as a
            // failure.
            if (TextUtils.equals("0", respCode)) {
                // 配置WiFi连接
                onStateChanged(SuningBleConfigState.WIFI_SSID_PWD_CONFIGURING);
                // Builds the credentials request from the SSID and password stored by
                // startBleWifiConfig.
                byte[] ssidPwdReqMsg = BleLinkMsg.getSsidPwdReqMsg(mSSID, mPassword);
                sendMessage(ssidPwdReqMsg);
    
                LogX.d(TAG, "ssidPwdReceiveMsg start read message");
                byte[] ssidPwdReceiveMsg = readMessage();
                handleSsidPwdMessage(ssidPwdReceiveMsg);
                
            } else {
                onFailure(SuningBleLinkError.WIFI_CONFIG_UNEXPECTED_RESPONSE);
            }
            
        } else {
            onFailure(SuningBleLinkError.WIFI_CONFIG_UNEXPECTED_RESPONSE);
        }
        
    }
    
    /**
     * description: 处理读到的消息
     *
     * @param ssidPwdReceiveMsg 读取到的字节数组
     */
    private void handleSsidPwdMessage(final byte[] ssidPwdReceiveMsg) {
        
        if (ssidPwdReceiveMsg != null) {
            
            String ssidPwdReceiveMsgStr = new String(ssidPwdReceiveMsg);
            LogX.d(TAG, "ssidPwdReceiveMsg:" + ssidPwdReceiveMsgStr);
            
            if (mListener != null) {
                mListener.onReceiveMessage(ssidPwdReceiveMsgStr);
            }
            
            // 如果消息 "respCode" 返回值为 “0”，即消息成功，进入下一步 配置状态
            // 如果消息 "respCode" 返回值非“0”，即消息失败，不进入下一步，通知上层配置失败
            String respCode = BleMessageUtil.parseJsonRespCode(ssidPwdReceiveMsgStr);
            if (TextUtils.equals("0", respCode)) {
                // 配置连接状态
                onStateChanged(SuningBleConfigState.DEVICE_CONNECTING_TO_TARGET_WIFI);
                
                LogX.d(TAG, "connectStates start read message");
                // No request is written before this read; it waits for a further reply from the
                // device, up to the timeout for each packet.
                byte[] versionReceiveMsg = readMessage();
                handleConnectStatusMessage(versionReceiveMsg);
                
            } else {
                onFailure(SuningBleLinkError.WIFI_CONFIG_UNEXPECTED_RESPONSE);
            }
            
            
        } else {
            onFailure(SuningBleLinkError.WIFI_CONFIG_UNEXPECTED_RESPONSE);
        }
        
    }
    
    /**
     * description: 处理读到的消息
     *
     * @param stateReceiveMsg 读取到的字节数组
     */
    private void handleConnectStatusMessage(final byte[] stateReceiveMsg) {
        
        if (stateReceiveMsg != null) {
            
            String stateReceiveMsgStr = new String(stateReceiveMsg);
            LogX.d(TAG, "stateReceiveMsg:" + stateReceiveMsgStr);
            if (mListener != null) {
                mListener.onReceiveMessage(stateReceiveMsgStr);
            }
            
            // 如果消息 "S" 值不为空，即配置可密连接失败，终止接下来流程，并解析出错误码
            // 如果消息 "S" 值为空，即配置可密连接成功，进入下一步 获取设备信息
            String decryptMsg = BleMessageUtil.decryptData(stateReceiveMsgStr);
            // The decrypted text is parsed twice: here for the status key S and later as the
            // device-info JSON.
            LogX.d(TAG, "decrypt stateReceiveMsg:" + decryptMsg);
            // An empty or absent S counts as success, so a reply without that key moves on to the
            // device info.
            String s = BleMessageUtil.parseJsonByKey(decryptMsg, "S");
            if (TextUtils.isEmpty(s)) {
                // 获取设备id,mac等信息
                onStateChanged(SuningBleConfigState.FINDING_TARGET_DEVICE);
    
                // Runs on the same worker thread with no further read: the device info comes from
                // the decrypted status reply.
                handleDeviceIdMessage(decryptMsg);
            } else {
                // Maps device status codes to errors: "201" target SSID not found, "202" wrong
                // password, "0" no network, and any other value an unexpected response.
                switch (s) {
                    case "201":
                        onFailure(SuningBleLinkError.LAN_TARGET_SSID_NOT_FOUND);
                        break;
                    case "202":
                        onFailure(SuningBleLinkError.LAN_TARGET_SSID_PASSWORD_ERROR);
                        break;
                    case "0":
                        onFailure(SuningBleLinkError.NETWORK_NOT_AVAILABLE);
                        break;
                    default:
                        onFailure(SuningBleLinkError.WIFI_CONFIG_UNEXPECTED_RESPONSE);
                        break;
                }
            }
            
        } else {
            onFailure(SuningBleLinkError.WIFI_CONFIG_UNEXPECTED_RESPONSE);
        }
        
    }
    
    /**
     * description: 处理读到的消息
     *
     * @param deviceInfoReceiveMsgStr deviceInfoReceiveMsg
     */
    private void handleDeviceIdMessage(final String deviceInfoReceiveMsgStr) {
        
        if (deviceInfoReceiveMsgStr != null) {
            LogX.d(TAG, "deviceInfoReceiveMsg:" + deviceInfoReceiveMsgStr);
            LogX.d(TAG, "decrypt deviceInfoReceiveMsg:" + deviceInfoReceiveMsgStr);
            
            if (mListener != null) {
                mListener.onReceiveMessage(deviceInfoReceiveMsgStr);
            }
            
            try {
                DeviceInfo deviceInfo = new DeviceInfo();
                // Text that is not a JSON object throws here and becomes a failure; optString
                // gives an empty string for any absent key.
                JSONObject jsonObject = new JSONObject(deviceInfoReceiveMsgStr);
                deviceInfo.setMac(jsonObject.optString("mac"));
                deviceInfo.setDeviceId(jsonObject.optString("uuid"));
                deviceInfo.setModelId(jsonObject.optString("model"));
                // Success is posted to the main thread before notify stops; the connection stays
                // open so notifyFinishConfig can still write.
                onSuccess(deviceInfo);
    
                stopNotify();
            } catch (Exception e) {
                e.printStackTrace();
                onFailure(SuningBleLinkError.WIFI_CONFIG_UNEXPECTED_RESPONSE);
            }
            
        } else {
            onFailure(SuningBleLinkError.WIFI_CONFIG_UNEXPECTED_RESPONSE);
        }
        
    }
    
    
    /**
     * Sends the finish reply once provisioning has succeeded; mBleDevice from the last
     * startBleWifiConfig is the target.
     */
    public void notifyFinishConfig(ISuningBleFinishConfigListener listener) {
        
        mFinishConfigListener = listener;
        
        // With the device still connected, completion is reported from the write callback once the
        // finish reply is written or its write fails. Otherwise the listener is called at once on
        // the calling thread.
        if (SnBleManager.getInstance().isConnected(mBleDevice)) {
            // The listener is called from the write callback, so nothing is reported if no Handler
            // exists to post the write.
            byte[] replyFinishReqMsg = BleLinkMsg.getReplyFinishReqMsg();
            sendMessage(replyFinishReqMsg);
        } else {
            if (listener != null) {
                listener.onFinishConfig();
            }
        }
        
    }
    
    /**
     * description: 停止蓝牙WiFi配置
     */
    public void stopBleWifiConfig() {
    
        // Notify stops first, then the link is closed; both use the device from the last
        // startBleWifiConfig.
        stopNotify();
        SnBleManager.getInstance().disconnect(mBleDevice);
    }
    
    private void stopNotify() {
    
        // Stops queuing replies; packets already in the queue stay until the next start clears
        // them.
        SnBleManager.getInstance().stopNotify(
                mBleDevice,
                SERVICE_UUID,
                CHARACTERISTIC_NOTIFY_UUID
        );
    
        if (mWifiConfigRunnable != null) {
            // Asks the pool proxy to drop the shared runnable.
            ThreadPoolProxyFactory.getNormalThreadPoolProxy().remove(mWifiConfigRunnable);
        }
    }
    
    /**
     * State changes are delivered on the main thread, in the order they were posted.
     */
    private void onStateChanged(final SuningBleConfigState state) {
        
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onStateChanged(state);
                    }
                }
            });
        }
        
    }
    
    /**
     * The success callback carries the stored device together with the parsed info.
     */
    private void onSuccess(final DeviceInfo deviceInfo) {
        
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onSuccess(mBleDevice, deviceInfo);
                    }
                }
            });
        }
        
    }
    
    private void onFailure(final SuningBleLinkError error) {
        
        // Notify is stopped synchronously on the calling thread, before the failure reaches the
        // listener.
        stopNotify();
        
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onFail(error);
                    }
                    
                    // Removes pending delayed writes and notify retries; with mHandler null, later
                    // steps of this run post nothing until the next start.
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler = null;
                    
                }
            });
        }
        
    }
    
    /**
     * description: 检查蓝牙, 定位权限和定位是否打开
     *
     * @return true 检查权限全部通过
     */
    private boolean checkPermissions() {
    
        // Checks run in order and stop at the first failure, so only one error is reported.
        if (!SnBleManager.getInstance().isSupportBle()) {
            onFailure(SuningBleLinkError.BLE_NOT_SUPPORTED);
            return false;
        }
    
        if (!checkLocationPermission()) {
            onFailure(SuningBleLinkError.LOCATION_NOT_PERMISSION);
            return false;
        }
    
        if (!checkLocationEnable()) {
            onFailure(SuningBleLinkError.LOCATION_NOT_ENABLED);
            return false;
        }
    
        return true;
    }
    
    private boolean checkLocationPermission() {
        
        // 如果未获取到定位权限，申请定位权限
        if (!PermissionUtil.hasPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            // mContext must be an Activity for this cast. The request is not awaited, so this call
            // reports LOCATION_NOT_PERMISSION, and the caller must start again once the permission
            // is granted.
            ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
            return false;
        }
        
        return true;
    }
    
    private boolean checkLocationEnable() {
        
        boolean locationEnable;
        // 判断系统版本是否大于6.0
        if (Build.VERSION.SDK_INT >= 23) {
            // 判断Gps或Network提供者是否可用
            LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            boolean isGpsEnable = false;
            boolean isNetworkEnable = false;
            // With no LocationManager both providers count as disabled and the check fails.
            if (locationManager != null) {
                isNetworkEnable = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                isGpsEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            }
            // Either the network or the GPS provider being on is enough.
            locationEnable = isGpsEnable || isNetworkEnable;
        } else {
            // Below API 23 the location-services check is skipped and always passes.
            locationEnable = true;
        }
        return locationEnable;
    }
}
