package com.mivaro.health.dynamicload;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Implemented by a plugin's activity class: ProxyActivityPlus hands it the proxy and forwards its
 * lifecycle and input events to it.
 */
public interface PluginActivityCallback {

    void setProxy(Activity proxyActivity, String pluginPath);

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    boolean onKeyDown(int keyCode, KeyEvent event);

    boolean onKeyUp(int keyCode, KeyEvent event);

    boolean onKeyLongPress(int keyCode, KeyEvent event);

    boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event);

    boolean onTouchEvent(MotionEvent event);

    void onWindowFocusChanged(boolean hasFocus);

    void onContentChanged();

    void onLowMemory();

    void onTrimMemory(int level);
}
