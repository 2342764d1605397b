/*
 * Long-running service that keeps an MQTT push connection open and rebroadcasts incoming messages
 * inside the app. It is driven by intents with mqtt.* actions. START registers a connectivity
 * receiver and connects on a background thread, and STOP tears everything down. AlarmManager
 * alarms send KEEP_ALIVE every 28 minutes and RECONNECT after failures, with a doubling delay. The
 * started flag, connecting flag and current connection are shared by intent handling, worker
 * threads, the network receiver and MQTT callbacks. The started flag and retry interval also
 * persist in the "PushService" preferences.
 */
package com.mivaro.health.mqttpush;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.text.TextUtils;

import com.ibm.mqtt.IMqttClient;
import com.ibm.mqtt.MqttClient;
import com.ibm.mqtt.MqttException;
import com.ibm.mqtt.MqttPersistence;
import com.ibm.mqtt.MqttPersistenceException;
import com.ibm.mqtt.MqttSimpleCallback;
import com.mivaro.health.HealthApplication;
import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.odin.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * MQTT推送服务：建立连接、订阅主题、通过闹钟发送心跳包，掉线后按递增间隔重连。<br>
 * 一些功能性的开关写成了static的变量，可以直接修改。
 */
public class MQTTPushService extends Service {
    /** 一些用来new MqttConnection 的参数， 用来测试的话，直接写死，方便修改*/

    /** MQTT服务器地址. */
    private static final String host = HealthConfig.getInstance().mqttHost;
    /** 给MQTT服务器定义的端口号. */
    private static int port = 1883;
    /** QOS. */
    private static int qos = 0;


    /**
     * 是否想要清除session。<br>
     * "true"表示客户端断掉或者重连的时候，都不想要之前的session，重新建立一个干净的连接。<br>
     * "false"表示客户端不注销任何的pending state。
     * 断掉的时候，重新连接后仍然可以用之前的session.
     */
    private static boolean cleanSession = true;
    /** The keep alive interval. */
    private static short keepAliveInterval = 90;
    /** If retained. */
    private static boolean retained = false;
    /** mqttPrefix. */
    public static String mqttPrefix = "mqtt";
    /** clientIdDefault.不好用 */
    private static String clientIdDefault = "client_id_random";
    /** noValue. */
    private static int noValue = -1;

    /** Message persistence. */
    private static MqttPersistence persistence = null;
    /**当前连接服务*/
    private MqttConnection connection;

    /** 一些Action. */
    private static final String ACTION_START = mqttPrefix + ".START";
    /**
     * These resolve to "mqtt.STOP", "mqtt.KEEP_ALIVE" and so on; alarms and callers must send
     * exactly these strings for onStartCommand to act.
     */
    private static final String ACTION_STOP = mqttPrefix + ".STOP";
    private static final String ACTION_KEEP_ALIVE = mqttPrefix + ".KEEP_ALIVE";
    private static final String ACTION_RECONNECT = mqttPrefix + ".RECONNECT";
    private static final String ACTION_SUB_TOPIC = mqttPrefix + ".SUB_TOPIC";
    private static final String ACTION_UN_SUB_TOPIC = mqttPrefix + ".UN_SUB_TOPIC";

    /**
     * When false, a connection produced by a still-running connect thread is disconnected instead
     * of kept.
     */
    private boolean started;
    private SharedPreferences prefs;
    private long lastConnectTime;
    /**
     * Ensures only one connection attempt runs at a time; the worker thread clears it when it
     * finishes.
     */
    private boolean connecting;
    private ConnectivityManager connectivityManager;


    /**
     * 获取当前状态默认的主题列表
     * @return 默认主题列表
     */
    private static ArrayList<String> getDefaultTopics() {
        // Returns a new empty list, so getSubscribeTopics gains nothing from here.
        return new ArrayList<String>();
    }

    /**
     * 获取当前状态下所有需要订阅的主题
     * @return 主题数组
     */
    private String[] getSubscribeTopics(){
        List<String> topics = new ArrayList<String>();
        // The device content topic, keyed by the Android ID, is always included. A logged-in user
        // adds two topics built from the customer number, so a signed-in device subscribes to
        // three topics and a signed-out one to one.
        topics.add(HealthConfig.getInstance().deviceTopicPrefix+"CONTENT/"+ DeviceUtil.getAndroidID(this));//启动默认的推送
        topics.addAll(getDefaultTopics());//默认启动项目中业务主题的推送
        if (HealthApplication.getInstance().isLoggedIn()){
            String custNum = HealthApplication.getInstance().getUserService().getCustNum();
            topics.add(HealthConfig.getInstance().customerTopicPrefix+"QZ/" + custNum);
            topics.add(HealthConfig.getInstance().userTopicPrefix + custNum);
        }
        return topics.toArray(new String[topics.size()]);
    }

