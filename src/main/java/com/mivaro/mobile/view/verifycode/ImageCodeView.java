/*
 * Verification-code image widget: a tap on it reloads the code picture from requestUrl, shows a
 * loading or failed overlay, and reports each stage to an optional onRefreshState listener.
 * setRequestUrl must be called before the first refresh. Network availability is checked first,
 * through the activity's net_connect service when the context is a SuningBaseActivity and
 * otherwise through ConnectivityManager. The image is then fetched with Meteor. A non-null bitmap
 * counts as success, which also fires the optional RefreshImageOk callback.
 */
package com.mivaro.mobile.view.verifycode;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.R;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.service.ebuy.service.system.NetConnectService;

import java.util.Date;

/**
 * 描述：图像验证码控件
 */

public class ImageCodeView extends FrameLayout {
    /**
     * When true, each refresh appends a timestamp parameter so that successive request URLs
     * differ.
     */
    private boolean isAutoAddData = true;
    private Context mContext;
    private ImageView mCodePic;
    private final TextView mLoadingView;
    private final TextView mFailedView;
    private onRefreshState mOnRefreshState;
    private String requestUrl;
    private RefreshImageOk mRefreshImageOk;

    public ImageCodeView(@NonNull Context context) {
        super(context);
        mContext = context;
        // Inflated without a parent, so the root's own layout params are dropped; addView below
        // supplies match-parent params instead.
        View view = LayoutInflater.from(context).inflate(R.layout.cpt_image_code, null);
        mCodePic = (ImageView) view.findViewById(R.id.cpt_iv_image_code_pic);
        ImageView refreshImg = (ImageView) view.findViewById(R.id.cpt_iv_image_code_refresh);
        mLoadingView = (TextView) view.findViewById(R.id.cpt_tv_image_code_loading);
        mFailedView = (TextView) view.findViewById(R.id.cpt_tv_image_code_failed);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A tap on the widget requests a new code image.
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshCheckImg();
            }
        });
        addView(view, params);
    }

    private void loading() {
        mFailedView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    private void fail() {
        mLoadingView.setVisibility(View.GONE);
        mFailedView.setVisibility(View.VISIBLE);
    }

    private void success() {
        mLoadingView.setVisibility(View.GONE);
        mFailedView.setVisibility(View.GONE);
    }

    /**
     * Throws when requestUrl is null or empty. Without a network only onNetUnAvailable is called;
     * the overlays and the previous image stay as they were.
     */
    public void refreshCheckImg() {
        if (TextUtils.isEmpty(requestUrl)) {
            throw new RuntimeException("before refreshCheckImg, you must set requestUrl");
        }
        boolean isSNAvailable = false;
        if (mContext instanceof SuningBaseActivity) {
            NetConnectService service = (NetConnectService) ((SuningBaseActivity) mContext)
                    .getService("net_connect");
            isSNAvailable = service.isNetworkAvailable();
        } else {
            isSNAvailable = isNetworkAvailable(mContext);
        }
        if (isSNAvailable) {
            loading();
            if (mOnRefreshState != null) {
                mOnRefreshState.loading();
            }
            // With isAutoAddData on, a URL u becomes u + "&yys=" + the current time in
            // milliseconds, e.g. "...?t=1" turns into "...?t=1&yys=<millis>"; with it off, u is
            // used unchanged.
            Meteor.with(mContext).loadImage((isAutoAddData ? requestUrl + "&yys=" + new Date().getTime() : requestUrl), new LoadListener() {
                @Override
                public void onLoadCompleted(View view, ImageInfo info) {
                    if (info.getBitmap() != null) {
                        mCodePic.setImageBitmap(info.getBitmap());
                        success();
                        if (mOnRefreshState != null) {
                            mOnRefreshState.loadSuccess();
                        }
                        if (mRefreshImageOk != null) {
                            mRefreshImageOk.refreshed();
                        }
                    } else {
                        // A null bitmap shows the failed overlay and leaves the old picture in
                        // place; RefreshImageOk is not called.
                        fail();
                        if (mOnRefreshState != null) {
                            mOnRefreshState.loadFail();
                        }
                    }
                }
            });
        } else if (mOnRefreshState != null) {
            mOnRefreshState.onNetUnAvailable();
        }
    }

    /**
     * 检查网络是否可用
     *
     * @param context 上下文
     * @return true的话有网络 false为无网络
     */
    public boolean isNetworkAvailable(Context context) {
        // Returns true as soon as any network reports CONNECTED; a missing ConnectivityManager or
        // a null list gives false.
        ConnectivityManager cmg = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == cmg) {
            return false;
        } else {
            NetworkInfo[] networkInfos = cmg.getAllNetworkInfo();
            if (null != networkInfos) {
                for (int i = 0; i < networkInfos.length; i++) {
                    if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    protected 	void setRefreshImageOk(RefreshImageOk okInterface){
        this.mRefreshImageOk = okInterface;
    }

    /**
     * Called only after a successful load, right after loadSuccess.
     */
    protected interface RefreshImageOk{
        void refreshed();
    }

    protected void setmOnRefreshStateListenter(onRefreshState mOnRefreshState) {
        this.mOnRefreshState = mOnRefreshState;
    }

    public void setRequestUrl(String url) {
        this.requestUrl = url;
    }

    /**
     * Turns the timestamp parameter on or off for later refreshes; it is on by default.
     */
    protected void autoAddData(boolean isAuto) {
        isAutoAddData = isAuto;
    }

    /**
     * Stage callbacks from refreshCheckImg: loading before the fetch, then loadSuccess or
     * loadFail, or onNetUnAvailable alone when no network is found.
     */
    protected interface onRefreshState {
        void loading();

        void loadSuccess();

        void loadFail();

        void  onNetUnAvailable();
    }
}
