/*
 * Turns JSON text from the scale service into beans without throwing to its callers. parseObject
 * maps a whole document with one shared Gson instance and falls back to a no-arg instance.
 * parseBodyInfoList walks the data array by hand into BodyInfoBean and ResultRange lists.
 */
package com.mivaro.ble.scale.json;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.mivaro.ble.scale.bean.BodyInfoBean;
import com.mivaro.ble.scale.bean.ResultRange;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParser {
    private static Gson gson = new Gson();

    /**
     * Returns null only when the class cannot be created reflectively. A null or failed Gson
     * result gives a fresh default instance instead.
     */
    @Nullable
    public static <T> T  parseObject(String json,Class<T> clazz){
        T entity = null;
        try {
            entity = gson.fromJson(json, clazz);
            if(entity!=null) return entity;
            // Gson can return null without throwing, so a default object is built here instead.
            return clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Reached after any parse or construction failure above, and it succeeds only if clazz
            // has an accessible no-arg constructor.
            return clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Never returns null: missing or non-array data gives an empty list. A failure partway keeps
     * the entries already added; for example, if the third element is not an object, getJSONObject
     * throws and the first two are returned.
     */
    public static List<BodyInfoBean> parseBodyInfoList(String json) {
        List<BodyInfoBean> infos = new ArrayList<>();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
            JSONArray bodyInfoArray = jsonObject.optJSONArray("data");
            if (bodyInfoArray != null && bodyInfoArray.length() > 0) {
                for (int i = 0; i < bodyInfoArray.length(); i++) {
                    JSONObject bodyInfoObject = bodyInfoArray.getJSONObject(i);
                    BodyInfoBean bodyInfo = new BodyInfoBean();
                    // optString returns a default for absent keys instead of throwing, so partial
                    // objects still yield a bean.
                    bodyInfo.setIndicatorName(bodyInfoObject.optString("indicatorName"));
                    bodyInfo.setIndicatorKey(bodyInfoObject.optString("indicatorKey"));
                    bodyInfo.setIndicatorValue(bodyInfoObject.optString("indicatorValue"));
                    bodyInfo.setIndicatorResult(bodyInfoObject.optString("indicatorResult"));
                    bodyInfo.setIndicatorUnit(bodyInfoObject.optString("indicatorUnit"));
                    bodyInfo.setIndicatorNote(bodyInfoObject.optString("indicatorNote"));
                    bodyInfo.setIndicatorDesc(bodyInfoObject.optString("indicatorDesc"));
                    bodyInfo.setIndicatorLine(bodyInfoObject.optString("indicatorLine"));

                    // Each bean gets its own range list, which stays empty when
                    // indicatorResultRange is absent.
                    List<ResultRange> indicatorResultRange = new ArrayList<>();
                    JSONArray resultRangeArray = bodyInfoObject.optJSONArray("indicatorResultRange");
                    if (resultRangeArray != null && resultRangeArray.length() > 0) {
                        for (int j = 0; j < resultRangeArray.length(); j++) {
                            JSONObject resultRangeObject = resultRangeArray.getJSONObject(j);
                            ResultRange resultRange = new ResultRange();
                            resultRange.setRangeName(resultRangeObject.optString("rangeName"));
                            resultRange.setRangeValue(resultRangeObject.optString("rangeValue"));
                            indicatorResultRange.add(resultRange);
                        }
                    }
                    bodyInfo.setIndicatorResultRange(indicatorResultRange);
                    infos.add(bodyInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return infos;

    }
}
