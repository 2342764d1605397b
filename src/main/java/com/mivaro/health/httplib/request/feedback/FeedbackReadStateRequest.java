package com.mivaro.health.httplib.request.feedback;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.RawAltUrlTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

public class FeedbackReadStateRequest extends RawAltUrlTask {

	/**
	 * Header parameters only; the base task gets no body list.
	 */
	public FeedbackReadStateRequest(List<NameValuePair> headerParams, ResultCallback resultCallback) {
		super(headerParams, resultCallback);
	}

	@Override
	public int getMethod() {
		return 0;
	}

	@Override
	protected String getApiPath() {
		return HealthConfig.getInstance().feedbackReadStateUrl;
	}
}
