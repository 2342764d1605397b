/*
 * Builds a header-only request through the two-argument BaseNetRequest constructor, so no body
 * list is given. getBaseUrl reads deviceFamilyUrl from HealthConfig on every call.
 */
package com.mivaro.health.httplib.signed;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.BaseNetRequest;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

public class SignedSingleGetRequest extends BaseNetRequest {

	public SignedSingleGetRequest(List<NameValuePair> headerParams, ResultCallback resultCallback) {
		super(headerParams, resultCallback);
	}

	@Override
	protected String getBaseUrl() {
		return HealthConfig.getInstance().deviceFamilyUrl;
	}

	@Override
	public int getMethod() {
		// Returns method code 0, the same value as the other header-only request classes here.
		return 0;
	}
}
