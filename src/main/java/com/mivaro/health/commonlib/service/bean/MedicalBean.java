package com.mivaro.health.commonlib.service.bean;

/**
 * One medical-history entry of the user profile.
 */
public class MedicalBean {

    private int medicalId;
    private String medicalName;

    public int getMedicalId() {
        return medicalId;
    }

    public void setMedicalId(int medicalId) {
        this.medicalId = medicalId;
    }

    public String getMedicalName() {
        return medicalName;
    }

    public void setMedicalName(String medicalName) {
        this.medicalName = medicalName;
    }
}
