package com.mivaro.health.httplib.signed;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.BaseNetRequest;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

public class SignedDualPostAltRequest extends BaseNetRequest {

	public SignedDualPostAltRequest(List<NameValuePair> headerParams, List<NameValuePair> bodyParams,
			ResultCallback resultCallback) {
		super(headerParams, bodyParams, resultCallback);
	}

	@Override
	protected String getBaseUrl() {
		// Same shape as SignedDualPostRequest; only the base URL differs, taken from
		// deviceConnLogUrl on each call.
		return HealthConfig.getInstance().deviceConnLogUrl;
	}
}
