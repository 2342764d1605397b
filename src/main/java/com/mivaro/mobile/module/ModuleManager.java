/*
 * Process-wide registry that owns the module map, the page-router manager and the server manager,
 * and exposes them to Module's static helpers through a static instance. A subclass is constructed
 * and passed to build to become the instance. init then calls the subclass's registerModule, which
 * registers each module with an ID and initialises it. Application lifecycle calls are forwarded
 * to the server manager. Routing and service calls delegate to PRManager and ServerManager without
 * added logic.
 */
package com.mivaro.mobile.module;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.database.SuningDBHelper;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.pageroute.I4PageRouter;
import com.mivaro.mobile.pageroute.PRManager;
import com.mivaro.mobile.pageroute.PRer;
import com.mivaro.mobile.service.ServerManager;
import com.mivaro.service.ebuy.SNApplication;
import com.mivaro.service.ebuy.service.base.SuningService;

import java.util.HashMap;
import java.util.Map;

/**
 * 业务模块管理（主控）
 */
public abstract class ModuleManager {

    private static String TAG = "ModuleManager";
    // 当前程序实例所用的模块管理器
    private static ModuleManager instance;

    static ModuleManager getInstance() {
        return instance;
    }

    private Application mApplication;
    private SuningDBHelper mSuningDBHelper;
    /**
     * Keyed by each module's simple class name.
     */
    protected Map<String, Module> mModuleMap;
    protected PRManager mPRManager;
    private ServerManager mServerManager;

    /**
     * Constructing a manager does not publish it; only build sets the static instance.
     */
    protected ModuleManager(Application application) {
        mApplication = application;

        mModuleMap = new HashMap<String, Module>();
        mPRManager = new PRManager();
        mServerManager = new ServerManager();
    }

    /**
     * 构建模块管理器
     *
     * @throws RuntimeException
     */
    static ModuleManager build(ModuleManager construcedManager) {
        // Throws on null and replaces any previously built instance.
        if (construcedManager == null) {
            throw new RuntimeException("moduleManager is null");
        }
        instance = construcedManager;
        instance.addMarker("mm-init");
        return instance;
    }

    /**
     * 初始化
     */
    public void init() {
        // build must run first, because registerModule passes the static instance to each module's
        // init. setSuningDBHelper should also run before this, or modules receive a null helper.
        registerModule();
        instance.addMarker("mm-build-completed");
    }

    public void onApplicationCreate(SNApplication application) {
        mServerManager.onApplicationCreate(application);
    }

    public void onApplicationExit(SNApplication application) {
        mServerManager.onApplicationExit(application);
    }

    public void onApplicationDestroy(SNApplication application) {
        mServerManager.onApplicationDestroy(application);
    }

    /**
     * 注册业务模块
     */
    protected abstract void registerModule();

    void setSuningDBHelper(SuningDBHelper suningDBHelper) {
        mSuningDBHelper = suningDBHelper;
    }

    public SuningDBHelper getSuningDBHelper() {
        return mSuningDBHelper;
    }

    /* ---------- 1 管理业务模块 ---------- */

    /**
     * 注册业务模块
     *
     * @param module 业务模块
     * @throws RuntimeException
     */
    protected final void registerModule(int prId, Module module) {
        if (module == null) {
            throw new RuntimeException("module is null");
        }
        String moduleName = module.getClass().getSimpleName();
        // A second module of the same simple class name leaves the first in the map, but it is
        // still given its prId and initialised.
        if (!mModuleMap.containsKey(moduleName)) {
            mModuleMap.put(moduleName, module);
        }
        module.setPRId(prId);
        // Passes the static instance, not this, so build must have published this manager.
        module.init(instance);
        addMarker("mm-build-" + moduleName);
    }

    // 获取指定业务模块
    Module getModule(String moduleName) {
        // An empty name throws; an unknown name returns null.
        if (TextUtils.isEmpty(moduleName)) {
            throw new RuntimeException("module name is null");
        }

        if (mModuleMap.containsKey(moduleName)) {
            return mModuleMap.get(moduleName);
        }

        return null;
    }

    /* ---------- 2 路由器（PageRouter / PR） ---------- */

    /**
     * 注册路由器
     *
     * @param module     对应的模块
     * @param pageRouter PR对象
     * @throws RuntimeException
     */
    public void registerPageRouter(Module module, PRer pageRouter) {
        if (pageRouter == null) {
            throw new RuntimeException("pageRouter is null");
        }
        if (module == null) {
            throw new RuntimeException("module is null");
        }
        // Keyed by the module's prId, which stays 0 unless registerModule set it first.
        mPRManager.registerPRer(module.getPRId(), pageRouter);
    }

    public void set4PageRouter(I4PageRouter pageRouter) {
        mPRManager.set4PageRouter(pageRouter);
    }

    boolean pageRouter(Context context, int moduleID, int pageID, Bundle bundle) {
        // False means no router handled the page, and Module then falls back.
        return mPRManager.route(context, moduleID, pageID, bundle);
    }

    /* ---------- 4 服务器 ---------- */
    public Map getServiceMap(){
        return mServerManager.getServerMap();
    }

    public void registerServer(String name, SuningService server) {
        // A null server throws; the name is passed on unchecked.
        if (server == null) {
            throw new RuntimeException("server is null");
        }
        mServerManager.registeServer(name, server);
    }

    public SuningService getService(String serviceName) {
        return mServerManager.getServer(serviceName);
    }

    boolean serve(Context context, String serverName, String actionName, Bundle params) {
        return mServerManager.serve(context, serverName, actionName, params);
    }

    /* ---------- 3 自身方法 ---------- */

    //获取mApplication
    Application getApplication() {
        return mApplication;
    }

    // 记录管理器初始化
    protected void addMarker(String name) {
        // Markers are written as debug log lines only.
        SuningLog.d(name);
    }
}
