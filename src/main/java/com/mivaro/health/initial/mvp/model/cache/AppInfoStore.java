/*
 * Persistence contract for app info, implemented by AppInfoStoreImpl and forwarded to by
 * InitialModel.
 */
package com.mivaro.health.initial.mvp.model.cache;

import com.mivaro.health.initial.mvp.model.bean.AppInfoBean;

public interface AppInfoStore {

    /**
     * 保存App信息数据
     */
    void saveAppInfo(AppInfoBean appInfoBean);
}
