package com.mivaro.health.httplib.plain;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.BaseNetRequest;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

public class PlainDualRequest extends BaseNetRequest {

	/**
	 * The only plain request that takes a body list; both lists go to the base class as given.
	 */
	public PlainDualRequest(List<NameValuePair> headerParams, List<NameValuePair> bodyParams,
			ResultCallback resultCallback) {
		super(headerParams, bodyParams, resultCallback);
	}

	@Override
	protected String getBaseUrl() {
		return HealthConfig.getInstance().plainTextDualRequestUrl;
	}

}
