/*
 * Chooses between two configured endpoints using an integer mode fixed at construction, and sends
 * one parameter list with the inherited method code.
 */
package com.mivaro.health.httplib.request.query;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.RawNetTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

public class VariantRequest extends RawNetTask {
    private int mode;

    public VariantRequest(int mode, List<NameValuePair> paramsList, ResultCallback callback) {
        super(paramsList, callback);
        this.mode = mode;
    }

    /**
     * Only mode 0 selects variantUrl; any other value, such as 1 or -1, selects
     * variantAlternateUrl.
     */
    @Override
    protected String getApiPath() {
        return mode == 0 ? HealthConfig.getInstance().variantUrl : HealthConfig.getInstance().variantAlternateUrl;
    }
}
