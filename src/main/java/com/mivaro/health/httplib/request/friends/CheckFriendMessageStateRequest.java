package com.mivaro.health.httplib.request.friends;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.BaseNetRequest;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

public class CheckFriendMessageStateRequest extends BaseNetRequest {

	public CheckFriendMessageStateRequest(List<NameValuePair> headerParams, ResultCallback resultCallback) {
		super(headerParams, resultCallback);
	}

	@Override
	protected String getBaseUrl() {
		// Pairs with QueryUserByPhoneRequest; the two classes differ only in this config field.
		return HealthConfig.getInstance().friendMessageStateUrl;
	}

	@Override
	public int getMethod() {
		// Same method code 0 as the other plain GET-named requests.
		return 0;
	}
}
