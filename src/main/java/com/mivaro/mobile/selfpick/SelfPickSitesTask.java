/*
 * Fetches the self-pickup sites for one district code and turns the reply into a list of
 * SNSelfPickSiteModel objects. The district code given to the constructor is spliced into the
 * request URL, and the request carries no body parameters. The inherited task machinery then calls
 * onNetResponse or onNetErrorResponse with the outcome.
 */
package com.mivaro.mobile.selfpick;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelfPickSitesTask extends SuningJsonTask {
    private String mDistrictCode;

    public SelfPickSitesTask(String districtCode) {
        mDistrictCode = districtCode;
    }

    @Override
    public String getUrl() {
        // For district code "A1" the path ends in getSelfLiftByDistrictId_A1_SNCS_111.html; a null
        // code would be spliced in as the text null.
        return SuningUrl.IPSERVICE_SUNING_COM + "ip-web/app/selfLift/getSelfLiftByDistrictId_" + mDistrictCode + "_SNCS_111.html";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject object) {
        JSONArray array = object.optJSONArray("data");
        List<SNSelfPickSiteModel> sites = new ArrayList<SNSelfPickSiteModel>();
        // A reply without a data array still counts as success, carrying an empty list rather than
        // null.
        if (array != null) {
            for (int i = 0; i < array.length(); ++i) {
                sites.add(new SNSelfPickSiteModel(array.optJSONObject(i)));
            }
        }
        return new BasicNetResult(true, sites);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
