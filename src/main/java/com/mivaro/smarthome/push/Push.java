/*
 * Wraps a PushInfo record together with the Android context it arrived in, and stores the record
 * through DbSingleton; DeviceStateUpdate reads both through the getters.
 */
package com.mivaro.smarthome.push;

import android.content.Context;

import com.mivaro.health.sqlite.DbSingleton;
import com.mivaro.health.sqlite.dao.PushInfo;

public class Push {
    private static final String LOG_TAG = "Push";
    protected PushInfo pushInfo;
    protected Context context;

    public Push(Context context, PushInfo pushInfo) {
        this.context = context;
        this.pushInfo = pushInfo;
    }

    public boolean savePushInfoToDB() {
        if (!checkVersion()) {
            //如果版本不对，则不写文件
            return false;
        }
        Long lResult = DbSingleton.getSingleton().addPushInfo(pushInfo);

        // A negative row id counts as a failed insert; otherwise the id is written back into the
        // same PushInfo, so whoever holds it sees the stored id.
        if (lResult < 0) {
            return false;
        } else {
            pushInfo.setId(lResult);
        }
        return true;
    }

    public PushInfo getPushInfo() {
        return pushInfo;
    }

    public void setPushInfo(PushInfo pushInfo) {
        this.pushInfo = pushInfo;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 判断version 在write之前，不然就读出来的内容是不对的
     * @return
     */
    public boolean checkVersion() {
        // Always returns true, so savePushInfoToDB never skips the insert because of the version.
        return true;
    }
}
