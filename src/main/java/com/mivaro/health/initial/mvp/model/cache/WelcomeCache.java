package com.mivaro.health.initial.mvp.model.cache;

/**
 * 欢迎页图片，标题本地缓存实现类
 */

public class WelcomeCache {

}
