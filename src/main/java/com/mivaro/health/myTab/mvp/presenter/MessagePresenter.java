/*
 * Passes message-type events from the default EventBus to an index callback, and reports the
 * current user to the push library. The presenter subscribes in its constructor and unsubscribes
 * in release. After release, events are no longer delivered and the callback reference is dropped.
 */
package com.mivaro.health.myTab.mvp.presenter;

import org.greenrobot.eventbus.EventBus;
import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService2;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.myTab.mvp.callbacks.IndexCallback;
import com.mivaro.service.ebuy.service.base.event.MessageEvent;
import com.yxpush.lib.YxPushManager;
import com.yxpush.lib.bean.YxAppInfo;
import com.yxpush.lib.inter.YxGatherInfoReceiver;

import org.greenrobot.eventbus.Subscribe;

public class MessagePresenter implements MessagePresenterBase {
    public static final String TAG = "YX_" + MessagePresenter.class.getSimpleName();
    private IndexCallback view;
    private int messageType;

    public MessagePresenter(IndexCallback mainPageCallback) {
        this.view = mainPageCallback;
        register();
    }

    private void register() {
        // Registering in the constructor means the instance receives MessageEvent right away. Only
        // release unregisters it.
        EventBus.getDefault().register(this);
    }

    private void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        if (event != null) {
            // The last received type is kept in a field. It is forwarded only while a view is set.
            messageType = event.messageType;
            DebugLogger.logDebug(TAG, "MsgCenterAndYxPushPresenter UnRead Msg messageType= " + messageType);
            if (view != null) {
                view.onIndexSelected(messageType);
            }
        }
    }

    /**
     * Reads the user id from the service registered as "user" and sends it to the push library.
     * The result in either case is only logged, and nothing is reported back to the view.
     */
    public void gatherUserInfo() {
        UserService2 service2 = (UserService2) ServiceLocator.getService("user");
        final String userId = service2.getUserId();
        YxAppInfo.UserInfoBuilder builder = new YxAppInfo.UserInfoBuilder(userId);
        YxPushManager.gatherUserInfo(AppUtils2.getContext(), builder.build(), new YxGatherInfoReceiver() {
            @Override
            public void onGatherInfoSuccess(String msg) {
                DebugLogger.logDebug(TAG, "onGatherInfoSuccess msg= " + msg + " userId= " + userId);
            }

            @Override
            public void onGatherInfoFailure(String msg) {
                DebugLogger.logDebug(TAG, "onGatherInfoFailure msg= " + msg + " userId= " + userId);
            }
        });
    }

    @Override
    public void release() {
        // Unregistering before clearing the view stops further events from reaching a null view.
        unregister();
        this.view = null;
    }
}
