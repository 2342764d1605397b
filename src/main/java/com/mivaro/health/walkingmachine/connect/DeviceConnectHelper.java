/*
 * Singleton that connects a device, reports each step to registered listeners as an int state
 * code, and then checks whether the device can be used. On WiFi, connect runs discover, whose
 * connectBle result gives the IP and TCP port for connectTcp; other networks use mqttConnect2, and
 * both paths report 8197 on success and call getDeviceStatus. That method parses the reply into a
 * LinkageStatusBean for onStatus listeners and, if the device is online, calls checkDeviceState.
 * checkDeviceState sends a net-switch command and, only after that succeeds, a child-lock-off
 * command whose result goes to onResult.
 */
package com.mivaro.health.walkingmachine.connect;

import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService2;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.DeviceUtils;
import com.mivaro.health.datacomm.api.DataCommManager;
import com.mivaro.health.datacomm.api.ErrorCodes;
import com.mivaro.health.datacomm.api.ResultCallback;
import com.mivaro.health.datacomm.util.CommandParams;
import com.mivaro.health.datacomm.util.NetworkUtils;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.walkingmachine.R;
import com.mivaro.health.walkingmachine.bean.LinkageStatusBean;
import com.mivaro.health.walkingmachine.toast.ToastHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 类描述：设备连接助手，连接设备，断开设备
 */
public class DeviceConnectHelper implements ConnectEvents{
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile DeviceConnectHelper instance;
    public static final String TAG = "walkingmachine-z-" + DeviceConnectHelper.class.getSimpleName();
    /**
     * Listeners are notified in registration order; addListener skips duplicates.
     */
    private List<ConnectEvents.StateListener> listeners = new ArrayList<>();
    /**
     * Looked up once when the singleton is built; its user id goes into both command parameter
     * maps in checkDeviceState.
     */
    private final UserService2 userService = (UserService2) ServiceLocator.getService("user");
    /**
     * The last state code this class reported. setState compares against it to skip repeats. The
     * values assigned here are 8193 to 8197, 8200 and 8201.
     */
    private int connectState;
    /**
     * deviceId and modelId are the target of checkDeviceState. connect sets both. disconnect sets
     * only deviceId. updateAvailableState sets both when the selected device is already connected.
     */
    private String deviceId;
    private String modelId;
    private boolean connecting;
    private boolean disconnecting;

    private DeviceConnectHelper() {
    }

