/*
 * Routes body-fat weighing requests to one of two sources created when the singleton is built. The
 * remote source serves the latest, forced, remote and retry loads, and the local source serves the
 * by-day, by-count and range loads. Each public method wraps the caller's callback in a relay that
 * passes success and failure straight through. loadWeighDataWithRetry differs: a remote success
 * starts a local by-count reload, and that reload supplies the caller's result. Instances come
 * only from getInstance, which keeps the first Context it receives.
 */
package com.mivaro.health.bodyfatscale.sync;

import android.content.Context;
import android.support.annotation.NonNull;

import com.mivaro.health.bodyfatscale.local.LocalDetailSource;
import com.mivaro.health.bodyfatscale.remote.RemoteDetailSource;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.httplib.util.CookieUtils2;

import java.util.Date;
import java.util.List;

/**
 * 体脂数据管理
 */

public class BodyFatDataManager implements BodyFatDataApi {

    private final BodyFatDataApi remoteBodyFatApi;
    private final BodyFatDataApi localBodyFatApi;
    private Context context;
    private static volatile BodyFatDataManager instance = null;

    private BodyFatDataManager(Context context) {
        this.context = context;
        remoteBodyFatApi = new RemoteDetailSource();
        localBodyFatApi = new LocalDetailSource();
    }
    /**
     * Double-checked locking on the volatile field builds a single manager, so the Context from
     * the first call is the one kept and any Context passed later is ignored.
     */
    public static BodyFatDataManager getInstance(Context context) {
        if (instance == null) {
            synchronized (BodyFatDataManager.class) {
                if (instance == null) {
                    instance = new BodyFatDataManager(context);
                }
            }
        }
        return instance;
    }


    @Override
    public void loadBodyFatWeighData(String memberId, String ownerId, int day, String scaleWeighingType,String weightUnit, Context context, @NonNull final WeighDataCallback callback) {
        // The network state is only logged, using the Context argument rather than the field; the
        // load below goes to the local source whether or not a network is available.
        DebugLogger.logDebug(this, "loadUserBodyFatWeighData()----is have wifi:" + CookieUtils2.isNetworkAvailable(context));
        // The weighing type and unit land in loadLocalWeighData's startTime and endTime
        // parameters, which pass them on in the same positions, where the local source's
        // loadBodyFatWeighData expects the scale weighing type and weight unit.
        loadLocalWeighData(memberId, ownerId, day, scaleWeighingType,weightUnit, context, callback);
    }

    @Override
    public void loadRemoteWeighData(String memberId, String ownerId, Date timeDate, int day, String scaleWeighingType,String weightUnit, Context context, @NonNull final WeighDataCallback callback) {
        remoteBodyFatApi.loadRemoteWeighData(memberId, ownerId, timeDate, day, scaleWeighingType,weightUnit, context, new WeighDataCallback() {
            @Override
            public void onSuccess(List list) {
                callback.onSuccess(list);
            }

            @Override
            public void onFailure(String reason) {
                callback.onFailure(reason);
            }
        });
    }


    @Override
    public void loadWeighDataByCount(String memberId, String ownerId, Date timeDate, int day, Context context, @NonNull final WeighDataCountCallback callback) {
        DebugLogger.logDebug(this, "loadUserBodyFatWeighDataByCount()----is have wifi:" + CookieUtils2.isNetworkAvailable(context));
        loadLocalWeighDataByCount(memberId, ownerId, timeDate, day, context, callback);
    }

