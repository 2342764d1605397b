/*
 * Fetches the music page and per-module extra data over HTTP, parsing each JSON reply into a
 * HealthBaseRespBean envelope with Gson. The page load is incremental: the caller passes a
 * timestamp, and fresh data is delivered and cached in SyncPreferences only when the server
 * reports a different one. Otherwise the cached reply is parsed and delivered instead.
 * getUpdateTime reads the stored timestamp that loadPage writes, so it fits as loadPage's
 * argument. Module data is neither cached nor compared.
 */
package com.mivaro.health.database.syncdata.music;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.health.commonlib.CommonParams;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.database.convert.SyncPreferences;
import com.mivaro.health.database.syncdata.AbstractSyncCallback;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncTaskBase;
import com.mivaro.health.httplib.bean.HealthBaseRespBean;
import com.mivaro.health.httplib.bean.music.MusicMoreDataBean;
import com.mivaro.health.httplib.bean.music.MusicPageDataBean;
import com.mivaro.health.httplib.get.GetRequest;
import com.mivaro.health.httplib.get.GetRequestAlt;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

public class MusicSyncImpl extends SyncTaskBase implements MusicSyncApi {

    @Override
    public long getUpdateTime() {
        // Returns the timestamp that loadPage stores after delivering fresh data.
        return SyncPreferences.getMusicPageUpdateTime();
    }

    @Override
    public void loadPage(final long updateTime, final SyncCallback<MusicPageDataBean> callback) {
        List<NameValuePair> pairList = CommonParams.getCommonParamList();
        pairList.add(new BasicNameValuePair("pageId", "2"));
        pairList.add(new BasicNameValuePair("updateTime", String.valueOf(updateTime)));
        new GetRequest(pairList, new AbstractSyncCallback(callback) {
            @Override
            public void onSuccess(String content) {
                HealthBaseRespBean<MusicPageDataBean> bean = new Gson().fromJson(content, new TypeToken<HealthBaseRespBean<MusicPageDataBean>>() {}.getType());
                if (DataUtil2.checkHttpResponseBean(bean, this)) {
                    // The full reply string, envelope included, is what gets cached below, which
                    // is why loadLocalPage parses the cache as a HealthBaseRespBean again.
                    MusicPageDataBean pageDataBean = bean.getData();
                    // Fresh data needs a non-null body, a timestamp different from the one sent,
                    // and non-null content. For example, sending 1000 and getting 1000 back falls
                    // to the cache, while getting 2000 delivers the new page and stores 2000.
                    if (pageDataBean != null && updateTime != pageDataBean.getUpdateTime()
                                    && pageDataBean.getContent() != null) {
                        // 1.回调数据
                        callback.doSuccess(pageDataBean);
                        // 2.更新 updateTime
                        SyncPreferences.setMusicPageUpdateTime(pageDataBean.getUpdateTime());
                        // 3.更新本地数据
                        SyncPreferences.setMusicPageData(content);

                    } else {
                        // 本地数据
                        loadLocalPage(callback);
                    }
                }
            }
        }).execute();

    }

    /**
     * Delivers the page cached by loadPage; an empty cache fails with a message instead of being
     * parsed. The data is passed on without checking the envelope's status or whether getData is
     * null.
     */
    private void loadLocalPage(SyncCallback<MusicPageDataBean> callback) {
        String musicPageData = SyncPreferences.getMusicPageData();
        if (TextUtils.isEmpty(musicPageData) && callback != null) {
            callback.doFail(new Exception("local music page data is null"), "local music page data is null");
            return;
        }
        HealthBaseRespBean<MusicPageDataBean> bean = new Gson().fromJson(musicPageData, new TypeToken<HealthBaseRespBean<MusicPageDataBean>>() {}.getType());
        if (bean != null) {
            callback.doSuccess(bean.getData());
        } else {
            callback.doFail(new Exception("local music page data failed"), "local music page data failed");
        }
    }

    @Override
    public void loadMoreData(String moudleId, final SyncCallback<MusicMoreDataBean> callback) {
        List<NameValuePair> pairList = CommonParams.getCommonParamList();
        // The current time in milliseconds goes into the query, so every call sends a different
        // "t" value.
        pairList.add(new BasicNameValuePair("t", String.valueOf(System.currentTimeMillis())));
        pairList.add(new BasicNameValuePair("moduleId", moudleId));
        new GetRequestAlt(pairList, new AbstractSyncCallback(callback) {
            @Override
            public void onSuccess(String content) {
                // Unlike loadPage, the data is handed over as soon as DataUtil2 accepts the
                // envelope, with no timestamp check, caching or local fallback.
                HealthBaseRespBean<MusicMoreDataBean> bean = new Gson().fromJson(content, new TypeToken<HealthBaseRespBean<MusicMoreDataBean>>() {}.getType());
                if (DataUtil2.checkHttpResponseBean(bean, this)) {
                    callback.doSuccess(bean.getData());
                }
            }
        }).execute();
    }
}
