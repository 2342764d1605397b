/*
 * Declares music sync: a stored page timestamp, a page load keyed by that timestamp, and a
 * per-module load of further items.
 */
package com.mivaro.health.database.syncdata.music;

import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.httplib.bean.music.MusicMoreDataBean;
import com.mivaro.health.httplib.bean.music.MusicPageDataBean;

public interface MusicSyncApi {

    long getUpdateTime();
    void loadPage(long updateTime, SyncCallback<MusicPageDataBean> callback);
    void loadMoreData(String moudleId, SyncCallback<MusicMoreDataBean> callback);
}
