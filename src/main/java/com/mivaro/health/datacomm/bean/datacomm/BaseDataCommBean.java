/*
 * Abstract base holding the nine string fields shared by data-report beans. Each field has a plain
 * getter and setter with no validation or conversion. Numeric values such as distance, calorie and
 * step are kept as strings, so callers do their own formatting and parsing. The fields are
 * protected so subclasses such as RealTimeDataBean can read them directly in their own toString.
 */
package com.mivaro.health.datacomm.bean.datacomm;

import android.support.annotation.Keep;

@Keep
public abstract class BaseDataCommBean {

    protected String sn_total_time;
    protected String sn_distance;
    protected String sn_calorie;
    protected String sn_step;
    protected String sn_user_id;
    protected String sn_sport_id;
    protected String sn_device_id;
    protected String sn_wifi_mac;
    protected String sn_event_type;


    public String getSn_total_time() {
        return sn_total_time;
    }

    public void setSn_total_time(String sn_total_time) {
        this.sn_total_time = sn_total_time;
    }

    public String getSn_distance() {
        return sn_distance;
    }

    public void setSn_distance(String sn_distance) {
        this.sn_distance = sn_distance;
    }

    public String getSn_calorie() {
        return sn_calorie;
    }

    public void setSn_calorie(String sn_calorie) {
        this.sn_calorie = sn_calorie;
    }

    public String getSn_step() {
        return sn_step;
    }

    public void setSn_step(String sn_step) {
        this.sn_step = sn_step;
    }

    public String getSn_user_id() {
        return sn_user_id;
    }

    public void setSn_user_id(String sn_user_id) {
        this.sn_user_id = sn_user_id;
    }

    public String getSn_sport_id() {
        return sn_sport_id;
    }

    public void setSn_sport_id(String sn_sport_id) {
        this.sn_sport_id = sn_sport_id;
    }

    public String getSn_device_id() {
        return sn_device_id;
    }

    public void setSn_device_id(String sn_device_id) {
        this.sn_device_id = sn_device_id;
    }

    public String getSn_wifi_mac() {
        return sn_wifi_mac;
    }

    public void setSn_wifi_mac(String sn_wifi_mac) {
        this.sn_wifi_mac = sn_wifi_mac;
    }

    public String getSn_event_type() {
        return sn_event_type;
    }

    public void setSn_event_type(String sn_event_type) {
        this.sn_event_type = sn_event_type;
    }
}
