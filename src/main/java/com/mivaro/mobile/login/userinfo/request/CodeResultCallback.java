/*
 * Result callback that can also report an integer code with payload.
 */
package com.mivaro.mobile.login.userinfo.request;

import com.mivaro.health.httplib.ResultCallback;

public interface CodeResultCallback<T> extends ResultCallback {
    void onCodeResult(int code, Object t);
}
