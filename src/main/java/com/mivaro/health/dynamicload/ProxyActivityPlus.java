/*
 * Hosts an activity class loaded from a plugin archive whose path and class name arrive as intent
 * extras. onCreate first builds plugin-backed assets, resources and theme, then picks a class (the
 * named one, or the first activity the archive declares), and loadPlugin instantiates it through a
 * DexClassLoader and hands it this activity as its proxy. After that, each lifecycle, key, touch,
 * focus and memory callback is forwarded to the plugin before the host's own handling runs.
 * getAssets, getResources and getTheme switch to the plugin versions only once they are built, and
 * loaders are shared across instances through a static cache keyed by class name.
 */
package com.mivaro.health.dynamicload;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.mivaro.cloud.push.pushservice.PushServiceReceiver;
import com.mivaro.health.HealthBaseActivity;
import com.mivaro.health.commonlib.utils.LogUtil;
import com.mivaro.health.controler.login.CheckOnLineIntentService;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.util.HashMap;

public class ProxyActivityPlus extends HealthBaseActivity {
    private String className;

    private String pluginPath;

    /**
     * Set only after the reflective addAssetPath call succeeds; while null, getAssets returns the
     * host's assets.
     */
    private AssetManager assetManager;
    private Resources pluginResources;
    private Resources.Theme pluginTheme;

    private ClassLoader hostClassLoader;
    /**
     * Shared by every instance of this class and keyed by plugin class name; entries are never
     * removed here, so the first loader made for a class name is reused by later launches,
     * whatever dex path they carry.
     */
    public static HashMap<String, DexClassLoader> loaderCache = new HashMap<>();
    /**
     * Static, so it holds whichever loader any instance picked last.
     */
    public static DexClassLoader currentLoader;
    private ClassLoader pluginClassLoader;
    /**
     * Plugin instance that receives forwarded callbacks; it stays null until loadPlugin succeeds,
     * which is why every forwarding method checks it first.
     */
    private PluginActivityCallback callback;

    private Bundle extras;

    private PushServiceReceiver receiver = new PushServiceReceiver();
    /**
     * Guards against registering the receiver twice across repeated onResume calls and against
     * unregistering one that was never registered.
     */
    private boolean receiverRegistered;

    // Builds an AssetManager over the plugin archive via reflection and wraps it in plugin resources and theme.
    protected void initPluginResources() {
        try {
            AssetManager assetManager = AssetManager.class.newInstance();
            assetManager.getClass().getMethod("addAssetPath", String.class).invoke(assetManager, pluginPath);
            this.assetManager = assetManager;
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the method returns early, leaving pluginResources and pluginTheme null,
            // so the getters keep returning the host's values.
            return;
        }
        // Plugin resources take display metrics and configuration from the host's resources.
        Resources superRes = super.getResources();
        pluginResources = new Resources(assetManager, superRes.getDisplayMetrics(), superRes.getConfiguration());
        pluginTheme = pluginResources.newTheme();
        // The plugin theme starts with the same applied styles as the host theme.
        pluginTheme.setTo(super.getTheme());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        extras = getIntent().getExtras();
        pluginPath = getIntent().getStringExtra("extra.dex.path");
        className = getIntent().getStringExtra("extra.class");

        // Resources are built before the plugin class is created, so the plugin's onCreate already
        // sees the plugin versions.
        initPluginResources();

        if (className != null && className.equals("com.mivaro.smartclient.SimulationClient.OperateSettingActivity")) {
            loadPlugin(className);
            return;
        }

        // With no class name, the archive's own manifest decides which activity runs.
        if (className == null) {
            loadPluginFromArchive();
        } else {
            loadPlugin(className);
        }

    }

