/*
 * Mutable holder of one device's status readings, all stored as strings, with a getter and setter
 * per field and no logic of its own. It does not extend BaseDataCommBean and has no toString.
 */
package com.mivaro.health.datacomm.bean.datacomm;

import android.support.annotation.Keep;

@Keep
public class MachineStatus {

    private String O_PS;
    private String ChannelCount;
    private String SN_POWER;
    private String SN_TEMPERATURE;
    private String SN_INDOORTEMP;
    private String SofterVersion;
    private String SN_FANSPEED;
    private String SN_MODE;
    /**
     * Unlike ReportStateDataBean, this has no default, so it stays null until a setter runs.
     */
    private String onlineStatus;
    private String refreshTime;

    public String getSN_INDOORTEMP() {
        return SN_INDOORTEMP;
    }

    public void setSN_INDOORTEMP(String SN_INDOORTEMP) {
        this.SN_INDOORTEMP = SN_INDOORTEMP;
    }

    public String getSN_TEMPERATURE() {
        return SN_TEMPERATURE;
    }

    public void setSN_TEMPERATURE(String SN_TEMPERATURE) {
        this.SN_TEMPERATURE = SN_TEMPERATURE;
    }

    public String getSN_POWER() {
        return SN_POWER;
    }

    public void setSN_POWER(String SN_POWER) {
        this.SN_POWER = SN_POWER;
    }

    public String getChannelCount() {
        return ChannelCount;
    }

    /**
     * The parameter differs from the field only in case, so this plain assignment still targets
     * the field.
     */
    public void setChannelCount(String channelCount) {
        ChannelCount = channelCount;
    }

    public String getO_PS() {
        return O_PS;
    }

    public void setO_PS(String o_PS) {
        O_PS = o_PS;
    }

    public String getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(String onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public String getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(String refreshTime) {
        this.refreshTime = refreshTime;
    }

    public String getSN_MODE() {
        return SN_MODE;
    }

    public void setSN_MODE(String SN_MODE) {
        this.SN_MODE = SN_MODE;
    }

    public String getSofterVersion() {
        return SofterVersion;
    }

    public void setSofterVersion(String softerVersion) {
        SofterVersion = softerVersion;
    }

    public String getSN_FANSPEED() {
        return SN_FANSPEED;
    }

    public void setSN_FANSPEED(String SN_FANSPEED) {
        this.SN_FANSPEED = SN_FANSPEED;
    }
}
