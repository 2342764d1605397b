/*
 * Passes one parameter list and its callback to RawNetTask, targets raceRecordsUrl and reports
 * method code 0 in place of the base default.
 */
package com.mivaro.health.httplib.request.query;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.RawNetTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

public class DetailQueryRequest extends RawNetTask {

    public DetailQueryRequest(List<NameValuePair> paramsList, ResultCallback callback) {
        super(paramsList, callback);
    }

    /**
     * The singleton is fetched each time rather than the URL being stored, so config changes after
     * construction still apply.
     */
    @Override
    protected String getApiPath() {
        return HealthConfig.getInstance().raceRecordsUrl;
    }
    
    @Override
    public int getMethod() {
        return 0;
    }
}
