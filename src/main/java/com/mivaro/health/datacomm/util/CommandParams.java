/*
 * Builds the key/value maps that become command request bodies, and each builder returns a new
 * HashMap. The device control builders set a function type, MODE_A for settings and MODE_B for the
 * child-lock and reset commands, and add the user id and app device id. The connect, random and
 * ping builders carry no function type. connect and random encrypt their values with XXTEA under a
 * key made by shuffling the app key.
 */
package com.mivaro.health.datacomm.util;

import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.DeviceUtils;
import com.mivaro.health.commonlib.utils.xxtea.XxteaCipher;
import com.mivaro.health.datacomm.api.ErrorCodes;
import com.mivaro.health.datacomm.device.DeviceConfig2;

import java.util.HashMap;
import java.util.Map;

/**
 * 命令参数
 */

public class CommandParams {


    /**
     * Passes the state string through unchanged; buildStopParams builds the same map with the
     * state fixed at "3".
     */
    public static Map<String, Object> buildStateParams(String state, String userId, String deviceId) {
        Map<String, Object> params = new HashMap<>();

        params.put("sn_func_type", ErrorCodes.MODE_A);
        params.put("sn_state", state);
        params.put("sn_user_id", userId);
        params.put("sn_app_device_id", deviceId);


        return params;
    }

    public static Map<String, Object> buildStopParams(String userId, String deviceId) {
        Map<String, Object> params = new HashMap<>();

        params.put("sn_func_type", ErrorCodes.MODE_A);
        params.put("sn_state", "3");
        params.put("sn_user_id", userId);
        params.put("sn_app_device_id", deviceId);

        return params;
    }

    /**
     * The three target builders share one pattern: sn_mode picks the target kind (1 time, 2
     * distance, 3 calories, per the inline comments), and the matching sn_sport_target_ key
     * carries the value.
     */
    public static Map<String, Object> buildTargetDistanceParams(String data, String userId, String deviceId) {
        Map<String, Object> params = new HashMap<>();
        params.put("sn_func_type", ErrorCodes.MODE_A);
        params.put("sn_mode", "2"); // 2，目标距离对应的值
        params.put("sn_sport_target_dist", data);

        params.put("sn_user_id", userId);
        params.put("sn_app_device_id", deviceId);

        return params;
    }

    public static Map<String, Object> buildTargetTimeParams(String data, String userId, String deviceId) {
        Map<String, Object> params = new HashMap<>();
        params.put("sn_func_type", ErrorCodes.MODE_A);
        params.put("sn_mode", "1");  // 1，目标时间对应的值
        params.put("sn_sport_target_time", data);

        params.put("sn_user_id", userId);
        params.put("sn_app_device_id", deviceId);

        return params;
    }

    public static Map<String, Object> buildTargetCalParams(String data, String userId, String deviceId) {
        Map<String, Object> params = new HashMap<>();
        params.put("sn_func_type", ErrorCodes.MODE_A);
        params.put("sn_mode", "3");  // 3，目标卡路里对应的值
        params.put("sn_sport_target_cal", data);

        params.put("sn_user_id", userId);
        params.put("sn_app_device_id", deviceId);

        return params;
    }

    /**
     * Sends the mode string as given, without the target field that the dedicated target builders
     * add.
     */
    public static Map<String, Object> buildModeParams(String data, String userId, String deviceId) {
        Map<String, Object> params = new HashMap<>();
        params.put("sn_func_type", ErrorCodes.MODE_A);
        params.put("sn_mode", data);

        params.put("sn_user_id", userId);
        params.put("sn_app_device_id", deviceId);

        return params;
    }

    public static Map<String, Object> buildSpeedParams(String data, String userId, String deviceId) {
        Map<String, Object> params = new HashMap<>();
        params.put("sn_func_type", ErrorCodes.MODE_A);
        params.put("sn_speed", data);

        params.put("sn_user_id", userId);
        params.put("sn_app_device_id", deviceId);

        return params;
    }

    /**
     * Arguments come in the order userId, deviceId, data, unlike the data-first builders above;
     * swapping them puts the wrong value in each field.
     */
    public static Map<String, Object> buildMaxSpeedParams(String userId, String deviceId, String data) {
        Map<String, Object> params = new HashMap<>();
        params.put("sn_func_type", ErrorCodes.MODE_A);
        params.put("sn_temp_max_speed", data);

        params.put("sn_user_id", userId);
        params.put("sn_app_device_id", deviceId);

        return params;
    }

    /**
     * Same userId, deviceId, data order as buildMaxSpeedParams.
     */
    public static Map<String, Object> buildNetSwitchParams(String userId, String deviceId, String data) {
        Map<String, Object> params = new HashMap<>();
        params.put("sn_func_type", ErrorCodes.MODE_A);
        params.put("sn_net_switch", data);

        params.put("sn_user_id", userId);
        params.put("sn_app_device_id", deviceId);

        return params;
    }

    /**
     * Under MODE_B this sets both sn_state and sn_child_lock to "0".
     */
    public static Map<String, Object> buildChildLockOffParams(String userId, String deviceId) {
        Map<String, Object> params = new HashMap<>();
        params.put("sn_func_type", ErrorCodes.MODE_B);
        params.put("sn_state", "0");
        params.put("sn_user_id", userId);
        params.put("sn_child_lock", "0");
        params.put("sn_app_device_id", deviceId);

        return params;
    }

    /**
     * The reset builders send "0" for their field under MODE_B rather than MODE_A.
     */
    public static Map<String, Object> buildModeResetParams(String userId, String deviceId) {
        Map<String, Object> params = new HashMap<>();
        params.put("sn_func_type", ErrorCodes.MODE_B);
        params.put("sn_mode", "0");


        params.put("sn_user_id", userId);
        params.put("sn_app_device_id", deviceId);

        return params;
    }

    public static Map<String, Object> buildSpeedResetParams(String userId, String deviceId) {
        Map<String, Object> params = new HashMap<>();
        params.put("sn_func_type", ErrorCodes.MODE_B);

        params.put("sn_speed", "0");

        params.put("sn_user_id", userId);
        params.put("sn_app_device_id", deviceId);

        return params;
    }

    /**
     * Both identifiers are encrypted with the shuffled app key; getCurrentUserId returns null when
     * nobody is logged in, and that null goes to the cipher as is.
     */
    public static Map<String, Object> buildConnectParams() {
        String key = AppUtils2.shuffleChars(DeviceConfig2.APP_KEY);

        Map<String, Object> params = new HashMap<>();
        params.put("sn_conn", "0");
        params.put("sn_user_id", XxteaCipher.encryptToBase64(DataUtil2.getCurrentUserId(), key));
        params.put("sn_app_device_id", XxteaCipher.encryptToBase64(DeviceUtils.getDeviceId(AppUtils2.getContext()), key));

        return params;
    }

    public static Map<String, Object> buildRandomParams(String data) {

        Map<String, Object> params = new HashMap<>();
        // Encrypts the caller's data with the same shuffled app key as buildConnectParams.
        params.put("sn_encrpted_random", XxteaCipher.encryptToBase64(data, AppUtils2.shuffleChars(DeviceConfig2.APP_KEY)));


        return params;
    }

    public static Map<String, Object> buildPingParams() {

        Map<String, Object> params = new HashMap<>();
        // Ping carries only this flag, with no user or device fields.
        params.put("sn_ping", "0");

        return params;

    }


}
