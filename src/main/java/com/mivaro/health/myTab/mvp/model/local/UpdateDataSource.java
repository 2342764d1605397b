package com.mivaro.health.myTab.mvp.model.local;

/**
 * describe: 获取本地升级模型数据
 */
public interface UpdateDataSource {
}