    /**
     * Takes the first activity the archive declares; if the archive can't be parsed or declares
     * none, it returns without loading, leaving callback null so every forwarded callback does
     * nothing.
     */
    protected void loadPluginFromArchive() {
        PackageInfo packageInfo = getPackageManager().getPackageArchiveInfo(pluginPath, PackageManager.GET_ACTIVITIES);
        if (packageInfo != null && packageInfo.activities != null && packageInfo.activities.length > 0) {
            className = packageInfo.activities[0].name;
        } else
            return;
        loadPlugin(className);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    protected void loadPlugin(String className) {
        // getDir with mode 0 gives the app-private "dex" directory, created if absent, which
        // serves as the loader's optimized output directory.
        String fileReleasePath = getDir("dex", 0).getAbsolutePath();
        File dexFile = new File(fileReleasePath + "/plugin.dex");
        // A leftover plugin.dex in that directory is deleted before loading; a failed delete is
        // ignored.
        if(dexFile.exists()){
	    	try {
	    		dexFile.delete();
	    	} catch (Exception e) {
	    	}
        }
        
        // A new loader's parent is the wrapper from getClassLoader, whose own parent is the host's
        // loader.
        hostClassLoader = getClassLoader();
        if (!loaderCache.containsKey(className)) {
            currentLoader = new DexClassLoader(pluginPath, fileReleasePath, null, hostClassLoader);
            loaderCache.put(className, currentLoader);
        } else {
            currentLoader = loaderCache.get(className);
        }
        pluginClassLoader = currentLoader;
        // The class must have a public no-arg constructor and implement PluginActivityCallback; a
        // missing class, a failing constructor or a failed cast all end in the catch, which
        // finishes this activity.
        try {
            Class<?> clazz = currentLoader.loadClass(className);
            Object instance = clazz.getConstructor().newInstance();
            setCallback(instance);
            // setProxy runs before onCreate so the plugin can reach this activity and the archive
            // path while it is being created.
            callback.setProxy(this, pluginPath);
            if (this.className != null && this.className.equals("com.mivaro.smartclient.SimulationClient.OperateSettingActivity")) {
                callback.onCreate(extras);
                return;
            }
            callback.onCreate(extras);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    protected void setCallback(Object instance) {
        callback = (PluginActivityCallback) instance;
    }

    /**
     * Each of these three getters falls back to the host's value until initPluginResources has set
     * the plugin one.
     */
    @Override
    public AssetManager getAssets() {
        return assetManager == null ? super.getAssets() : assetManager;
    }

    @Override
    public Resources getResources() {
        return pluginResources == null ? super.getResources() : pluginResources;
    }

    @Override
    public Resources.Theme getTheme() {
        return pluginTheme == null ? super.getTheme() : pluginTheme;
    }

    // Looks classes up in the plugin's loader first, then in the host's loader.
    @Override
    public ClassLoader getClassLoader() {
        // A new wrapper is made on each call; it reads pluginClassLoader at lookup time, so a
        // wrapper made before loadPlugin sets the field still sees the later value.
        return new ClassLoader(super.getClassLoader()) {
            @Override
            public Class<?> loadClass(String className) throws ClassNotFoundException {
                Class<?> clazz = pluginClassLoader.loadClass(className);
                if (clazz == null) {
                    clazz = getParent().loadClass(className);
                }
                if (clazz == null)
                    throw new ClassNotFoundException(className);
                return clazz;
            }
        };
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each forwarding override calls the plugin first and the host's implementation second.
        if (callback != null) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        if (callback != null) {
            callback.onStart();
        }
        super.onStart();
    }

    @Override
    protected void onRestart() {
        if (callback != null) {
            callback.onRestart();
        }
        super.onRestart();
    }

    @Override
    protected void onResume() {
        if (callback != null) {
            callback.onResume();
        }
        super.onResume();
        // The receiver is registered on the first resume only; later resumes skip it until
        // onDestroy unregisters it and clears the flag.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_BOOT_COMPLETED);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        if (!receiverRegistered) {
            registerReceiver(receiver, filter);
            receiverRegistered = true;
        }

        // The online-check service is started on every resume, each time with param set to
        // check_on_line.
        Intent IntentService = new Intent("CheckOnLineIntentService").setClass(this, CheckOnLineIntentService.class);
        Bundle lvBundle = new Bundle();
        lvBundle.putString("param", "check_on_line");
        IntentService.putExtras(lvBundle);
        startService(IntentService);
    }

    @Override
    protected void onPause() {
        if (callback != null) {
            callback.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (callback != null) {
            callback.onStop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (callback != null) {
            callback.onDestroy();
        }
        // A failed unregister is logged, and super.onDestroy still runs.
        try {
            if (receiver != null && receiverRegistered) {
                unregisterReceiver(receiver);
                receiverRegistered = false;
            }
        } catch (Exception e) {
            LogUtil.error("ProxyActivity", e.getMessage() + "===onDestroy");
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (callback != null) {
            // super.onBackPressed always runs after the plugin is told, so the plugin can't cancel
            // the back press here.
            callback.onBackPressed();
        }
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (callback != null) {
            // The plugin's return value is ignored; the host's result alone decides whether the
            // event counts as handled, and the same holds for the other key and touch overrides
            // below.
            callback.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (callback != null) {
            callback.onKeyUp(keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onLowMemory() {
        if (callback != null) {
            callback.onLowMemory();
        }
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        if (callback != null) {
            // The trim level is passed to the plugin unchanged.
            callback.onTrimMemory(level);
        }
        super.onTrimMemory(level);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if (callback != null) {
            callback.onKeyLongPress(keyCode, event);
        }
        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        if (callback != null) {
            callback.onKeyMultiple(keyCode, repeatCount, event);
        }
        return super.onKeyMultiple(keyCode, repeatCount, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (callback != null) {
            callback.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (callback != null) {
            callback.onWindowFocusChanged(hasFocus);
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onContentChanged() {
        if (callback != null) {
            callback.onContentChanged();
        }
        super.onContentChanged();
    }

}
