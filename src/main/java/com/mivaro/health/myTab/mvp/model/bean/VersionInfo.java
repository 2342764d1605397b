package com.mivaro.health.myTab.mvp.model.bean;

import java.io.Serializable;

/**
 * Version update offered by the server: whether to update, mode (4 = forced), download URL, change log, size and version name.
 */
public class VersionInfo implements Serializable {

    private boolean isupdate;
    private int mode;
    private String update_url;
    private String update_log;
    private long size;
    private String version_name;

    public boolean isIsupdate() {
        return isupdate;
    }

    public void setIsupdate(boolean isupdate) {
        this.isupdate = isupdate;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getUpdate_url() {
        return update_url;
    }

    public void setUpdate_url(String update_url) {
        this.update_url = update_url;
    }

    public String getUpdate_log() {
        return update_log;
    }

    public void setUpdate_log(String update_log) {
        this.update_log = update_log;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }
}
