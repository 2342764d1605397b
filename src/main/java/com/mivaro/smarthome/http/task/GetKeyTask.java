/*
 * Posts the body previously stored in the base task, read back through getParamBody, to the
 * open-platform key URL and returns the response JSON text as a successful result. Nothing in this
 * class sets that body, so it has to be stored on the task before execute.
 */
package com.mivaro.smarthome.http.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.config.SmartHomeUrlsV3;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

import org.json.JSONObject;

/**
 * 获取开放平台的Key
 *
 */
public class GetKeyTask extends SmartHomeBaseJsonTask {

	private final static String TAG = "GetKeyTask";
	
	@Override
	public String getUrl() {
		String url = SmartHomeUrlsV3.mOpenSdkGetKeyUrl;
		LogX.d(TAG, "getUrl():url="+url);
		return url;
	}

	@Override
	public int getMethod() {
		return 1;
	}

	@Override
	public String getPostBody() {
		// The body is logged as sent, which helps match a request to its response in the log.
		String body = getParamBody();
		LogX.d(TAG, "getPostBody():body="+body);
		return body;
	}

	@Override
	public List<NameValuePair> getRequestBody() {
		return null;
	}

	@Override
	public SuningNetResult onNetResponse(JSONObject response) {
		String string = response.toString();
		LogX.d(TAG, "onNetResponse():resp=" + string);
		// The raw text is passed on unparsed; callers extract the key themselves.
		return new SmartBasicNetResult(true, string);
	}

	@Override
	public SuningNetResult onNetErrorResponse(SuningNetError error) {
		LogX.d(TAG, "onNetErrorResponse():statusCode="+error.statusCode
				+";errorType="+error.errorType);
		// A transport failure yields a failure result, and status and error type appear only in
		// the log.
		return new SmartBasicNetResult(false);
	}
	
}
