package com.mivaro.service.ebuy.service.base;

import android.content.Context;

/**
 * A service of the ebuy container; the application creates each one and calls
 * onApplicationCreate once all are registered.
 */
public abstract class SuningService {

    private Context context;

    public void onApplicationCreate(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    protected Context getContext() {
        return context;
    }
}
