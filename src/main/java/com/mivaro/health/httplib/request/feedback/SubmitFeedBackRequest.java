package com.mivaro.health.httplib.request.feedback;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.RawAltUrlTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

public class SubmitFeedBackRequest extends RawAltUrlTask {

	public SubmitFeedBackRequest(List<NameValuePair> headerParams, List<NameValuePair> bodyParams,
			ResultCallback resultCallback) {
		super(headerParams, bodyParams, resultCallback);
	}

	@Override
	protected String getApiPath() {
		// Same as the other dual extended requests apart from this URL field; the header and body
		// lists pass straight through.
		return HealthConfig.getInstance().feedbackSubmitUrl;
	}

}
