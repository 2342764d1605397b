/*
 * Validates the arguments of each health-data, device and command request, builds a JSON body from
 * them and hands it to a new network task, which reports back through the caller's
 * SuningNetTask.OnResultListener. Each call creates its own task, so calls share no per-request
 * state. The only shared setup is initUserInfo, which stores the application context and the user
 * in ApplicationUtils and the user id in RequestHeadUtils. When a required argument is blank, a
 * toast names it and the method returns without calling the listener. Caught exceptions are
 * printed or logged, and they also leave the listener uncalled.
 */
package com.mivaro.bluetooth.sdk;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.bluetooth.healthdata.DataClaimTask;
import com.mivaro.bluetooth.healthdata.DataReportTask;
import com.mivaro.bluetooth.healthdata.DeleteOfflineDataTask;
import com.mivaro.bluetooth.healthdata.LinkageDeleteConfigTask;
import com.mivaro.bluetooth.healthdata.QueryHistoryDataTask;
import com.mivaro.bluetooth.healthdata.QueryHistoryTrendTask;
import com.mivaro.bluetooth.healthdata.QueryLatestDataTask;
import com.mivaro.bluetooth.healthdata.QueryOfflineDataTask;
import com.mivaro.bluetooth.healthdata.UploadOfflineDataTask;
import com.mivaro.bluetooth.sdk.bean.DeleteOfflineBean;
import com.mivaro.bluetooth.sdk.bean.OfflineDataBean;
import com.mivaro.bluetooth.sdk.bean.UploadDataBean;
import com.mivaro.bluetooth.sdk.sdkinterface.ISnNetSDK;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.commonlib.model.UserBean;
import com.mivaro.smarthome.controler.bind.BindReqBean;
import com.mivaro.smarthome.controler.unbind.UnbindReqBean;
import com.mivaro.smarthome.http.cmdSend.OperHandlerV4;
import com.mivaro.smarthome.http.cmdSend.OperReqBeanV4;
import com.mivaro.smarthome.http.task.BindDeviceTask;
import com.mivaro.smarthome.http.task.ModifyDeviceNameTask;
import com.mivaro.smarthome.http.task.UnbindDeviceTask;
import com.mivaro.smarthome.suningopen.network.RequestHeadUtils;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SnNetSDKImpl implements ISnNetSDK
{


    /**
     * Tag for the LogX calls in the device methods' catch blocks and in bindDevice's request log.
     */
    private final String LOG_TAG="SnNetSDKImpl";
    /**
     * 绑定设备
     */
    protected static final int BIND_DEVICE_TASK_ID = 999;

    /**
     * Stores global user state in this order: the application context, the user id for request
     * headers, the user bean in memory, then a saved account. There is no catch here, so a null
     * userBean throws at userBean.userId after the context has already been stored.
     */
    @Override
    public void initUserInfo(Context context,UserBean userBean)
    {
        ApplicationUtils.getInstance().setContext((Application)context.getApplicationContext());
        RequestHeadUtils.setUserId(userBean.userId);
        ApplicationUtils.getInstance().putUserBean(userBean);
        ApplicationUtils.saveAccount(userBean);
    }


    /**
     * Checks weight, impedance, memberId, mcId and modelId in that order and stops at the first
     * blank one, so each call shows at most one toast. The two balance values are not checked, and
     * org.json's put drops a key whose value is null, so a null balance leaves that key out of the
     * body.
     */
    @Override
    public void dataReport(String weight, String impedance, String memberId, String mcId, String modelId,String leftBalance,String rightBalance, SuningNetTask.OnResultListener callBack)
    {
        try{
            if (StringUtil.isBlank(weight)){
                TipToast.tip("weight is null", 1000);
                return;
            }
            if (StringUtil.isBlank(impedance)){
                TipToast.tip("impedance is null", 1000);
                return;
            }
            if (StringUtil.isBlank(memberId)){
                TipToast.tip("memberId is null", 1000);
                return;
            }
            if (StringUtil.isBlank(mcId)){
                TipToast.tip("mcId is null", 1000);
                return;
            }
            if (StringUtil.isBlank(modelId)){
                TipToast.tip("modelId is null", 1000);
                return;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("weight", weight);
            jsonObject.put("impedance", impedance);
            jsonObject.put("memberId", memberId);
            jsonObject.put("mcId", mcId);
            jsonObject.put("modelId", modelId);
            jsonObject.put("leftBalance", leftBalance);
            jsonObject.put("rightBalance", rightBalance);

            String finalBody = jsonObject.toString();
            DataReportTask dataReportTask = new DataReportTask();
            // Every request in this class that sets a body uses header type 6.
            dataReportTask.setHeadersTypeAndParamBody(6, finalBody);
            dataReportTask.setOnResultListener(callBack);
            dataReportTask.execute();
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * The body holds only the keys mcId and modelId, and both must be non-blank.
     */
    @Override
    public void queryLastestData(String mcId, String modelId, SuningNetTask.OnResultListener onResultListener)
    {
        try{
            if (StringUtil.isBlank(mcId)){
                TipToast.tip("mcId is null", 1000);
                return;
            }
            if (StringUtil.isBlank(modelId)){
                TipToast.tip("modelId is null", 1000);
                return;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mcId", mcId);
            jsonObject.put("modelId", modelId);
            String finalBody = jsonObject.toString();
            QueryLatestDataTask queryLatestDataTask = new QueryLatestDataTask();
            queryLatestDataTask.setHeadersTypeAndParamBody(6, finalBody);
            queryLatestDataTask.setOnResultListener(onResultListener);
            queryLatestDataTask.execute();
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Checks mcId, then modelId, then memberId, which is not the parameter order. startTime,
     * rowKey and size are sent unchecked, and a null one is left out. size stays a JSON string, so
     * "20" is sent as "size":"20", not as a number.
     */
    @Override
    public void queryHistoryData(String memberId, String mcId, String modelId,
                               String startTime, String rowKey, String size,
                               SuningNetTask.OnResultListener onResultListener)
    {
        try{
            if (StringUtil.isBlank(mcId)){
                TipToast.tip("mcId is null", 1000);
                return;
            }
            if (StringUtil.isBlank(modelId)){
                TipToast.tip("modelId is null", 1000);
                return;
            }
            if (StringUtil.isBlank(memberId)){
                TipToast.tip("memberId is null", 1000);
                return;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("memberId", memberId);
            jsonObject.put("mcId", mcId);
            jsonObject.put("startTime", startTime);
            jsonObject.put("rowKey", rowKey);
            jsonObject.put("size", size);
            jsonObject.put("modelId", modelId);
            String finalBody = jsonObject.toString();
            QueryHistoryDataTask queryHistoryDataTask = new QueryHistoryDataTask();
            queryHistoryDataTask.setHeadersTypeAndParamBody(6, finalBody);
            queryHistoryDataTask.setOnResultListener(onResultListener);
            queryHistoryDataTask.execute();
        }catch (JSONException e){
            e.printStackTrace();
        }


    }

    /**
     * Requires all four string arguments, checked in parameter order. The value of type is sent as
     * given, with no check on what it holds.
     */
    @Override
    public void queryHistoryTrend(String memberId, String mcId, String modelId, String type, SuningNetTask.OnResultListener onResultListener)
    {
        try{
            if (StringUtil.isBlank(memberId)){
                TipToast.tip("memberId is null", 1000);
                return;
            }
            if (StringUtil.isBlank(mcId)){
                TipToast.tip("mcId is null", 1000);
                return;
            }
            if (StringUtil.isBlank(modelId)){
                TipToast.tip("modelId is null", 1000);
                return;
            }
            if (StringUtil.isBlank(type)){
                TipToast.tip("type is null", 1000);
                return;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("memberId", memberId);
            jsonObject.put("mcId", mcId);
            jsonObject.put("modelId", modelId);
            jsonObject.put("type", type);
            String finalBody = jsonObject.toString();
            QueryHistoryTrendTask queryHistoryTrendTask = new QueryHistoryTrendTask();
            queryHistoryTrendTask.setHeadersTypeAndParamBody(6, finalBody);
            queryHistoryTrendTask.setOnResultListener(onResultListener);
            queryHistoryTrendTask.execute();
        }catch (JSONException e){
            e.printStackTrace();
        }



    }

    /**
     * Unlike the JSONObject-based methods, this one serialises an UploadDataBean with GsonUtils,
     * so the body's key names follow how that bean is serialised. The idList is passed into the
     * bean as given, after the ListUtils.isEmpty check. The broad catch swallows any runtime
     * failure during building or execute.
     */
    @Override
    public void dataClaim(String memberId, String mcId, String modelId, List idList, SuningNetTask.OnResultListener onResultListener)
    {
       try {
           if (StringUtil.isBlank(memberId)){
               TipToast.tip("memberId is null", 1000);
               return;
           }
           if (StringUtil.isBlank(mcId)){
               TipToast.tip("mcId is null", 1000);
               return;
           }
           if (StringUtil.isBlank(modelId)){
               TipToast.tip("modelId is null", 1000);
               return;
           }
           if (ListUtils.isEmpty(idList)){
               TipToast.tip("idList is null", 1000);
               return;
           }
           UploadDataBean uploadDataBean = new UploadDataBean();
           uploadDataBean.setIdList(idList);
           uploadDataBean.setMcId(mcId);
           uploadDataBean.setMemberId(memberId);
           uploadDataBean.setModelId(modelId);
           DataClaimTask dataClaimTask = new DataClaimTask();
           dataClaimTask.setHeadersTypeAndParamBody(6,  GsonUtils.toJson(uploadDataBean));
           dataClaimTask.setOnResultListener(onResultListener);
           dataClaimTask.execute();
       }catch (Exception e){
           e.printStackTrace();
       }
    }

    /**
     * A null bean, a null id list or an empty id list all produce the same toast. The bean's other
     * fields are sent as Gson writes them, with no checks.
     */
    @Override
    public void deleteOfflineData(DeleteOfflineBean deleteOfflineBean, SuningNetTask.OnResultListener onResultListener)
    {
        try {
            if (deleteOfflineBean == null || deleteOfflineBean.getIdList()==null || deleteOfflineBean.getIdList().size()<=0){
                TipToast.tip("deleteOfflineBean is null", 1000);
                return;
            }
            String json = new Gson().toJson(deleteOfflineBean);
            DeleteOfflineDataTask deleteOfflineDataTask = new DeleteOfflineDataTask();
            deleteOfflineDataTask.setHeadersTypeAndParamBody(6, json);
            deleteOfflineDataTask.setOnResultListener(onResultListener);
            deleteOfflineDataTask.execute();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sends a body holding mcId alone.
     */
    @Override
    public void queryOfflineData(String mcId, SuningNetTask.OnResultListener onResultListener)
    {
        try{
            if (StringUtil.isBlank(mcId)){
                TipToast.tip("mcId is null", 1000);
                return;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mcId", mcId);
            String finalBody = jsonObject.toString();
            QueryOfflineDataTask queryOfflineDataTask = new QueryOfflineDataTask();
            queryOfflineDataTask.setHeadersTypeAndParamBody(6, finalBody);
            queryOfflineDataTask.setOnResultListener(onResultListener);
            queryOfflineDataTask.execute();
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * The bean itself has no null check: a null mOfflineDataBean throws at getMcId, the catch
     * prints the stack trace, and the listener is not called. The full JSON is logged at error
     * level before sending.
     */
    @Override
    public void uploadOfflineData(OfflineDataBean mOfflineDataBean, SuningNetTask.OnResultListener onResultListener)
    {
        try {
            if (StringUtil.isBlank(mOfflineDataBean.getMcId())){
                TipToast.tip("mcId is null", 1000);
                return;
            }
            if (ListUtils.isEmpty(mOfflineDataBean.getDataList())){
                TipToast.tip("dataList is null", 1000);
                return;
            }
            String json = new Gson().toJson(mOfflineDataBean);
            LogX.e("上报离线数据发送",json);
            UploadOfflineDataTask uploadOfflineDataTask = new UploadOfflineDataTask();
            uploadOfflineDataTask.setHeadersTypeAndParamBody(6, json);
            uploadOfflineDataTask.setOnResultListener(onResultListener);
            uploadOfflineDataTask.execute();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * For a blank deviceId the toast reads mcId, as in the other device methods. The body is the
     * Gson form of an UnbindReqBean holding the three ids. Failures are logged through LogX with
     * LOG_TAG rather than printed.
     */
    @Override
    public void unBindDevice(String userId, String deviceId, String modelId, SuningNetTask.OnResultListener callBack)
    {
        try {
            if (StringUtil.isBlank(userId)){
                TipToast.tip("userId is null", 1000);
                return;
            }
            if (StringUtil.isBlank(deviceId)){
                TipToast.tip("mcId is null", 1000);
                return;
            }
            if (StringUtil.isBlank(modelId)){
                TipToast.tip("modelId is null", 1000);
                return;
            }
            UnbindReqBean unbindReqBean = new UnbindReqBean();
            unbindReqBean.setUserId(userId);
            unbindReqBean.setDeviceId(deviceId);
            unbindReqBean.setModelId(modelId);
            String unBindParam = new Gson().toJson(unbindReqBean);
            UnbindDeviceTask unbindDeviceTask = new UnbindDeviceTask();
            unbindDeviceTask.setHeadersTypeAndParamBody(6, unBindParam);
            unbindDeviceTask.setOnResultListener(callBack);
            unbindDeviceTask.execute();
        }catch (Exception e){
            LogX.e(LOG_TAG,String.valueOf(e));
        }
    }

    /**
     * Only userId and deviceId are checked, so name may be blank or null. The task is built from
     * deviceId and name alone and, unlike the other tasks, gets no header type or body here.
     */
    @Override
    public void modifyDeviceName(String userId,String deviceId,String name,String modelId,SuningNetTask.OnResultListener callBack)
    {
        try{
            if (StringUtil.isBlank(userId)){
                TipToast.tip("userId is null", 1000);
                return;
            }
            if (StringUtil.isBlank(deviceId)){
                TipToast.tip("mcId is null", 1000);
                return;
            }
            ModifyDeviceNameTask modifyDeviceNameTask = new ModifyDeviceNameTask(deviceId, name);
            modifyDeviceNameTask.setOnResultListener(callBack);
            modifyDeviceNameTask.execute();
        }catch (Exception e){
            LogX.e(LOG_TAG,String.valueOf(e));
        }
    }

    /**
     * A blank skuCode becomes an empty string. familyId is replaced only when TextUtils.isEmpty is
     * true, so "  " as familyId is sent unchanged, while "  " as skuCode becomes "". mcId fills
     * both deviceId and mac, and deviceName, modelUrl and extraInfo are always empty strings.
     */
    @Override
    public void bindDevice(String familyId, String mcId, String modelId, String skuCode,SuningNetTask.OnResultListener callBack)
    {
        try{
            if (StringUtil.isBlank(mcId)){
                TipToast.tip("mcId is null", 1000);
                return;
            }
            if (StringUtil.isBlank(modelId)){
                TipToast.tip("modelId is null", 1000);
                return;
            }
            if (StringUtil.isBlank(skuCode)){
                skuCode = "";
            }
            BindDeviceTask task = new BindDeviceTask();
            // This is the only request in the class tagged with an id: BIND_DEVICE_TASK_ID, which
            // is 999.
            task.setId(BIND_DEVICE_TASK_ID);
            // 请求参数
            BindReqBean bindReqBean = new BindReqBean();
            if (!TextUtils.isEmpty(familyId)){
                bindReqBean.setFamilyId(familyId);
            }else{
                bindReqBean.setFamilyId("");
            }
            bindReqBean.setDeviceId(mcId);
            bindReqBean.setModelId(modelId);
            bindReqBean.setDeviceName("");
            bindReqBean.setSkuCode(skuCode);
            bindReqBean.setModelUrl("");
            bindReqBean.setExtraInfo("");
            bindReqBean.setMac(mcId);
            String gsonStrParam = new Gson().toJson(bindReqBean);
            // Logs the full request JSON at debug level before sending.
            LogX.d(LOG_TAG,"------gsonStrParam = " + gsonStrParam);
            task.setHeadersTypeAndParamBody(6, gsonStrParam);
            task.setOnResultListener(callBack);
            task.execute();
        }catch (Exception e){
            LogX.e(LOG_TAG,String.valueOf(e));
        }
    }

    /**
     * Sends an OperReqBeanV4 through a new OperHandlerV4 instead of a task, and the listener goes
     * straight to the handler.
     */
    @Override
    public void sendCmd(String deviceId, String modelId, String command,SuningNetTask.OnResultListener callBack)
    {
        try{
            if (StringUtil.isBlank(deviceId)){
                TipToast.tip("mcId is null", 1000);
                return;
            }
            if (StringUtil.isBlank(modelId)){
                TipToast.tip("modelId is null", 1000);
                return;
            }
            if (StringUtil.isBlank(command)){
                TipToast.tip("cmd is null", 1000);
                return;
            }
            OperReqBeanV4 opReq = new OperReqBeanV4();
            opReq.setDeviceId(deviceId);
            opReq.setModelId(modelId);
            opReq.setCmd(command);
            OperHandlerV4 handler = new OperHandlerV4();
            // Exceptions from startRequest are printed here, so they never reach the LogX call in
            // the outer catch.
            try {
                handler.startRequest(opReq, callBack);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }catch (Exception e){
            LogX.e(LOG_TAG,String.valueOf(e));
        }
    }

    /**
     * Sends deviceId and modelId with a LinkageDeleteConfigTask and wraps the caller's listener,
     * so the caller only sees non-null results.
     */
    @Override
    public void devicesStatusTask(String deviceId, String modelId,final SuningNetTask.OnResultListener callBack)
    {
        try{
            if (StringUtil.isBlank(deviceId)){
                TipToast.tip("mcId is null", 1000);
                return;
            }
            if (StringUtil.isBlank(modelId)){
                TipToast.tip("modelId is null", 1000);
                return;
            }
            JSONObject jsonObject = new JSONObject();
            // If a put fails, the stack trace is printed and the request still goes out with
            // whatever keys were already set.
            try {
                jsonObject.put("deviceId", deviceId);
                jsonObject.put("modelId", modelId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final LinkageDeleteConfigTask devicesStatusTask = new LinkageDeleteConfigTask();
            devicesStatusTask.setHeadersTypeAndParamBody(6, jsonObject.toString());
            devicesStatusTask.setOnResultListener(new SuningNetTask.OnResultListener() {
                @Override
                public <T> void onResult(SuningNetTask<T> task, SuningNetResult result)
                {
                    // A null result is dropped without telling the caller.
                    if( result == null ){
                        return;
                    }
                    try{
                        // Passes the captured task rather than the task argument. Any exception
                        // from the caller's listener, including one from a null callBack, is
                        // printed and goes no further.
                        callBack.onResult(devicesStatusTask, result);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            devicesStatusTask.execute();
        }catch (Exception e){
            LogX.e(LOG_TAG,String.valueOf(e));
        }
    }

}
