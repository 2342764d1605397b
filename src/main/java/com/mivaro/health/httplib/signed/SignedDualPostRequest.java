/*
 * Passes header and body name-value lists straight to BaseNetRequest and overrides only the base
 * URL. getBaseUrl reads deviceBindUrl from the HealthConfig singleton afresh on every call.
 */
package com.mivaro.health.httplib.signed;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.BaseNetRequest;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

public class SignedDualPostRequest extends BaseNetRequest {

	public SignedDualPostRequest(List<NameValuePair> headerParams, List<NameValuePair> bodyParams,
			ResultCallback resultCallback) {
		super(headerParams, bodyParams, resultCallback);
	}

	@Override
	protected String getBaseUrl() {
		return HealthConfig.getInstance().deviceBindUrl;
	}
}
