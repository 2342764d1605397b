/*
 * Queues behavior events in a local SQLite table, uploads them in batches, and also uploads error
 * records on request. report stores one event per call and counts the calls in a static counter.
 * Once the count reaches five and the user is logged in, it reads the whole table, sends it with
 * BehaviorReportRequest, and empties the table. It then relies on the result listener to put the
 * rows back when the upload fails. reportErrors sends a given list and, only on success, empties
 * the error table.
 */
package com.mivaro.health.http.behaviorreport;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.http.behaviorreport.db.BehaviorInfoDao;
import com.mivaro.health.http.behaviorreport.db.ErrorInfoDao;
import com.mivaro.health.http.behaviorreport.util.ReportDeviceInfo;
import com.mivaro.health.http.behaviorreport.bean.BehaviorInfoBean;
import com.mivaro.health.http.behaviorreport.bean.ErrorBean;
import com.mivaro.health.utils.HttpUtils;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;

import java.util.List;

import org.json.JSONObject;

public class BehaviorReporter {
    /**
     * Counts events stored since the last upload attempt. It is reset only when an upload starts,
     * so while logged out it keeps climbing past 5.
     */
    public static int reportCount = 0;

    /**
     * 行为上报
     *
     * @param logType 行为类型
     * @param elementId 行为节点ID
     * @param modelId 模型ID
     */
    public static void report(String logType, String elementId, String modelId){
        BehaviorInfoBean bean = new BehaviorInfoBean();
        // Timestamp and user ids are captured when the event is recorded, not when it is uploaded.
        bean.setLogTime(ReportDeviceInfo.getTimestamp());
        bean.setLogType(logType);
        bean.setElementId(elementId);
        bean.setModelId(modelId);
        bean.setUserId(ReportDeviceInfo.getCustNum2());
        bean.setLoginId(ReportDeviceInfo.getLoginCustNum());
        final BehaviorInfoDao dao =new BehaviorInfoDao(ReportDeviceInfo.appContext);
        dao.insert(bean);
        reportCount+=1;

        //评估上报数量，决定是否上报
        if(reportCount >= 5 && HttpUtils.isLoggedIn()){
            reportCount=0;
            //读取数据库
            final List<BehaviorInfoBean> pending = dao.loadAll();
            DebugLogger.logError("zhsq","-------repot count -------"+pending.size());
            // 上报
            BehaviorReportRequest request = new BehaviorReportRequest(pending);
            request.setOnResultListener(new SuningNetTask.OnResultListener() {
                @Override
                public <T> void onResult(SuningNetTask<T> task, SuningNetResult data) {
                    //上报结果需要解析返回值
                    //上报失败时重新插入数据库
                    String reportCode="";
                    try {
                        // reportCode stays "" when there is no data, when the reply is not JSON,
                        // or when it has no "code". Each of those counts as a failure below.
                        if(null!=data.getData()){
                            JSONObject rusObj = new JSONObject(data.getData().toString());
                            reportCode = rusObj.getString("code");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (!data.isSuccess()|| !reportCode.equals("0")) {
                        // Restored rows get new ids, because insertAll ignores the ids that
                        // loadAll read.
                        dao.insertAll(pending);
                    }
                }
            });
            // The table is emptied right after sending, so until the listener restores them on
            // failure, the rows exist only in pending.
            request.execute();
            //清空数据库
            dao.clear();
        }
    }

    /**
     * 错误上报
     */
   public static void reportErrors(List<ErrorBean> errorBeans){
       final List<ErrorBean> pedingErrors=errorBeans;
       ErrorReportRequest request = new ErrorReportRequest(pedingErrors);
       request.setOnResultListener(new SuningNetTask.OnResultListener() {
           @Override
           public <T> void onResult(SuningNetTask<T> task, SuningNetResult data) {
               //上报结果需要解析返回值
               String reportCode="";
               try {
                   if(null!=data.getData()){
                       JSONObject rusObj = new JSONObject(data.getData().toString());
                       reportCode = rusObj.getString("code");
                   }
               } catch (Exception e) {
                   e.printStackTrace();
               }

               // Success needs both isSuccess() and code "0". It then deletes every row in
               // error_info, not just the beans sent in this call.
               if (data.isSuccess()&&reportCode.equals("0")) {
                   new ErrorInfoDao(ReportDeviceInfo.appContext).clear();
               }
           }
       });

       request.execute();
     }
}
