/*
 * Discovers devices on the local network by repeatedly broadcasting a UDP discovery message and
 * passing replies to observers. Wi‑Fi connect and disconnect events from NetworkMonitor call
 * startScan and stopScan. Each startScan cancels the previous send task, clears collected devices
 * and submits a SendTask that broadcasts the message four times over about 2.2 seconds. Replies
 * arriving on any of three channels are wrapped in a ForwardTask and fed to handleReceivedData,
 * which hands them to the BroadcastObserverManager. When a send task completes, the collected
 * devices go to observers and, unless stopScan set the stopped flag, a handler message starts the
 * next round.
 */
package com.branoro.msmartsdk.common.configure;

import android.app.Activity;
import android.app.Application;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.branoro.msmartsdk.common.datas.DataBodyNetLanBroadcastRequest;
import com.branoro.msmartsdk.common.datas.DataMessageAppliances;
import com.branoro.msmartsdk.common.exception.Code;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.net.network.NetworkMonitor;
import com.branoro.msmartsdk.common.net.network.WifiNetworkEventListener;
import com.branoro.msmartsdk.common.net.socket.Channel;
import com.branoro.msmartsdk.common.net.socket.ChannelBroadCast;
import com.branoro.msmartsdk.common.net.socket.IReceiver;
import com.branoro.msmartsdk.common.task.AsyncTaskCallback;
import com.branoro.msmartsdk.common.task.AsyncTaskHelper;
import com.branoro.msmartsdk.common.task.AsyncTaskResult;
import com.branoro.msmartsdk.common.task.AsyncTaskSession;
import com.branoro.msmartsdk.common.task.CallableTask;
import com.branoro.msmartsdk.common.utils.BroadcastFilter;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.Util;
import com.branoro.msmartsdk.openapi.MSmartSDK;

import java.util.Set;

/**
 * This class used for search devices at the same LAN.<br>
 * Scanning starts when wifi connects and stops when wifi disconnects; received device
 * broadcasts are forwarded to the registered observers.
 *
 */
public class BroadcastManager implements IBroadcastManager {

    private static final int LAN_TIMEOUT = 15000;

    /**
     * udp listening port.
     */
    private static final int DEFAULT_LISTEN_PORT = 7083;

    /**
     * udp send port.
     */
    private static final int DEFAULT_SEND_PORT = 6445;

    /**
     * SDK scan device limit times.
     */
    private final int maxTimes = 20;

    /**
     * Param indicates that stop sending broadcast packet or not.
     */
    boolean stopped = true;

    /**
     * UDP broadcast channel.
     */
    private Channel scanChannel;

    private Channel sendChannel;

    /**
     * Created in SendTask on DEFAULT_LISTEN_PORT and reused; a failed init of this channel is only
     * logged and the round goes on.
     */
    private Channel passiveChannel;

    /**
     * Holds the registered observers and the devices collected in the current round. It is shared
     * by the receivers, the send task callbacks and the public registration methods.
     */
    BroadcastObserverManager observerManager;

    /**
     * Handler that starts the next scan round.
     */
    public Handler mHandler;

    /**
     * All SendTask and ForwardTask work is submitted through this helper.
     */
    private AsyncTaskHelper taskHelper;

    /**
     * Session of the most recent SendTask, kept so the next startScan or stopScan can cancel it.
     */
    private AsyncTaskSession scanSession;

    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile BroadcastManager instance;


    /**
     * Whether BroadcastReceiver has been Start
     */
    private boolean isRunning = false;

    /**
     * Receivers for broadcast messages of the channels.
     */
    private IReceiver scanReceiver;

    private IReceiver sendReceiver;

    private IReceiver passiveReceiver;

