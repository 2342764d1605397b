/*
 * Keeps an MQTT push connection open for the logged-in user and acts on the messages pushed to it.
 * When the customer number changes, through a start command or a login broadcast, the service
 * disconnects and derives a client id from the customer number and device id. It then posts a
 * request for MQTT credentials, builds the client with them and connects. Failed connects retry
 * through a Handler, and a completed connection triggers a remote subscribe request. Messages with
 * appid "001" and type "01" either log the user out and stop running devices (ins "001") or are
 * rebroadcast as race state (ins "002"), unless they have expired.
 */
package com.mivaro.health.mqttpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivaro.health.R;
import com.mivaro.health.bean.mqttmessage.AccountKickOffMessage;
import com.mivaro.health.bean.mqttmessage.BaseMessage;
import com.mivaro.health.bean.mqttmessage.RaceStateMessage;
import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.commonlib.service.HealthUserService;
import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.DateUtil;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.DeviceUtils;
import com.mivaro.health.commonlib.utils.NetworkUtils;
import com.mivaro.health.devicemanager.manager.DeviceManager;
import com.mivaro.health.devicemanager.vtble.BodyFatScaleDevice;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.post.PostRequest;
import com.mivaro.health.httplib.post.PostRequestNoCache;
import com.mivaro.health.httplib.util.StringEncoder;
import com.mivaro.health.running.startrun.service.CountService;
import com.mivaro.health.utils.ToastUtils;
import com.mivaro.health.walkingmachine.manager.WalkingMachineManager;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mqttclientlib.socket.MqttSocketFactory;
import com.mivaro.service.ebuy.service.user.UserService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONException;
import org.json.JSONObject;

public class MqttMessageService extends Service {

