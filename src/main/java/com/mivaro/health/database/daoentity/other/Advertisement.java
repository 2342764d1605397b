/*
 * Holds one advertisement entry as a numeric id plus the ads payload kept as an unparsed JSON
 * string; nothing here reads or checks that JSON, so callers must parse it themselves.
 */
package com.mivaro.health.database.daoentity.other;

import android.support.annotation.Keep;

@Keep
public class Advertisement {
    private long id;
    private String adsJsonStr;

    public Advertisement() {
    }

    public Advertisement(long id, String adsJsonStr) {
        this.id = id;
        this.adsJsonStr = adsJsonStr;
    }

    public String getAdsJsonStr() {
        return adsJsonStr;
    }

    public void setAdsJsonStr(String adsJsonStr) {
        this.adsJsonStr = adsJsonStr;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
