package com.mivaro.health.database.bean.friends;

import android.support.annotation.Keep;

/**
 * The answer to one friend application.
 */
@Keep
public class DealFriendApplyParam {
    private String applyId;
    private int status;

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
