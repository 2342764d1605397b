/*
 * Pairs a presenter that queries a module's audio list by name with a view told of success or
 * failure.
 */
package cn.mivaro.health.music.discovery;

import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.player.bean.AudioList;

public interface DiscoveryModuleContract {

    interface Presenter extends Releasable {
        void queryModuleList(String name);
    }

    interface View2 {
        void onQuerySuccess(AudioList audioList);
        void onQueryFailed();
    }

}
