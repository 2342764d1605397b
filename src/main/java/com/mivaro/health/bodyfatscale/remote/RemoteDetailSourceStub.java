package com.mivaro.health.bodyfatscale.remote;

import com.mivaro.health.bodyfatscale.sync.SyncSource;

/**
 * 远程获取数据对象
 */
public class RemoteDetailSourceStub implements SyncSource {
}
