/*
 * Starts an app version check as soon as it is constructed and reports to the given Handler with a
 * Message whose what is 1005. A successful request is handled only when handlerTag is 1005. A
 * failed request is reported whatever the tag. A reply with ret "0" sets the global force-upgrade
 * flag and delivers arg1 1006 with the raw reply in obj. Another ret value or a parse error
 * delivers arg1 1007.
 */
package com.mivaro.smarthome.controler.upgrade;

import android.os.Handler;
import android.os.Message;
import android.text.Html;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.bean.update.UpdateBean;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.LogX;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述 ：检查更新的请求的处理方式
 * 
 */
public class HttpCheckAndUpgradeApkHandler {
    
    private final static String LOG_TAG = HttpCheckAndUpgradeApkHandler.class.getSimpleName();

    /**
     * 构造方法
     * 
     * @param handler
     * @param handlerTag
     * @param type
     */
    public HttpCheckAndUpgradeApkHandler(final Handler handler, final Integer handlerTag,
            final boolean type) {
        // type is passed through to the task's isWhole.
        HttpCheckAndUpgradeApkTask task = new HttpCheckAndUpgradeApkTask(type);
        task.setHeadersTypeAndParamBody(3, "");
        // The callback checks this id of 0 and ignores results from a task with any other id.
        task.setId(0);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if(task.getId() != 0){
                    return;
                }
                if(result.isSuccess()){
                    if (handlerTag == 1005) {
                        // String.valueOf turns null data into "null", which JSONObject rejects, so
                        // that case ends as 1007.
                        String responstr = String.valueOf(result.getData());
                        Message msg = new Message();
                        msg.what = 1005;
                        try {
                            JSONObject jsonObject = new JSONObject(Html.fromHtml(responstr)
                                    .toString());
                            if (jsonObject.has("ret") && "0".equals(jsonObject.getString("ret"))) {
                                JSONObject jdata = jsonObject.getJSONObject("data");
                                //如果存在此字段且值为1，则强制升级
                                Gson gson = new Gson();
                                UpdateBean mUpdateBean = gson.fromJson(jdata.toString(), UpdateBean.class);
                                // forceUpgrade "1" sets the flag to true. Any other value, a
                                // missing field or a null bean sets it to false, so an earlier
                                // check's flag never carries over.
                                if(null != mUpdateBean && null != mUpdateBean.getForceUpgrade() && "1".equals(mUpdateBean.getForceUpgrade())){
                                    ApplicationUtils.mForceUpgrade = true;
                                }else{
                                    ApplicationUtils.mForceUpgrade = false;
                                }
                            } else {
                                msg.arg1 = 1007;
                                handler.sendMessage(msg);
                                return;
                            }
                        } catch (JSONException e) {
                            LogX.e(LOG_TAG, "onSuccess :" + e.getMessage());
                            msg.arg1 = 1007;
                            handler.sendMessage(msg);
                            return;
                        }
                        // 1006 is sent only after ret "0" has been parsed. obj holds the raw reply
                        // string, not the Html-cleaned text.
                        msg.arg1 = 1006;
                        msg.obj = responstr;
                        handler.sendMessage(msg);
                    }
                }else{
                    Message msg = new Message();
                    msg.what = 1005;
                    msg.arg1 = 1007;
                    handler.sendMessage(msg);
                }
            }
        });
        task.execute();
    }
}
