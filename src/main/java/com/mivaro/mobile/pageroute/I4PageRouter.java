package com.mivaro.mobile.pageroute;

import android.content.Context;
import android.os.Bundle;

/**
 * Resolves the page codes that are not six digits long (PRManager): the module of a code, and the
 * route of a code that belongs to no module.
 */
public interface I4PageRouter {
    int obtain4PRModule(int adTypeCode);

    void route(Context context, int source, int adTypeCode, String adId, Bundle params);
}