    private BroadcastManager() {
        // Created without an explicit Looper, so it is bound to the looper of the thread that
        // first calls getInstance. The stopped check drops a restart message that was queued
        // before stopScan ran.
        mHandler=new Handler(){
            public final void handleMessage(Message message){
                super.handleMessage(message);
                if(!stopped){
                    startScan();
                }
            }
        };
        taskHelper = new AsyncTaskHelper(false);
        observerManager = new BroadcastObserverManager();
        // Each receiver hands the raw bytes to a ForwardTask that returns them unchanged, so
        // parsing and observer updates run in the task helper's completion callback rather than
        // inside the channel's receive call.
        sendReceiver = new IReceiver() {
            @Override
            public int onReceive(final byte[] data) {
                taskHelper.submitTask(new ForwardTask(data), new AsyncTaskCallback<Void, byte[]>() {
                    @Override
                    protected void onComplete(byte[] array) {
                        handleReceivedData(array);
                    }
                });
                return 0;
            }
        };
        // Same forwarding path, for packets arriving on the passive listening channel.
        passiveReceiver = new IReceiver() {
            @Override
            public int onReceive(final byte[] data) {
                taskHelper.submitTask(new ForwardTask(data), new AsyncTaskCallback<Void, byte[]>() {
                    @Override
                    protected void onComplete(byte[] array) {
                        handleReceivedData(array);
                    }
                });
                return 0;
            }
        };
        // Same forwarding path, for packets arriving on the scan channel.
        scanReceiver = new IReceiver() {
            @Override
            public int onReceive(final byte[] data) {
                taskHelper.submitTask(new ForwardTask(data), new AsyncTaskCallback<Void, byte[]>() {
                    @Override
                    protected void onComplete(byte[] array) {
                        handleReceivedData(array);
                    }
                });
                return 0;
            }
        };
        // Scanning follows Wi‑Fi state: a disconnect stops the loop and a connect starts a new
        // round, whether or not any listener is registered.
        NetworkMonitor.getInstance().startMonitoring(MSmartSDK.getInstance().getAppContext());
        NetworkMonitor.getInstance().registerWifiNetworkEventListener(new WifiNetworkEventListener() {
            @Override
            public void onWifiDisconnected(WifiInfo wifiInfo) {
                LogUtils.w("BroadcastManager", "wifi disconnected!  stop send broadcast");
                stopScan();
            }
            @Override
            public void onWifiConnected(WifiInfo wifiInfo) {
                LogUtils.i("BroadcastManager", "wifi connected!  start send broadcast");
                startScan();
            }
        });

        // Each lifecycle callback registered here has an empty body, so registering it changes no
        // scan state.
        if (MSmartSDK.getInstance().getApplication() != null) {
            //register activity lifecycles
            MSmartSDK.getInstance().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {

                }
                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }
                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            });

        }

    }

    /**
     * Lazily creates the single instance. The first call also starts network monitoring and
     * creates the Handler, so it must come from a thread that has a Looper, after MSmartSDK has an
     * app context.
     */
    public static BroadcastManager getInstance() {
        if(instance==null) {
            synchronized (BroadcastManager.class) {
                if(instance ==null) {
                    instance =new BroadcastManager();
                }
            }
        }
        return instance ;
    }

    /**
     * synchronized so that packets from concurrent completion callbacks are parsed and stored one
     * at a time; the return value is always 0.
     */
    private synchronized int handleReceivedData(byte[] data) {
        observerManager.updateSingleData(data);
        return 0;
    }

    /**
     * Register a listener which will be notified when scan completed. The device filter works.<br>
     * A callback that is already registered is ignored.
     *
     * @param times the number of scan for listener, at most 20
     * @param listener listener which will be notified when events occurred.
     * @param filter   filter rules specified by module.
     */
    @Override
    public void registerListenerByPeriod(int times, RequestCallback<Bundle> listener, BroadcastFilter filter) {
        Util.notNull(listener, "registerListenerByPeriod");
        // Clamps the count only from above: 50 becomes 20, while 0 or a negative value goes to
        // PeriodBroadcastObserver unchanged.
        times=times>maxTimes?maxTimes:times;
        // Without an available network the listener gets error 4023 at once and no observer is
        // added.
        if (!WifiConnectivityManager.isNetAvailable(MSmartSDK.getInstance().getAppContext())) {
            listener.onError(new MSmartError(4023));
        } else {
            LogUtils.d("BroadcastManager", "register listener by frequency : callback = " + listener.toString() + " | remaintimes = "+times);
            observerManager.addObserver(new PeriodBroadcastObserver(times, listener, filter));
        }
    }

    /**
     * Not supported; does nothing.
     *
     * @param delayTime  listener delayed to be destroyed for (unit by ms)
     * @param listener listener which will be notified when events occurred.
     * @param filter   filter rules specified by module.
     */
    @Override
    public void registerListenerByTimeout(int delayTime, RequestCallback<Bundle> listener, BroadcastFilter filter) {
    }

    /**
     * Unregister a exist listener in order to release memory, do this before exit current page.
     *
     * @param listener which was add by Caller, if null, nothing will be happened
     */
    @Override
    public void unregisterListener(RequestCallback<Bundle> listener) {
        if(listener!=null){
            LogUtils.d("BroadcastManager", "unregister listener : callback = " + listener.toString());
            // Removes the first observer whose callback equals the listener, which also matches
            // observers added through findDeviceImmediately.
            observerManager.deleteObserver(listener);
        }else{
            LogUtils.w("BroadcastManager", "unregister listener failed : callBack is null");
        }
    }

    /**
     * Registers a listener that is notified once with the devices found in the current scan.<br>
     * &nbsp;The device filter works for this call.<br>
     *
     * Same callback will be ignored Anytime.
     *
     * @param filter rules for filter specified by module; a null filter or one containing
     *               the type "ALL" or "" fails with an invalid parameter error.
     */
    @Override
    public void findDeviceImmediately(RequestCallback<Bundle> listener, BroadcastFilter filter) {
        Util.notNull(listener, "findDeviceImmediately");

        if(filter == null){
            LogUtils.e("BroadcastManager", "findDeviceImmediately failed : filter is null");
            Util.callOnFailure(listener,1002);
            return;
        }
        // Only the filter map's keys are inspected here; its values are not checked.
        Set<String> filterType=filter.getFilterMap().keySet();
        if(filterType.contains("ALL")
                ||filterType.contains("")){
            LogUtils.e("BroadcastManager", "findDeviceImmediately failed : filter is invalid");
            Util.callOnFailure(listener,1002);
            return;
        }

        LogUtils.d("BroadcastManager", "find device immediately : callback = " + listener.toString());
        // No scan is started here. The observer is updated with each parsed device and at each
        // round's end by stopCollect, so results arrive only while the scan loop is running.
        observerManager.addObserver(new SingleBroadcastObserver(listener, filter));
    }

    /**
     * Sends the UDP discovery broadcast; a new round is started after each one until stopped.
     */
    @Override
    public void startScan() {
        LogUtils.d("BroadcastManager", "start send udp to scan device ");
        // Any earlier send task is cancelled first; its onTaskCancelled then flushes collected
        // devices through stopCollect and removes queued restart messages.
        cancelSession();
        stopped=false;
        // Clears devices left from an earlier round, so observers get only replies collected from
        // this point on.
        observerManager.startCollect();
        DataBodyNetLanBroadcastRequest request = new DataBodyNetLanBroadcastRequest();
        DataMessageAppliances appliances = new DataMessageAppliances();
        // The appliance message carries a LAN broadcast request body; Util.parcel with true
        // serializes it into the payload that SendTask broadcasts.
        appliances.mMessageType = 146;
        appliances.mDeviceID = Util.getDeviceId(null, null);
        appliances.mDataBody = request;
        scanSession = taskHelper.submitTask(new SendTask(Util.parcel(appliances, true)), new AsyncTaskCallback() {
            @Override
            protected void onTaskCancelled() {
                super.onTaskCancelled();
                observerManager.stopCollect();
                mHandler.removeCallbacksAndMessages(null);
                LogUtils.w("BroadcastManager", "send udp task is cancelled");
            }

            @Override
            protected void onError(int errCode, String errMsg, Bundle data) {
                super.onError(errCode, errMsg, data);
                LogUtils.e("BroadcastManager", "onError errMsg:"+errMsg+" errCode:"+errCode);

                MSmartError error = new MSmartError(errCode);
                // Send failures reach observers as MSmartError callbacks. Nothing in this override
                // schedules another round, so the loop resumes only on a later startScan.
                observerManager.onError(error);
            }

            @Override
            protected void onComplete(Object obj) {
                // Delivers the round's devices and empties the map, then queues message 0 so the
                // handler calls startScan again. stopped is checked both here and in the handler,
                // so a stopScan in between ends the loop.
                observerManager.stopCollect();
                if(!stopped){
                    mHandler.sendEmptyMessage(0);
                }
            }
        });

    }

    private void cancelSession() {
        // Does nothing before the first startScan.
        if (scanSession != null) {
            scanSession.cancelTask();
        }
    }

    /**
     * Stops scanning and cancels the running send task.
     */
    @Override
    public void stopScan() {
        LogUtils.d("BroadcastManager","stopScan");
        // stopped is set before cancelling, so neither onComplete nor a queued handler message can
        // start another round.
        stopped=true;
        cancelSession();
    }


    /**
     * Lazily creates and initializes the three channels, then broadcasts the payload four times
     * with gaps of 400, 600, 800 and 400 ms, about 2.2 seconds per round. Only a scan channel init
     * failure is reported as a task failure. Other init failures are logged and the task still
     * returns an empty result.
     */
    final class SendTask extends CallableTask<Integer,Bundle> {

        private byte[] payload;

        public SendTask(byte[] payload) {
            this.payload = payload;
        }

        public AsyncTaskResult<Bundle> call() {
            try{
                if (passiveChannel == null) {
                    passiveChannel = new ChannelBroadCast(DEFAULT_LISTEN_PORT);
                    passiveChannel.setReceiver(passiveReceiver);
                }
                // init runs every round, including on channels reused from earlier rounds.
                int ret = passiveChannel.init("", 0);
                if (ret != 0) {
                    LogUtils.e("create passive channel failed : " + Code.getCodeMessage(4007));
                }
                if (scanChannel == null) {
                    scanChannel = new ChannelBroadCast(LAN_TIMEOUT);
                    scanChannel.setReceiver(scanReceiver);
                }
                ret = scanChannel.init("", 0);
                if (ret != 0) {
                    LogUtils.e("create new channel failed : " + Code.getCodeMessage(4007));
                    // Returning a failure here skips all sends, and observers receive error 4007
                    // through the callback's onError.
                    return getFailureTaskResult(4007, Code.getCodeMessage(4007),null);
                }
                if (sendChannel == null) {
                    sendChannel = new ChannelBroadCast();
                    sendChannel.setReceiver(sendReceiver);
                }
                // Limited broadcast address. Replies may arrive on any of the three channels, and
                // all of them forward to handleReceivedData.
                ret = sendChannel.init("255.255.255.255", DEFAULT_SEND_PORT);
                if (ret == 0) {
                    if(sendChannel != null) sendChannel.send(payload);
                    // An interrupt during any of these sleeps skips the remaining sends, and the
                    // task still returns an empty result.
                    Thread.sleep(400);
                    if(sendChannel != null) sendChannel.send(payload);
                    Thread.sleep(600);
                    if(sendChannel != null) sendChannel.send(payload);
                    Thread.sleep(800);
                    if(sendChannel != null) sendChannel.send(payload);
                    Thread.sleep(400);
                } else {
                    LogUtils.e("create send channel failed : " + Code.getCodeMessage(4007));
                }
            }catch (InterruptedException e){
            }
            return new AsyncTaskResult<Bundle>();
        }
    }

    final class ForwardTask extends CallableTask<Void,byte[]>{

        private byte[] data;

        public ForwardTask(byte[] data) {
            this.data = data;
        }

        @Override
        public AsyncTaskResult<byte[]> call() {
            return getSuccessTaskResult(data,null);
        }
    }

}
