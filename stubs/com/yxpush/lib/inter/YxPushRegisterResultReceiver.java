package com.yxpush.lib.inter;

/**
 * Stand-in for the vendor push SDK's registration result.
 */
public interface YxPushRegisterResultReceiver {

    void onPushRegisterSuccess(String deviceToken);

    void onPushRegisterFailure(String code, String message);
}
