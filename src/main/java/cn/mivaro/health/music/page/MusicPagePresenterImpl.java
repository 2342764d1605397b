/*
 * Loads the music page and music lists for the view. loadPage first checks connectivity and
 * reports state 0 when offline; otherwise SyncDataManager loads page data for the given sync time.
 * Missing or empty content maps to state 1, a failure maps to state 3, and anything else goes to
 * showPage. searchMusic asks the MusicManager for a list and passes it to playList, or reports
 * showLoadFailed. release clears the view so late callbacks are ignored and releases the music
 * manager.
 */
package cn.mivaro.health.music.page;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.mivaro.health.music.manager.MusicCallback;
import cn.mivaro.health.music.manager.MusicManager;
import cn.mivaro.health.music.manager.MusicManagerFactory;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.NetworkUtils;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.httplib.bean.music.MusicPageDataBean;
import com.mivaro.player.bean.AudioList;

public class MusicPagePresenterImpl implements MusicPageContract.MusicPagePresenter {

    private MusicPageContract.MusicPageView view;
    private Context context;
    private MusicManager musicManager;

    public MusicPagePresenterImpl(Context context, MusicPageContract.MusicPageView view) {
        this.context = context;
        this.view = view;
        musicManager = MusicManagerFactory.getMusicManager(context);
    }

    @Override
    public long getSyncTime() {
        // The stored update time from SyncDataManager, which the fragment passes to loadPage on
        // its first load.
        return SyncDataManager.getInstance().getUpdateTime();
    }

    @Override
    public void loadPage(long syncTime) {
        // Offline loads never reach SyncDataManager.
        if (!NetworkUtils.isNetworkConnected(context)) {
            if (view != null) {
                view.showState(0);
            }
            return;
        }
        SyncDataManager.getInstance().loadPage(syncTime, new SyncCallback<MusicPageDataBean>() {
            @Override
            public void doSuccess(MusicPageDataBean pageData) {
                // Results that arrive after release find no view and are dropped.
                if (view == null) {
                    return;
                }
                // A null page, a null content list and an empty content list are all reported as
                // no content, so showPage is reached only with at least one module.
                if (pageData == null || pageData.getContent() == null || pageData.getContent().isEmpty()) {
                    view.showState(1);
                } else {
                    if (pageData != null) {
                        view.showPage(pageData);
                    }
                }
            }

            @Override
            public void doFail(Exception e, String fromCache) {
                if (view != null) {
                    view.showState(3);
                }
            }
        });
    }

    @Override
    public void searchMusic(String queryText) {
        DebugLogger.logDebug("MusicPagePresenter", "initAndQueryMusicList queryText: " + queryText);
        // A null or empty query returns without any view callback.
        if (TextUtils.isEmpty(queryText)) {
            return;
        }
        musicManager.queryMusicList(queryText, new MusicCallback() {
            @Override
            public void onQuerySuccess(String query, AudioList audioList) {
                if (view != null) {
                    view.playList(audioList);
                }
            }

            @Override
            public void onQueryFailed(String queryText, int errorCode, @Nullable String errorMsg) {
                if (view != null) {
                    view.showLoadFailed();
                }
            }
        });
    }

    @Override
    public void release() {
        // Every callback checks for a view, so after this line callbacks still in flight do
        // nothing.
        view = null;
        if (musicManager != null) {
            musicManager.release();
        }
    }

}
