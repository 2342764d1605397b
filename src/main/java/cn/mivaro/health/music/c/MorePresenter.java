/*
 * Loads a module's data for the view. When offline it reports error 0 right away; otherwise
 * SyncDataManager fetches the data, and the callback either shows it, reports 1 for missing or
 * empty content, or reports 3 on failure. release drops the view, and every callback checks for it
 * first, so results arriving after release are ignored.
 */
package cn.mivaro.health.music.c;

import android.content.Context;

import com.mivaro.health.commonlib.utils.NetworkUtils;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.httplib.bean.music.MusicMoreDataBean;

/**
 * 发现音贝presenter
 */
public class MorePresenter implements MoreContract.Presenter {

    private Context context;
    private MoreContract.View2 view;


    public MorePresenter(Context context, MoreContract.View2 view) {
        this.context = context;
        this.view = view;
    }

    /**
     * 加载数据
     */
    @Override
    public void loadData(String moduleId) {
        //检测网络
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (view != null) {
                view.showErrorState(0);
            }
        } else {
            //拿取数据
            SyncDataManager.getInstance().loadMoreData(moduleId, new SyncCallback() {
                @Override
                public void doSuccess(Object o) {
                    // The result object is cast to MusicMoreDataBean, and handleData decides
                    // between showing data and the empty state.
                    handleData((MusicMoreDataBean) o);
                }

                public void handleData(MusicMoreDataBean beanList) {
                    if (view == null) {
                        return;
                    }
                    //展示数据
                    if (beanList == null || beanList.getContent() == null || beanList.getContent().getRes() == null || beanList.getContent().getRes().isEmpty()) {
                        view.showErrorState(1);
                    } else {
                        view.showData(beanList);
                    }
                }

                @Override
                public void doFail(Exception e, String errorMsg) {
                    if (view != null) {
                        view.showErrorState(3);
                    }
                }
            });
        }

    }

    @Override
    public void release() {
        view = null;
    }
}
