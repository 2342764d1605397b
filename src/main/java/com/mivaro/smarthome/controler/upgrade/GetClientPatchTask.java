/*
 * Asks the server for a client patch matching the running app. The request carries the version
 * code, read through the Context given at construction, and a fixed client type "1". A reply is
 * turned into its JSON string and wrapped in a success result. A network error is logged with its
 * status code and error type and yields a failure result.
 */
package com.mivaro.smarthome.controler.upgrade;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.config.SmartHomeUrlsShWebApi;
import com.mivaro.smarthome.utils.AppUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetClientPatchTask extends SmartHomeBaseJsonTask {

    private static final String TAG = "GetClientPatchTask";
    /**
     * The Context is kept only to read the installed version code when the request body is built.
     */
    private Context mContext=null;
    
    public GetClientPatchTask(Context context) {
        super();
        mContext = context;
    }
    

    @Override
    public String getUrl() {
        String url = SmartHomeUrlsShWebApi.deviceGetClientPatch;
        LogX.d(TAG, "getUrl():url=" + url);
        return url;
    }
    
    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {

        List<NameValuePair> nvp = new ArrayList<NameValuePair>();
        // The integer version code is sent as text; for example, a code of 42 becomes appCode
        // "42".
        String appCode=String.valueOf(AppUtils.getCurrentVerCode(mContext));
        nvp.add(new BasicNameValuePair("appCode", appCode));
        nvp.add(new BasicNameValuePair("clientType", "1"));
        
        return nvp;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        String resp = jsonObject.toString();
        LogX.d(TAG, "onNetResponse():resp=" + resp);
        // The data is the reply's string form, not the JSONObject itself, so callers read
        // result.getData() as a String.
        return new SmartBasicNetResult(true, resp);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(TAG, "onNetErrorResponse():statusCode=" + error.statusCode
                + ";errorType=" + error.errorType);
        return new SmartBasicNetResult(false);
    }

}
