/*
 * Lazily created singleton that owns one PrivacyPoliciesCache and one WelcomeCache, both built
 * with the manager. getInstance uses double-checked locking over the volatile field, so only one
 * manager is ever constructed.
 */
package com.mivaro.health.initial.mvp.model;

import com.mivaro.health.initial.mvp.model.cache.PrivacyPoliciesCache;
import com.mivaro.health.initial.mvp.model.cache.WelcomeCache;

/**
 * model层管理类
 */

public class ModelManager {
    private static volatile ModelManager instance;

    private PrivacyPoliciesCache privacyCache = new PrivacyPoliciesCache();
    private WelcomeCache welcomeCache = new WelcomeCache();

    private ModelManager() {
    }

    public static ModelManager getInstance() {
        if (instance == null) {
            synchronized (ModelManager.class) {
                if (instance == null) {
                    instance = new ModelManager();
                }
            }
        }
        return instance;
    }


}
