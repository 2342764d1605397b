package com.mivaro.health.ui.initial;

import com.google.gson.Gson;
import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;

import org.json.JSONObject;

/**
 * Asks the server for the app's remote switches at start-up; a successful result carries a
 * SwitchListBean ({"switchs":[{"key":..,"value":..}]}, inside "data" when the reply has one).
 */
public class SwitchQueryRequest extends SuningJsonTask {

    @Override
    public String getUrl() {
        return HealthConfig.getInstance().baseUrl + "api/start/getswitch";
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        JSONObject data = response.optJSONObject("data");
        String json = (data != null ? data : response).toString();
        return new BasicNetResult(true, new Gson().fromJson(json, SwitchListBean.class));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }
}
