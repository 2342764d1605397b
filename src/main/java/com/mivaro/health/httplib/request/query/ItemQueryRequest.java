/*
 * Queries raceLinkUrl with one parameter list and reports method code 0 in place of the inherited
 * one.
 */
package com.mivaro.health.httplib.request.query;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.RawNetTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

public class ItemQueryRequest extends RawNetTask {

    public ItemQueryRequest(List<NameValuePair> paramsList, ResultCallback callback) {
        super(paramsList, callback);
    }

    /**
     * The field is read on every call, so the path follows the current HealthConfig values.
     */
    @Override
    protected String getApiPath() {
        return HealthConfig.getInstance().raceLinkUrl;
    }
    
    @Override
    public int getMethod() {
        return 0;
    }
}
