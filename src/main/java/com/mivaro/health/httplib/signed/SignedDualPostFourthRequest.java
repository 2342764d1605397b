/*
 * Sends header and body name-value lists through BaseNetRequest and overrides only the base URL.
 * getBaseUrl reads deviceUnbindUrl from HealthConfig on every call instead of storing it in the
 * request.
 */
package com.mivaro.health.httplib.signed;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.BaseNetRequest;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

public class SignedDualPostFourthRequest extends BaseNetRequest {

	public SignedDualPostFourthRequest(List<NameValuePair> headerParams, List<NameValuePair> bodyParams,
			ResultCallback resultCallback) {
		super(headerParams, bodyParams, resultCallback);
	}

	@Override
	protected String getBaseUrl() {
		return HealthConfig.getInstance().deviceUnbindUrl;
	}
}
