/*
 * Base activity for screens built from a presenter and a view. onCreate sets an optional layout,
 * asks the subclass for both objects and attaches them, then registers a connectivity receiver.
 * onDestroy detaches the presenter, runs the removeInterface hook and unregisters that receiver.
 * Between those calls, the receiver compares each connectivity broadcast with the static
 * AppInfo.hasNet flag and calls netStateChange only when availability flips. initNoDataView adds
 * two hidden placeholder views to a caller-supplied layout, and their clicks lead to reRequest.
 */
package com.mivaro.smarthome.commonlib.mvpview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.commonlib.AppInfo;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.NoDateViewUtils;
import com.mivaro.smarthome.utils.StringUtil;

/**
 * Description : 使用 MVP 架构的 Activity
 */
public abstract class SmartHomeMVPBaseActivity<V extends IBaseView, P extends BasePresenter<V>> extends MyBaseActivity implements IBaseView {
    public P basePresenter;
    public V baseView;
    /**
     * Built from the runtime class, so each subclass logs under its own class name rather than
     * this base name.
     */
    public String TAG = SmartHomeMVPBaseActivity.this.getClass().getName();
    private NetChangeReceiver mNetChangeReceiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A zero id means the subclass sets its own content view. getLayoutId is read twice here,
        // so it should return the same value each time.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        basePresenter = createPresenter();
        baseView = createView();
        // Attaching happens only when both factories return something, so a subclass may return
        // null from either one. basePresenter can then be null, which onDestroy checks for.
        if (basePresenter != null && baseView != null) {
            basePresenter.attachView(baseView);
        }

        registerNetReceiver();
    }

    protected int getLayoutId() {
        return 0;
    }

    /**
     * 创建Presenter
     */
    protected abstract P createPresenter();

    /**
     * 创建View
     */
    protected abstract V createView();

    public Activity getActivity() {
        return this;
    }

    @Override
    public void showLoading() {
        displayProgressDialog("加载中");
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }


    @Override
    public abstract void showView(int viewId, Object data);

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is detached before the receiver is unregistered, and unregisterNetReceiver
        // skips the call if no receiver was ever created.
        if (basePresenter != null) {
            basePresenter.detachView();
        }
        removeInterface();
        unregisterNetReceiver();
    }

    /**
     * 移除接口
     */
    protected void removeInterface() {
    }

    public void setFunctionForFragment(String Tag) {
        SmartHomeMVPBaseFragment f = (SmartHomeMVPBaseFragment) getSupportFragmentManager().findFragmentByTag(Tag);
    }


    public void initNoDataView(RelativeLayout rootview, String hintMessage, int NoDataViewImg) {
        initNoDataView(rootview, hintMessage, "", NoDataViewImg);
    }

    /**
     * Each call adds two more children to rootview, and both are hidden right after being added.
     * The no-network view always retries on click, while the no-data view shows the given image,
     * hint and button text.
     */
    public void initNoDataView(RelativeLayout rootview, final String hintMessage, final String ButtonMessage, int NoDataViewImg) {
        this.rootview = rootview;
        mNoNetView = NoDateViewUtils.initNoNetView(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reRequest();
            }
        });
        this.rootview.addView(mNoNetView);
        hideNoNetView();
        mNoDataView = NoDateViewUtils.initNoCustomView(this, NoDataViewImg, hintMessage, ButtonMessage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank button text makes the no-data view ignore clicks, so only a placeholder
                // given button text triggers a retry.
                if (StringUtil.isBlank(ButtonMessage))
                    return;
                reRequest();
            }
        });
        this.rootview.addView(mNoDataView);
        hideNoDataView();
    }


    /**
     * Hook called by the receiver with the new availability, and only on a change. For example,
     * with hasNet true, a broadcast with no active network gives netStateChange(false). A second
     * such broadcast gives no call, because hasNet is already false.
     */
    public void netStateChange(boolean available) {
    }

    private void registerNetReceiver() {
        mNetChangeReceiver = new NetChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(mNetChangeReceiver, intentFilter);
    }

    private void unregisterNetReceiver() {
        if (mNetChangeReceiver != null)
            unregisterReceiver(mNetChangeReceiver);
    }

    /**
     * AppInfo.hasNet is static state shared by every live instance. When several of these
     * activities are registered, the receiver that runs first for a broadcast sees the flip and
     * updates the flag. The others then find no change and do not call their hook.
     */
    private class NetChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isNetworkConnected = false;
            boolean isAvailable = false;
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // With no active network both flags stay false, which counts as unavailable.
            if (networkInfo != null) {
                isNetworkConnected = networkInfo.isConnected();
                isAvailable = networkInfo.isAvailable();
            }

            LogX.d(TAG, "onReceive:isNetworkConnected=" + isNetworkConnected + ";isAvailable=" + isAvailable);

            // 本地的网络状态发生变化
            if (isAvailable) {
                if (!AppInfo.hasNet) {
                    netStateChange(isAvailable);
                }
                AppInfo.hasNet = isAvailable;
            } else {
                if (AppInfo.hasNet) {
                    netStateChange(isAvailable);
                }
                AppInfo.hasNet = isAvailable;
            }

        }
    }
}
