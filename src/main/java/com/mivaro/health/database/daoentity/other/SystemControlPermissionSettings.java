/*
 * Stores a permission-settings response bean together with a nullable Long id, an update time and
 * two free string fields, exp1 and exp2. The bean is an object rather than text, so the nested
 * converter turns it into a JSON string with Gson and back again. That lets it be saved as text
 * and rebuilt on read.
 */
package com.mivaro.health.database.daoentity.other;

import android.support.annotation.Keep;

import com.google.gson.Gson;
import com.mivaro.health.httplib.bean.other.GetPermissionSettingsRespBean;

import java.util.Date;

@Keep
public class SystemControlPermissionSettings {
    private Long id;
    private GetPermissionSettingsRespBean data;
    private String exp1;
    private String exp2;
    private Date updateTime;

    public SystemControlPermissionSettings() {
    }

    /**
     * The parameter order is id, data, updateTime, exp1, exp2, which differs from the field order;
     * positional callers must follow this signature.
     */
    public SystemControlPermissionSettings(Long id, GetPermissionSettingsRespBean data, Date updateTime, String exp1, String exp2) {
        this.id = id;
        this.data = data;
        this.updateTime = updateTime;
        this.exp1 = exp1;
        this.exp2 = exp2;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public GetPermissionSettingsRespBean getData() {
        return data;
    }

    public void setData(GetPermissionSettingsRespBean data) {
        this.data = data;
    }

    public String getExp1() {
        return exp1;
    }

    public void setExp1(String exp1) {
        this.exp1 = exp1;
    }

    public String getExp2() {
        return exp2;
    }

    public void setExp2(String exp2) {
        this.exp2 = exp2;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public static class PermissionSettingsJsonConverter {
        /**
         * A fresh Gson is built on each call, and Gson returns null for null or empty input, so
         * getData can end up null after parsing such text.
         */
        public GetPermissionSettingsRespBean parsePermissionSettings(String data) {
            Gson gson = new Gson();
            return gson.fromJson(data, GetPermissionSettingsRespBean.class);
        }

        public String toJsonPermissionSettings(GetPermissionSettingsRespBean data) {
            Gson gson = new Gson();
            return gson.toJson(data);
        }
    }
}