    public static final String logTag = "repeatLogOn_" + MqttMessageService.class.getSimpleName();
    /**
     * Set true just before each connect call, and cleared by actionListener on success or failure.
     * reConnect does nothing while it is true, so two connect attempts never overlap through that
     * path.
     */
    private boolean isConnecting = false;
    /**
     * What code for queued reconnect messages, so removeMessages can cancel pending retries before
     * a new one is queued.
     */
    private final int reconnectMessageWhat = 5;
    private final int reconnectDelayMs = 2000;
    private String custNum;
    private String deviceId;
    private String clientId;
    private HealthUserService userService;
    private Gson gson;
    private MqttAndroidClient mqttClient;
    private MqttConnectOptions connectOptions;
    /**
     * On any connectivity broadcast where the network is available, resets the retry budget and
     * queues an immediate attempt. It does this only if a client was already built, so it never
     * connects before credentials have been fetched.
     */
    private BroadcastReceiver netChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DebugLogger.logDebug(logTag, "netChangeReceiver onReceive");
            if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                DebugLogger.logDebug(logTag, "netChangeReceiver onReceive netAvailable true");
                MqttMessageService.this.reconnectCount = 0;
                if (mqttClient != null) {
                    reConnect();
                }
            }
        }
    };
    private BroadcastReceiver loginSuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DebugLogger.logDebug(logTag, "loginSuccessReceiver onReceive context: " + context + "; intent: " + intent);
            if (context == null || intent == null) {
                return;
            }
            String action = intent.getAction();
            // Runs even when the customer number has not changed, so every login forces a fresh
            // client id, new credentials and a new connection.
            if ("com.mivaro.health.login.success".equals(
                    action)) {
                //如果之前是断开状态, 启动连接mqtt, 如果是连接状态 重新发起连接
                custNum = userService.getCustNum();
                restartConnection();
            }
        }
    };
    private BroadcastReceiver logoutSuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DebugLogger.logDebug(logTag, "logoutSuccessReceiver onReceive context: " + context + "; intent: " + intent);
            if (context == null || intent == null) {
                return;
            }
            String action = intent.getAction();
            if ("com.mivaro.health.Logout".equals(
                    action)) {
                //退出登录后断开mqtt
                disconnectMqtt();
                // The client is released and then nulled. While it is null, netChangeReceiver and
                // reconnectHandler skip reconnecting until the next login builds a new one.
                releaseMqttClient();
                mqttClient = null;
            }
        }
    };
    /**
     * Counts failed connects since the last reset, and retries stop at 3. onSuccess also sets it
     * to 3, so retries already queued are dropped by the handler's reconnectCount < 3 check until
     * a network change or a lost connection resets it to 0.
     */
    private int reconnectCount;
    private AccountKickOffMessage kickOffMessage;
    /**
     * Binds to CountService only to reach it. If a run is in progress it calls onResumed and then
     * onPrepared, and then unbinds at once, so the binding lasts for this single call.
     */
    private ServiceConnection runningServiceConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            CountService.ServiceBinder binder = (CountService.ServiceBinder) service;
            CountService runningService = binder.getService();
            if (runningService.isRunning()) {
                runningService.onResumed();
                runningService.onPrepared();
                DebugLogger.logDebug(logTag, "runningServiceConn stop running");
            }
            unbindService(this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };
    private IMqttActionListener actionListener = new IMqttActionListener() {
        @Override
        public void onSuccess(IMqttToken iMqttToken) {
            DebugLogger.logDebug(logTag, "IMqttActionListener onSuccess");
            isConnecting = false;
            reconnectCount = 3;
            reconnectHandler.removeMessages(reconnectMessageWhat);
        }

        @Override
        public void onFailure(IMqttToken iMqttToken, Throwable exception) {
            isConnecting = false;
            DebugLogger.logDebug(logTag, "IMqttActionListener onFailure: " + exception.getMessage()
                    + " iMqttToken= " + iMqttToken);
            exception.printStackTrace();
            // Trace after a reset to 0: the first attempt fails and the count goes 0→1 with a
            // retry in 2000 ms. The second fails, 1→2, with another retry. The third fails, 2→3,
            // and queues a message that the handler drops because 3 is not below 3. That makes
            // three connect attempts in all.
            if (MqttMessageService.this.reconnectCount >= 3) {
                return;
            }
            MqttMessageService.this.reconnectCount += 1;
            reconnectHandler.sendEmptyMessageDelayed(reconnectMessageWhat,
                    reconnectDelayMs);
        }
    };
    /**
     * Registered as MqttCallbackExtended, so connectComplete fires on the first connect and again
     * after each automatic reconnect, repeating the subscribe request each time.
     */
    private MqttCallback mqttCallback = new MqttCallbackExtended() {
        @Override
        public void connectComplete(boolean reconnect, String serverURI) {
            DebugLogger.logDebug(logTag, "connectComplete " + serverURI + " | reconnect == " + reconnect);
            remoteSubscribe();
        }

        @Override
        public void connectionLost(Throwable cause) {
            DebugLogger.logDebug(logTag, "mqtt connectionLost");
            // Besides the client's own automatic reconnect, this resets the budget and queues an
            // immediate attempt. reConnect skips it if a connect is already pending.
            MqttMessageService.this.reconnectCount = 0;
            reConnect();
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) throws
                Exception {
            String payload = new String(message.getPayload());
            DebugLogger.logDebug(logTag, "messageArrived： " + payload);
            // The payload is first parsed as BaseMessage only to read the routing fields, and is
            // parsed again below into the specific message type.
            BaseMessage baseMessage = gson.fromJson(payload, BaseMessage.class);
            if (!"001".equals(baseMessage.getAppid())) {
                DebugLogger.logDebug(logTag, "not com.mivaro.health message then return");
                return;
            }
            String messageType = baseMessage.getMessageType();
            if ("01".equals(messageType)) {
                String ins = baseMessage.getIns();
                if ("001".equals(ins)) {
                    //踢人
                    kickOffMessage = gson.fromJson(payload, AccountKickOffMessage.class);
                    //过期时间
                    long expireTime = DateUtil.parseToMillis(kickOffMessage.getExpireTime(), "yyyy-MM-dd HH:mm:ss");
                    if (System.currentTimeMillis() > expireTime) {
                        DebugLogger.logDebug(logTag, "kickoff message is expired, return");
                        return;
                    }
                    // Repeats the appid and type checks on the fully parsed kick-off message
                    // before logging the user out.
                    if (kickOffMessage.getAppid().equals("001") && kickOffMessage.getMessageType().equals("01")) {
                        DebugLogger.logDebug(logTag, "notifyObserver");
                        handleKickOff(kickOffMessage);
                    }
                } else if ("002".equals(ins)) {
                    //赛事状态
                    RaceStateMessage info = gson.fromJson(payload, RaceStateMessage.class);
                    long expireTime = DateUtil.parseToMillis(info.getExpireTime(), "yyyy-MM-dd HH:mm:ss");
                    if (System.currentTimeMillis() > expireTime) {
                        DebugLogger.logDebug(logTag, "race message is expired, return");
                        return;
                    }
                    //发广播
                    Intent intent = new Intent();
                    intent.setAction("com.mivaro.health.race.state.broadcast");
                    intent.putExtra("extra_race_id", info.getRaceId());
                    intent.putExtra("extra_race_state", info.getRaceState());
                    sendBroadcast(intent);
                }
            }
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {

        }
    };
    /**
     * The no-argument Handler uses the looper of the thread that creates the service, so attempts
     * run on the main thread. Each message makes one connect attempt, but only when the network is
     * up, a client exists, it is not connected and the budget is not spent.
     */
    private Handler reconnectHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                return;
            }
            DebugLogger.logDebug(logTag, "MqttMessageService reConnect isConnected: " + (mqttClient != null ? mqttClient.isConnected() : null));
            if (mqttClient != null && !mqttClient.isConnected() && reconnectCount < 3) {
                try {
                    doClientConnection();
                } catch (Exception e) {
                    // Also catches the IllegalStateException that doClientConnection throws when
                    // no client or options have been built.
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        DebugLogger.logDebug(logTag, "MqttMessageService onCreate.");
        // Called both here and in onStartCommand, so on API 26 and above the service goes to the
        // foreground as soon as it is created.
        startForegroundIfNeeded();
        userService = (HealthUserService) ServiceLocator
                .getService("user");
        deviceId = DeviceUtils.getDeviceId(getApplicationContext());
        gson = new Gson();
        // The connectivity receiver goes through Context.registerReceiver, while the login and
        // logout receivers go through AppUtils2. onDestroy unregisters all three with
        // unregisterReceiver.
        registerReceiver(netChangeReceiver, new IntentFilter("android" +
                ".net.conn.CONNECTIVITY_CHANGE"));
        AppUtils2.registerAppReceiver(this, loginSuccessReceiver, new IntentFilter("com.mivaro.health.login.success"));
        AppUtils2.registerAppReceiver(this, logoutSuccessReceiver, new IntentFilter("com.mivaro.health.Logout"));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DebugLogger.logDebug(logTag, "MqttMessageService onStartCommand.");
        startForegroundIfNeeded();
        if (intent != null) {
            // This extra sends the subscribe request at once, whether or not a connection exists
            // yet.
            boolean subscribe = intent.getBooleanExtra("extra_remote_subscribe", false);
            if (subscribe) {
                DebugLogger.logDebug(logTag, "On StartCommand CMD_REMOTE_SUBSCRIBE");
                remoteSubscribe();
            }
            String custNumNew = userService.getCustNum();
            // Only a non-null customer number that differs from the stored one restarts the
            // connection. The first start after login moves custNum from null to the user's
            // number, and later starts for the same user log and skip. A null intent skips both
            // branches.
            if (custNumNew != null && !custNumNew.equals(custNum)) {
                custNum = custNumNew;
                restartConnection();
            } else {
                DebugLogger.logDebug(logTag, "No need to connect");
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * The order matters. The client id must exist before the credential request, because
     * buildBodyParams sends clientId and setupMqttClient and the will payload use it.
     */
    private void restartConnection() {
        disconnectMqtt();
        generateClientId();
        fetchMqttCredentials();
    }

    private void generateClientId() {
        // The id is "001" followed by the encoded customer number plus device id, minus its last
        // 12 characters. For example, a 40-character encoding keeps 28 characters, giving a
        // 31-character id. A null encoding gives just "001", and the code assumes any encoding is
        // at least 12 characters long.
        String encodeString = StringEncoder.encode(custNum + deviceId);
        clientId = "001" + (encodeString == null ? "" : encodeString.substring(0, encodeString.length() - 12));
        DebugLogger.logDebug(logTag, "custNum == " + custNum + " | deviceId == " + deviceId + " | clientId == " + clientId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        DebugLogger.logDebug(logTag, "onDestroy");
        // Teardown order: disconnect if connected, clear the callback so no message or connection
        // event reaches the destroyed service, release the client's resources, then drop the
        // receivers.
        disconnectMqtt();
        if (mqttClient != null) {
            mqttClient.setCallback((MqttCallback) null);
        }
        releaseMqttClient();
        unregisterReceiver(netChangeReceiver);
        unregisterReceiver(loginSuccessReceiver);
        unregisterReceiver(logoutSuccessReceiver);
        super.onDestroy();
    }

    private void disconnectMqtt() {
        DebugLogger.logDebug(logTag, "disconnectMqtt ? isNull = " + (mqttClient == null));
        try {
            // Disconnects only a connected client. Exceptions are logged and swallowed so that the
            // callers' teardown steps after this still run.
            if (mqttClient != null && mqttClient.isConnected()) {
                DebugLogger.logDebug(logTag, "mqttAndroidClient isConnected: " + mqttClient.isConnected());
                mqttClient.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reConnect() {
        if (isConnecting) {
            DebugLogger.logDebug(logTag, "reConnect isConnecting");
            return;
        }
        // Removing first collapses any delayed retry into one immediate attempt, so the Handler
        // never holds two attempts at once.
        reconnectHandler.removeMessages(reconnectMessageWhat);
        reconnectHandler.sendEmptyMessage(reconnectMessageWhat);
    }

    private void fetchMqttCredentials() {
        // On success the response must be JSON with "username" and "password". A missing key
        // throws JSONException, which is caught, so no new client is built and no connect happens.
        // An empty response only shows a toast, and a failure is only logged.
        new PostRequestNoCache(buildFormatParams(),
                buildBodyParams(), new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                DebugLogger.logDebug(logTag, " GetMPMSUserAndPwdTask getSuccess");
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.show(getApplicationContext(), "GetMPMSUserAndPwdTask response is empty",
                            Toast.LENGTH_SHORT);
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String mqttUser = jsonObject.getString("username");
                    String mqttPwd = jsonObject.getString("password");
                    // The client is rebuilt and connected with the fresh credentials. This is the
                    // only path that creates a client, so reconnects need at least one successful
                    // credential fetch.
                    setupMqttClient(mqttUser, mqttPwd);
                    doClientConnection();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String desc) {
                DebugLogger.logDebug(logTag, " GetMPMSUserAndPwdTask getFail desc= " + desc);
            }
        }).execute();
    }

    private void releaseMqttClient() {
        if (mqttClient != null) {
            mqttClient.unregisterResources();
        }
    }

    private void setupMqttClient(String mqttUser, String mqttPwd) {
        // Unregisters the old client's resources before the field is replaced, so the previous
        // instance is not left registered.
        releaseMqttClient();
        mqttClient = new MqttAndroidClient(getApplicationContext(),
                HealthConfig.getInstance().mqttServerUri, clientId);
        mqttClient.setCallback(mqttCallback);
        connectOptions = new MqttConnectOptions();
        // cleanSession false asks the broker to keep session state between connections. The
        // keep-alive is 270 seconds, and automatic reconnect lets the client recover on its own
        // after a lost connection.
        connectOptions.setCleanSession(false);
        connectOptions.setKeepAliveInterval(270);
        connectOptions.setAutomaticReconnect(true);
        connectOptions.setUserName(mqttUser);
        connectOptions.setPassword(mqttPwd.toCharArray());
        // If the connection drops without a clean disconnect, the broker publishes this will,
        // which holds the username and client id, at QoS 2 and not retained.
        connectOptions.setWill("client/disconnectwillmsg", //遗嘱主题
                buildDisconnectWillPayload(mqttUser), //遗嘱消息
                2, false); //exactly once 与 不保留
        // Any server URI containing "ssl" gets a socket factory built from the CA certificate in
        // the raw resource cacert. Other URIs use the default socket factory.
        if (HealthConfig.getInstance().mqttServerUri.contains("ssl")) {
            MqttSocketFactory.Options config = new MqttSocketFactory.Options();
            config.setCaInputStream(getResources()
                    .openRawResource(R.raw.cacert));
            connectOptions.setSocketFactory(new MqttSocketFactory(config));
        }
    }

    private void doClientConnection() {
        // Both fields are set together only by setupMqttClient, so calling this before credentials
        // arrive throws.
        if (connectOptions == null || mqttClient == null) {
            throw new IllegalStateException("mqttConnectOptions or mqttAndroidClient should init!");
        }
        DebugLogger.logDebug(logTag, "MqttMessageService doClientConnection isConnected: " + (mqttClient != null ? mqttClient.isConnected() : null));
        if (!mqttClient.isConnected()) {
            try {
                isConnecting = true;
                mqttClient.connect(connectOptions, null, actionListener);
            } catch (MqttException e) {
                DebugLogger.logDebug(logTag, "doClientConnection MqttException: " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    private void remoteSubscribe() {
        // Sends the same format and body parameters as the credential request. Success is only
        // logged, and a failure shows a network-error toast.
        new PostRequest(buildFormatParams(), buildBodyParams(), new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                DebugLogger.logDebug(logTag, "RemoteSubscribeTask remoteSubscribe success ");
            }

            @Override
            public void onFailure(String desc) {
                DebugLogger.logDebug(logTag, "remoteSubscribe failed. desc= " + desc);
                ToastUtils.show(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT);
            }
        }).execute();
    }

    /**
     * 用户下线操作
     *
     * @param kickOff 踢人消息
     */
    public void handleKickOff(final AccountKickOffMessage kickOff) {
        DebugLogger.logDebug(logTag, "logOut");
        // Logout is asynchronous. Only a successful result shows the tip, formatted with the login
        // time first and the platform second, and then stops the body fat scale, the running count
        // service and the walking machine, in that order.
        userService.logout(new UserService.LogoutCallback() {
            @Override
            public void onLogoutResult(boolean isSuccess) {
                DebugLogger.logDebug(logTag, "onLogoutResult isSuccess: " + isSuccess);
                if (!isSuccess) {
                    ToastUtils.show(getApplicationContext(),
                            "logOut failed!", Toast.LENGTH_SHORT);
                    return;
                }
                String platform = kickOff.getAppplt();
                String loginTime = kickOff.getLoginTime();
                String tip = String.format(getResources().getString(R.string.tip_repeat_login),
                        loginTime, platform);
                userService.showTip(tip);
                // The scale is looked up by the type key "Body_fat_scale" and cast to
                // BodyFatScaleDevice before it is stopped and released.
                BodyFatScaleDevice aScale = (BodyFatScaleDevice) DeviceManager.getInstance().getDeviceByType("Body_fat_scale");
                aScale.stop();
                aScale.release();
                stopRunningCountService();
                WalkingMachineManager.getInstance().release();
            }
        });

    }

    private List<NameValuePair> buildFormatParams() {
        List<NameValuePair> formatParams = new ArrayList<>();
        // A single "format" parameter set to "json", shared by both HTTP requests.
        formatParams.add(new BasicNameValuePair("format", "json"));
        return formatParams;
    }

    private List<NameValuePair> buildBodyParams() {
        List<NameValuePair> bodyParams = new ArrayList<>();
        // All request fields are serialized with Gson into one JSON string sent as the single
        // "postjson" parameter. deviceId and clientId are read at call time, so they reflect the
        // last generateClientId call.
        Map<String, String> mReqParams = new HashMap<>();
        mReqParams.put("appplt", "android");
        mReqParams.put("appid", "001");
        mReqParams.put("appversion", AppUtils2.getUrlAppVersion());
        mReqParams.put("deviceId", deviceId);
        mReqParams.put("clientId", clientId);
        DebugLogger.logDebug(logTag, " getBodyParams mReqParams= " + mReqParams.toString());
        String json = gson.toJson(mReqParams);
        bodyParams.add(new BasicNameValuePair("postjson", json));
        return bodyParams;
    }

    private byte[] buildDisconnectWillPayload(String mqttUser) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("username", mqttUser);
            // Reads the clientId field, so generateClientId must already have run, as
            // restartConnection ensures.
            jsonObject.put("clientid", clientId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DebugLogger.logDebug(logTag, "jsonObject: " + jsonObject.toString());
        return jsonObject.toString().getBytes();
    }

    /**
     * 计步服务运行中时绑定该服务并停止计步
     */
    private void stopRunningCountService() {
        DebugLogger.logDebug(logTag, "notifyStopIfRunning");
        //服务 如果没在运行 不需要执行
        boolean serviceRunning = AppUtils2.isServiceRunning(this,
                "com.mivaro.health.running.startrun.service.CountService");
        if (!serviceRunning) {
            DebugLogger.logDebug(logTag, "notifyStopIfRunning CountService not running return");
            return;
        }
        //通信
        Intent intent = new Intent(this, CountService.class);
        // BIND_AUTO_CREATE lets the bind go ahead, and runningServiceConn then does the stop and
        // unbinds.
        bindService(intent, runningServiceConn, BIND_ADJUST_WITH_ACTIVITY | BIND_AUTO_CREATE);
    }

    private void startForegroundIfNeeded() {
        // Below API 26 the service stays in the background and no notification is posted.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build
                .VERSION_CODES.O) {
            //低版本不需要
            return;
        }
        // From API 26 a foreground notification needs a channel.
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification channel "mqtt_message" is named after the app and uses minimum importance.
        // Creating it again on later calls does not add a second channel.
        manager.createNotificationChannel(new NotificationChannel("mqtt_message", getString(R.string.app_name),
                NotificationManager.IMPORTANCE_MIN));
        Notification notification = new Notification.Builder(this, "mqtt_message").setSmallIcon(R.drawable.icon).build();
        // Always uses notification id 1004, so repeated calls update the same foreground
        // notification.
        startForeground(1004, notification);
    }
}
