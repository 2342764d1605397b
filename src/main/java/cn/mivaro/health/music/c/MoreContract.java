/*
 * Pairs the presenter that loads a module's data by id with the view that shows the result or an
 * error state.
 */
package cn.mivaro.health.music.c;

import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.httplib.bean.music.MusicMoreDataBean;

public interface MoreContract {

    interface Presenter extends Releasable {
        void loadData(String aux);

    }

    interface View2 {
        //展示错误界面
        void showErrorState(int errorState);

        //展示数据
        void showData(MusicMoreDataBean beanList);


    }
}
