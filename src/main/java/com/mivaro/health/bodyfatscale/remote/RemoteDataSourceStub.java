package com.mivaro.health.bodyfatscale.remote;

import com.mivaro.health.bodyfatscale.sync.SyncTarget;

/**
 * 远程数据入库
 */
public class RemoteDataSourceStub implements SyncTarget {
}
