package com.mivaro.health.bodyfatscale.local;

import com.mivaro.health.bodyfatscale.sync.SyncTarget;

/**
 * 本地数据存储对象
 */
public class LocalDataSourceStub implements SyncTarget {
}
