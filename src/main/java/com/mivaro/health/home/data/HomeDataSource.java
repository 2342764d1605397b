/*
 * Defines one data interface for the home screen, implemented by a local source, a remote source
 * and a repository that routes each call to one of them. Every method returns void and reports
 * through one of the nested callback types. The local and remote sources each leave some methods
 * empty, so which source really answers a call is decided by the repository's routing.
 */
package com.mivaro.health.home.data;

import com.mivaro.health.bean.hometab.HomeBodyFatWeighDataBean;
import com.mivaro.health.bean.hometab.sport.HomeSportsInfoItemBean;
import com.mivaro.health.httplib.bean.other.HttpAdsRespDetailBean;
import com.mivaro.health.ui.homeadjust.bean.HomeUpdateBean;

import java.util.List;
import java.util.Map;

public interface HomeDataSource {

    /**
     * 读取设备数据回调
     */
    interface ResultCallback {

        void onSuccess(Object data);

        void onError(Exception exception, String message);

    }

    /**
     * 读取记录数据回调
     */
    interface UpdateCallback {

        void onSuccess(Object data);

        void onError(Exception exception, String message);

    }

    /**
     * 保存数据回调
     */
    interface SaveCallback {

        void onSuccess(Object data);

        void onError(Exception exception, String message);

    }

    /**
     * 读取数据回调
     */
    interface ReportCallback {

        void onSuccess(Object data);

        void onError(Exception exception, String message);

    }

    /**
     * 读取数据回调
     */
    interface SportsInfoCallback {

        /**
         * Unlike the Object-based callbacks, the error path still hands over a bean; the local
         * source fills it with empty placeholder values, so the receiver gets a bean either way.
         */
        void onSuccess(HomeSportsInfoItemBean bean);

        void onError(HomeSportsInfoItemBean bean, String message);

    }

    /**
     * 读取数据回调
     */
    interface BodyFatCallback {

        void onSuccess(HomeBodyFatWeighDataBean bean);

        void onError(HomeBodyFatWeighDataBean bean, String message);

    }

    /**
     * 读取数据回调
     */
    interface ObjectCallback {

        void onSuccess(Object obj);

        void onError(Exception exception, String message);

    }

    /**
     * 读取数据回调
     */
    interface AdMapCallback {

        /**
         * Ads arrive grouped by a String key, and each key holds its own list.
         */
        void onSuccess(Map<String, List<HttpAdsRespDetailBean>> map);

        void onError(Exception exception, String message);

    }

    /**
     * 读取数据回调
     */
    interface HomeUpdateListCallback {

        /**
         * Has no error method, so a loader that fails cannot report the failure through this type.
         */
        void onListLoaded(List<HomeUpdateBean> list);

    }

    void updateRecord(boolean loadMore, String userId, String deviceId, UpdateCallback callback);

    void saveDeviceData(boolean loadMore, String userId, SaveCallback callback);


    void submitReport(boolean loadMore, String userId, String deviceId, ReportCallback callback);

    /**
     * 加载设备信息
     */
    void loadDeviceData(String deviceId, ResultCallback callback);

    /**
     * 加载身体数据记录
     */
    void loadBodyFatRecords(String userId, int page, BodyFatCallback callback);

    /**
     * 加载运动数据记录
     */
    void loadSportsSummary(String userId, String deviceId, int sportsCategory, SportsInfoCallback callback);

    /**
     * 加载运动数据
     */
    void loadLatestSport(String userId, String deviceId, ObjectCallback callback);

    /**
     * 加载广告数据
     */
    void loadAdMap(String userId, AdMapCallback callback);

    void loadHomeList(HomeUpdateListCallback callback);

}
