/*
 * Carries a set of configuration values, all kept as strings, including URLs and flag fields, with
 * a getter and setter for each. Nothing here parses or checks them. A flag such as weex_available
 * or the HTTPS flags reaches callers as raw text, or null when unset. @Keep marks the class so
 * code shrinking keeps it and its members.
 */
package com.mivaro.health.bean.getconfig;

import android.support.annotation.Keep;

@Keep
public class HomeAdvData {
    /**
     * Field names mix lower and upper case, and each getter and setter repeats its field's name
     * exactly after get or set. Renaming a field means renaming its accessor pair too.
     */
    private String weex_available;
    private String weex_mall_url;
    private String weex_qz_url;
    private String HTTPS_INNER_FLAG;
    private String HTTPS_OUTTER_FLAG;
    private String HOMEPAGE_SMART_MALL_URL;
    private String LOCAL_H5_RESOURCE;
    private String SCENE_RECOMMEND_URL;

    /**
     * Returns the stored text as is; callers decide how a flag string maps to on or off.
     */
    public String getHTTPS_INNER_FLAG() {
        return this.HTTPS_INNER_FLAG;
    }

    public void setHTTPS_INNER_FLAG(String HTTPS_INNER_FLAG) {
        this.HTTPS_INNER_FLAG = HTTPS_INNER_FLAG;
    }

    public String getHTTPS_OUTTER_FLAG() {
        return this.HTTPS_OUTTER_FLAG;
    }

    public void setHTTPS_OUTTER_FLAG(String HTTPS_OUTTER_FLAG) {
        this.HTTPS_OUTTER_FLAG = HTTPS_OUTTER_FLAG;
    }

    public String getHOMEPAGE_SMART_MALL_URL() {
        return this.HOMEPAGE_SMART_MALL_URL;
    }

    public void setHOMEPAGE_SMART_MALL_URL(String HOMEPAGE_SMART_MALL_URL) {
        this.HOMEPAGE_SMART_MALL_URL = HOMEPAGE_SMART_MALL_URL;
    }

    public String getLOCAL_H5_RESOURCE() {
        return this.LOCAL_H5_RESOURCE;
    }

    public void setLOCAL_H5_RESOURCE(String LOCAL_H5_RESOURCE) {
        this.LOCAL_H5_RESOURCE = LOCAL_H5_RESOURCE;
    }

    public String getSCENE_RECOMMEND_URL() {
        return this.SCENE_RECOMMEND_URL;
    }

    public void setSCENE_RECOMMEND_URL(String SCENE_RECOMMEND_URL) {
        this.SCENE_RECOMMEND_URL = SCENE_RECOMMEND_URL;
    }

    public String getWeex_mall_url() {
        return weex_mall_url;
    }

    public void setWeex_mall_url(String weex_mall_url) {
        this.weex_mall_url = weex_mall_url;
    }

    public String getWeex_qz_url() {
        return weex_qz_url;
    }

    public void setWeex_qz_url(String weex_qz_url) {
        this.weex_qz_url = weex_qz_url;
    }

    public String getWeex_available() {
        return weex_available;
    }

    public void setWeex_available(String weex_available) {
        this.weex_available = weex_available;
    }
}
