/*
 * Runs a device search. It checks the SSID and Wi-Fi state, picks a random value 0 to 255, and
 * starts a UdpReceiver on port 53102 that accepts only replies tagged with that value. It also
 * starts a UdpSender that keeps multicasting the SSID and the encrypted password to port 28100.
 * Receiver results pass through internalListener, which drops repeated serial numbers and posts to
 * the main thread. Actor failures go to SearcherErrorListener, which either ends the whole search
 * or forwards the error.
 */
package com.branoro.airkiss.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.branoro.airkiss.utils.WifiUtils;

/**
 * 扫描设备
 */
public class DeviceSearcher {

    static final String TAG = DeviceSearcher.class.getSimpleName();

    UdpSender sender;
    UdpReceiver receiver;

    /**
     * 扫描设备监听
     */
    protected IDeviceListener listener;
    /**
     * 存储发现的设备
     */
    protected DeviceSet devices = new DeviceSet();
    protected Context context;

    /**
     * Bound to the main looper, so every runnable posted here runs on the main thread, whichever
     * actor thread posts it.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());


    private boolean searching = false;
    /**
     * Shared by both actors; it tells them apart by comparing the failing actor with the sender
     * and receiver fields.
     */
    private LoopThreadActor.ErrorListener errorListener = new SearcherErrorListener(this);

    /**
     * 在主线程里回调搜索监听事件
     */
    IDeviceListener internalListener = new MainThreadDeviceListener(this);

    /**
     * @param listener 监听主线程回调
     */
    public DeviceSearcher(Context ctx, IDeviceListener listener) {
        this.context = ctx;
        this.listener = listener;
    }

    /**
     * 停止udp数据接收与发送
     */
    private void stopActors(boolean reportErrors) {
        // Both checks allow stopping before any start, or after validation failed before the
        // actors were created.
        if (sender != null) {
            sender.stop(reportErrors);
        }

        if (receiver != null) {
            receiver.stop(reportErrors);
        }
    }

    /**
     * 停止搜索
     */
    void stopInternal(boolean reportErrors) {
        if (Config.LOGGABLE) {
            Log.i(TAG, "stop searching..");
        }

        // 停止actor
        stopActors(reportErrors);
        // Cleared only after both actors got their stop call, so a new start builds fresh actors.
        searching = false;
    }

    public boolean isSearching() {
        return searching;
    }

    /**
     * 开始搜索
     */
    public void startSearching(String ssid, String pwd) throws MDAirkissException {

        // A second start while searching is ignored rather than restarted, so the running SSID,
        // password and random value stay in use.
        if (searching) {
            if (Config.LOGGABLE) {
                Log.i(TAG, "searching is already started..");
            }
            return;
        }

        // Set before validation; each validation failure below resets it before throwing, so a
        // failed start leaves the searcher idle.
        searching = true;

        // 验证数据合法性
        if (TextUtils.isEmpty(ssid)) {
            searching = false;
            throw new MDAirkissException(MDAirkissException.Error.InvalidSSID, "SSID can't not be empty..");
        }
        if (WifiUtils.isWifiConnected(context) == false) {
            searching = false;
            throw new MDAirkissException(MDAirkissException.Error.NetworkError, "wifi is not connected..");
        }

        // A null password is sent as empty, and the sender then appends no password bytes.
        if (pwd == null) {
            pwd = "";
        }

        // The same value is the receiver's tag, as its decimal string, and the sender's key byte.
        // For example, 37 makes the receiver accept only replies whose random field is "37". The
        // devices set is not cleared here, so a serial number found in an earlier search is not
        // reported again.
        int random = NetUtils2.randomInt(255);
        //最外层的通知使用主线程，receiver内置calss使用内部线程
        /*
         * 发送AirKiss数据：
         *
         * ssid:未加密
         * 密码:通过AES加密，随机数替换密钥的最后一个字节
         */
        // 开启检测设备
        if (Config.LOGGABLE) {
            Log.i(TAG, String.format("start searching.. random[%d], ssid[%s]",
                    random, ssid));
        }

        // 开启设备消息接收
        receiver = new UdpReceiver(53102, String.valueOf(random),
                internalListener);
        // Errors raised in the receiver's loop are forwarded to the listener without stopping the
        // sender.
        receiver.setErrorListener(errorListener);

        // 开启指令发送：组播ssid和pwd
        sender = new UdpSender(28100, ssid, pwd, random);
        // A sender failure stops both actors through stopInternal(true).
        sender.setErrorListener(errorListener);


        // The receiver starts first, so its socket is listening before any configuration packet
        // goes out.
        try {
            // 启动receiver和sender，当通过以上参数设置完成后，再启动UDP服务
            receiver.start();
            sender.start();

            if (Config.LOGGABLE) {
                Log.i(TAG, "start sender and receiver..");
            }
        } catch (MDAirkissException e) {
            // Stops whichever actor already started, without reporting, before the start error is
            // rethrown to the caller.
            stopSearching();
            throw e;
        }
    }

    /**
     * 停止扫描设备
     */
    public void stopSearching() {
        // Passes false so that the socket-closed and interrupt errors caused by stopping are not
        // reported as failures.
        stopInternal(false);
    }
}
