/*
 * Holds configuration flags and addresses, all as strings, each with a plain getter and setter and
 * no logic. Callers interpret the values themselves, for example by comparing an SSL flag against
 * "2". Every field except mqtt_ssl_flag starts null, so callers must handle an unset value.
 */
package com.mivaro.smarthome.bean.getconfig;

public class HomeAdvData {
    //内网SSL开启标记 2表示开启 其它则不启用
    private String HTTPS_INNER_FLAG;
    //外网SSl开启标记 2表示开启 其它则不启用
    private String HTTPS_OUTTER_FLAG;
    //智能大厦商城地址 已废弃
    @Deprecated
    private String HOMEPAGE_SMART_MALL_URL;
    //是否需要从服务器获取H5资源标记 为0时表示不需要从服务器获取
    private String LOCAL_H5_RESOURCE;
    //智能场景商圈地址
    private String SCENE_RECOMMEND_URL;

    /**
     * weex能力是否可用，1：可用，0：不可用
     */
    private String weex_available;
    /**
     * Nothing here checks the address; it is returned exactly as it was set.
     */
    private String weex_mall_url;
    @Deprecated
    private String weex_qz_url;
    private String qt_fm_recommend;
    private String qt_fm_categoy;
    /**
     * The only field with a default: it reads "1" until setMqtt_ssl_flag replaces it, even with
     * null.
     */
    private String mqtt_ssl_flag="1";

    public String getMqtt_ssl_flag() {
        return mqtt_ssl_flag;
    }

    public void setMqtt_ssl_flag(String mqtt_ssl_flag) {
        this.mqtt_ssl_flag = mqtt_ssl_flag;
    }

    public String getHTTPS_INNER_FLAG() {
        return HTTPS_INNER_FLAG;
    }

    public void setHTTPS_INNER_FLAG(String HTTPS_INNER_FLAG) {
        this.HTTPS_INNER_FLAG = HTTPS_INNER_FLAG;
    }

    public String getHTTPS_OUTTER_FLAG() {
        return HTTPS_OUTTER_FLAG;
    }

    public void setHTTPS_OUTTER_FLAG(String HTTPS_OUTTER_FLAG) {
        this.HTTPS_OUTTER_FLAG = HTTPS_OUTTER_FLAG;
    }

    public String getHOMEPAGE_SMART_MALL_URL() {
        return HOMEPAGE_SMART_MALL_URL;
    }

    public void setHOMEPAGE_SMART_MALL_URL(String HOMEPAGE_SMART_MALL_URL) {
        this.HOMEPAGE_SMART_MALL_URL = HOMEPAGE_SMART_MALL_URL;
    }

    public String getLOCAL_H5_RESOURCE() {
        return LOCAL_H5_RESOURCE;
    }

    public void setLOCAL_H5_RESOURCE(String LOCAL_H5_RESOURCE) {
        this.LOCAL_H5_RESOURCE = LOCAL_H5_RESOURCE;
    }

    public String getSCENE_RECOMMEND_URL() {
        return SCENE_RECOMMEND_URL;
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

    public String getQt_fm_recommend() {
        return qt_fm_recommend;
    }

    public void setQt_fm_recommend(String qt_fm_recommend) {
        this.qt_fm_recommend = qt_fm_recommend;
    }

    public String getQt_fm_categoy() {
        return qt_fm_categoy;
    }

    public void setQt_fm_categoy(String qt_fm_categoy) {
        this.qt_fm_categoy = qt_fm_categoy;
    }
}
