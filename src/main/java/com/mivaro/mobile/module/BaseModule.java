/*
 * Base class for business modules. It holds a table of page-router module ID constants and static
 * helpers that turn a home-page link string into a pageRouter call. homeBtnForward first asks
 * UrlUtil.pcOrWapDetailUrl whether the string is a product detail link and, if so, routes to a
 * fixed product page with shop and product codes. Otherwise it uses the adTypeCode query value as
 * the page ID, or passes the whole string as adId to a fixed page. getDirectionActivity performs
 * only the adTypeCode step, and targets that cannot be resolved fall back to startHome.
 */
package com.mivaro.mobile.module;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.mobile.util.UrlUtil;

import java.util.ArrayList;

/**
 * 业务模块模板
 */
public abstract class BaseModule extends Module {

    /** PageID：易购模块 */
    public static final int PAGE_ROUTER_ID_EBUY = 10;
    /** PageID：WebView */
    public static final int PAGE_ROUTER_ID_WEBVIEW = 11;
    /** PageID：内容发现tab页(PC活动页) */
    public static final int PAGE_ROUTER_ID_CONTENT_FIND = 21;
    public static final int PAGE_ROUTER_ID_CSHOP = 20;
    public static final int PAGE_ROUTER_ID_STORE = 22;
    public static final int PAGE_ROUTER_ID_COMMODITY = 25;
    public static final int PAGE_ROUTER_ID_WALLET = 23;// 钱包模块跳转。
    public static final int PAGE_ROUTER_ID_YUNXIN = 24;//云信模块跳转

    public static final int PAGE_ROUTER_ID_OVERSEABUY = 26;
    public static final int PAGE_ROUTER_ID_TRANSACTION = 27;
    public static final int PAGE_ROUTER_ID_MEMBER = 28;// 会员
    public static final int PAGE_ROUTER_ID_MARKETING = 29;// 营销模块
    public static final int PAGE_ROUTER_ID_COMMUNITY = 30;// 社区模块
    public static final int PAGE_ROUTER_ID_MOTHERBABY = 31;// 母婴模块
    public static final int PAGE_ROUTER_ID_FBRANDSALE = 32;// 品牌特卖模块
    public static final int PAGE_ROUTER_ID_BARCODE = 33;//条码扫描
    public static final int PAGE_ROUTER_ID_SEARCH = 34;// 搜索模块
    public static final int PAGE_ROUTER_ID_CATEGORY = 35;// 商品分类模块
    public static final int PAGE_ROUTER_ID_PERSONAL = 36;    //个人中心页
    public static final int PAGE_ROUTER_ID_HOME = 37;    //易购首页
    public static final int PAGE_ROUTER_ID_CHANNEL = 38;    //频道
    public static final int PAGE_ROUTER_ID_PINGOU = 39;    //云拼购
    public static final int PAGE_ROUTER_ID_ALIVE   = 40;// 生活
    public static final int PAGE_ROUTER_ID_NEARBY  = 41;// 附近服务
    public static final int PAGE_ROUTER_ID_PGAME = 42; //游戏
    public static final int PAGE_ROUTER_ID_FANGCHAN = 43; //房产家装模块
    public static final int PAGE_ROUTER_ID_RAVEL = 44;// 旅行模块
    public static final int PAGE_ROUTER_ID_XD = 45; //小店
    public static final int PAGE_ROUTER_ID_SXY = 46; //三线云

    public static final int PAGE_ROUTER_ID_TRIAL = 47; //试用

    /** 协议：注册PR */
    @Override
    protected void registerRouter(ModuleManager mm) {
    }

    /**
     * 转发首页活动url 转到对应活动种类的活动页<br />
     * @param context 上下文
     * @param type 活动的url
     */
    public static void homeBtnForward(final Context context, final String type) {
        // Forwards with no activity name and, through the next overload, no webview source.
        homeBtnForward(context, null, type);
    }

    /**
     * 首页转发
     * @param context
     * @param url
     */
    public static void getDirectionActivity(Context context, String url){
        // Supplies module ID 7 for callers that give only the link.
        getDirectionActivity(context, 7, url);
    }

