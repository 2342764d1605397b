/*
 * Builds a request from headers alone through the two-argument BaseNetRequest constructor, so no
 * body list is passed. getBaseUrl takes deviceListUrl from HealthConfig on every call.
 */
package com.mivaro.health.httplib.signed;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.BaseNetRequest;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

public class SignedSinglePostRequest extends BaseNetRequest {

	public SignedSinglePostRequest(List<NameValuePair> headerParams, ResultCallback resultCallback) {
		super(headerParams, resultCallback);
	}

	@Override
	protected String getBaseUrl() {
		return HealthConfig.getInstance().deviceListUrl;
	}

	@Override
	public int getMethod() {
		// Returns the same method code, 0, as the two SingleGet classes.
		return 0;
	}

}
