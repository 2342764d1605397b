/*
 * Pairs the music page screen with its loader: the presenter fetches page data and music lists and
 * reports results through the view callbacks, and it can be released because it extends
 * Releasable.
 */
package cn.mivaro.health.music.page;

import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.httplib.bean.music.MusicPageDataBean;
import com.mivaro.player.bean.AudioList;

public interface MusicPageContract {

    interface MusicPageView {

        void showState(int state);

        void showPage(MusicPageDataBean pageData);

        void playList(AudioList playList);

        void showLoadFailed();
    }

    interface MusicPagePresenter extends Releasable {

        void loadPage(long syncTime);

        void searchMusic(String queryText);

        long getSyncTime();
    }
}
