package com.mivaro.health.httplib.plain;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.BaseNetRequest;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

public class PlainRequestOne extends BaseNetRequest {

	/**
	 * Header parameters only; with no body list and no method override, the base defaults apply.
	 */
	public PlainRequestOne(List<NameValuePair> headerParams, ResultCallback resultCallback) {
		super(headerParams, resultCallback);
	}

	@Override
	protected String getBaseUrl() {
		return HealthConfig.getInstance().plainTextHojiUrl;
	}

}
