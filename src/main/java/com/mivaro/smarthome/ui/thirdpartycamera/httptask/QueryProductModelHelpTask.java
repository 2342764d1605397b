/*
 * Requests product-model details for one modelId from
 * SmartHomeUrlsShCssWeb.productQueryProductModelInfo, using method code 0, marked as GET. On
 * success the whole response JSON is passed on unparsed as a string inside a successful
 * SmartBasicNetResult; any error gives a failed result with no data. setModelId must be called
 * before the request body is built, or the pair carries null.
 */
package com.mivaro.smarthome.ui.thirdpartycamera.httptask;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.config.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class QueryProductModelHelpTask extends SmartHomeBaseJsonTask {
  private static final String TAG = "QueryProductModelHelpTask";
  private String modelId;

  public void setModelId(String modelId) {
    this.modelId = modelId;
  }

  @Override
  public int getMethod() {
    // GET
    return 0;
  }

  @Override
  public String getUrl() {
    return SmartHomeUrlsShCssWeb.productQueryProductModelInfo;
  }

  @Override
  public List<NameValuePair> getRequestBody() {
    List<NameValuePair> list = new ArrayList<NameValuePair>();
    // The parameter key is the literal "modelId", the only value sent.
    list.add(new BasicNameValuePair("modelId", modelId));
    return list;
  }
  @Override
  public SuningNetResult onNetResponse(JSONObject response) {
    // The JSON is flattened to a string so the caller parses it; it is also written to the debug
    // log in full.
    String strResp = response.toString();
    LogX.d(TAG, "-------onNetResponse  strResp = " + strResp);
    return new SmartBasicNetResult(true, strResp);
  }

  @Override
  public SuningNetResult onNetErrorResponse(SuningNetError error) {
    // Only the error type is logged, and the returned result carries no details of the failure.
    LogX.d(TAG, "-------onNetErrorResponse  error = " + error.errorType);
    return new SmartBasicNetResult(false);
  }
}