    /**
     * The unsynchronized first check avoids locking once the instance exists; the second check
     * inside the lock stops two racing threads from both constructing one.
     */
    public static DeviceConnectHelper getInstance() {
        if (instance == null) {
            synchronized (DeviceConnectHelper.class) {
                if (instance == null) {
                    instance = new DeviceConnectHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 更新状态 (切换被选中的设备时，更新设备连接状态)
     *
     * @param smartDeviceInfo 智能设备信息
     */
    public void updateAvailableState(SmartDeviceInfo smartDeviceInfo) {

        // smartDeviceInfo must not be null, since its deviceId is read right after this log line.
        DebugLogger.logDebug(TAG, "DeviceConnectHelper updateWalkingMachineAvailableState smartDeviceInfo: " + smartDeviceInfo);

        // 当前被选中设备，不是已连接过的设备
        if (!isConnected(smartDeviceInfo.getDeviceId())) {
            // The new Handler() below binds to the calling thread's Looper, so this method must be
            // called from a thread that has one, such as the main thread; the delayed connect runs
            // on that thread too.
            DebugLogger.logDebug(TAG, "DeviceConnectHelper updateWalkingMachineAvailableState isAppConnectedWalkingMachine is FALSE");

            // 延时 200 毫秒后发起连接
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DeviceConnectHelper.this.connect(smartDeviceInfo.getDeviceId(), smartDeviceInfo.getModelId());
                }
            }, 200L);

        } else {

            // Already connected, so no connection is made. The target fields are set first because
            // checkDeviceState reads deviceId and modelId instead of taking parameters.
            DebugLogger.logDebug(TAG, "DeviceConnectHelper updateWalkingMachineAvailableState isAppConnectedWalkingMachine is TRUE");

            // 8197：已连接，可用
            this.deviceId = smartDeviceInfo.getDeviceId();
            this.modelId = smartDeviceInfo.getModelId();
            connectState = 8197;
            notifyState(connectState);

            // 设备已连接，立即检查设备状态
            checkDeviceState();
        }
    }

    /**
     * 发起连接
     * <p>
     * WiFi 环境先走发现和 TCP 连接，其他有网环境走 mqtt 连接
     *
     * @param deviceId 设备id
     * @param modelId  设备型号
     */
    public void connect(String deviceId, String modelId) {

        DebugLogger.logDebug(TAG, "DeviceConnectHelper connectWalkingMachine deviceId: " + deviceId + "; modelId: " + modelId);

        // The target is stored before branching, so a later checkDeviceState on either path sends
        // to this device.
        this.deviceId = deviceId;
        this.modelId = modelId;

        // 查询环境，如果是WiFi环境，优先走WiFi连接
        int mNetworkType = NetworkUtils.getNetworkType(AppUtils2.getContext());

        DebugLogger.logDebug(TAG, "DeviceConnectHelper connectWalkingMachine mNetworkType: " + mNetworkType);

        // 网络类型 1：WiFi，0：无网络
        if (mNetworkType == 1) {

            // 车辆已接入WiFi第一步，发往板子，进行发现工作
            discover(deviceId, modelId);

        } else {

            // Any type other than 1 and 0 is treated as a mobile data network and goes through
            // MQTT.
            if (mNetworkType != 0) {

                // 8195：设备连接中
                connectState = 8195;
                notifyState(connectState);

                // 手机网络发布mqtt请求
                DataCommManager.getInstance().mqttConnect2(deviceId, modelId, new ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {

                        DebugLogger.logDebug(TAG, "mqttConnect doSuccess result: " + result);

                        // Mirrors the WiFi path after connectTcp: it reports 8197, then fetches
                        // the status that decides whether checkDeviceState runs.
                        connectState = 8197;
                        notifyState(connectState);

                        // 手机网络请求状态
                        getDeviceStatus(deviceId, modelId);
                    }

                    @Override
                    public void onError(Exception e, String desc) {

                        DebugLogger.logDebug(TAG, "mqttConnect doFail e: " + e + "; desc: " + desc);

                        // 8196：设备连接失败
                        connectState = 8196;
                        notifyState(connectState);
                    }
                });

            } else {

                // 8200：连接异常
                connectState = 8200;
                // No connection attempt is made. The 8200 state stays until the next call changes
                // it.
                notifyState(connectState);

                // 没网直接设备离线的效果
                ToastHelper.show(AppUtils2.getContext(), R.string.wm_toast_no_network);
            }

        }
    }

    /**
     * Asks DataCommManager, so the answer reflects its connections rather than connectState here.
     * updateAvailableState uses it to choose between connecting and checking.
     */
    public boolean isConnected(String deviceId) {
        return DataCommManager.getInstance().isConnected(deviceId);
    }

