/*
 * Fetches named configuration values from the config service and returns the raw response JSON
 * text as a successful result. All wanted key names go out together as one comma-separated "keys"
 * parameter, and timeout and retry count come from the base class constants REQUEST_TIME_OUT and
 * RETRY_TIME.
 */
package com.mivaro.smarthome.http.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.config.SmartHomeUrlsShWebNewsh;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 取配置信息接口
 *
 */
public class GetConfigTask extends SmartHomeBaseJsonTask {

	private final static String TAG = "GetConfigTask";
	
	@Override
	public String getUrl() {
		String url = SmartHomeUrlsShWebNewsh.configGetConfigValue;
		LogX.d(TAG, "getUrl():url="+url);
		return url;
	}

	@Override
	public int getMethod() {
		// Method code 0 goes with parameters supplied by getRequestBody, as in the other
		// parameter-only tasks here, rather than with a post body.
		return 0;
	}

	@Override
	public List<NameValuePair> getRequestBody() {
		List<NameValuePair> list = new ArrayList<>();
		// All eleven names travel in a single comma-separated value, so reading another setting
		// means appending its name to this string.
		list.add(new BasicNameValuePair("keys", "SCENE_RECOMMEND_URL,HTTPS_INNER_FLAG,HTTPS_OUTTER_FLAG,HOMEPAGE_SMART_MALL_URL,LOCAL_H5_RESOURCE,weex_available,weex_mall_url,weex_qz_url,qt_fm_recommend,qt_fm_categoy,mqtt_ssl_flag"));
		return list;
	}

	@Override
	public SuningNetResult onNetResponse(JSONObject response) {
		String string = response.toString();
		LogX.d(TAG, "onNetResponse():resp=" + string);
		// Any JSON response counts as success; callers must check the response text for a
		// server-side error.
		return new SmartBasicNetResult(true, string);
	}

	@Override
	public SuningNetResult onNetErrorResponse(SuningNetError error) {
		LogX.d(TAG, "onNetErrorResponse():statusCode="+error.statusCode
				+";errorType="+error.errorType);
		return new SmartBasicNetResult(false);
	}

    @Override
    public int getTimeoutMs() {
        return REQUEST_TIME_OUT;
    }

    @Override
    protected int getRetryNum() {
        return RETRY_TIME;
    }
}
