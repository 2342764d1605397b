/*
 * Requests network-binding guidance for one device model from the productQueryModelBindHelp
 * endpoint and reports the outcome through an Android Handler. A caller builds the task with a
 * Handler and then calls queryModelBindHelp, which stores the model id that getRequestBody reads
 * and starts the task. A parsed response with code "0" posts message 16384 carrying its data, and
 * every other outcome posts 16385. When the response carries data, its bind-failure text is also
 * written into the shared TextInfoUtil.wifiErrorText.
 */
package com.mivaro.smarthome.controler.device;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.bean.QueryModelBindHelpData;
import com.mivaro.smarthome.bean.QueryModelBindHelpResp;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.config.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.TextInfoUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 根据modelId获取配网指导task<br/>
 */
public class QueryModelBindHelpHandler extends SmartHomeBaseJsonTask {
    private static final String TAG = "QueryModelBindHelpHandler";
    private String mModelId;
    private Context mContext;
    private Handler mHandler;

    public QueryModelBindHelpHandler(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    public void queryModelBindHelp(String modelId) {
        // Stored before execute so that the request body built from it carries this id.
        mModelId = modelId;
        setHeadersTypeAndParamBody(3, "");
        execute();
    }

    @Override
    public String getUrl() {
        String url = SmartHomeUrlsShCssWeb.productQueryModelBindHelp;
        LogX.d(TAG, "getUrl():url=" + url);
        return url;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // Sends the stored model id together with richTextFlag fixed at "1".
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("modelId", mModelId));
        params.add(new BasicNameValuePair("richTextFlag", "1"));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject json) {
        QueryModelBindHelpResp resp = null;
        String jsonStr = json.toString();
        LogX.d(TAG, "onNetResponse():resp=" + jsonStr);
        try {
            Gson gson = new Gson();
            resp = gson.fromJson(jsonStr, QueryModelBindHelpResp.class);

        } catch (Exception e) {
            LogX.e(TAG, "onSuccess:e=" + e);
        }

        // Gson either threw (logged above) or returned null. The task reports failure with no
        // payload but still returns a result marked true with the raw JSON.
        if (null == resp) {
            sendMsg(mHandler, 16385, null);
            return new SmartBasicNetResult(true, jsonStr);
        }
        String code = resp.getCode();
        if ("0".equals(code)) { // success
            QueryModelBindHelpData data = resp.getData();
            sendMsg(mHandler, 16384, data);
        } else {
            // A non-"0" code posts the server's desc text. This lets receivers tell it apart from
            // parse and network failures, which post null.
            String info = resp.getDesc();
            sendMsg(mHandler, 16385, info);
        }
        // 将配网失败文案存下来
        if (resp.getData() != null) {
            // This runs whatever the code was, so a failed response that carries data also updates
            // the text. A null bindFailMessage overwrites earlier text with null.
            TextInfoUtil.wifiErrorText = resp.getData().getBindFailMessage();
        }

        return new SmartBasicNetResult(true, jsonStr);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(TAG, "onNetErrorResponse():statusCode=" + error.statusCode + ";errorType="
                + error.errorType);
        // A network failure posts 16385 with no payload, like a parse failure, and the returned
        // result is marked false.
        sendMsg(mHandler, 16385, null);
        return new SmartBasicNetResult(false);
    }

    /**
     * Takes a Message from the handler's pool and queues it, so the receiver runs on that
     * handler's thread. The handler must be non-null, or obtainMessage throws.
     */
    private void sendMsg(Handler handler, int what, Object obj) {
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

}
