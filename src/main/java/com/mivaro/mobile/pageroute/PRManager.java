/*
 * Dispatches page jumps to PRer handlers grouped by a numeric module id. Handlers are registered
 * per module into a map, and a jump with a module id tries that module's handlers in registration
 * order until one accepts it. A jump given only an adTypeCode first derives the module id, from
 * the first two digits of a six-digit code or from the I4PageRouter, and hands off to that router
 * when no positive id comes out. Every failing path reports through BPSTools.
 */
package com.mivaro.mobile.pageroute;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.mobile.R;
import com.mivaro.mobile.ebuy.snsdk.statistics.BPSTools;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PRManager {

    /**
     * Module id to its handlers in registration order; a module may hold several, and duplicates
     * are not filtered.
     */
    private HashMap<Integer, List<PRer>> mPageRouteHandlers;//页面路由对象缓存

    private I4PageRouter mI4PageRouter;

    /**
     * Codes of exactly this many characters carry the module id in their first two digits, e.g.
     * 290001 gives module 29.
     */
    public static final int MODULE_PAGE_ROUTER_ADTYPECODE_SIZE = 6;

    public PRManager() {
        mPageRouteHandlers = new HashMap<Integer, List<PRer>>();
    }

    public void registerPRer(Integer moduleKey, PRer pageRouteHandler) {
        if (mPageRouteHandlers == null) {
            throw new RuntimeException("mPRers is not init");
        }

        if (mPageRouteHandlers.containsKey(moduleKey)) {
            List<PRer> pageRouteHandlerList = mPageRouteHandlers.get(moduleKey);
            pageRouteHandlerList.add(pageRouteHandler);
        } else {
            List<PRer> pageRouteHandlerList = new ArrayList<PRer>();
            pageRouteHandlerList.add(pageRouteHandler);
            mPageRouteHandlers.put(moduleKey, pageRouteHandlerList);
        }
    }

    public void set4PageRouter(I4PageRouter i4PageRouter) {
        mI4PageRouter = i4PageRouter;
    }

    /**
     * base module页面路由跳转
     *
     * @param context  启动页面上下文
     * @param moduleId 模块id
     * @param pageId   页面id
     * @param params   参数集合
     * @return 是否跳转成功
     */
    public boolean route(Context context, int source, int moduleId, int pageId, Bundle params) {
        //apk版本低于广告要求版本时降级为H5页面
        Bundle bundle = PRUtils.handleRedirectRouter(context, params);
        // The params pass through PRUtils.handleRedirectRouter first, which may add keys in place;
        // the returned bundle goes to the handlers.
        if (mPageRouteHandlers.containsKey(moduleId)) {
            List<PRer> prerList = mPageRouteHandlers.get(moduleId);
            if (prerList == null) {
                BPSTools.fail(context, context.getApplicationContext().getString(R.string.emodule_page_route), "", "", "prer is null");
                return false;
            }
            boolean handleRet = false;
            int prerSize = prerList.size();
            // Stops at the first handler returning true; if none does, handleRet stays false and
            // one failure is reported for the whole module.
            for (int i = 0; i < prerSize; i++) {
                PRer prer = prerList.get(i);
                handleRet = prer.route(context, source, pageId, bundle);
                if (handleRet) {
                    break;
                }
            }
            if (!handleRet) {
                BPSTools.fail(context, context.getApplicationContext().getString(R.string.emodule_page_route), "", "", "prer handle fail");
            }
            return handleRet;
        } else {
            BPSTools.fail(context, context.getApplicationContext().getString(R.string.emodule_page_route), "", "", "not contains prer");
            return false;
        }
    }

    /**
     * 路由管理封装
     *
     * @param context   启动页面上下文
     * @param adTypeCode 广告类型参数
     * @param params    参数集合
     * @return 页面路由是否成功
     */
    public boolean route(Context context, int source, int adTypeCode, Bundle params) {
        
        int moduleId = -1;
        String adId = "";
        if (params == null) {
            params = new Bundle();
        }
        // A caller's bundle is changed in place; a null one is replaced so the source key can
        // always be stored.
        params.putInt(PRer.KEY_SOURCE, source);
        String strAdTypeCode = String.valueOf(adTypeCode);
        if (TextUtils.isEmpty(strAdTypeCode)) {
            SuningLog.e("adTypeCode is illegal");
            BPSTools.fail(context, context.getApplicationContext().getString(R.string.emodule_page_route), "", "", "adTypeCode is illegal");
            return false;
        }
        strAdTypeCode = strAdTypeCode.trim();
        int length = strAdTypeCode.length();
        // Example: adTypeCode 380014 has six characters, so moduleId becomes 38. A negative code
        // such as -12345 also has six characters but yields -1, which takes the fallback below.
        if (length == MODULE_PAGE_ROUTER_ADTYPECODE_SIZE) {
            moduleId = Integer.valueOf(strAdTypeCode.substring(0, 2));
        } else {
            if (mI4PageRouter != null) {
                moduleId = mI4PageRouter.obtain4PRModule(adTypeCode);
            }
        }
        if (moduleId > 0) {
            // The whole adTypeCode goes on as the page id, so handlers see the six-digit code, not
            // only its last digits.
            return route(context, source, moduleId, adTypeCode, params);
        } else {
            if (params != null && params.containsKey(PRer.KEY_ADID)) {
                adId = params.getString(PRer.KEY_ADID);
            }

            // Returns true right after handing off, without any result from the I4PageRouter.
            if (mI4PageRouter != null) {
                mI4PageRouter.route(context, source, adTypeCode, adId, params);
                return true;
            } else {
                BPSTools.fail(context, context.getApplicationContext().getString(R.string.emodule_page_route), "", "", "I4PageRouter is null");
                return false;
            }
        }
    }
}
