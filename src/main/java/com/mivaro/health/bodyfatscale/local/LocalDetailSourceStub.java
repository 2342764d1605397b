package com.mivaro.health.bodyfatscale.local;

import com.mivaro.health.bodyfatscale.sync.SyncSource;

/**
 * 本地数据获取对象
 */
public class LocalDetailSourceStub implements SyncSource {
}
