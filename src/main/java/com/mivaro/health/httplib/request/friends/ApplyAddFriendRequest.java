package com.mivaro.health.httplib.request.friends;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.BaseNetRequest;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

public class ApplyAddFriendRequest extends BaseNetRequest {

	/**
	 * Header parameters only; with no body list and no method override, the base defaults apply.
	 */
	public ApplyAddFriendRequest(List<NameValuePair> headerParams, ResultCallback resultCallback) {
		super(headerParams, resultCallback);
	}

	@Override
	protected String getBaseUrl() {
		return HealthConfig.getInstance().friendApplyAddUrl;
	}

}