    /**
     * 自动生成clientId：设备id（超过16位时取首尾各8位）+ 后缀 + "AND"
     * @return clientId
     */
    private String getClientId() {
        // Example: a 20-character ID keeps its first 8 and last 8 characters (16 in all), then "0"
        // and "AND" are appended, giving a 20-character client ID. IDs of 16 characters or fewer
        // are used whole.
        String token = DeviceUtil.getAndroidID(this);
        DebugLogger.logDebug("PushService", "token =" + token);
        if (!TextUtils.isEmpty(token)) {
            int len = token.length();
            if (len > 16) {
                String head = token.substring(0, 8);
                String tail = token.substring(len - 8, len);
                token = head + tail;
                DebugLogger.logDebug("PushService", "substring token = " + token);
            }
        }
        String clientId = token + getClientSuffix() + "AND";
        DebugLogger.logDebug("PushService", "getClientId clientId=" + clientId);
        return clientId;
    }

    /**
     * 根据需求自行修改此方法
     * @return clientIdSuffix
     */
    private int getClientSuffix(){
        // Fixed at 0, so every client ID ends in "0AND".
        int clientIdSuffix = 0;
        return  clientIdSuffix;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is controlled only through start intents.
        return null;
    }

    /**
     * 推送服务onCreate
     */
    @Override
    public void onCreate() {
        super.onCreate();
        DebugLogger.logDebug("PushService", "Creating service");

        // Get instances of preferences and connectivity manager
        lastConnectTime = System.currentTimeMillis();
        // The preferences hold the persisted started flag and the reconnect interval; the
        // connectivity manager backs isNetworkAvailable.
        prefs = getSharedPreferences("PushService", MODE_PRIVATE);
        connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
    }

    /**
     * 推送服务onDestroy
     */
    @Override
    public void onDestroy() {
        DebugLogger.logDebug("PushService", "Service destroyed (started=" + started + ")");
        // Stop the services, if it has been started
        if (started == true) {
            stopConnection();
        }
    }