    /**
     * 查询当前设备连接状态
     *
     * @param deviceId 设备id
     * @param modelId  设备型号
     */
    public void getDeviceStatus(final String deviceId, final String modelId) {

        DataCommManager.getInstance().fetchDeviceStatus(deviceId, modelId, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // A null success result is dropped with no state change and no listener call.
                if (result != null) {
                    // result.toString() is expected to be the JSON of a status reply, which Gson
                    // maps onto LinkageStatusBean by field name.
                    LinkageStatusBean statusBean = new Gson().fromJson(result.toString(), LinkageStatusBean.class);

                    DebugLogger.logDebug(TAG, "getDeviceStatus doSuccess statusBean: " + statusBean.toString());

                    LinkageStatusBean.DataBean dataBean = statusBean.getData();
                    if (dataBean != null) {
                        // Listeners get the parsed reply before the online decision, even when the
                        // device turns out to be offline.
                        notifyStatus(statusBean);

                        // sn_state is only logged; whether to check the device depends on the
                        // online field alone.
                        String deviceState = dataBean.getStatus().get("sn_state");
                        DebugLogger.logDebug(TAG, "getDeviceStatus doSuccess deviceState from statusBean: " + deviceState);

                        // 返回设备数据中根据 online 字段来更新设备是否在线状态
                        if (TextUtils.equals(dataBean.getOnline(), "1")) {
                            // Only an online value equal to "1" reaches checkDeviceState; "0",
                            // null or any other text gets 8200 below.
                            checkDeviceState();
                        } else {
                            connectState = 8200;
                            notifyState(connectState);
                        }
                    } else {
                        connectState = 8200;
                        notifyState(connectState);
                    }
                }
            }

            @Override
            public void onError(Exception e, String desc) {

                DebugLogger.logDebug(TAG, "getDeviceStatus doFail desc: " + desc);

                connectState = 8200;
                notifyState(connectState);
            }
        });
    }

    /**
     * 检查当前设备是否空闲
     */
    public void checkDeviceState() {

        String netSwitch = "";

        // 查询网络环境，决定网络开关参数，无网络时为空
        int mNetworkType = NetworkUtils.getNetworkType(AppUtils2.getContext());
        // WiFi (1) selects ErrorCodes.MODE_G, and any other connected type selects MODE_H.
        if (mNetworkType == 1) {
            netSwitch = ErrorCodes.MODE_G;
        } else if (mNetworkType != 0) {
            netSwitch = ErrorCodes.MODE_H;
        }

        // Both commands carry the user id and this phone's uuid and go to the deviceId and modelId
        // fields, so one of connect or updateAvailableState must have set them first.
        Map<String, Object> queryStateParamMap = CommandParams.buildNetSwitchParams(userService.getUserId(),
                DeviceUtils.getUuid(AppUtils2.getContext()), netSwitch);

        DataCommManager.getInstance().sendCommandWithParams(deviceId, modelId, queryStateParamMap, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {

                DebugLogger.logDebug(TAG, "sendSetNetSwitchCmd doSuccess result: " + result);

                // 第一个命令成功，才发第二个命令
                Map<String, Object> queryStateParamMap = CommandParams.buildChildLockOffParams(userService.getUserId(), DeviceUtils.getUuid(AppUtils2.getContext()));

                DebugLogger.logDebug(TAG, "test Device state queryStateParamMap: " + queryStateParamMap);

                DataCommManager.getInstance().sendCommandWithParams(deviceId, modelId, queryStateParamMap, new ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {

                        DebugLogger.logDebug(TAG, "test Device state queryStateParamMap doSuccess result: " + result);

                        // Success leaves connectState as it was and forwards the raw result to
                        // every listener's onResult.
                        notifyResult(result);
                    }

                    @Override
                    public void onError(Exception e, String desc) {

                        DebugLogger.logDebug(TAG, "test Device state queryStateParamMap doFail e: " + e + "; desc: " + desc);

                        // A failure of the second command is always reported as 8200; only the
                        // first command maps "104" to the busy state.
                        connectState = 8200;
                        notifyState(connectState);
                    }
                });
            }

            @Override
            public void onError(Exception e, String desc) {

                DebugLogger.logDebug(TAG, "sendSetNetSwitchCmd doFail e: " + e + "; desc: " + desc);

                // 错误码 104 表示设备正被占用（8201），其他失败为连接异常（8200）
                if (TextUtils.equals(desc, "104")) {
                    // A null desc does not equal "104" under TextUtils.equals, so it ends as 8200;
                    // listeners are told once after the branch.
                    connectState = 8201;
                } else {
                    connectState = 8200;
                }
                notifyState(connectState);
            }
        });
    }

    /**
     * 车辆已接入WiFi第一步，发往板子，进行发现工作
     */
    public void discover(String deviceId, String modelId) {

        // 8193：局域网连接中
        connectState = 8193;
        notifyState(connectState);
        // 车辆已接入WiFi，第一步
        // 发往板子，进行发现工作
        DataCommManager.getInstance().connectBle(deviceId, modelId, new ResultCallback<Map<String, Object>>() {
            @Override
            public void onSuccess(Map<String, Object> deviceMap) {

                DebugLogger.logDebug(TAG, "discover doSuccess");

                try {
                    // Expects sn_device_ip and sn_tcp_port as strings, so "8080" becomes port
                    // 8080. A missing, non-numeric or non-string port throws and is reported as
                    // 8194 in the catch, as is any exception connectTcp throws before returning.
                    String ip = (String) deviceMap.get("sn_device_ip");
                    int port = Integer.valueOf((String) deviceMap.get("sn_tcp_port"));
                    DeviceConnectHelper.this.connectTcp(ip, port, deviceId, modelId);
                } catch (Exception e) {
                    e.printStackTrace();

                    DebugLogger.logDebug(TAG, "discover doFail desc: " + e.getMessage());

                    // 8194：局域网连接失败
                    connectState = 8194;
                    notifyState(connectState);
                }
            }

            @Override
            public void onError(Exception e, String desc) {

                DebugLogger.logDebug(TAG, "discover cmd doFail desc: " + desc);

                connectState = 8194;
                notifyState(connectState);

            }
        });
    }

    /**
     * 车辆已接入WiFi第二步，TCP 连接设备
     */
    public void connectTcp(final String ip, final int port, final String deviceId, final String modelId) {

        // On the WiFi path listeners see 8193 from discover, then this 8195, then 8197 or 8196;
        // the MQTT path starts at 8195.
        connectState = 8195;
        notifyState(connectState);

        DataCommManager.getInstance().connectTcp(ip, port, deviceId, modelId, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {

                DebugLogger.logDebug(TAG, "connect doSuccess result: " + result);

                connectState = 8197;
                notifyState(connectState);

                // 车辆已接入WiFi，第三步
                DeviceConnectHelper.this.getDeviceStatus(deviceId, modelId);
            }

            @Override
            public void onError(Exception e, String desc) {

                DebugLogger.logDebug(TAG, "connect doFail e: " + e + "; desc: " + desc);

                connectState = 8196;
                notifyState(connectState);

            }
        });
    }


    /**
     * 断开设备连接
     *
     * @param walkingMachineDeviceId 设备id
     */
    public void disconnect(final String walkingMachineDeviceId) {
        this.deviceId = walkingMachineDeviceId;
        DebugLogger.logDebug(TAG, "disconnect walkingMachineDeviceId: " + walkingMachineDeviceId);

        // Neither callback changes connectState or notifies listeners; both outcomes only clear
        // the two flags.
        DataCommManager.getInstance().disconnectDevice(walkingMachineDeviceId, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                DebugLogger.logDebug(TAG, "disconnect doSuccess result: " + result);

                connecting = false;
                disconnecting = false;
            }

            @Override
            public void onError(Exception e, String desc) {
                DebugLogger.logDebug(TAG, "disconnect doFail e: " + e + "; desc: " + desc);

                connecting = false;
                disconnecting = false;
            }
        });
    }

    /**
     * Asks DataCommManager to drop every connection. Like disconnect, it leaves deviceId, modelId
     * and connectState unchanged.
     */
    public void disconnectAll() {
        DataCommManager.getInstance().disconnect(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                DebugLogger.logDebug(TAG, "disconnectAll doSuccess result: " + result);

                connecting = false;
                disconnecting = false;
            }

            @Override
            public void onError(Exception e, String desc) {
                DebugLogger.logDebug(TAG, "disconnectAll doFail e: " + e + "; desc: " + desc);

                connecting = false;
                disconnecting = false;
            }
        });
    }

    /**
     * contains uses equals, so a listener registered twice is still notified once.
     */
    public void addListener(ConnectEvents.StateListener l) {
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    /**
     * Removing a listener that was never added does nothing. Avoid calling this from inside a
     * callback while a notify loop runs, since the ArrayList iterator can then throw
     * ConcurrentModificationException.
     */
    public void removeListener(ConnectEvents.StateListener l) {
        listeners.remove(l);
    }

    /**
     * Sets the state from outside and, unlike the internal transitions, which always notify, drops
     * a repeat: setState(8197) while already at 8197 notifies nobody.
     */
    public void setState(int state) {
        if (connectState == state) {
            return;
        }
        connectState = state;
        notifyState(state);
    }

    /**
     * The range test depends only on state. An out-of-range code such as 9000 stops the loop at
     * the first listener so nobody is told, while 8197 reaches every listener in order.
     */
    private void notifyState(int state) {
        for (ConnectEvents.StateListener l : listeners) {
            // 只通知 8193~8203 范围内的状态
            if (state >= 8193 && state <= 8203) {
                l.onStateChanged(state);
            } else {
                break;
            }
        }
    }

    private void notifyResult(Object obj) {
        for (ConnectEvents.StateListener l : listeners) {
            l.onResult(obj);
        }
    }

    /**
     * Called by getDeviceStatus for each parsed reply whose data is non-null.
     */
    private void notifyStatus(LinkageStatusBean obj) {
        for (ConnectEvents.StateListener l : listeners) {
            l.onStatus(obj);
        }
    }
}
