package com.yxpush.lib.inter;

/**
 * Stand-in for the vendor push SDK's report result.
 */
public interface YxGatherInfoReceiver {

    void onGatherInfoSuccess(String msg);

    void onGatherInfoFailure(String msg);
}
