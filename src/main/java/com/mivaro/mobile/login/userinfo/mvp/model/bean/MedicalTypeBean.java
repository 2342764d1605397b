package com.mivaro.mobile.login.userinfo.mvp.model.bean;

import android.support.annotation.Keep;

/**
 * One entry of the medical history list (api/account/getMedicalHistoryList).
 */
@Keep
public class MedicalTypeBean {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
