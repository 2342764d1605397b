/*
 * Picks one of four weekly sports URLs from HealthConfig by the sport type given at construction,
 * then sends the query pairs through RawNetTask. Responses are routed through parseResponse, and
 * error responses through onNetErrorResponse. Both log the sport type before deferring to
 * RawNetTask's handling.
 */
package com.mivaro.health.httplib.request.endpoint;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.RawNetTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;

import java.util.List;

import org.json.JSONObject;

/**
 * 根据运动类型选择接口的请求
 */
public class SportTypeRequest extends RawNetTask {
    /**
     * One of the SportType codes; it decides which weekly URL getApiPath returns.
     */
    private int sportType;


    @Override
    public SuningNetResult onNetResponse(Object response) {
        // Casts to JSONObject, so a different response type throws; routing through parseResponse
        // adds the logging.
        return parseResponse((JSONObject) response);
    }

    public SportTypeRequest(List<NameValuePair> pairs,int sportType, ResultCallback callback) {
        super(pairs, callback);
        this.sportType = sportType;
    }

    @Override
    protected String getApiPath() {
        // Stays null for a type outside 1, 2, 4 and 5, for example 3.
        String mUrl = null;
        if (sportType == SportType.TYPE_ONE) {
            mUrl = HealthConfig.getInstance().sportsWeekUrlOne;
        } else if (sportType == SportType.TYPE_TWO) {
            mUrl = HealthConfig.getInstance().sportsWeekUrlTwo;
        } else if (sportType == SportType.TYPE_FOUR) {
            mUrl = HealthConfig.getInstance().sportsWeekUrlFour;
        } else if (sportType == SportType.TYPE_FIVE) {
            mUrl = HealthConfig.getInstance().sportsWeekUrlFive;
        }
        return mUrl;
    }

    @Override
    public SuningNetResult parseResponse(JSONObject response) {
        // Calls toString on the response, so it must be non-null.
        DebugLogger.logDebug(logTag, "sporttype = " + sportType + ",onNetResponse:" + response.toString());
        return super.parseResponse(response);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        DebugLogger.logDebug(logTag, "sporttype = " + sportType + "onNetErrorResponse:"
                + "errorType=" + error.errorType
                + ";statusCode=" + error.statusCode
                + ";message=" + error.getMessage());

        // Only logs; error handling itself is RawNetTask's.
        return super.onNetErrorResponse(error);
    }
    /**
     * Returns 0 instead of RawNetTask's method code.
     */
    @Override
    public int getMethod() {
        return 0;
    }

}
