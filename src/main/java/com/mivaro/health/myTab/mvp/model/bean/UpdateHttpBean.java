package com.mivaro.health.myTab.mvp.model.bean;

/**
 * Envelope of the update-info reply: message ("success") and the update data.
 */
public class UpdateHttpBean {

    private String message;
    private UpdateInfoBean data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public UpdateInfoBean getData() {
        return data;
    }

    public void setData(UpdateInfoBean data) {
        this.data = data;
    }
}
