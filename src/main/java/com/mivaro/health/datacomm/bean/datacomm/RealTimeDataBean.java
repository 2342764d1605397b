/*
 * Real-time report bean that adds a speed string to the inherited fields and prints all of them in
 * toString.
 */
package com.mivaro.health.datacomm.bean.datacomm;

import android.support.annotation.Keep;

/**
 * 实时数据上报bean数据
 */
@Keep
public class RealTimeDataBean extends BaseDataCommBean {
    private String sn_speed;

    public String getSn_speed() {
        return sn_speed;
    }

    public void setSn_speed(String sn_speed) {
        this.sn_speed = sn_speed;
    }

    @Override
    public String toString() {
        // Lists speed first, then each inherited field read directly from the protected base
        // fields; a value that was never set prints as 'null' inside the quotes.
        return "RealTimeDataBean{" +
                "sn_speed='" + sn_speed + '\'' +
                ", sn_total_time='" + sn_total_time + '\'' +
                ", sn_distance='" + sn_distance + '\'' +
                ", sn_calorie='" + sn_calorie + '\'' +
                ", sn_step='" + sn_step + '\'' +
                ", sn_user_id='" + sn_user_id + '\'' +
                ", sn_sport_id='" + sn_sport_id + '\'' +
                ", sn_device_id='" + sn_device_id + '\'' +
                ", sn_wifi_mac='" + sn_wifi_mac + '\'' +
                ", sn_event_type='" + sn_event_type + '\'' +
                '}';
    }
}
