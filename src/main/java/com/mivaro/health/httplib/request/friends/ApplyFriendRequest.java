package com.mivaro.health.httplib.request.friends;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.BaseNetRequest;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

public class ApplyFriendRequest extends BaseNetRequest {

	public ApplyFriendRequest(List<NameValuePair> headerParams, ResultCallback resultCallback) {
		super(headerParams, resultCallback);
	}

	@Override
	protected String getBaseUrl() {
		// Same as ApplyAddFriendRequest except for this config field, which is read on each call.
		return HealthConfig.getInstance().friendApplyUrl;
	}

}
