/*
 * Hosts a device panel loaded from a plugin archive, reading the archive path, class name and
 * device details (ids, category, template, panel style and more) from intent extras. When restored
 * from saved state, onCreate ends the process instead of running; otherwise it builds plugin
 * assets, resources and theme, and loadPlugin instantiates the class through a cached
 * DexClassLoader, gives it this activity as proxy and passes a newly built bundle of device
 * details to its onCreate. Lifecycle callbacks are forwarded to the plugin before the host's
 * handling, and the plugin can consume a back press by returning true.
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
import android.os.Process;

import com.mivaro.cloud.push.pushservice.PushServiceReceiver;
import com.mivaro.health.HealthBaseActivity;
import com.mivaro.health.commonlib.utils.LogUtil;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.util.HashMap;

public class ProxyPanelActivity extends HealthBaseActivity {
    private String className;
    private String dexPath;
    /**
     * These public device fields are filled from the launching intent in onCreate and copied into
     * the bundle the plugin receives.
     */
    public String deviceId;
    public String deviceCategory;
    public String macId;
    public String mcName;
    public String message;
    public boolean vibrate;
    private boolean virtual = false;
    private String template;
    /**
     * Zero when the intent carries no panel_style.
     */
    private int panelStyle;

    private Resources pluginResources;
    private Resources.Theme pluginTheme;
    private ClassLoader hostClassLoader;
    /**
     * This class has its own static map, distinct from the one in ProxyActivityPlus, shared by all
     * instances here and keyed by plugin class name.
     */
    public static HashMap<String, DexClassLoader> loaderCache = new HashMap<>();
    public static DexClassLoader currentLoader;
    private ClassLoader pluginClassLoader;
    private PluginPanelCallback callback;

    private Bundle extras;

    private PushServiceReceiver receiver = new PushServiceReceiver();
    private boolean receiverRegistered;

    /**
     * Null until addAssetPath succeeds; getAssets then returns it instead of the host's.
     */
    private AssetManager assetManager;

    // Builds an AssetManager over the plugin archive via reflection and wraps it in plugin resources and theme.
    protected void initPluginResources() {
        try {
            AssetManager assetManager = AssetManager.class.newInstance();
            assetManager.getClass().getMethod("addAssetPath", String.class).invoke(assetManager, dexPath);
            this.assetManager = assetManager;
        } catch (Exception e) {
            e.printStackTrace();
            // Returning here leaves pluginResources and pluginTheme null, so the host's resources
            // and theme stay in use.
            return;
        }
        Resources superRes = super.getResources();
        pluginResources = new Resources(this.assetManager, superRes.getDisplayMetrics(), superRes.getConfiguration());
        pluginTheme = pluginResources.newTheme();
        pluginTheme.setTo(super.getTheme());
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if(savedInstanceState != null)//如果Activity非正常返回
        {
            finish();
            // killProcess on this app's own pid ends the whole process, not only this activity, so
            // super.onCreate is never reached on this path.
            Process.killProcess(Process.myPid());    
            return;
        }
        super.onCreate(savedInstanceState);
        dexPath = getIntent().getStringExtra("extra.dex.path");
        className = getIntent().getStringExtra("extra.class");
       
        // Missing extras default to false for vibrate and virtual, 0 for panel_style and null for
        // the strings.
        vibrate = getIntent().getBooleanExtra("vibrate", false);
        deviceId = getIntent().getStringExtra("device_id");
        deviceCategory = getIntent().getStringExtra("device_category");
        macId = getIntent().getStringExtra("mac_id");
        virtual = getIntent().getBooleanExtra("virtual", false);
        template = getIntent().getStringExtra("template");
        panelStyle = getIntent().getIntExtra("panel_style", 0);
        extras = getIntent().getExtras();

        initPluginResources();

        // For this class name, msg and mc_name are never read, and loadPlugin sends the plugin
        // only the base device keys.
        if (className != null && className.equals("com.mivaro.smartclient.SimulationClient.OperateSettingActivity")) {
            loadPlugin(className);
            return;
        }

        message = getIntent().getStringExtra("msg");
        mcName = getIntent().getStringExtra("mc_name");

        // With no class name, the first activity declared in the archive is used.
        if (className == null) {
            loadPluginFromArchive();
        } else {
            loadPlugin(className);
        }
    }

    /**
     * If the archive can't be parsed or declares no activity, nothing loads and callback stays
     * null, so every forwarded callback does nothing.
     */
    protected void loadPluginFromArchive() {
        PackageInfo packageInfo = getPackageManager().getPackageArchiveInfo(dexPath, PackageManager.GET_ACTIVITIES);
        if (packageInfo != null && packageInfo.activities != null && packageInfo.activities.length > 0) {
            className = packageInfo.activities[0].name;
        } else
            return;
        loadPlugin(className);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    protected void loadPlugin(String className) {
        // The app-private "dex" directory is the loader's optimized output directory; a leftover
        // plugin.dex there is deleted first, and a failed delete is ignored.
        String fileReleasePath = getDir("dex", 0).getAbsolutePath();
        File dexFile = new File(fileReleasePath + "/plugin.dex");
        if(dexFile.exists()){
	    	try {
	    		dexFile.delete();
	    	} catch (Exception e) {
	    	}
        }
        
        hostClassLoader = getClassLoader();
        // containsKey is true for a key mapped to null, which is why the else branch also checks
        // the stored value.
        if (!loaderCache.containsKey(className)) {
            currentLoader = new DexClassLoader(dexPath, fileReleasePath, null, hostClassLoader);
            loaderCache.put(className, currentLoader);
        } else {
        	// A cached null entry is replaced with a fresh loader.
        	DexClassLoader dexClassLoaderTemp = loaderCache.get(className);
        	if (dexClassLoaderTemp == null) {
        		loaderCache.remove(className);
        		currentLoader = new DexClassLoader(dexPath, fileReleasePath, null, hostClassLoader);
                loaderCache.put(className, currentLoader);
        	} else {
        		currentLoader = loaderCache.get(className);
        	}
        }
        pluginClassLoader = currentLoader;
        // A missing class, a missing public no-arg constructor or a class that isn't a
        // PluginPanelCallback all end in the catch, which finishes this activity.
        try {
            Class<?> clazz = currentLoader.loadClass(className);
            Object instance = clazz.getConstructor().newInstance();
            setCallback(instance);
            callback.setProxy(this, dexPath);
            // The plugin's onCreate gets this new bundle, not the intent extras; extra.from is
            // always 1 here.
            Bundle bundle = new Bundle();
            bundle.putInt("extra.from", 1);
            bundle.putBoolean("vibrate", vibrate);
            bundle.putBoolean("virtual", virtual);
            bundle.putCharSequence("device_id", deviceId);
            bundle.putCharSequence("device_category", deviceCategory);
            // For the special class, the plugin gets only extra.from, vibrate, virtual, device_id
            // and device_category.
            if (this.className != null && this.className.equals("com.mivaro.smartclient.SimulationClient.OperateSettingActivity")) {
                callback.onCreate(bundle);
                return;
            }
            bundle.putCharSequence("msg", message);
            bundle.putCharSequence("mc_name", mcName);
            bundle.putCharSequence("mac_id", macId);
            bundle.putString("template", template);
            bundle.putInt("panel_style", panelStyle);
            // When activity_type is "custom", the custom fields are copied from the extras;
            // putString replaces the device_id stored above, and custom_index becomes 0 if the
            // extras lack it.
            if (extras != null && extras.getString("activity_type") != null && "custom".equals(extras.getString("activity_type"))) {
                bundle.putString("device_id", extras.getString("device_id"));
                bundle.putString("activity_type", extras.getString("activity_type"));
                bundle.putString("title", extras.getString("title"));
                bundle.putString("custom_json", extras.getString("custom_json"));
                bundle.putInt("custom_index", extras.getInt("custom_index"));
            } else if (extras != null && "yangzi".equals(extras.getString("device"))){
            	bundle.putString("nickname", extras.getString("nickname"));
                bundle.putString("catrgory", extras.getString("catrgory"));
                bundle.putString("deviceId", extras.getString("deviceId"));
            }
            callback.onCreate(bundle);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
       
    }

    protected void setCallback(Object instance) {
        callback = (PluginPanelCallback) instance;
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
        return new ClassLoader(super.getClassLoader()) {
            @Override
            public Class<?> loadClass(String className) throws ClassNotFoundException {
                Class<?> clazz = null;
                // A lookup made before loadPlugin sets pluginClassLoader skips it and goes
                // straight to the parent, the host's loader.
                if(pluginClassLoader != null) {
                    clazz = pluginClassLoader.loadClass(className);
                }
                if (clazz == null) {
                    clazz = getParent().loadClass(className);
                }
                if (clazz == null) {
                	LogUtil.error("ProxyActivity", "!!clazz null!!");
                    throw new ClassNotFoundException(className);
                }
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
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_BOOT_COMPLETED);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // The receiver is registered on the first resume only; unlike ProxyActivityPlus, no
        // online-check service is started here.
        if (!receiverRegistered) {
            registerReceiver(receiver, filter);
            receiverRegistered = true;
        }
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
        LogUtil.debug("ProxyActivity", "ProxyActivity--onDestroy");
    }

    @Override
    public void onBackPressed() {
        // A true from the plugin consumes the back press and skips the host's default; false, or
        // no plugin, lets super run.
        if (callback != null && callback.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

}
