package com.mivaro.health.httplib.request.feedback;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.RawAltUrlTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

public class SubmitFeedbackReplyRequest extends RawAltUrlTask {

	public SubmitFeedbackReplyRequest(List<NameValuePair> headerParams, List<NameValuePair> bodyParams,
			ResultCallback resultCallback) {
		super(headerParams, bodyParams, resultCallback);
	}

	@Override
	protected String getApiPath() {
		// Reads feedbackReplySubmitUrl whenever it is called, and this class holds no copy of
		// the URL.
		return HealthConfig.getInstance().feedbackReplySubmitUrl;
	}

}
