/*
 * Runs the MQTT client for device status pushes. The constructor takes its user name, password and
 * product key from fixed values, with the last two passed through shuffleChars, takes the server
 * URI from HealthConfig, and connects. Each payload is XXTEA-decrypted with the product key,
 * falling back to the raw text when that gives a blank result, and parsed with Gson to read its
 * type. Some types are delayed through the inherited handler so that bursts collapse to the last
 * message, while the rest are broadcast at once. Every message that has a type also goes to
 * messageCallback.
 */
package com.mivaro.health.datacomm.mqtt.client;

import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.mqttclientlib.client.AbstractClient;
import com.mivaro.smarthome.bean.MqttPushBean;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.DeviceUtil;
import com.mivaro.smarthome.utils.SharedPreferencesUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.bleconfig.util.XXTea;

import java.util.Random;

public class IotStatusClient extends AbstractClient {

    private static final String TAG = "mqttclientlib-z-" + IotStatusClient.class.getSimpleName();

    public IotStatusClient() {
        userName = "YOUR_MQTT_USERNAME";
        password = AppUtils2.shuffleChars("wqxgAY6bLthD3TznIV5jzeMPH7wM");
        productKey = AppUtils2.shuffleChars("fSvgzLmiFnNnhhygZ67q7k4tKp2A");
        serverUri = HealthConfig.getInstance().statusMqttServerUri;
        connect();
    }

    @Override
    protected String createClientId() {
        String token = DeviceUtil.getAndroidID(ApplicationUtils.getInstance().getContext());
        DebugLogger.logDebug(TAG, "token =" + token);
        if (!TextUtils.isEmpty(token)) {
            int length = token.length();
            if (length > 16) {
                // An id longer than 16 characters keeps only its first 8 and last 8 characters.
                // For example, "ABCDEFGHIJKLMNOPQRST" becomes "ABCDEFGHMNOPQRST", while 16
                // characters or fewer are kept as is.
                token = token.substring(0, 8) + token.substring(length - 8, length);
                DebugLogger.logDebug(TAG, "substring token = " + token);
            }
        }
        // For example, "ABCDEFGHMNOPQRST" with a suffix of 457 gives "ABCDEFGHMNOPQRST457AND". A
        // null token appears as the text "null" in the concatenation.
        return token + getClientIdSuffix() + "AND";
    }

    private int getClientIdSuffix() {
        // The default of -1 means "not stored yet", and any stored value below 100 is replaced.
        // nextInt(899) + 100 gives a value from 100 to 998, which is then saved, so the suffix
        // stays the same across restarts.
        int random = (Integer) SharedPreferencesUtils.getParam(ApplicationUtils.getInstance().getContext(), "client_id_random", -1);
        if (random < 100) {
            random = new Random().nextInt(899) + 100;
            SharedPreferencesUtils.setParam(ApplicationUtils.getInstance().getContext(), "client_id_random", random);
        }
        return random;
    }

    @Override
    protected void onMessage(String topic, byte[] message) {
        DebugLogger.logDebug(TAG, "IotStatusClient dealArrivedMessage topic: " + topic + "; message: " + message);
        try {
            String mt = new String(message, "UTF-8").trim();
            byte[] decrypted = XXTea.decrypt(message, productKey);
            mt = new String(decrypted, "UTF-8").trim();
            // A blank result from decryption is taken to mean the payload was not encrypted, so
            // the raw text is used instead.
            if (StringUtil.isBlank(mt)) {
                mt = new String(message, "UTF-8").trim();
            }
            DebugLogger.logDebug(TAG, "BroadcastReceiver topicName:" + topic);
            DebugLogger.logDebug(TAG, "BroadcastReceiver pushMsg:" + mt);
            MqttPushBean mqttPushBean = null;
            Gson gson = new Gson();
            try {
                // If parsing fails, the exception is logged and the method returns, so the message
                // reaches neither the handler, the broadcast nor the callback.
                mqttPushBean = gson.fromJson(mt, MqttPushBean.class);
            } catch (Exception e) {
                DebugLogger.logError(TAG, "" + e.toString());
                return;
            }

            if (null == mqttPushBean) {
                return;
            }

            String mqttPushBeanType = mqttPushBean.getType();
            if (TextUtils.isEmpty(mqttPushBeanType)) {
                return;
            }
            int type = CommonUtils.parseIntByString(mqttPushBeanType);

            // For these types, any pending handler message of the same type (keyed by what) is
            // removed and the new one is posted 500 ms later. For example, if type 1 arrives at 0
            // ms and again at 300 ms, only the second is handled, at 800 ms. The topic and the
            // text are joined with "@@@@@" in obj.
            switch (type) {
                case 15:
                case 13:
                case 6:
                case 1:
                case 17:
                case 18:
                    //同类型消息 500ms 内只处理最后一条
                    long timeInMillis = System.currentTimeMillis();
                    // The counter only feeds the log lines here.
                    retryCount = retryCount + 1;
                    DebugLogger.logError("push\u4f18\u5316:", "\u7b2c" + retryCount + "\u6b21\u6536\u5230\uff1a" + timeInMillis + ":type:" + type);
                    handler.removeMessages(type);
                    Message msg = handler.obtainMessage();
                    msg.what = type;
                    msg.obj = topic + "@@@@@" + mt;
                    handler.sendMessageDelayed(msg, 500);
                    break;
                default:
                    DebugLogger.logDebug("push\u4f18\u5316:", "\u7b2c" + retryCount + "\u6b21\u6536\u5230\uff1atype:" + type);
                    // Any other type is broadcast right away without the delay.
                    broadcastMessage(topic, mt);
                    break;
            }

            // The callback gets the text at once for both branches, so it is not subject to the
            // 500 ms delay.
            if (messageCallback != null) {
                messageCallback.onMessage(topic, mt);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