    /**
     * 推送服务onStartCommand
     * 当其他界面，或调用startService方法时，此方法执行
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DebugLogger.logDebug("PushService", "Service started with intent=" + intent);
        // Do an appropriate action based on the intent.
        if (intent == null || TextUtils.isEmpty(intent.getAction())){
            return START_STICKY;
        }

        if (ACTION_STOP.equals(intent.getAction())) {
            stopConnection();
            stopSelf();
        } else if (ACTION_START.equals(intent.getAction())) {
            startConnection();
        } else if (ACTION_KEEP_ALIVE.equals(intent.getAction())) {
            sendKeepAlive();
        } else if (ACTION_RECONNECT.equals(intent.getAction())) {
            // Without a network the RECONNECT alarm is ignored; the connectivity receiver
            // reconnects once a network comes back.
            if (isNetworkAvailable()) {
                reconnectIfNeeded();
            }
        } else if(ACTION_SUB_TOPIC.equals(intent.getAction())){
            if(connection != null){
                try {
                    // Re-subscribes the full current topic list, which changes with the login
                    // state.
                    connection.subscribeToTopics();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if(ACTION_UN_SUB_TOPIC.equals(intent.getAction())){
            if(connection != null){
                try {
                    // Expects a "topicNames" string list extra. Null or empty entries are skipped,
                    // and each remaining name is unsubscribed on its own thread.
                    ArrayList<String> topicNames = intent.getStringArrayListExtra("topicNames");
                    if(topicNames != null && topicNames.size()>0){
                        for(int i=0; i<topicNames.size(); i++){
                            String topicName = topicNames.get(i);
                            if(!TextUtils.isEmpty(topicName)){
                                connection.unsubscribeTopic(topicName);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return START_NOT_STICKY;
    }

    private void setStarted(boolean started) {
        // commit writes synchronously, so the stored flag is saved before the field changes.
        prefs.edit().putBoolean("isStarted", started).commit();
        this.started = started;
    }

    /**
     * 开启服务
     */
    private synchronized void startConnection(){
        DebugLogger.logDebug("PushService", "Starting service...");
        // Repeated START intents are ignored while started, so the receiver is registered only
        // once.
        if (started == true) {
            DebugLogger.logDebug("PushService", "Attempt to start connection that is already active");
            return;
        }
        // started is set before connect so that the worker thread keeps the connection it creates.
        setStarted(true);
        connect();
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * 停止/销毁服务
     */
    private synchronized void stopConnection(){
        if (started == false) {
            DebugLogger.logDebug("PushService", "Attempt to stop connection not active.");
            return;
        }
        // started goes false first, so a connect still running on its thread disconnects its
        // result rather than storing it.
        setStarted(false);
        try{
            // Unregistering throws if the receiver is not registered; the exception is logged and
            // teardown continues.
            unregisterReceiver(networkReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        cancelReconnect();
        if(connection != null){
            connection.disconnect();
            connection = null;
        }
    }


    /**
     * 建立连接
     */
    private synchronized void connect() {
        // A call made while an attempt is running returns at once, and no retry is queued for it.
        if (connecting) {
            return;
        }
        connecting = true;
        new Thread() {
            @Override
            public void run() {
                DebugLogger.logDebug("PushService", "Connecting...");
                MqttConnection newConnection = null;
                try {
                    // Construction performs the broker connect and subscribe, which is why it runs
                    // off the calling thread.
                    newConnection = new MqttConnection(host);
                } catch (Exception e) {
                    // Schedule a reconnect, if we failed to connect
                    if (isNetworkAvailable()) {
                        // A failure schedules a retry only when a network is available; otherwise
                        // the connectivity receiver tries again once connected.
                        scheduleReconnect(System.currentTimeMillis());
                    }
                    e.printStackTrace();
                }
                // Taking the service lock orders this hand-off with startConnection and
                // stopConnection. If the attempt failed while started, connection becomes null, so
                // a later reconnectIfNeeded will try again.
                synchronized (MQTTPushService.this) {
                    connecting = false;
                    if (started) {
                        connection = newConnection;
                    } else if (newConnection != null) {
                        newConnection.disconnect();
                    }
                }
            }
        }.start();

    }

    /**发送心跳包*/
    private synchronized void sendKeepAlive(){
        try {
            // Alarms can fire after a stop or while disconnected; this check turns those into
            // no-ops.
            if (started == true && connection != null) {
                connection.sendKeepAliveMessage();
            }
        } catch (Exception e) {
            // A failed keep-alive drops the connection and clears any pending RECONNECT alarm.
            // Only a connectivity change or an explicit RECONNECT intent will then connect again.
            if(connection != null){
                connection.disconnect();
                connection = null;
            }
            cancelReconnect();
            e.printStackTrace();
        }
    }


    /**安排保持活动.*/
    private static final long KEEP_ALIVE_INTERVAL = 1000 * 60 * 28;
    private void scheduleKeepAlive() {
        Intent i = new Intent();
        i.setClass(this, MQTTPushService.class);
        i.setAction(ACTION_KEEP_ALIVE);
        PendingIntent pi = PendingIntent.getService(this, 0, i, 0);
        AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
        // 1000 * 60 * 28 = 1,680,000 ms, so the first keep-alive fires 28 minutes from now and
        // then every 28 minutes, waking the device if it is asleep.
        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP,  System.currentTimeMillis() +KEEP_ALIVE_INTERVAL,
                KEEP_ALIVE_INTERVAL, pi);
    }

    /**取消保持活动 */
    private void cancelKeepAlive() {
        Intent i = new Intent();
        i.setClass(this, MQTTPushService.class);
        i.setAction(ACTION_KEEP_ALIVE);
        // The intent is built exactly as in scheduleKeepAlive (same class, action and request code
        // 0), so the PendingIntent matches and the repeating alarm is removed.
        PendingIntent pi = PendingIntent.getService(this, 0, i, 0);
        AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmMgr.cancel(pi);
    }

    /** 初始重连间隔.  */
    private static final long INITIAL_RETRY_INTERVAL = 1000 * 5;
    public void scheduleReconnect(long startTime) {
        // the last keep-alive interval
        long interval =
                prefs.getLong("retryInterval", INITIAL_RETRY_INTERVAL);
        // Calculate the elapsed time since the start
        long now = System.currentTimeMillis();
        // At the only call shown, startTime is the moment of failure, so elapsed is near zero and
        // the interval doubles.
        long elapsed = now - startTime;
        // Set an appropriate interval based on the elapsed time since start
        if (elapsed < interval) {
            // Example: after a successful connect the stored value is 5,000 ms, so the first
            // failure waits 10 s, then 20 s, 40 s and so on. Once 1,280,000 doubles to 2,560,000,
            // it is capped at 1,800,000 ms (30 minutes).
            interval = Math.min(interval * 2, 1000 * 60 * 30);
        } else {
            interval = INITIAL_RETRY_INTERVAL;
        }
        DebugLogger.logDebug("PushService", "Rescheduling connection in " + interval + "ms.");

        // Save the new internval
        prefs.edit().putLong("retryInterval", interval).commit();
        // Schedule a reconnect using the alarm manager.
        Intent i = new Intent();
        i.setClass(this, MQTTPushService.class);
        i.setAction(ACTION_RECONNECT);
        PendingIntent pi = PendingIntent.getService(this, 0, i, 0);
        AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
        // A one-shot alarm. Setting it again with a matching PendingIntent replaces any earlier
        // pending reconnect.
        alarmMgr.set(AlarmManager.RTC_WAKEUP, now + interval, pi);
    }

    /**
     * 取消已安排的重连.
     */
    public void cancelReconnect() {
        // Matches the intent used by scheduleReconnect, so the pending RECONNECT alarm is removed.
        Intent i = new Intent();
        i.setClass(this, MQTTPushService.class);
        i.setAction(ACTION_RECONNECT);
        PendingIntent pi = PendingIntent.getService(this, 0, i, 0);
        AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmMgr.cancel(pi);
    }

    /**重新连接如果需要的话（已启动且当前无连接）
     *
     */
    private synchronized void reconnectIfNeeded() {
        // Both conditions matter: a stopped service must not reconnect, and an existing connection
        // must not be replaced.
        if (started == true && connection == null) {
            DebugLogger.logDebug("PushService", "Reconnecting...");
            connect();
        }
    }

    /**
     * Returns whether the network is available
     */
    private boolean isNetworkAvailable() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // Only a connected active network counts; one that is still connecting is treated as
        // unavailable.
        return info != null && info.isConnected();
    }



    /**
     * Internal logic handling connectivity loss and restore. This receiver gets notified
     * whenever the network connection may be restored. We attempt to reconnect our MQTT
     * client when this happens.
     */
 private 	BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
           // Reads the network info carried by the CONNECTIVITY_ACTION broadcast rather than
           // querying the manager.
           NetworkInfo info = (NetworkInfo)intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            boolean hasConnectivity = (info != null && info.isConnected()) ? true : false;

            DebugLogger.logDebug("PushService", "Connectivity changed: connected=" + hasConnectivity);
            if (hasConnectivity) {
                reconnectIfNeeded();
            } else {
                // On loss, the connection is dropped and nulled so that reconnectIfNeeded passes
                // once connectivity returns. The pending retry is cancelled because the next
                // connected broadcast takes over.
                if(connection != null){
                    connection.disconnect();
                    //指定为空，这样它将重新开始条件为真
                    connection = null;
                    cancelReconnect();
                }

            }
        }
    };


    //=================分割线----Mqtt相关处理==================

    /**
     * 内部类,实际推送
     * A MQTT connection plus all the associated parameters required for it to work.
     */
    private class MqttConnection implements MqttSimpleCallback {

        IMqttClient mqttClient = null;

        // Creates a new connection given the broker address.
        public MqttConnection(String brokerUrl) throws Exception {
            if(mqttClient != null && mqttClient.isConnected()) {
                return;
            }

            //如果初始化连接添加此处理，如果已经连接了，不走如下处理
            if (mqttClient != null) {
                mqttClient.terminate();
            }

            // create MQtt client
            mqttClient = MqttClient.createMqttClient("tcp://" + brokerUrl + "@" + port , persistence);
            String clientId = getClientId();//设置唯一的clientID
            // Connects with cleanSession true, so no earlier session state is reused, and a
            // keep-alive value of 90.
            mqttClient.connect(clientId, cleanSession, keepAliveInterval);
            //注册消息回调
            mqttClient.registerSimpleHandler(this);
            subscribeToTopics();// 连接服务时，同时 订阅主题信息

            DebugLogger.logDebug("PushService", "Connection established to " + brokerUrl);
            // Save start time
            lastConnectTime = System.currentTimeMillis();
            // A successful connect resets the stored retry interval to 5 s, so backoff after the
            // next failure starts over at 10 s.
            prefs.edit().putLong("retryInterval", INITIAL_RETRY_INTERVAL).commit();
            // Keep-alive alarms start only once connected; disconnect and connectionLost cancel
            // them.
            scheduleKeepAlive();
        }

        /**
         * 取消心跳并在新线程中断开连接
         */
        public void disconnect() {
            try{
                // The alarm is cancelled first so that no keep-alive fires for a closing
                // connection. The client disconnect runs on its own thread so the caller is not
                // held up by it.
                cancelKeepAlive();
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            mqttClient.disconnect();
                        } catch (MqttPersistenceException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 订阅当前所有需要的主题
         */
        public void subscribeToTopics() throws Exception {
            // When not connected, the method only logs and returns normally, so callers get no
            // signal that nothing was subscribed.
            if (mqttClient == null || !mqttClient.isConnected()) {
                DebugLogger.logDebug("PushService", "Connection error" + "No connection");
            } else {
                final String topics[] = getSubscribeTopics();
                new Thread() {
                    @Override
                    public void run() {
                        try {

                            // new int[topics.length] is all zeros, so every topic is subscribed at
                            // QoS 0; failures are only logged on the worker thread.
                            mqttClient.subscribe(topics, new int[topics.length]); //订阅
                            DebugLogger.logDebug("PushService", "subscribeToTopic topics" + Arrays.toString(topics));
                        } catch (MqttException e) {
                            e.printStackTrace();
                            //订阅主题失败
                        }

                    }
                }.start();
            }
        }

        /**
         * 取消订阅主题
         * @param topic
         * @throws Exception
         */
        public void unsubscribeTopic(String topic) throws Exception {
            if (mqttClient == null || !mqttClient.isConnected()) {
                DebugLogger.logDebug("PushService", "Connection error" + "No connection");
            } else {
                final String topics[] = { topic };
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            mqttClient.unsubscribe(topics);
                        } catch (MqttException e) {
                            e.printStackTrace();
                        }
                        DebugLogger.logDebug("PushService", "unSubscribeToTopic topics" + Arrays.toString(topics));
                    }
                }.start();
            }
        }
        // Sends a message to the message broker, requesting delivery at QoS level QoS.
        private void publish(final String topicName, final String message) throws Exception {
            // Publishes with QoS 0 and retained false on a new thread, so broker exceptions never
            // reach the caller.
            if (mqttClient == null || mqttClient.isConnected() == false) {
                DebugLogger.logDebug("PushService", "No connection to public to");
            } else {
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            mqttClient.publish(topicName, message.getBytes(), qos, retained);
                        } catch (MqttException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        }

        /**
         * 连接丢失时回调：取消心跳，网络可用时重连
         */
        @Override
        public void connectionLost() throws Exception {
            DebugLogger.logDebug("PushService", "Loss of "
                    + "connection" + "connection downed");
            // connection is nulled so that reconnectIfNeeded sees no connection and starts a new
            // connect; without a network, the connectivity receiver handles it instead.
            cancelKeepAlive();
            // null itself
            connection = null;
            if (isNetworkAvailable() == true) {
                reconnectIfNeeded();
            }
        }


        /**
         * publishArrived(handlePublish)
         */
        @Override
        public void publishArrived(String topicName, byte[] payload, int qos, boolean retained){
            // Called when a message has been delivered from the server to the client.
            String tmpstr = new String(payload);
            // The payload text above was decoded with the platform default charset.
            DebugLogger.logDebug("PushService", "Got message: " + tmpstr);
            DebugLogger.logDebug("PushService", "Got message topicName: " + topicName);
            //收到消息，则发送广播
            Intent broadcastIntent = new Intent();
            // The receiver gets the topic and the payload text under these extras, and setPackage
            // keeps the broadcast inside this app.
            broadcastIntent.putExtra("mqtt_topicname",topicName);
            broadcastIntent.putExtra("mqtt_push_msg",tmpstr);
            broadcastIntent.setAction("com.mivaro.smarthome.mqtt.push.receiver");
            broadcastIntent.setPackage(MQTTPushService.this.getPackageName());
            MQTTPushService.this.sendBroadcast(broadcastIntent);


        }

        /**
         * 发送心跳包
         */
        public void sendKeepAliveMessage() throws Exception {
            // Publishes the "deviceID" preference value, or an empty string if unset, to the topic
            // "mqtt/keepalive".
            DebugLogger.logDebug("PushService", "Sending keep alive");

            // publish to a keep-alive topic使用预定义的主题
            publish(mqttPrefix + "/keepalive", prefs.getString("deviceID", ""));
        }


    }
}
