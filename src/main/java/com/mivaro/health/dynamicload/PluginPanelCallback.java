package com.mivaro.health.dynamicload;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Implemented by a device plugin's control panel: ProxyPanelActivity hands it the proxy and
 * forwards its lifecycle to it. onBackPressed returns true when the panel handled the key.
 */
public interface PluginPanelCallback {

    void setProxy(Activity proxyActivity, String dexPath);

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    boolean onBackPressed();
}
