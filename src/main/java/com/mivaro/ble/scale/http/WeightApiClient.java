/*
 * Sends body measurements to a remote calculation service and returns the outcome through a
 * ScaleCallback. calculateWeight escapes six string inputs into a JSON object and POSTs it
 * asynchronously with the instance's OkHttpClient. It then parses the reply with JsonParser on the
 * network thread. Success, server errors and missing bodies are posted to the main thread through
 * mainHandler, while transport failures call onError directly.
 */
package com.mivaro.ble.scale.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mivaro.ble.scale.bean.BaseResponseData;
import com.mivaro.ble.scale.bean.BodyInfoBean;
import com.mivaro.ble.scale.callback.ScaleCallback;
import com.mivaro.ble.scale.json.JsonParser;
import com.mivaro.health.httplib.HttpConfig;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * 体重接口调用
 */

public class WeightApiClient {

    /**
     * Reused for every request, so all calls from this instance share its connection pool and
     * dispatcher.
     */
    private OkHttpClient client;

    /**
     * Volatile so that the double-checked lock in getInstance never exposes a half-built object to
     * another thread.
     */
    private static volatile WeightApiClient instance;

    /**
     * Bound to the main looper, so anything posted through it runs the callback on the Android UI
     * thread.
     */
    private Handler mainHandler;

    public WeightApiClient() {

        client = new OkHttpClient();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static WeightApiClient getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (WeightApiClient.class) {
                if (instance == null) {
                    instance = new WeightApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * Returns at once, and the result arrives later through callback. String.valueOf turns a null
     * argument into the text null, so a null height is sent as "height":"null", and sex goes out
     * under the key gender.
     */
    public void calculateWeight(String modelId, String weight, String impedance, String height, String age, String sex, final ScaleCallback callback) {

        //声明请求体的数据格式
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");

        //拼接JSON格式的请求体(值经过转义)
        StringBuilder bodyStr = new StringBuilder();
        bodyStr.append("{");
        // JSONObject.quote adds the surrounding quotes and escapes special characters, so weight
        // 65.5 becomes "weight":"65.5" and an embedded quote cannot break the body.
        bodyStr.append("\"weight\":").append(JSONObject.quote(String.valueOf(weight))).append(",");
        bodyStr.append("\"impedance\":").append(JSONObject.quote(String.valueOf(impedance))).append(",");
        bodyStr.append("\"height\":").append(JSONObject.quote(String.valueOf(height))).append(",");
        bodyStr.append("\"age\":").append(JSONObject.quote(String.valueOf(age))).append(",");
        bodyStr.append("\"gender\":").append(JSONObject.quote(String.valueOf(sex))).append(",");
        bodyStr.append("\"modelId\":").append(JSONObject.quote(String.valueOf(modelId)));
        bodyStr.append("}");

        RequestBody body = RequestBody.create(JSON, bodyStr.toString());
        // The host is looked up on every call from HttpConfig, using the scale-service name and
        // the prd environment.
        Request request = new Request.Builder().url(HttpConfig.host("scale-service", "prd") + "scale-web/api/bluetooth/calculateWeight.do")//设置请求地址
                .post(body)//设置POST方法的请求体
                .build();//构建Request

        //把这个请求添加到请求队列中，并实现异步的方法，返回一个Call
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                Log.d("OKHTTP", "onFailure:" + e.getMessage());
                // This runs on OkHttp's own thread and is also called from onResponse below when
                // reading the body fails. It does not go through mainHandler.
                if (callback != null) callback.onError(e.getMessage());
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                Log.d("OKHTTP", "onResponse:" + response.toString());
                // With no callback the response is closed without being read.
                if (callback == null) response.close();
                if (callback != null) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        //拿到响应体的字符串
                        final String responseString;
                        try {
                            // string() reads the whole body into memory. An IOException here is
                            // sent to onFailure, so the caller still gets onError.
                            responseString = body.string();
                        } catch (IOException e) {
                            onFailure(call, e);
                            return;
                        }

                        // parseObject falls back to a default-built BaseResponseData when the text
                        // cannot be parsed, so malformed replies usually reach the code check
                        // rather than the else branch.
                        final BaseResponseData data = JsonParser.parseObject(responseString, BaseResponseData.class);
                        if(data!=null){
                            // Only the code 0 counts as success. Any other code, including a
                            // missing one, reports the server's desc.
                            if ("0".equals(data.getCode())){
                                //解析出bodyInfo的数据
                                final List<BodyInfoBean> list = JsonParser.parseBodyInfoList(responseString);
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onSuccess(responseString,list);
                                    }
                                });
                            } else {
                                //接口响应失败
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onError(data.getDesc());
                                    }
                                });

                            }
                        }else{
                            //response.body 转换失败
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // response.message() is the HTTP status message, not text
                                    // taken from the body.
                                    callback.onError(response.message());
                                }
                            });
                        }

                    }else{
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError("Server not response.");
                            }
                        });

                    }
                }
            }
        });
    }
}
