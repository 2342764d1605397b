/*
 * Groups a list of HttpAdsRespDetailBean entries under one positionId string; neither value is
 * checked, and the list is stored and returned as the same reference.
 */
package com.mivaro.health.httplib.bean.other;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class HttpAdsRespBean {
    private List<HttpAdsRespDetailBean> ads;
    private String positionId;

    public List<HttpAdsRespDetailBean> getAds() {
        return ads;
    }

    public void setAds(List<HttpAdsRespDetailBean> ads) {
        this.ads = ads;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }
}
