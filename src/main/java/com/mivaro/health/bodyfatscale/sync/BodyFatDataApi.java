/*
 * Declares the body-fat weighing loads that BodyFatDataManager and both of its data sources
 * implement. Each load picks records by member and owner ids plus a day count, a date or a date
 * range, and most loads also take a scale weighing type and weight unit. Every load answers
 * asynchronously through a callback whose onFailure carries a String reason.
 */
package com.mivaro.health.bodyfatscale.sync;

import android.content.Context;
import android.support.annotation.NonNull;

import java.util.Date;
import java.util.List;

/**
 * 体脂数据取数接口
 *
 */

public interface BodyFatDataApi {


    void loadBodyFatWeighData(String memberId, String ownerId, int day, String scaleWeighingType, String weightUnit,Context context, @NonNull final WeighDataCallback callback);

    void loadWeighDataLatest(String accountKey, String ownerKey, final BodyFatCallback callback);

    void loadWeighDataByCount(String memberId, String ownerId, Date timeDate, int day, Context context, @NonNull final WeighDataCountCallback callback);

    void loadWeighDataWithRetry(String memberId, String ownerId, Date timeDate, int day, String scaleWeighingType, String weightUnit,Context context, @NonNull final WeighDataCountCallback callback);

    void loadRemoteWeighData(String memberId, String ownerId, Date timeDate, int day, String scaleWeighingType, String weightUnit, Context context, @NonNull final WeighDataCallback callback);

    void loadWeighDataRange(String memberId, String ownerId, Date startDate, Date endDate, String scaleWeighingType, String weightUnit, final WeighDataListCallback callback);

    void loadWeighDataForced(boolean isCheckData,String memberId, String owner, Date timeDate, int day, String scaleWeighingType, String weightUnit,final WeighDataListCallback callback);

    /**
     * Three of the four callback interfaces share this raw-List success shape, so callers cast the
     * elements themselves.
     */
    interface WeighDataCallback {
        void onSuccess(List list);

        void onFailure(String reason);
    }
    interface WeighDataCountCallback {
        void onSuccess(List list);

        void onFailure(String reason);
    }

    /**
     * The one callback with a non-list payload: its success hands back an untyped Object, and
     * loadWeighDataLatest reports through it.
     */
    interface BodyFatCallback {
        void onSuccess(Object result);

        void onFailure(String reason);
    }

    interface WeighDataListCallback {
        void onSuccess(List list);

        void onFailure(String reason);
    }
}
