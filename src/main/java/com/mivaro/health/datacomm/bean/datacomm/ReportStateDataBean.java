/*
 * Standalone state-report bean that carries device state, error code, network state, user, event
 * type, mode and online status, all as strings. It does not extend BaseDataCommBean, so its
 * sn_user_id and sn_event_type are separate fields that only share those names.
 */
package com.mivaro.health.datacomm.bean.datacomm;

import android.support.annotation.Keep;

@Keep
public class ReportStateDataBean {
    private String sn_state;
    private String sn_error_info;// 错误码

    private String sn_network_state;// 网络状态
    private String sn_user_id;// 用户id
    private String sn_event_type;// 事件类型
    private String sn_mode;
    /**
     * Every new instance starts with "1" here, so the value stays "1" unless a caller sets another
     * one; all the other fields start as null.
     */
    private String onlineStatus = "1";// 在线状态

    public String getSn_state() {
        return sn_state;
    }

    public void setSn_state(String sn_state) {
        this.sn_state = sn_state;
    }

    public String getSn_error_info() {
        return sn_error_info;
    }

    public void setSn_error_info(String sn_error_info) {
        this.sn_error_info = sn_error_info;
    }

    public String getSn_network_state() {
        return sn_network_state;
    }

    public void setSn_network_state(String sn_network_state) {
        this.sn_network_state = sn_network_state;
    }

    public String getSn_user_id() {
        return sn_user_id;
    }

    public void setSn_user_id(String sn_user_id) {
        this.sn_user_id = sn_user_id;
    }

    public String getSn_event_type() {
        return sn_event_type;
    }

    public void setSn_event_type(String sn_event_type) {
        this.sn_event_type = sn_event_type;
    }

    public String getSn_mode() {
        return sn_mode;
    }

    public void setSn_mode(String sn_mode) {
        this.sn_mode = sn_mode;
    }

    public String getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(String onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so a field that was never set shows as 'null'.
        return "ReportStateDataBean{" +
                "sn_state='" + sn_state + '\'' +
                ", sn_error_info='" + sn_error_info + '\'' +
                ", sn_network_state='" + sn_network_state + '\'' +
                ", sn_user_id='" + sn_user_id + '\'' +
                ", sn_event_type='" + sn_event_type + '\'' +
                ", sn_mode='" + sn_mode + '\'' +
                ", onlineStatus='" + onlineStatus + '\'' +
                '}';
    }
}
