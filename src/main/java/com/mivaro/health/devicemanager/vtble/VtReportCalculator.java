package com.mivaro.health.devicemanager.vtble;

import com.google.gson.Gson;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.bean.health.VtbleScale.UserInfoForCalculating;
import com.mivaro.health.database.bean.health.VtbleScale.VtbleScaleCalculatedData;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.database.daoentity.health.BodyFatWeighDataRecord;
import com.mivaro.health.devicemanager.ble.vtble.VtCalculateCallbacks;
import com.mivaro.health.devicemanager.constants.DeviceManagerConstants;
import com.mivaro.health.devicemanager.util.UserInfoHelper;
import com.quanolin.vtble.d_2;

import org.json.JSONObject;

/**
 * VT 秤报告重新计算：由测量原始数据(biaData)与用户信息计算新的报告
 */
public class VtReportCalculator {
    private static final String TAG = DeviceManagerConstants.TAG_PREFIX + "VtReportCalculator";

    /**
     * @param gender 0 男，1 女
     */
    public static void calculate(String modelId, String deviceId, int age, int height, int gender, String biaData,
                                 VtCalculateCallbacks.BodyFatReportCallback callback) {
        String custNum = UserInfoHelper.UserInfoUtil.getCustNum();
        try {
            JSONObject user = new JSONObject().put("age", age).put("height", height).put("gender", gender);
            String json = d_2.a(deviceId, biaData, deviceId.replace(":", "") + System.currentTimeMillis(), user);
            VtbleScaleCalculatedData data = new Gson().fromJson(json, VtbleScaleCalculatedData.class);
            int code = data.getCode();
            if (code != 0 && code != 4007 && code != 4008 && code != 4009 && code != 4013) {
                callback.onError("calculate fail: " + code);
                return;
            }
            UserInfoForCalculating userInfo = new UserInfoForCalculating();
            userInfo.setAge(age);
            userInfo.setCode(code);
            userInfo.setSex(gender == 0 ? "124000000010" : "124000000020");
            String weight = data.getDetails().getWeight();
            BodyFatWeighDataRecord record = DataUtil2.toBodyFatRecordFromScale(custNum, deviceId, weight, null, biaData, json, userInfo);
            callback.onSuccess(deviceId, custNum, weight, json, record);
        } catch (Exception e) {
            DebugLogger.logDebug(TAG, "calculate error: " + e);
            callback.onError(e.getMessage());
        }
    }
}
