package com.mivaro.mobile.module;

import android.os.Bundle;

/**
 * Told whether Module.pageRouter found the page.
 */
public interface IRouteListener {
    void onRoutSuccess(int moduleId, int pageId, Bundle bundle);

    void onRoutFail(int moduleId, int pageId, Bundle bundle);
}
