/*
 * Abstract base for business modules, plus static entry points that reach the single ModuleManager
 * for routing, services, the database helper and the Application. Each instance keeps only the
 * router ID the manager assigns before calling init, which registers routes and then a database
 * listener. The pageRouter overloads turn a string page ID into an int, record the route with
 * BPSTools and delegate to the manager. On failure they call the listener or, without one, show a
 * toast and fall back to page 100001. Most lookups log and return null when no manager has been
 * built.
 */
package com.mivaro.mobile.module;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.mobile.R;
import com.mivaro.mobile.components.toast.SuningToaster;
import com.mivaro.mobile.ebuy.snsdk.database.SuningDBHelper;
import com.mivaro.mobile.ebuy.snsdk.statistics.BPSTools;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.service.base.SuningService;
import com.mivaro.service.ebuy.service.location.LocationService;
import com.mivaro.service.ebuy.service.sale.SaleService;
import com.mivaro.service.ebuy.service.system.DeviceInfoService;
import com.mivaro.service.ebuy.service.system.NetConnectService;
import com.mivaro.service.ebuy.service.transaction.TransactionService;
import com.mivaro.service.ebuy.service.user.UserService;

import java.util.Map;

/**
 * 业务模块抽象类
 */
public abstract class Module {

    private static String TAG = "Module";
    // 模块路由ID
    private int prId;

    void setPRId(int prId) {
        this.prId = prId;
    }

    int getPRId() {
        return prId;
    }

    // 初始化模块
    void init(ModuleManager mm) {
        // Routes are registered first. The database listener then receives whatever
        // setSuningDBHelper stored, which is null if it was never called.
        registerRouter(mm);
        addDatabaseListener(mm.getSuningDBHelper());
    }

    /**
     * 协议：注册PR
     */
    protected abstract void registerRouter(ModuleManager mm);

    /**
     * Empty hook; subclasses override it to attach to the database helper.
     */
    protected void addDatabaseListener(SuningDBHelper dbHelper) {
    }

    // 获取模块实例
    protected static final Module getModule(String moduleName) {
        ModuleManager mm = ModuleManager.getInstance();
        if (mm == null) {
            SuningLog.e(TAG, "moduleManager is null");
            return null;
        }
        if (TextUtils.isEmpty(moduleName)) {
            SuningLog.e(TAG, "moduleName is null");
            return null;
        }
        // Returns null for a name that was never registered; the empty check above keeps the
        // manager from throwing.
        return mm.getModule(moduleName);
    }

    public final static void pageRouter(Context context, int moduleID, String pageID, Bundle bundle) {
        pageRouter(context, moduleID, pageID, bundle, null);
    }

    public final static void pageRouter(Context context, int moduleID, String pageID, Bundle bundle, IRouteListener listener) {
        int activityId = 0;
        try {
            // Example: "110001" becomes 110001. "abc" or null throws, which is logged, and the
            // call returns without routing, reporting or notifying the listener.
            activityId =Integer.valueOf(pageID);
        }catch (Exception e){
            SuningLog.e(TAG,e);
            return;
        }
        pageRouter(context,moduleID,activityId , bundle,listener);
    }
    public final static void pageRouter(Context context, int moduleID, int pageID, Bundle bundle) {
        pageRouter(context, moduleID, pageID, bundle, null);
    }
    public final static void pageRouter(Context context, int moduleID, int pageID, Bundle bundle, IRouteListener listener) {
        // Starts a route measurement under the route label. A missing manager records a failure
        // and a handled route records success.
        BPSTools.start(context, context.getApplicationContext().getString(R.string.emodule_page_route));
        ModuleManager mm = ModuleManager.getInstance();
        if (mm == null) {
            BPSTools.fail(context, context.getApplicationContext().getString(R.string.emodule_page_route), "", "", "moduleManager is null");
            SuningLog.e(TAG, "moduleManager is null");
            return;
        }
        if (mm.pageRouter(context, moduleID, pageID, bundle)) {
            if(listener != null){
                listener.onRoutSuccess(moduleID, pageID, bundle);
            }
            // Success reports the number of registered modules, or 0 when the map is null.
            int size = 0;
            Map<String, Module> mmm = mm.mModuleMap;
            if (mmm != null) {
                size = mmm.size();
            }
            BPSTools.success(context, context.getApplicationContext().getString(R.string.emodule_page_route), size);
        } else {
            // A listener takes over failure handling completely; only without one is the default
            // page opened.
            if (listener != null) {
                listener.onRoutFail(moduleID, pageID, bundle);
            }else {
                startDefaultPage(context, moduleID, mm, bundle);
            }
        }
    }

    private static void startDefaultPage(Context context, int moduleID, ModuleManager mm, Bundle bundle){
        // Shows a toast, then tries page 100001 in the same module with the same bundle; the
        // result of this second route is ignored.
        SuningToaster.showMessage(context, context.getApplicationContext().getString(R.string.barcode_activity_over));
        mm.pageRouter(context, moduleID, 100001, bundle);
    }

    // 直接调用业务的核心服务
    public boolean serve(Context context, String serverName, String actionName, Bundle params) {
        ModuleManager mm = ModuleManager.getInstance();
        return mm.serve(context, serverName, actionName, params);
    }

    /**
     * Returns null when no manager has been built; otherwise the server manager's lookup decides.
     */
    public final static SuningService getService(String serviceName) {
        ModuleManager mm = ModuleManager.getInstance();
        if (mm == null) {
            SuningLog.e(TAG, "moduleManager is null");
            return null;
        }
        return mm.getService(serviceName);
    }

    public final SuningDBHelper getDatabaseHelper() {
        ModuleManager mm = ModuleManager.getInstance();
        if (mm == null) {
            SuningLog.e(TAG, "moduleManager is null");
            return null;
        }
        return mm.getSuningDBHelper();
    }

    public final static Application getApplication() {
        ModuleManager mm = ModuleManager.getInstance();
        if (mm == null) {
            SuningLog.e(TAG, "moduleManager is null");
            return null;
        } else {
            return mm.getApplication();
        }
    }

    /**
     * 易购层
     * @return 易购层sale service
     */
    public static SaleService getSaleService() {
        // These typed getters cast whatever is registered under the fixed key, so a service of
        // another type under that key throws ClassCastException.
        return (SaleService) getService("SALE");
    }

    /**
     * 设备层
     * @return 设备info service
     */
    public static DeviceInfoService getDeviceInfoService(){
        return (DeviceInfoService) getService("device_info");
    }

    /**
     * 设备层
     * @return 网络状态service
     */
    public static NetConnectService getNetConnectService(){
        return (NetConnectService) getService("net_connect");
    }

    /**
     * 基础层
     * @return 用户service
     */
    public static UserService getUserService(){
        return (UserService) getService("user");
    }

    /**
     * 易购层
     * @return 交易service
     */
    public static TransactionService getTransactionService(){
        return (TransactionService) getService("shop_cart");
    }

    /**
     * 易购层
     * @return 地址service
     */
    public static LocationService getLocationService(){
        return (LocationService) getService("location");
    }

}
