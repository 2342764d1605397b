/*
 * Fetches a panel template for a model id and template id and reports the outcome to the Handler
 * given at construction. queryTemplate stores both ids before calling execute, because
 * getRequestBody reads them when the request is built. A reply whose "code" is "0" sends
 * SUCCESS_WHAT with the raw JSON text. Any other reply, or a network error, sends FAIL_WHAT with a
 * null object.
 */
package com.mivaro.health.controler.panel;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.httplib.BaseSmartHomeRequest;
import com.mivaro.health.httplib.LoginAwareNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 查询模板
 *
 */
@Keep
public class QueryTemplateHandler extends BaseSmartHomeRequest {
    public static final int SUCCESS_WHAT = 100;
    public static final int FAIL_WHAT = -100;
    private static final String TAG = "QueryTemplateHandler";
    private String mModelId;
    private String mTemplateId;
    private Context mContext;


    /**
     * Receives every result message, so it must be non-null; the messages are handled on that
     * handler's own thread.
     */
    private Handler mHandler;

    public QueryTemplateHandler(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    public void queryTemplate(String modelId, String templateId) {
        mModelId = modelId;
        mTemplateId = templateId;
        // Reusing one instance for a second query overwrites both ids before the next execute.
        setHeadersTypeAndParamBody(3, "");
        execute();
    }

    @Override
    public String getUrl() {
        String prefix = HealthConfig.getInstance().panelPrefix;
        String url = prefix + "panel/queryTemplate.do";
        DebugLogger.logDebug(TAG, "getUrl():url=" + url);
        return url;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> myNameValuePairs = new ArrayList<>();
        myNameValuePairs.add(new BasicNameValuePair("modelId", mModelId));
        myNameValuePairs.add(new BasicNameValuePair("templateId", mTemplateId));
        return myNameValuePairs;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject resultObject) {
        String resp = resultObject.toString();
        DebugLogger.logDebug(TAG, "onNetResponse():resp=" + resp);
        boolean isSuccess = true;
        String code = "";
        if (!TextUtils.isEmpty(resp)) {
            try {
                JSONObject jsonObject = new JSONObject(resp);
                // optString returns an empty string when "code" is missing, and a parse error also
                // leaves code empty, so both cases end as FAIL_WHAT.
                code = jsonObject.optString("code");
            } catch (Exception e) {
                DebugLogger.logError(TAG, "onNetResponse:e=" + e);
            }
        }
        if ("0".equals(code)) {
            sendMsg(mHandler, SUCCESS_WHAT, resp);
        } else {
            sendMsg(mHandler, FAIL_WHAT, null);
        }
        // isSuccess stays true even after FAIL_WHAT was sent; the Handler message is what tells
        // the caller the query failed.
        return new LoginAwareNetResult(isSuccess, resp);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        DebugLogger.logDebug(TAG, "onNetErrorResponse():statusCode=" + error.statusCode + ";errorType=" + error.errorType);
        boolean isSuccess = false;
        sendMsg(mHandler, FAIL_WHAT, null);
        return new LoginAwareNetResult(isSuccess);
    }

    private void sendMsg(Handler handler, int what, Object obj) {
        // obtainMessage takes a pooled Message already targeted at this handler, so sendMessage
        // queues it there.
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
