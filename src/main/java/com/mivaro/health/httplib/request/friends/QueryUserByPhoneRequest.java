package com.mivaro.health.httplib.request.friends;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.BaseNetRequest;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

public class QueryUserByPhoneRequest extends BaseNetRequest {

	public QueryUserByPhoneRequest(List<NameValuePair> headerParams, ResultCallback resultCallback) {
		super(headerParams, resultCallback);
	}

	@Override
	protected String getBaseUrl() {
		// Read from HealthConfig on each call; it uses method code 0 and headers only, as
		// CheckFriendMessageStateRequest does.
		return HealthConfig.getInstance().friendUserByPhoneUrl;
	}

	@Override
	public int getMethod() {
		return 0;
	}
}
