package com.mivaro.health.httplib.request.feedback;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.RawAltUrlTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

public class SetFeedbackReadStateRequest extends RawAltUrlTask {

	public SetFeedbackReadStateRequest(List<NameValuePair> headerParams, List<NameValuePair> bodyParams,
			ResultCallback resultCallback) {
		super(headerParams, bodyParams, resultCallback);
	}

	@Override
	protected String getApiPath() {
		// Read from HealthConfig on each call, while the method code comes from RawAltUrlTask
		// without an override.
		return HealthConfig.getInstance().feedbackReadStateSetUrl;
	}

}
