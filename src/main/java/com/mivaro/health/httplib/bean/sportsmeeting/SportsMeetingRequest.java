/*
 * Sends a race request through RawNetTask: the caller's name-value pairs and callback go straight
 * to the base class, which performs the call.
 */
package com.mivaro.health.httplib.bean.sportsmeeting;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.RawNetTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

/**
 * 体育赛事http请求
 */
public class SportsMeetingRequest extends RawNetTask {

    public SportsMeetingRequest(List<NameValuePair> params, ResultCallback callback) {
        super(params, callback);
    }

    @Override
    public int getMethod() {
        // Returns 0 as the method code that RawNetTask reads; its meaning is set by that base
        // class.
        return 0;
    }


    @Override
    protected String getApiPath() {
        // The URL is read from the HealthConfig singleton on each call, so a changed value applies
        // to the next request.
        return HealthConfig.getInstance().raceUnfinishedUrl;
    }
}
