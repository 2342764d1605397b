/*
 * Cancels a device share. The request bean is serialized to JSON with Gson and sent through an
 * unshare task. The outcome is reported by filling in the one Message obtained from the caller's
 * Handler at construction and sending it to that Handler. arg1 carries a status number, and obj
 * carries a user-facing text or the server's desc.
 */
package com.mivaro.smarthome.controler.unbind;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.http.task.UnshareTask;

import org.json.JSONObject;

/**
 * 取消设备分享的处理方式
 * 
 */
public class UnShareDeviceHandler{
	private final static String LOG_TAG = "UnShareDeviceHandler";
	private Message message = null;
	private UnShareReqBean unBindReqBean;

	/**
	 * 构造方法
	 * 
	 * @param handler
	 * @param msgWhat
	 */
	public UnShareDeviceHandler(Context context, Handler handler, Integer msgWhat) {
		super();
		// The Message is obtained once here and only sent from the result callback, so one
		// instance serves one request.
		this.message = handler.obtainMessage();
		message.what = msgWhat;
	}
	
	/**
	 * 开始Task请求
	 * 
	 * @param unBindReqBean
	 * @throws Exception
	 */
	public void startRequest(UnShareReqBean unBindReqBean) throws Exception {
		this.unBindReqBean = unBindReqBean;	
		Gson gson = new Gson();
		String jsonBody = gson.toJson(unBindReqBean);
		UnshareTask task = new UnshareTask();
        task.setHeadersTypeAndParamBody(6, jsonBody);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
			@Override
			public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
				if(result == null){
					return;
				}
				if(result.isSuccess()){
					// These defaults stay in place unless the code field says otherwise. A reply
					// of {"code":"0"} gives 4353 with a success text. A reply of
					// {"code":"-1","desc":"x"} keeps 4354 with obj "x". Any other code keeps 4354
					// with a plain failure text.
					message.arg1 = 4354;
					message.obj = "收回控制权失败，请重试";
					String response = (String)result.getData();
					try {															
						// Html.fromHtml runs before parsing so that HTML entities in the reply
						// string are unescaped into plain JSON text.
						JSONObject jsonObject = new JSONObject(Html.fromHtml(response).toString());
						if (jsonObject.has("code") && "0".equals(jsonObject.getString("code"))) {
							message.arg1 = 4353;
							message.obj="收回控制权成功";
						} else if(jsonObject.has("code") && "-1".equals(jsonObject.getString("code"))){
							if(jsonObject.has("desc")){
								message.obj = jsonObject.getString("desc");
							}else{
								message.obj="收回控制权失败";
							}
						}else{
							message.obj= "收回控制权失败";
						}
					} catch (Exception e) {
						// A parse failure changes only arg1; obj keeps the retry text set above.
						message.arg1 = 4355;
					}	
					message.sendToTarget();
				}else{
					// A failed request is reported as 4356 without looking at any reply data.
					message.arg1 = 4356;
					message.obj="收回控制权失败，请重试";
					message.sendToTarget();
				}
			}
        });
        task.execute();	
	}
}
