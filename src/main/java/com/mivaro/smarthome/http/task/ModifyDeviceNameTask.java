/*
 * Renames a device: getPostBody builds a JSON object holding "deviceName" and "deviceId" from the
 * constructor values, stores it in the base task and returns it as the request body. Any JSON
 * response counts as success and carries the raw response text, which ModifyDeviceNameManager
 * passes on to its listener.
 */
package com.mivaro.smarthome.http.task;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.config.SmartHomeUrlsV4;
import com.mivaro.smarthome.utils.LogX;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ModifyDeviceNameTask  extends SmartHomeBaseJsonTask {

    private String mcId = "";
    private String nickName = "";

    /**任务构造函数*/
    public ModifyDeviceNameTask(String mcId, String nickName) {
        this.mcId = mcId;
        this.nickName = nickName;
    }

    private static final String TAG = "ModifyDeviceNameTask";

    public ModifyDeviceNameTask(String mcId, String nickName, String uuid, String deviceType) {
        this.mcId = mcId;
        this.nickName = nickName;
    }

    @Override
    public String getUrl() {
        String url = SmartHomeUrlsV4.rename;
        LogX.d(TAG, "getUrl():url="+url);
        return url;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getPostBody() {

        Map<String, String> map = new HashMap<>();
        // With mcId "A1" and nickName "Lamp", the body comes out like
        // {"deviceName":"Lamp","deviceId":"A1"}, though HashMap does not fix the key order.
        map.put("deviceName", nickName);
        map.put("deviceId", mcId);
        // Storing the body in the base task first makes getParamBody return this freshly built
        // JSON, and each call to getPostBody rebuilds it from the current fields.
        setHeadersTypeAndParamBody(6,new Gson().toJson(map));

        String body = getParamBody();
        LogX.d(TAG, "getPostBody():body="+body);
        return body;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        String string = response.toString();
        LogX.d(TAG, "onNetResponse():resp=" + string);
        return new SmartBasicNetResult(true, string);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Headers come straight from the base task.
        return super.getHeaders();
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(TAG, "onNetErrorResponse():statusCode="+error.statusCode
                +";errorType="+error.errorType);
        return new SmartBasicNetResult(false);
    }
}
