package com.mivaro.health.myTab.mvp.model.local;

/**
 * describe: 获取本地升级模型
 */
public class LocalUpdateSource implements UpdateDataSource {
}
