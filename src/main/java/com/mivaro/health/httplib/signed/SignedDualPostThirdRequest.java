/*
 * Hands header and body name-value lists to BaseNetRequest unchanged and overrides only the base
 * URL. getBaseUrl looks up deviceAliasUrl in HealthConfig on every call rather than keeping a
 * copy.
 */
package com.mivaro.health.httplib.signed;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.BaseNetRequest;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

public class SignedDualPostThirdRequest extends BaseNetRequest {

	public SignedDualPostThirdRequest(List<NameValuePair> headerParams, List<NameValuePair> bodyParams,
			ResultCallback resultCallback) {
		super(headerParams, bodyParams, resultCallback);
	}

	@Override
	protected String getBaseUrl() {
		return HealthConfig.getInstance().deviceAliasUrl;
	}
}
