/*
 * Shows the race rules either as a web page or as a single image, and falls back to an error or
 * no-data view. On creation it binds its three views, builds a RaceRulesPresenterImpl and asks it
 * to load the rules, then shows the loading dialog. The presenter answers through showRaceRules or
 * showLoadState, and both of these call hideLoading2 first. The presenter is handed back through
 * createReleasables, and onDestroy detaches and destroys the WebView.
 */
package com.mivaro.health.sportsmeeting.meetinglist;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.ImageLoaderUtil;
import com.mivaro.health.commonlib.utils.ViewUtils;
import com.mivaro.health.httplib.bean.sportsmeeting.GetRaceRuleRespBean;
import com.mivaro.health.sportsmeeting.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 比赛规则页面
 */
public class RaceRulesActivity extends BaseActivity implements RaceRulesContract.RaceRulesView {

    /**
     * The display methods switch these three views between VISIBLE and GONE to choose what the
     * page shows.
     */
    private WebView webView = null; // 网页
    private ImageView rulesImage = null; // 图片
    private LinearLayout errorLayout = null;

    private RaceRulesContract.RaceRulesPresenter presenter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_rules);
        initViews();
        initPresenter();
    }

    private void initViews() {
        webView = findViewById(R.id.wv_meeting_rules);
        rulesImage = findViewById(R.id.iv_meeting_rules);
        errorLayout = findViewById(R.id.ll_error);
    }

    private void initPresenter() {
        setTitle(R.string.sportsmeeting_rules);
        // The activity is passed both as the Context for the presenter's network check and as the
        // view that receives the results.
        presenter = new RaceRulesPresenterImpl(this, this);

        presenter.loadRaceRules();
        showLoadingDialogRes(1);
    }

    @Override
    protected List<Releasable> createReleasables() {
        List<Releasable> releasables = new ArrayList<>();
        releasables.add(presenter);
        return releasables;
    }

    @Override
    public void showLoadState(int state) {
        hideLoading2();
        rulesImage.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);

        errorLayout.setVisibility(View.VISIBLE);
        errorLayout.removeAllViews();
        if (state == 0 || state == 3) {
            View errorView = ViewUtils.createErrorNetView(getBaseContext());
            errorLayout.addView(errorView);
        }
        if (state == 1) {
            View view = ViewUtils.createNoDataView(getBaseContext(), null);
            errorLayout.addView(view);
        }
    }

    @Override
    public void showRaceRules(GetRaceRuleRespBean respBean) {
        hideLoading2();
        errorLayout.setVisibility(View.GONE);

        String h5Url = respBean.getH5Url();
        String imgUrl = respBean.getImgUrl();
        DebugLogger.logDebug("RaceRulesActivity", "updateRaceRules h5Url: " + h5Url + "; imgUrl: " + imgUrl);

        // A response that carries neither URL is treated as no data and goes through the same path
        // as an empty server answer.
        if (TextUtils.isEmpty(h5Url) && TextUtils.isEmpty(imgUrl)) { // 无数据
            showLoadState(1);
            return;
        }

        // When only h5Url is present, the rules are shown in the WebView.
        if (!TextUtils.isEmpty(h5Url) && TextUtils.isEmpty(imgUrl)) { // 使用H5
            webView.setVisibility(View.VISIBLE);
            rulesImage.setVisibility(View.GONE);
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to an external browser.
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(h5Url);
            return;
        }

        // When only imgUrl is present, the rules are shown as an image.
        if (TextUtils.isEmpty(h5Url) && !TextUtils.isEmpty(imgUrl)) { // 使用图片
            webView.setVisibility(View.GONE);
            rulesImage.setVisibility(View.VISIBLE);
            // If the image fails to load, onLoadFailed switches to the error view with state 3 and
            // returns true, which under Glide's contract marks the failure as handled.
            // onResourceReady returns false, so the loaded image is still set on rulesImage.
            ImageLoaderUtil.getInstance().loadImageWithListener(this, -1, imgUrl, rulesImage, new RequestListener() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object o, Target target, boolean b) {
                    showLoadState(3);
                    return true;
                }

                @Override
                public boolean onResourceReady(Object o, Object o1, Target target, DataSource dataSource, boolean b) {
                    return false;
                }
            });
            return;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is removed from its parent and its children are cleared before destroy(), so
        // the view hierarchy no longer references it while it is torn down.
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }
    }

}
