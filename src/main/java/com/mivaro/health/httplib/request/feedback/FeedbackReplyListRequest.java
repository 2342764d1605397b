package com.mivaro.health.httplib.request.feedback;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.RawAltUrlTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

public class FeedbackReplyListRequest extends RawAltUrlTask {

	public FeedbackReplyListRequest(List<NameValuePair> headerParams, List<NameValuePair> bodyParams,
			ResultCallback resultCallback) {
		super(headerParams, bodyParams, resultCallback);
	}

	@Override
	protected String getApiPath() {
		// The only difference from the other dual extended requests is this HealthConfig field,
		// read on each call.
		return HealthConfig.getInstance().feedbackReplyListUrl;
	}
}
