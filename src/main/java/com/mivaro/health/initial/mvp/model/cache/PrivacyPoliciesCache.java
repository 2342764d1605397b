package com.mivaro.health.initial.mvp.model.cache;

/**
 * 隐私条款本地缓存实现类
 */

public class PrivacyPoliciesCache {

}
