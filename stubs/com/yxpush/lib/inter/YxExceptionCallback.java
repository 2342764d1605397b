package com.yxpush.lib.inter;

import com.yxpush.lib.bean.YxException;

/**
 * Stand-in for the vendor push SDK's error callback.
 */
public interface YxExceptionCallback {

    void callback(YxException exception);
}
