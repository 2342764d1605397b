/*
 * Receives a calculation result as raw JSON plus parsed indicators, or an error message.
 */
package com.mivaro.ble.scale.callback;

import com.mivaro.ble.scale.bean.BodyInfoBean;

import java.util.List;

public interface ScaleCallback {
    void onSuccess(String jsonString, List<BodyInfoBean> bodyInfo);
    void onError(String error);
}
