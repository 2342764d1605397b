package com.mivaro.health.commonlib.service.bean;

/**
 * A medical condition the user has given in the profile.
 */
public class MedicalBean {
    private String medicalId;
    private String medicalName;

    public String getMedicalId() {
        return medicalId;
    }

    public void setMedicalId(String medicalId) {
        this.medicalId = medicalId;
    }

    public String getMedicalName() {
        return medicalName;
    }

    public void setMedicalName(String medicalName) {
        this.medicalName = medicalName;
    }
}
