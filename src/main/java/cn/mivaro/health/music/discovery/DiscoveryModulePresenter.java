/*
 * Connects the discovery view to the audio repository: queryModuleList sends a non-empty name to
 * the repository and passes its success or failure on to the view. The view is held until release,
 * after which results that still arrive are dropped instead of reaching a destroyed screen.
 */
package cn.mivaro.health.music.discovery;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.player.bean.AudioList;

import cn.mivaro.health.music.repository.AudioRepository;
import cn.mivaro.health.music.repository.AudioRepositories;
import cn.mivaro.health.music.repository.QueryCallback;

/**
 * 发现模块Presenter。
 *
 */
public class DiscoveryModulePresenter implements DiscoveryModuleContract.Presenter {

    private Context context;
    private DiscoveryModuleContract.View2 view;
    private AudioRepository audioRepository;

    public DiscoveryModulePresenter(Context ctx, DiscoveryModuleContract.View2 view) {
        this.context = ctx;
        this.view = view;
        // The repository is built from the given context, which the fragment supplies as the
        // application context.
        audioRepository = AudioRepositories.create(ctx);
    }

    @Override
    public void queryModuleList(final String name) {
        DebugLogger.logDebug("DiscoveryModuleListPresenter", "queryDiscoveryModuleList " +
                "queryText: " + name);
        // A null or empty name sends no request, so the view receives neither success nor failure.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        audioRepository.queryDiscoveryModule(name, new QueryCallback() {
            @Override
            public void onSuccess(String serial, AudioList audioList) {
                // The serial is ignored, and the list is passed on as received.
                if (null != view) {
                    view.onQuerySuccess(audioList);
                }
            }

            @Override
            public void onFailure(String serial, int type, @Nullable String message) {
                if (null != view) {
                    view.onQueryFailed();
                }
            }
        });
    }

    @Override
    public void release() {
        view = null;
    }
}
