/*
 * Picks one of four yearly sports URLs from HealthConfig by the sport type given at construction,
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
 * 根据运动类型选择另一组接口的请求
 */
public class SportTypeAltRequest extends RawNetTask {
    /**
     * One of the SportType codes; it selects the URL in getApiPath.
     */
    private int sportType;


    @Override
    public SuningNetResult onNetResponse(Object response) {
        // Casts to JSONObject, so any other response type throws; routing through parseResponse
        // adds the logging.
        return parseResponse((JSONObject) response);
    }

    public SportTypeAltRequest(List<NameValuePair> pairs,int sportType, ResultCallback callback) {
        super(pairs, callback);
        this.sportType = sportType;
    }

    @Override
    protected String getApiPath() {
        // A type with no match, such as 3, leaves this null.
        String mUrl = null;
        if (sportType == SportType.TYPE_ONE) {
            mUrl = HealthConfig.getInstance().sportsYearUrlOne;
        } else if (sportType == SportType.TYPE_TWO) {
            mUrl = HealthConfig.getInstance().sportsYearUrlTwo;
        } else if (sportType == SportType.TYPE_FOUR) {
            mUrl = HealthConfig.getInstance().sportsYearUrlFour;
        } else if (sportType == SportType.TYPE_FIVE) {
            mUrl = HealthConfig.getInstance().sportsYearUrlFive;
        }
        return mUrl;
    }


    @Override
    public SuningNetResult parseResponse(JSONObject response) {
        // logTag comes from RawNetTask, and the response must be non-null for toString.
        DebugLogger.logDebug(logTag, "sporttype = " + sportType + ",onNetResponse:" + response.toString());
        return super.parseResponse(response);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        DebugLogger.logDebug(logTag, "sporttype = " + sportType + "onNetErrorResponse:"
                + "errorType=" + error.errorType
                + ";statusCode=" + error.statusCode
                + ";message=" + error.getMessage());

        // Logging only; the result is whatever RawNetTask produces for the error.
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
