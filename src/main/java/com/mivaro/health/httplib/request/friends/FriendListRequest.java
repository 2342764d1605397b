package com.mivaro.health.httplib.request.friends;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.BaseNetRequest;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

public class FriendListRequest extends BaseNetRequest {

	public FriendListRequest(List<NameValuePair> headerParams, ResultCallback resultCallback) {
		super(headerParams, resultCallback);
	}

	@Override
	protected String getBaseUrl() {
		return HealthConfig.getInstance().friendListUrl;
	}

	@Override
	public int getMethod() {
		return 0;
	}

}