    /**
     * 首页转发
     * @param context 上下文环境
     * @param module 模块id
     * @param type 转转类型url
     */
    public static void getDirectionActivity(Context context, int module, String type){
        // Example: a link whose parsed parameters hold adTypeCode=1234, qiangId=T and chanId=R
        // routes to page 1234 in the given module, with activityTitle T and activityRule R added.
        if(type.contains("adTypeCode=")) {
            Bundle bundle = UrlUtil.getParamsInBundle(type);
            String adTypeCode = bundle.getString("adTypeCode");
            if (!TextUtils.isEmpty(adTypeCode)){
                // Copies qiangId to activityTitle and chanId to activityRule, so the target page
                // finds them under those keys.
                bundle.putString("activityTitle", bundle.getString("qiangId"));
                bundle.putString("activityRule", bundle.getString("chanId"));
                // The string overload parses adTypeCode as an int. A non-numeric value is logged
                // and routes nowhere, without falling back to home.
                pageRouter(context, module, adTypeCode, bundle);
            } else {
                startHome(context);
            }
        } else {
            startHome(context);
        }
    }

    /**
     * 转发首页活动url 转到对应活动种类的活动页<br />
     * @param context 上下文环境
     * @param activityName 栏目名--活动名称
     * @param type  活动的url
     */
    public static void homeBtnForward(final Context context, String activityName, String type) {
        homeBtnForward(context, activityName, type, null);
    }

    /**
     * 首页活动转发点击处理
     * @param context 上下文环境
     * @param activityName 栏目名--活动名称
     * @param type  活动的url
     * @param webviewSource webview的source参数
     */
    public static void homeBtnForward(final Context context, String activityName, String type, String webviewSource) {
        // A list longer than one element marks a product link, read as [kind, productCode] or
        // [kind, shopCode, productCode].
        ArrayList<String> list = UrlUtil.pcOrWapDetailUrl(type);
        if (list != null && list.size() > 1) {
            final String isSuning = list.get(0);
            String shopCode = null, productCode = "";
            // Example: ["2","S01","P99"] gives shopCode S01, productCode P99 and productType "1".
            // Lists of four or more keep shopCode null and productCode empty.
            if (list.size() == 2) {
                productCode = list.get(1);
            } else if (list.size() == 3) {
                shopCode = list.get(1);
                productCode = list.get(2);
            }
            Bundle bundle = new Bundle();
            bundle.putString("shopCode", shopCode);
            bundle.putString("productCode", productCode);
            // Kind "1" maps to productType "0" and kind "2" to "1"; any other kind leaves
            // productType unset.
            if ("1".equals(isSuning)) {
                bundle.putString("productType", "0");
            } else if ("2".equals(isSuning)) {
                bundle.putString("productType", "1");
            }
            // All product links go to fixed page 252013 in module 0.
            pageRouter(context, 0, 252013, bundle);
        } else {
            // Not a product link, so the query is checked next, with the same adTypeCode handling
            // as getDirectionActivity but always in module 0.
            if(type.contains("adTypeCode=")) {
                Bundle bundle = UrlUtil.getParamsInBundle(type);
                if (bundle != null) {
                    String adTypeCode = bundle.getString("adTypeCode");
                    String cmd_adId = bundle.getString("adId");
                    if (!TextUtils.isEmpty(adTypeCode)) {
                        bundle.putString("activityTitle", bundle.getString("qiangId"));
                        bundle.putString("activityRule", bundle.getString("chanId"));
                        pageRouter(context, 0, adTypeCode, bundle);
                    } else {
                        startHome(context);
                    }
                }
            } else if(!type.contains("adId=")){
                Bundle bundle = new Bundle();
                if (!TextUtils.isEmpty(activityName))
                    bundle.putString("activityName", activityName);
                if(!TextUtils.isEmpty(webviewSource)){
                    bundle.putString("webview_source", webviewSource);
                }
                bundle.putString("adId", type);
                pageRouter(context, 0, 110001, bundle);
            } else {
                // Contains adId= but no adTypeCode=, so it goes home.
                startHome(context);
            }
        }
    }

    public static void startHome(final Context context) {
        // Page 100001 in module 0 with no extras. Module.startDefaultPage also routes to this page
        // ID when a route fails.
        pageRouter(context, 0, 100001, null);
    }
}
