package com.mivaro.health.httplib.request.feedback;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.RawAltUrlTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

/**
 * Builds on RawAltUrlTask rather than BaseNetRequest and supplies only the API path.
 */
public class FeedbackListRequest extends RawAltUrlTask {

	public FeedbackListRequest(List<NameValuePair> headerParams, List<NameValuePair> bodyParams,
			ResultCallback resultCallback) {
		super(headerParams, bodyParams, resultCallback);
	}

	@Override
	protected String getApiPath() {
		// Taken from HealthConfig again on every call.
		return HealthConfig.getInstance().feedbackListUrl;
	}

}
