/*
 * Command task in secure connection mode that builds its request through BaseCommandTask. If
 * ConfigStore holds a key for its device, it replaces that request with the XXTEA-encrypted Base64
 * form.
 */
package com.mivaro.health.datacomm.task.command.secure;

import android.text.TextUtils;

import com.mivaro.health.commonlib.utils.xxtea.XxteaCipher;
import com.mivaro.health.datacomm.api.ResultCallback;
import com.mivaro.health.datacomm.connection.ConnectionManager;
import com.mivaro.health.datacomm.task.command.BaseCommandTask;
import com.mivaro.health.datacomm.util.ConfigStore;

import java.util.Map;

/**
 * 命令任务类（安全模式）
 */
public class SecureRequest extends BaseCommandTask {

    public SecureRequest(Map<String, Object> params, String url, String deviceId, ResultCallback callback) {
        super(params, url, deviceId, callback);
        mode = ConnectionManager.SECURE_MODE;
    }

    @Override
    public void putCommandId() {
        super.putCommandId();
    }

    @Override
    public String encodeRequest() {
        // 设备有密钥时，用密钥加密请求数据
        String request =  super.encodeRequest();
        // Keys are looked up by device id; an absent or empty key leaves the request unencrypted.
        String key = ConfigStore.values.get(deviceId);
        if (!TextUtils.isEmpty(key)){
            request = XxteaCipher.encryptToBase64(request,key);
        }

        return request;

    }
}
