/*
 * Claims a new-member red packet for the given customer number under a fixed activity code. The
 * customer number is held from construction and sent with each request; the reply's code and data
 * flag decide success, and network errors simply fail.
 */
package com.mivaro.mobile.login.common.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DrawNewRedPacketTask extends SuningJsonTask {
    /**
     * Sent as-is in the "custNo" field; the class does not check it for null or empty.
     */
    private String custNo;
    @Override
    public SuningNetResult onNetResponse(Object response) {
        JSONObject resp = (JSONObject) response;
        return parseResponse(resp);
    }

    /**
     * @param custNo 苏宁会员号
     */
    public DrawNewRedPacketTask(String custNo) {
        this.custNo = custNo;
    }

    @Override
    public String getUrl() {
        return SuningUrl.ACT_SUNING_COM + "act-wap-web/gateway/newred/packet/drawAuto.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> prams = new ArrayList<>();
        prams.add(new BasicNameValuePair("activityCode", "new199"));
        prams.add(new BasicNameValuePair("custNo",custNo));
        prams.add(new BasicNameValuePair("channel","1"));
        return prams;
    }

    public SuningNetResult parseResponse(JSONObject json) {
        // Only code "1" can succeed; the result is then the "data" value read as a boolean, where
        // a missing or unparseable value gives false and the string "true" gives true.
        if ("1".equals(json.optString("code"))) {
            try {
                boolean b = json.optBoolean("data",false);
                return new BasicNetResult(b);
            } catch (Exception e) {
                SuningLog.e("may",e);
                return new BasicNetResult(false);
            }
        }
        return new BasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }

    @Override
    public int getMethod() {
        return 1;
    }
}
