package com.mivaro.health.database.common.load.status;

/**
 * <p>Description  : 列表加载方式.
 */
public class LoadDataStatus {
    public static final int REFRESH = 0;
}
