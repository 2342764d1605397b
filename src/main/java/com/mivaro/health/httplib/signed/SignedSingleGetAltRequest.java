/*
 * Builds a request from headers alone through the two-argument BaseNetRequest constructor, so no
 * body list is supplied. The base URL is deviceSupportedUrl, read from HealthConfig on each call.
 */
package com.mivaro.health.httplib.signed;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.BaseNetRequest;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

public class SignedSingleGetAltRequest extends BaseNetRequest {

	public SignedSingleGetAltRequest(List<NameValuePair> headerParams, ResultCallback resultCallback) {
		super(headerParams, resultCallback);
	}

	@Override
	protected String getBaseUrl() {
		return HealthConfig.getInstance().deviceSupportedUrl;
	}

	@Override
	public int getMethod() {
		// Method code 0, the same value returned by SignedSingleGetRequest and
		// SignedSinglePostRequest.
		return 0;
	}
}
