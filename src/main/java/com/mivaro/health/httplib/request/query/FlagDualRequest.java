package com.mivaro.health.httplib.request.query;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.RawNetTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

public class FlagDualRequest extends RawNetTask {

    public FlagDualRequest(List<NameValuePair> paramsList, List<NameValuePair> bodyList, ResultCallback callback) {
        super(paramsList, bodyList, callback);
        // Assigned after super() so base field initialisers cannot overwrite it: the response text
        // is passed on unparsed.
        rawResponse = true;
    }

    @Override
    protected String getApiPath() {
        return HealthConfig.getInstance().raceCreateUrl;
    }
}
