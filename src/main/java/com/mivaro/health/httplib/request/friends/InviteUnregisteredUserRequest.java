package com.mivaro.health.httplib.request.friends;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.BaseNetRequest;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

public class InviteUnregisteredUserRequest extends BaseNetRequest {

	public InviteUnregisteredUserRequest(List<NameValuePair> headerParams, ResultCallback resultCallback) {
		super(headerParams, resultCallback);
	}

	@Override
	protected String getBaseUrl() {
		// Read from HealthConfig on each call; the method code stays at the base class default.
		return HealthConfig.getInstance().friendInviteUrl;
	}

}
