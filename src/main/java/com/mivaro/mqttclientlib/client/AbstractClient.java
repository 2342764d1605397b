/*
 * Wraps a Paho MqttAndroidClient for subclasses that supply the client id and handle incoming
 * payloads. connect() builds the client once and installs one callback that sends connection
 * events to messageCallback and raw payloads to onMessage. It then builds the options through
 * initConnectOptions(). doConnect() must follow to open the session, after which subscribe,
 * unSubscribe and disconnect act on that same client. A Handler turns queued "topic@@@@@message"
 * strings into in-app broadcasts. serverUri, userName and password must be set before connect(),
 * because connect() and initConnectOptions() read them.
 */
package com.mivaro.mqttclientlib.client;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.mivaro.health.commonlib.utils.ConditionalLogger;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.mqttclientlib.socket.MqttSocketFactory;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public abstract class AbstractClient {
    protected MqttAndroidClient mqttAndroidClient;
    protected MqttConnectOptions mqttConnectOptions;
    /**
     * Both constructors set this from createClientId(). It is passed to MqttAndroidClient, and
     * with clean session off it is the identity the broker keeps session state under.
     */
    protected String clientId = null;
    /**
     * Only the one-argument constructor sets this before createClientId() runs, so on the
     * no-argument path it is still null there.
     */
    protected String extra;
    /**
     * Receives connection and subscription events. It may be null, and every use below checks for
     * that first.
     */
    protected ClientCallback messageCallback;

    protected String serverUri;
    protected String userName;
    protected String password;
    protected String productKey;

    private static final String LOG_TAG = "mqttclientlib-z-" + AbstractClient.class.getSimpleName();
    /**
     * Counts relay messages handled by the Handler, for its log line only. It is never reset.
     */
    int messageCount = 0;
    protected int retryCount = 0;

    public AbstractClient() {
        // createClientId() runs before subclass field initializers, so an override can rely only
        // on base-class state such as extra.
        clientId = createClientId();
    }

    public AbstractClient(String extra) {
        this.extra = extra;
        clientId = createClientId();
    }

    protected abstract String createClientId();

    protected abstract void onMessage(String topic, byte[] message);

    /**
     * Repeated calls keep the first client and its callback. Only initConnectOptions() runs again,
     * and it also keeps options that already exist.
     */
    protected void connect() {
        if (mqttAndroidClient == null) {
            Context context = ApplicationUtils.getInstance().getContext();
            // MemoryPersistence keeps in-flight QoS state in memory only. AUTO_ACK acknowledges
            // each message once messageArrived returns.
            mqttAndroidClient = new MqttAndroidClient(context, serverUri, clientId, new MemoryPersistence(), MqttAndroidClient.Ack.AUTO_ACK);
            DebugLogger.logDebug(LOG_TAG, "-----------connect begin-----------" + serverUri);
            mqttAndroidClient.setCallback(new MqttCallbackExtended() {
                // Fires on the first connect and on every automatic reconnect. Both reach
                // onConnectSuccess, which in AbstractClientManager subscribes the topics again.
                @Override
                public void connectComplete(boolean reconnect, String serverURI) {
                    DebugLogger.logDebug(LOG_TAG, "-----------connect Complete-----------; reconnect: " + reconnect
                            + "; serverURI: " + serverURI + "; mGetMessagesBack: " + messageCallback);
                    if (null != messageCallback) {
                        messageCallback.onConnectSuccess();
                    }
                }

                @Override
                public void connectionLost(Throwable cause) {
                    DebugLogger.logDebug(LOG_TAG, "-----------connect lost-----------" + cause + "; mqttAndroidClient: " + mqttAndroidClient + "; mqttConnectOptions: " + mqttConnectOptions);
                    if (null != messageCallback) {
                        messageCallback.onConnectLost();
                    }
                }

                @Override
                public void messageArrived(String topic, MqttMessage message) throws Exception {
                    DebugLogger.logDebug(LOG_TAG, "------------------from message.getPayload: " + message.getPayload() + "------------------");
                    DebugLogger.logDebug(LOG_TAG, "------------------from topic: " + topic + "------------------");
                    DebugLogger.logDebug(LOG_TAG, "--------------------------end----------------------------");
                    // The payload bytes go unchanged to the subclass's onMessage, which does the
                    // decoding and dispatch.
                    onMessage(topic, message.getPayload());
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                    DebugLogger.logDebug(LOG_TAG, "------------------deliveryComplete topic: " + token + "------------------");
                }
            });
        }

        initConnectOptions();
    }

    /**
     * Options are built only when none exist, so a userName or password changed later is not
     * applied to the existing options. password must be non-null here.
     */
    protected void initConnectOptions() {
        DebugLogger.logDebug(LOG_TAG, "AbstractClient initMqttConnectOption mqttConnectOptions: " + mqttConnectOptions);
        if (mqttConnectOptions == null) {
            mqttConnectOptions = new MqttConnectOptions();
            // With clean session off, the broker keeps subscriptions and queued messages for this
            // clientId across disconnects.
            mqttConnectOptions.setCleanSession(false);
            // Paho reconnects by itself after a lost connection, and each success fires
            // connectComplete again.
            mqttConnectOptions.setAutomaticReconnect(true);
            mqttConnectOptions.setUserName(userName);
            mqttConnectOptions.setPassword(password.toCharArray());
        }
    }

    /**
     * Takes effect only after connect() has created the options; before that the factory is
     * dropped without notice. An exception from setSocketFactory is printed and not rethrown.
     */
    protected void setSocketFactory(MqttSocketFactory mqttSocketFactory) {
        DebugLogger.logDebug(LOG_TAG, "AbstractClient setMqttConnectSocketFactory mqttConnectOptions: " + mqttConnectOptions);
        if (mqttConnectOptions != null) {
            try {
                mqttConnectOptions.setSocketFactory(mqttSocketFactory);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("WrongConstant")
    protected void broadcastMessage(String topic, String message) {
        Intent intent = new Intent();
        // Receivers must read the topic and payload under these two extra keys.
        intent.putExtra("mqtt_topicname", topic);
        intent.putExtra("mqtt_push_msg", message);
        intent.setAction("com.mivaro.smarthome.mqtt.push.receiver");
        intent.addFlags(0x01000000);
        Context context = ApplicationUtils.getInstance().getContext();
        // The explicit package limits delivery to receivers in this application's own package.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    protected Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case 1:
                case 6:
                case 13:
                case 15:
                case 17:
                case 18:
                    try {
                        messageCount++;
                        if(msg.obj != null){
                            long endTime = System.currentTimeMillis();
                            DebugLogger.logDebug("push优化:", "第" + messageCount + "次执行：" + endTime + ":" + "after");
                            String messageString = (String) msg.obj;
                            if (messageString != null) {
                                // Example: "dev/1/state@@@@@on" gives topic "dev/1/state" and
                                // message "on". Text after a second separator is ignored. A string
                                // with no separator throws at index 1, and a non-String obj fails
                                // the cast; the catch logs and drops both.
                                String topic = messageString.split("@@@@@")[0];
                                String message = messageString.split("@@@@@")[1];
                                broadcastMessage(topic, message);
                            }
                        }
                    } catch (Exception e) {
                        DebugLogger.logDebug("push优化", e.toString() + "");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Subscribes all topics in one request. It returns silently when the client was never created
     * or mqttAndroidClient.isConnected() is false; no callback fires in that case.
     */
    public void subscribe(String[] topics) {
        try {
            ConditionalLogger.log(false, LOG_TAG, "AbstractClient subTopic mqttAndroidClient: " + mqttAndroidClient + "；topics: " + topics);

            // Every topic is requested at QoS 0, so the array only mirrors topics.length. A null
            // topics array throws here, and the catch reports it as onSubscribeFailed.
            int[] Qos = new int[topics.length];
            for (int i = 0; i < topics.length; i++) {
                Qos[i] = 0;
            }

            if (mqttAndroidClient == null) {
                return;
            }

            if (!mqttAndroidClient.isConnected()) {
                return;
            }

            DebugLogger.logDebug(LOG_TAG, "AbstractClient subTopic really sub topics");
            // The listener reports success and failure asynchronously. Exceptions thrown
            // synchronously by subscribe go to the outer catch and also end in onSubscribeFailed.
            mqttAndroidClient.subscribe(topics, Qos, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken mToken) {
                    try {
                        if (messageCallback != null) {
                            messageCallback.onSubscribeSuccess();
                        }

                        // Builds, for example, "a;;b;;" from topics a and b, used only for the log
                        // line.
                        String joinedTopics = "";
                        for (int i = 0; i < topics.length; i++) {
                            joinedTopics = joinedTopics + topics[i];
                            joinedTopics = joinedTopics + ";;";
                        }
                        ConditionalLogger.log(false, LOG_TAG, "connect topic : " + joinedTopics);
                    } catch (Exception e) {
                        DebugLogger.logDebug(LOG_TAG, "connect topic : ");
                    }
                }

                @Override
                public void onFailure(IMqttToken mToken, Throwable mException) {
                    DebugLogger.logDebug(LOG_TAG, "connect topic :  failure");
                    if (messageCallback != null) {
                        messageCallback.onSubscribeFailed();
                    }
                }
            });
        } catch (Exception e) {
            DebugLogger.logError(LOG_TAG, e.getMessage(), e);
            if (messageCallback != null) {
                messageCallback.onSubscribeFailed();
            }
        }
    }

    /**
     * Unlike subscribe, this does not check isConnected(). Only MqttException is caught and
     * logged, and no callback reports the outcome.
     */
    public void unSubscribe(String[] topics) {
        try {
            ConditionalLogger.log(false, LOG_TAG, "AbstractClient unSubTopic mqttAndroidClient: " + mqttAndroidClient + "；topics: " + topics);
            if (mqttAndroidClient == null) {
                return;
            }

            mqttAndroidClient.unsubscribe(topics);
        } catch (MqttException e) {
            DebugLogger.logError(LOG_TAG, e.getMessage(), e);
        }
    }

    /**
     * Acts only when isConnected() is true. The client object is kept so a later doConnect can reuse it.
     */
    public void disconnect() {
        try {
            DebugLogger.logDebug(LOG_TAG, "AbstractClient disConnect mqttAndroidClient: " + mqttAndroidClient);
            if (mqttAndroidClient == null) {
                return;
            }
            boolean isConnected = mqttAndroidClient.isConnected();
            DebugLogger.logDebug(LOG_TAG, "AbstractClient disConnect isConnected: " + isConnected);
            if (isConnected) {
                try {
                    mqttAndroidClient.disconnect();
                } catch (MqttException e) {
                    // The failure is printed only and is not reported to messageCallback.
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            DebugLogger.logError(LOG_TAG, e.getMessage(), e);
        }
    }

    /**
     * connect() must have run first; otherwise this returns without any callback. When isConnected() is
     * already true, onConnectSuccess is reported at once without reconnecting.
     */
    public void doConnect() {
        try {
            DebugLogger.logDebug(LOG_TAG, "AbstractClient doConnect mqttAndroidClient: " + mqttAndroidClient);
            if(mqttAndroidClient == null){
                return;
            }
            boolean isConnected = mqttAndroidClient.isConnected();
            DebugLogger.logDebug(LOG_TAG, "AbstractClient doConnect isConnected: " + isConnected);
            if (!isConnected) {
                // This listener does not report success. onConnectSuccess reaches messageCallback
                // through connectComplete in the callback that connect() installed.
                mqttAndroidClient.connect(mqttConnectOptions, null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken mToken) {
                        // Offline buffering is turned on only after a successful connect. Up to
                        // 100 messages published while disconnected are held in memory, not
                        // persisted, and the oldest are not dropped when the buffer is full.
                        DisconnectedBufferOptions disconnectedBufferOptions = new DisconnectedBufferOptions();
                        disconnectedBufferOptions.setBufferEnabled(true);
                        disconnectedBufferOptions.setBufferSize(100);
                        disconnectedBufferOptions.setPersistBuffer(false);
                        disconnectedBufferOptions.setDeleteOldestMessages(false);

                        if (mqttAndroidClient == null) {
                            return;
                        }
                        mqttAndroidClient.setBufferOpts(disconnectedBufferOptions);
                        String url = mqttAndroidClient.getServerURI();
                        DebugLogger.logDebug(LOG_TAG, "doConnect -----------connect success----------- url: " + url);
                    }

                    @Override
                    public void onFailure(IMqttToken mToken, Throwable mException) {
                        DebugLogger.logError(LOG_TAG, "doConnect -----------connect failed-----------" + "; exception: " + mException);
                        if (messageCallback != null) {
                            // error 32110 (connect already in progress) is not reported as a failure
                            if (mException != null && mException.toString().contains("32110")) {
                                return;
                            }
                            messageCallback.onConnectFailed();
                        }
                    }
                });
            } else {
                DebugLogger.logError(LOG_TAG, "AbstractClient doConnect isConnected TRUE; mGetMessagesBack: " + messageCallback);
                if (messageCallback != null) {
                    messageCallback.onConnectSuccess();
                }
            }

        } catch (Exception e) {
            DebugLogger.logError(LOG_TAG, e.getMessage(), e);
            DebugLogger.logDebug(LOG_TAG, "AbstractClient doConnect Exception mGetMessagesBack: " + messageCallback);
            if (messageCallback != null) {
                messageCallback.onConnectFailed();
            }
        }
    }

    /**
     * AbstractClientManager's constructor also calls this, with the manager itself. A null value
     * silences all callbacks.
     */
    public void setMessageCallback(ClientCallback value) {
        messageCallback = value;
    }
}
