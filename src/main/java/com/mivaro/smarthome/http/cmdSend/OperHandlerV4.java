/*
 * Sends a device-control request built from an OperReqBeanV4 serialized to JSON, reports the
 * server's answer to an optional Android Handler as message codes, and can push a saved earlier
 * device state back to the remote side. Either startRequest overload stores the JSON body and
 * calls execute, after which the framework calls getUrl, getPostBody, and then onNetResponse or
 * onNetErrorResponse. The Handler is set only by the (Context, Handler) constructor, while cmdOld
 * and context are set only by the (Context, String) constructor, so an instance either reports
 * results to a Handler or can roll back, not both.
 */
package com.mivaro.smarthome.http.cmdSend;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.health.bean.PushType1ContentBean;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.config.SmartHomeUrlsV4;
import com.mivaro.smarthome.exception.PushContentException;
import com.mivaro.smarthome.push.DeviceStateUpdate;
import com.mivaro.smarthome.push.StateRollback;
import com.mivaro.smarthome.request.DefaultJSONParser;
import com.mivaro.smarthome.utils.JsonUtil;
import com.mivaro.smarthome.utils.LogX;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OperHandlerV4 extends SmartHomeBaseJsonTask {
    private static final String LOG_TAG = "OperHandlerV4";
    public static final int SUCCESS = 2304;
    public static final int ERROR = 2305;
    private static final String TAG = "OperHandlerV4";
    private Context context;
    private String cmdOld;
    /**
     * Handler对象
     */
    private Handler handler;

    public OperHandlerV4() {
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param handler Handler对象
     */
    public OperHandlerV4(Context context, Handler handler) {
        this.handler = handler;
    }

    /**
     * 带参数的构造方法
     *
     * @param cmdOld
     *         设备原始状态指令
     */
    public OperHandlerV4(Context context, String cmdOld) {
        this.context = context;
        this.cmdOld = cmdOld;
    }

    /**
     *
     * @param operReq 设备控制请求参数
     */
    public void startRequest(OperReqBeanV4 operReq,
                             SuningNetTask.OnResultListener onResultListener) throws Exception {
        // The body has to be stored before execute, because getPostBody reads it back through
        // getParamBody; this overload also registers the result listener before sending.
        setHeadersTypeAndParamBody(6,new Gson().toJson(operReq));
        this.setOnResultListener(onResultListener);
        execute();
    }
    /**
     *
     * @param operReq 设备控制请求参数
     */
    public void startRequest(OperReqBeanV4 operReq) throws Exception {
        // With no listener, the outcome reaches callers only through the Handler messages sent in
        // onNetResponse and onNetErrorResponse.
        setHeadersTypeAndParamBody(6,new Gson().toJson(operReq));
        execute();
    }
    @Override
    public String getUrl() {
        return SmartHomeUrlsV4.oper;
    }

    @Override
    public String getPostBody() {
        String body = getParamBody();
        LogX.d(LOG_TAG, "getPostBody():body=" + body);
        return body;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        String resp = response.toString();
        LogX.d(LOG_TAG, "onNetResponse():resp=" + resp);
        Message message = new Message();
        // 解析JSON数据
        Map<String, DefaultJSONParser.JSONDataHolder> map = new HashMap<>();
        try {
            // If parsing throws, map stays the empty HashMap created above.
            map = JsonUtil.buildJSONMap(resp);
        } catch (JSONException e) {
        }
        // Only a "code" of "0" counts as success (what 1536); any other code becomes what 1537,
        // with the server's "desc" text as the message object.
        if (JsonUtil.getJSONValue(map, "code").equals("0")) {
            // 指令发送成功
            message.what = 1536;
            if (null != handler) {
                handler.sendMessage(message);
            }
        } else {
            // 指令发送失败
            message.what = 1537;
            message.obj = JsonUtil.getJSONValue(map, "desc");
            if (null != handler) {
                handler.sendMessage(message);
            }
        }
        // The listener gets a successful result whenever JSON arrives, even when "code" is not
        // "0", so listeners must read the code from the response text themselves.
        return new SmartBasicNetResult(true, resp);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(LOG_TAG, "onNetErrorResponse():statusCode=" + error.statusCode
                + ";errorType=" +
                error.errorType);
        if (null != handler) {
            // Transport failures use what 1557 with no object, which keeps them apart from the
            // 1537 message for a server-side failure.
            handler.sendEmptyMessage(1557);
        }
        return new SmartBasicNetResult(false);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    /**
     * 指令发送失败时回滚到原始状态
     */
    public void stateRollback() {
        // 如果原始状态指令不存在，则不进行回滚操作
        if (TextUtils.isEmpty(cmdOld)) {
            return;
        }

        try {
            // 原始状态指令不为空但不能转化为type=1的JSONObject，直接结束方法执行
            PushType1ContentBean pushType1ContentBean = new Gson().fromJson(cmdOld, PushType1ContentBean.class);

            // 回滚数据
            DeviceStateUpdate stateUpdate = new DeviceStateUpdate(context, pushType1ContentBean);
            // The saved state is sent to the remote side first, then the rollback timer kept for
            // that module id is closed.
            stateUpdate.sendDeviceStateSetToRemote(false);
            StateRollback.getInstance().closeTimer(pushType1ContentBean.getModId());
        } catch (PushContentException e) {
            // Each failure is only logged, so a rollback attempt never throws an Exception back to
            // its caller.
            LogX.e(TAG, e.getMessage());
        } catch (RuntimeException e) {
            LogX.e(TAG,e.getMessage());
        } catch (Exception e) {
            LogX.e(TAG,e.getMessage());
        }
    }
}
