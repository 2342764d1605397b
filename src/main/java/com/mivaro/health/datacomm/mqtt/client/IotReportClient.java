/*
 * Runs the MQTT client for the report channel, which connects over TLS and decrypts what it
 * receives. The constructor stores the server URI, user name, password and product key, then
 * connects at once. The connect options add a socket factory built from a CA certificate bundled
 * in the app's assets. Each payload is decoded as UTF-8 text, Base64-decoded and XXTEA-decrypted
 * with the product key, then handed to messageCallback.
 */
package com.mivaro.health.datacomm.mqtt.client;

import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.DeviceUtils;
import com.mivaro.health.commonlib.utils.xxtea.XxteaCipher;
import com.mivaro.mqttclientlib.client.AbstractClient;
import com.mivaro.mqttclientlib.socket.MqttSocketFactory;
import com.mivaro.smarthome.utils.ApplicationUtils;

public class IotReportClient extends AbstractClient {

    private static final String TAG = "mqttclientlib-z-" + IotReportClient.class.getSimpleName();

    public IotReportClient(String clientId, String serverUri, String userName, String password, String productKey) {
        super(clientId);
        DebugLogger.logDebug(TAG, "IotReportClient deviceId: " + clientId);
        // These are assigned before connect() is called below, so they are in place by the time
        // the connection is opened.
        this.serverUri = serverUri;
        this.userName = userName;
        this.password = password;
        this.productKey = productKey;
        connect();
    }

    @Override
    protected void initConnectOptions() {
        // The base options are built first and the custom socket factory is then set on top of
        // them. If the certificate asset can't be opened, the exception is printed and no custom
        // factory is set.
        super.initConnectOptions();
        try {
            MqttSocketFactory.CertConfig certConfig = new MqttSocketFactory.CertConfig();
            certConfig.setCertificate(AppUtils2.getContext().getAssets().open("report_mqtt_cacert.crt"));

            MqttSocketFactory mqttSocketFactory = new MqttSocketFactory(certConfig);
            setSocketFactory(mqttSocketFactory);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String createClientId() {
        String deviceId = DeviceUtils.getDeviceId(ApplicationUtils.getInstance().getContext());
        DebugLogger.logDebug(TAG, "IotReportClient getClientId deviceID: " + deviceId);
        String tmpClientId = "001" + deviceId;
        DebugLogger.logDebug(TAG, "IotReportClient getClientId tmpClientId: " + tmpClientId);
        // MQTT 3.1 limits client ids to 23 characters. For example, "001" plus a 32-character
        // device id is 35 characters, which is cut to "001" plus the first 20 characters of the
        // id.
        if (tmpClientId != null && tmpClientId.length() > 23) {
            tmpClientId = tmpClientId.substring(0, 23);
        }
        DebugLogger.logDebug(TAG, "IotReportClient getClientId dealed tmpClientId: " + tmpClientId);
        return tmpClientId;
    }

    @Override
    protected void onMessage(String topic, byte[] message) {
        DebugLogger.logDebug(TAG, "IotReportClient dealArrivedMessage topic: " + topic + "; message: " + message);

        try {
            // The text is trimmed so that surrounding whitespace doesn't reach the Base64 decoder.
            // A decoding or decryption failure is caught below, and the callback is then not
            // called.
            String msg = new String(message, "UTF-8").trim();
            DebugLogger.logDebug(TAG, "IotReportClient dealArrivedMessage msg: " + msg);
            String decryptData = XxteaCipher.decryptFromBase64(msg, productKey);
            DebugLogger.logDebug(TAG, "IotReportClient dealArrivedMessage decryptData: " + decryptData + "; mGetMessageBack: " + messageCallback);
            // With no callback registered, the decrypted message is dropped.
            if (messageCallback != null) {
                messageCallback.onMessage(topic, decryptData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
