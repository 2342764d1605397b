/*
 * Converts a PKReportJsonBean to a JSON string and back with Gson, creating a new Gson instance on
 * every call; the two methods undo each other for the fields Gson serialises.
 */
package com.mivaro.health.database.daoentity.sports.pk;

import com.google.gson.Gson;
import com.mivaro.health.database.bean.PKReportJsonBean;

public class PKReportJsonConverter {
    public PKReportJsonBean fromJson2(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, PKReportJsonBean.class);
    }

    public String toJson2(PKReportJsonBean entity) {
        Gson gson = new Gson();
        return gson.toJson(entity);
    }
}
