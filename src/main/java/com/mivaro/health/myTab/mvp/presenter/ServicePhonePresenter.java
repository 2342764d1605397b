/*
 * Gets the customer-service phone number for the view. It uses the cached value if there is one.
 * Otherwise it shows a toast when offline, or fetches the app's welcome info when online and
 * passes on the number it contains.
 */
package com.mivaro.health.myTab.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.mivaro.health.R;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.ConfigPrefs;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.NetworkUtils;
import com.mivaro.health.initial.mvp.model.InitialModel;
import com.mivaro.health.initial.mvp.model.bean.AppInfoBean;
import com.mivaro.health.initial.mvp.model.remote.InitialDataSource;
import com.mivaro.health.myTab.mvp.callbacks.StringCallback;
import com.mivaro.health.utils.ToastUtils;

public class ServicePhonePresenter implements HeadsetPresenterBase {
    public static final String TAG = "a";
    private StringCallback view;
    private Context context;

    public ServicePhonePresenter(StringCallback view) {
        this.view = view;
        // The application context is held, not the caller's, so a toast can be shown without a
        // view.
        context = AppUtils2.getContext();
    }

    public void callServicePhone() {
        // The cached number lives under the "service_phone" preference key. An absent entry reads
        // as the empty string.
        String servicePhoneNumber = ConfigPrefs.getString(AppUtils2.getContext(), "service_phone", "");
        if (TextUtils.isEmpty(servicePhoneNumber)) {
            if (!NetworkUtils.isNetworkAvailable(AppUtils2.getContext())) {
                ToastUtils.show(context, context.getResources().getString(R.string.app_tip_service_phone_unavailable), Toast.LENGTH_SHORT);
            } else {   //如果网络可用，请求欢迎信息接口，拿到客服电话号码
                requestServicePhone();
            }
        } else {  //如果客服电话号码保存缓存，则取缓存中的值
            if (view != null) {
                // The number reaches the view through the callback's onError method, the same path
                // the fetched number takes below.
                view.onError(servicePhoneNumber);
            }
        }
    }

    /**
     * 请求欢迎信息的接口
     */
    private void requestServicePhone() {
        // On success the welcome info is saved through the model before the number is passed on. A
        // failure is only logged, and the view is not told.
        InitialModel.getInstance().getWelcomeInfo(new InitialDataSource.ResultCallback() {
            @Override
            public void onSuccess(AppInfoBean welcomeInfo) {
                DebugLogger.logDebug(TAG, "welcomeInfo: " + welcomeInfo.toString());
                InitialModel.getInstance().saveAppInfo(welcomeInfo);
                String servicePhoneNumber = welcomeInfo.getServicePhone();
                if (view != null) {
                    view.onError(servicePhoneNumber);
                }
            }

            @Override
            public void onError(String error) {
                DebugLogger.logDebug(TAG, "welcomeInfo: " + "onFailed" + error);
            }
        });
    }

    @Override
    public void release() {
        // Network callbacks check view for null, so a late response after release does nothing.
        this.view = null;
    }
}
