/*
 * Deletes a device from the user's account. startRequest fills the request bean with the stored
 * user id, and with the device's category and model type read from the local database by mcId. It
 * then sends the bean as JSON. When the reply code is "0", the callback sends 1547 to the caller's
 * Handler, updates static state, removes the local account-device relation and shows a toast. Any
 * other code sends 1548 and toasts the server's desc or a default text. A failed request sends
 * only 1548.
 */
package com.mivaro.smarthome.controler.unbind;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivaro.cloud.push.pushservice.PushManager;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.commonlib.model.UserBean;
import com.mivaro.smarthome.http.task.UnbindDeviceTask;
import com.mivaro.smarthome.request.DefaultJSONParser;
import com.mivaro.health.sqlite.DbSingleton;
import com.mivaro.health.sqlite.dao.SmartDeviceInfo;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.JsonUtil;
import com.mivaro.smarthome.utils.StaticUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 删除设备的处理
 * 
 */
public class UnbindDeviceHandler {
	private final static String LOG_TAG = "UnbindDeviceHandler";
	private UnbindReqBean mUnbindReqBean;
	private Handler handler;
	private Context mContext;
	public static final int SUCCESS = 0x9011;
	public static final int ERROR = 0x9012;

	/**
	 * 构造方法
	 * @param content
	 * @param handler
	 */
	public UnbindDeviceHandler(Context content,Handler handler) {
		super();
		this.handler = handler;
		mContext = content;
	}

	/**
	 * 开始Task请求
	 * 
	 * @param bindReqBean
	 * @throws Exception
	 */
	public void startRequest(UnbindReqBean bindReqBean) throws Exception {
		String usrid = ApplicationUtils.getInstance().readPreferencesString("usrId", "");
		PushManager.getDeviceID(ApplicationUtils.getInstance().getContext());
		bindReqBean.setUserId(usrid);
		// deviceId is given the same value as mcId.
		bindReqBean.setDeviceId(bindReqBean.getMcId());
		DbSingleton dbSingleton = DbSingleton.getSingleton();
		// Precondition: mcId must match a stored device record. Its category becomes modelId and
		// its model type becomes modelType.
		SmartDeviceInfo info = dbSingleton.getSmartDeviceInfoByDeviceId(bindReqBean.getMcId());
		bindReqBean.setModelId(info.getDeviceCategory());
		bindReqBean.setModelType(info.getModelType());

		Gson gson = new Gson();
		String bodyParam = gson.toJson(bindReqBean);
		// The bean is kept in a field so the callback can read its mcId once the reply arrives.
		mUnbindReqBean = bindReqBean;
		UnbindDeviceTask mTask = new UnbindDeviceTask();
		mTask.setHeadersTypeAndParamBody(1, bodyParam);
		mTask.setOnResultListener(new SuningNetTask.OnResultListener() {

			@Override
			public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
				if(result == null){
					return;
				}
				if(result.isSuccess()){
					// Starting from an empty map keeps mDatas non-null when parsing throws,
					// because the exception is swallowed.
					Map<String, DefaultJSONParser.JSONDataHolder> mDatas = new HashMap<String, DefaultJSONParser.JSONDataHolder>();
					try {
						mDatas = JsonUtil.buildJSONMap((String)result.getData());
					} catch (JSONException ex) {
					}
					if (JsonUtil.getJSONValue(mDatas, "code").equals("0")) {
						if(handler != null){
							handler.sendEmptyMessage(1547);
						}
						if(mUnbindReqBean != null){
							UserBean userBean = ApplicationUtils.getInstance().getUserBean();
							// The user id for the static update prefers userBean.userId and falls
							// back to custNum when that is empty. With no user bean it stays "".
							String usrId = "";
							if(userBean != null){
								usrId = userBean.userId;
								if(TextUtils.isEmpty(usrId)){
									usrId = userBean.custNum;
								}
							}
							DbSingleton dbSingleton = DbSingleton.getSingleton();
							SmartDeviceInfo curInfo = dbSingleton.getSmartDeviceInfoByDeviceId(mUnbindReqBean.getMcId());
							// category stays "" when the device record is no longer in the
							// database.
							String category = "";
							if(curInfo != null){
								category = curInfo.getDeviceCategory();
							}
							//设置静态属性
							StaticUtils.unbindSetStatic(mContext, category, usrId, mUnbindReqBean.getMcId());
							// The relation is looked up by the numeric usrId preference. If that
							// preference is missing or not a number, Long.valueOf throws and the
							// deletion is skipped silently.
							try {
								dbSingleton.deleteAccDevRelationByUserIdAndDeviceId(
										Long.valueOf(ApplicationUtils.getInstance().readPreferencesString("usrId", null)),
										mUnbindReqBean.getMcId());
							} catch (Exception e) {
							}
						}
						Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
					} else{
						if(handler != null){
							handler.sendEmptyMessage(1548);
						}									
						// The server's desc is shown when it is non-empty; otherwise a default
						// failure text is shown.
						if(TextUtils.isEmpty(JsonUtil.getJSONValue(mDatas,"desc"))){
							Toast.makeText(mContext,"删除失败",Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(mContext, JsonUtil.getJSONValue(mDatas,"desc"), Toast.LENGTH_SHORT).show();
						}
					}
				}else{
					if(handler != null){
						handler.sendEmptyMessage(1548);
					}
				}
			}
		});
		mTask.execute();
	}
}