    /**
     * 拉取远程数据成功后重新按条数加载本地数据
     */
    @Override
    public void loadWeighDataWithRetry(String memberId, String ownerId, Date timeDate, int day, String scaleWeighingType,String weightUnit, Context context, @NonNull final WeighDataCountCallback callback) {
        // The remote call runs first; the list it returns is never handed to the caller.
        remoteBodyFatApi.loadWeighDataWithRetry(memberId, ownerId, timeDate, day, scaleWeighingType,weightUnit, context, new WeighDataCountCallback() {
            @Override
            public void onSuccess(List list) {
                // Discards the remote list and reloads from the local source by count with the
                // same member, owner, date and day, so the caller receives the locally stored
                // records. The scale weighing type and weight unit are not part of that reload,
                // and the network log runs again.
                loadWeighDataByCount(memberId, ownerId, timeDate, day, context, callback);
            }

            @Override
            public void onFailure(String reason) {
                // A remote failure ends the call here with no local reload, so the caller sees
                // only the remote reason.
                callback.onFailure(reason);
            }
        });
    }

    @Override
    public void loadWeighDataRange(String memberId, String ownerId, Date startDate, Date endDate, String scaleWeighingType,String weightUnit,final WeighDataListCallback callback) {
        // Range queries read only the local source; nothing is fetched from the server.
        localBodyFatApi.loadWeighDataRange(memberId, ownerId, startDate, endDate, scaleWeighingType,weightUnit, new WeighDataListCallback() {
            @Override
            public void onSuccess(List list) {
                callback.onSuccess(list);
            }

            @Override
            public void onFailure(String reason) {
                callback.onFailure(reason);
            }
        });
    }

    /**
     * 服务器端拿的健康数据
     */
    @Override
    public void loadWeighDataForced(boolean isCheckData,String memberId, String owner, Date timeDate, int day, String scaleWeighingType,String weightUnit, final WeighDataListCallback callback) {
        // Forced loads go only to the remote source, and isCheckData is passed on unchanged.
        remoteBodyFatApi.loadWeighDataForced(isCheckData,memberId, owner, timeDate, day, scaleWeighingType,weightUnit, new WeighDataListCallback() {
            @Override
            public void onSuccess(List list) {
                callback.onSuccess(list);
            }

            @Override
            public void onFailure(String reason) {
                callback.onFailure(reason);
            }
        });
    }


    /**
     * 加载本地数据
     *
     * @param memberId
     * @param ownerId
     * @param timeDate
     * @param day
     * @param context
     * @param callback
     */
    private void loadLocalWeighDataByCount(String memberId, String ownerId, Date timeDate, int day, Context context, final WeighDataCountCallback callback) {
        localBodyFatApi.loadWeighDataByCount(memberId, ownerId, timeDate, day, context, new WeighDataCountCallback() {
            @Override
            public void onSuccess(List list) {
                callback.onSuccess(list);
            }

            @Override
            public void onFailure(String reason) {
                callback.onFailure(reason);
            }
        });
    }


    /**
     * 加载本地数据
     *
     * @param accountKey
     * @param ownerKey
     * @param toDays
     * @param startTime
     * @param endTime
     * @param context
     * @param callback
     */
    private void loadLocalWeighData(String accountKey, String ownerKey, int toDays, String startTime, String endTime, Context context, final WeighDataCallback callback) {
        // The startTime and endTime values are forwarded positionally as the local source's scale
        // weighing type and weight unit arguments.
        localBodyFatApi.loadBodyFatWeighData(accountKey, ownerKey, toDays, startTime, endTime, context, new WeighDataCallback() {
            @Override
            public void onSuccess(List list) {
                callback.onSuccess(list);
            }

            @Override
            public void onFailure(String reason) {
                callback.onFailure(reason);
            }
        });
    }

    /**
     * 拉取远程服务器最新数据
     *  @param accountKey
     * @param ownerKey
     * @param callback
     */
    @Override
    public void loadWeighDataLatest(String accountKey, String ownerKey, final BodyFatCallback callback) {
        remoteBodyFatApi.loadWeighDataLatest(accountKey, ownerKey, new BodyFatCallback() {
            @Override
            public void onSuccess(Object result) {
                // The callback may be null here, and the result is then dropped. The other methods
                // in this class call their callback without such a check.
                if (callback != null)
                    callback.onSuccess(result);
            }

            @Override
            public void onFailure(String reason) {
                if (callback != null)
                    callback.onFailure(reason);

            }
        });
    }

}
