/*
 * Wraps ModifyDeviceNameTask so callers get a plain (success, text) callback: modifyDeviceName
 * builds and executes a task, and that task's result is turned into a call on the OnListener given
 * to setmOnListener. The listener field is read only when the result arrives, so it can still be
 * set after modifyDeviceName is called, as long as that happens before the response.
 */
package com.mivaro.smarthome.http.task;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;

public class ModifyDeviceNameManager {

    private static final String TAG = "ModifyDeviceNameManager";
    private Context mContext;
    private OnListener mOnListener;

    public ModifyDeviceNameManager(Context context) {
        this.mContext = context;
    }

    public ModifyDeviceNameManager() {
    }

    public void modifyDeviceName(String mcId, String devicename) {
        ModifyDeviceNameTask modifyDeviceNameTask = new ModifyDeviceNameTask(mcId, devicename);
        modifyDeviceNameTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> request, SuningNetResult result) {
                // A null result is reported as failure with empty text; otherwise data is cast to
                // String, matching the response text that ModifyDeviceNameTask puts in its
                // successful results.
                boolean bSuccess = false;
                String descString = "";
                if (result != null) {
                    bSuccess = result.isSuccess();
                    descString = (String) result.getData();
                }
                // With no listener set, the result is dropped.
                if (mOnListener != null) {
                    mOnListener.onResult(bSuccess, descString);
                }
            }
        });
        modifyDeviceNameTask.execute();

    }


    public interface OnListener {
        public void onResult(boolean bSuccess, String descString);
    }

    public void setmOnListener(OnListener mOnListener) {
        this.mOnListener = mOnListener;
    }
}
