/*
 * Shows a panel of share targets for a ShareBean passed in the "shareContent" extra, and sends
 * each tap to the matching ShareUtils call. onCreate reads the extras and starts a background load
 * of the share image before the views are wired, so onClick can use shareBitmap later. The
 * "isFrom" extra picks the payload: "other" shares the image URL as an image,
 * "WeightHonorShareActivity" shares a bundled drawable and attaches qqShareListener to the QQ
 * calls, and any other value shares a webpage card. Most taps play the exit animation, which
 * finishes the activity 500 ms later. QQ taps in honor mode skip that animation, and
 * onActivityResult closes the screen instead.
 */
package com.mivaro.health.ui.community.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.health.HealthApplication;
import com.mivaro.health.HealthBaseActivity;
import com.mivaro.health.R;
import com.mivaro.health.bean.community.ShareBean;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.ShareUtils;
import com.mivaro.health.utils.HttpUtils;
import com.mivaro.health.commonlib.utils.NetworkUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class ShareActivity extends HealthBaseActivity implements View.OnClickListener {

    /**
     * Set to this activity in initShareData. The animations and toasts read it, so initShareData
     * must run before playEnterAnimation or playExitAnimation.
     */
    private Context context;
    /**
     * Read from the "shareContent" extra. When it is null, any tap only closes the panel.
     */
    private ShareBean shareBean;

    /**
     * Row containers that the enter and exit animations move in pairs. The image views inside them
     * receive the clicks.
     */
    private LinearLayout weixinFriendView;
    private LinearLayout weixinTimelineView;
    private LinearLayout smsView;
    private LinearLayout qqZoneView;
    private LinearLayout qqFriendView;
    private LinearLayout copyLinkView;
    private RelativeLayout rootLayout;

    /**
     * Written by the background thread in initShareData. The webpage share branches pass whatever
     * it holds at tap time, which is null until the load has returned.
     */
    private Bitmap shareBitmap;
    /**
     * Obtained in initShareData only when a bean exists. onActivityResult forwards results only
     * when it is set, and onDestroy releases it.
     */
    private Tencent tencent;
    /**
     * The "isFrom" extra. It is compared with "other" and "WeightHonorShareActivity" to choose
     * each payload and to decide whether the SMS and copy-link rows are shown.
     */
    private String source;

    /**
     * Back runs the exit animation instead of closing at once. The delayed finish inside
     * playExitAnimation does the closing.
     */
    @Override
    public void onBackPressed() {
        playExitAnimation();
    }

    /**
     * Turns the four ShareBean strings into non-null values, passing both URLs through
     * HttpUtils.fixUrlScheme, then branches on the clicked view id. The four QQ and Weixin targets
     * return early with a toast, and leave the panel open, when NetworkUtils reports no network.
     * SMS and copy link are sent without that check.
     */
    @Override
    public void onClick(View v) {

        // With no bean there is nothing to share, so any tap, including the background, just
        // closes.
        if (shareBean == null) {
            playExitAnimation();
            return;
        }

        // Null or empty values become "" so the concatenations below never print "null".
        String hint = shareBean.getShareContent();
        if (TextUtils.isEmpty(hint)) hint = "";

        String title = shareBean.getShareTitle();
        if (TextUtils.isEmpty(title)) title = "";

        String url = HttpUtils.fixUrlScheme(shareBean.getWebPageUrl());
        if (TextUtils.isEmpty(url)) url = "";

        String imgUrl = HttpUtils.fixUrlScheme(shareBean.getShareImgUrl());
        if (TextUtils.isEmpty(imgUrl)) imgUrl = "";

        int id = v.getId();
        if (id == R.id.share_sms) {
            // The fields are joined by single spaces. Title "A", content "B" and url "u" give "A B
            // u". An empty field still leaves its space, so an empty title gives " B u".
            ShareUtils.sendSmsBody(this, title + " " + hint + " " + url);
            playExitAnimation();
        } else if (id == R.id.share_copylink) {
            ShareUtils.copyToClipboard(this, "" + url);
            playExitAnimation();
        } else if (id == R.id.share_weixin_friend) {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                Toast.makeText(context, R.string.network_withoutnet, Toast.LENGTH_SHORT).show();
                return;
            } else {
                // The friend and timeline branches differ only in the last argument: "0" or 0
                // here, "1" or 1 in the timeline branch.
                if ("other".equals(source)) {
                    ShareUtils.shareImageFileToWeixin(this, imgUrl, "0");
                } else if ("WeightHonorShareActivity".equals(source)) {
                    // Sets a flag on the application instance before the bundled drawable is sent
                    // as the webpage thumbnail.
                    HealthApplication.getInstance().setHonorWeixinShare(true);
                    ShareUtils.shareWebpageToWeixin(this, title, hint
                            , BitmapFactory.decodeResource(getResources(), R.drawable.senssun_weixin_share_img), url, 0);
                } else {
                    ShareUtils.shareWebpageToWeixin(this, title, hint, shareBitmap, url, 0);
                }
                playExitAnimation();
            }
        } else if (id == R.id.share_weixin_timeline) {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                Toast.makeText(context, R.string.network_withoutnet, Toast.LENGTH_SHORT).show();
                return;
            } else {
                if ("other".equals(source)) {
                    ShareUtils.shareImageFileToWeixin(this, imgUrl, "1");
                } else if ("WeightHonorShareActivity".equals(source)) {
                    HealthApplication.getInstance().setHonorWeixinShare(true);
                    ShareUtils.shareWebpageToWeixin(this, title, hint, BitmapFactory.decodeResource(getResources(),
                            R.drawable.senssun_weixin_share_img), url, 1);
                } else {
                    ShareUtils.shareWebpageToWeixin(this, title, hint, shareBitmap, url, 1);
                }
                playExitAnimation();
            }
        } else if (id == R.id.share_qq_zone) {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                Toast.makeText(context, R.string.network_withoutnet, Toast.LENGTH_SHORT).show();
                return;
            } else {
                if ("other".equals(source)) {
                    ShareUtils.shareLocalImageToQQ(this, imgUrl);
                } else if ("WeightHonorShareActivity".equals(source)) {
                    // Only the honor-mode QQ calls pass qqShareListener, which onActivityResult
                    // also hands to Tencent.
                    ShareUtils.shareToQzoneWithListener(this, title, hint, BitmapFactory.decodeResource(getResources(), R.drawable.senssun_weixin_share_img), url, qqShareListener);
                } else {
                    ShareUtils.shareToQzone(this, title, hint, shareBitmap, url);
                }
                // In honor mode the panel stays up, and onActivityResult finishes the activity
                // when the QQ flow returns.
                if (!"WeightHonorShareActivity".equals(source)) playExitAnimation();
            }
        } else if (id == R.id.share_qq_friend) {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                Toast.makeText(context, R.string.network_withoutnet, Toast.LENGTH_SHORT).show();
                return;
            } else {
                if ("other".equals(source)) {
                    ShareUtils.shareImageToQQ(this, imgUrl);
                } else if ("WeightHonorShareActivity".equals(source)) {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.senssun_weixin_share_img);
                    // Logs when the bundled drawable fails to decode. The share call below still
                    // runs with that null bitmap.
                    if (bitmap == null) Log.d("SHARE ", "NULL");
                    ShareUtils.shareToQQWithListener(this, title, hint, bitmap, url, qqShareListener);
                } else {
                    // Unlike the QQ Zone default branch, this one passes the image URL rather than
                    // shareBitmap.
                    ShareUtils.shareToQQ(this, title, hint, imgUrl, url);
                }
                if (!"WeightHonorShareActivity".equals(source)) playExitAnimation();
            }
        } else if (id == R.id.root_view) {
            playExitAnimation();
        }
    }

    //qq分享监听器
    private IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            DebugLogger.logDebug("qqShareListener", "onComplete");
        }

        @Override
        public void onError(UiError uiError) {
            DebugLogger.logDebug("qqShareListener", "onError");
        }

        @Override
        public void onCancel() {
            DebugLogger.logDebug("qqShareListener", "onCancel");
        }
    };

    /**
     * Reads the extras, starts the image load and obtains both share APIs. A failure while reading
     * the extras is printed and can leave shareBean or source null. With no bean the method
     * returns before the APIs are fetched, so tencent stays null.
     */
    private void initShareData() {
        this.context = this;
        try {
            Intent intent = this.getIntent();
            if (intent != null) {
                shareBean = (ShareBean) intent.getSerializableExtra("shareContent");
                source = intent.getStringExtra("isFrom");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (shareBean == null) return;

        // Runs the load off the main thread. The result is written into shareBitmap with no
        // callback to the UI.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = shareBean.getShareImgUrl();
                shareBitmap = ShareUtils.loadCompressedBitmap(url);
            }
        }).start();

        // Only the Tencent instance is stored. The return value of the Weixin call is not kept.
        ShareUtils.getWxApi(getApplicationContext());
        tencent = ShareUtils.getTencentApi(getApplicationContext());
    }

    /**
     * Dims an icon and its label to 60% opacity on press and restores full opacity on release.
     * Returning false leaves the touch unconsumed, so the click listener on the same view still
     * fires.
     */
    private void bindTouchAlpha(ImageView imgView, TextView tvTitle) {
        final ImageView targetImgView = imgView;
        final TextView targetTextview = tvTitle;

        imgView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    targetImgView.setAlpha(0.6f);
                    targetTextview.setAlpha(0.6f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    targetImgView.setAlpha(1f);
                    targetTextview.setAlpha(1f);
                }
                return false;
            }
        });
    }

    /**
     * Wires the six icons and the root layout to onClick, fetches the row containers the
     * animations use, and pairs each icon with its label for the press effect. It reads source, so
     * initShareData must already have run.
     */
    private void initViews() {
        ImageView imgWeixinFriend = (ImageView) findViewById(R.id.share_weixin_friend);
        imgWeixinFriend.setOnClickListener(this);  //微信好友

        ImageView imgWeixinTimeline = (ImageView) findViewById(R.id.share_weixin_timeline);
        imgWeixinTimeline.setOnClickListener(this);//微信朋友圈

        ImageView imgSendSms = (ImageView) findViewById(R.id.share_sms);
        imgSendSms.setOnClickListener(this);

        ImageView imgQZoom = (ImageView) findViewById(R.id.share_qq_zone);
        imgQZoom.setOnClickListener(this);

        ImageView imgQQFriend = (ImageView) findViewById(R.id.share_qq_friend);
        imgQQFriend.setOnClickListener(this);

        ImageView copyLink = (ImageView) findViewById(R.id.share_copylink);
        copyLink.setOnClickListener(this);

        rootLayout = (RelativeLayout) findViewById(R.id.root_view);
        rootLayout.setOnClickListener(this);

        weixinFriendView = (LinearLayout) findViewById(R.id.share_weixin_friend_view);
        weixinTimelineView = (LinearLayout) findViewById(R.id.share_weixin_timeline_view);
        smsView = (LinearLayout) findViewById(R.id.share_sms_view);
        qqZoneView = (LinearLayout) findViewById(R.id.share_qq_zone_view);
        qqFriendView = (LinearLayout) findViewById(R.id.share_qq_friend_view);
        copyLinkView = (LinearLayout) findViewById(R.id.share_copylink_view);

        TextView weixin_friend = (TextView) findViewById(R.id.share_weixin_friend_text);
        TextView weixin_timeline = (TextView) findViewById(R.id.share_weixin_timeline_text);
        TextView sms = (TextView) findViewById(R.id.share_sms_text);
        TextView qq_zone = (TextView) findViewById(R.id.share_qq_zone_text);
        TextView qq_friend = (TextView) findViewById(R.id.share_qq_friend_text);
        TextView copy_link = (TextView) findViewById(R.id.share_copylink_text);
        bindTouchAlpha(imgWeixinFriend, weixin_friend);
        bindTouchAlpha(imgWeixinTimeline, weixin_timeline);
        bindTouchAlpha(imgSendSms, sms);
        bindTouchAlpha(imgQZoom, qq_zone);
        bindTouchAlpha(imgQQFriend, qq_friend);
        bindTouchAlpha(copyLink, copy_link);
        // Third-party shares hide SMS and copy link, leaving four targets.
        if ("other".equals(source)) { //第三方分享
            this.smsView.setVisibility(View.GONE);
            this.copyLinkView.setVisibility(View.GONE);
        }
    }

    // 把QQ分享的结果交给Tencent回调，然后关闭页面
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        DebugLogger.logDebug("ShareActivity", "onActivityResult resultCode" + resultCode);
        // resultCode -1 is Activity.RESULT_OK. The forward therefore happens for either listed
        // request code, and also for an OK result under any request code.
        if (requestCode == 10104 || requestCode == 10103 || resultCode == -1) {
            if (tencent != null) {
                Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
            }
        }
        // finish runs for every result, including cancelled ones. This is what closes the panel in
        // honor mode, where onClick skipped the exit animation.
        finish();
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The layout is set first, then the extras are read, then the views are bound, because
     * initViews reads source from initShareData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        //传过来的数据
        initShareData();
        //UI view
        initViews();
    }

    /**
     * The enter animation replays on every resume, not only on first display.
     */
    @Override
    protected void onResume() {
        super.onResume();
        playEnterAnimation();
    }

    @Override
    protected void onDestroy() {
        if (tencent != null) {
            tencent.releaseResource();
        }
        super.onDestroy();
    }


    // share animations
    private void playEnterAnimation() {
        // Slides the rows up in three pairs lasting 400, 500 and 600 ms, with an overshoot tension
        // of 1, so they arrive staggered. Each pair shares one Animation object, which is why a
        // fresh one is loaded for each duration instead of changing the shared one.
        OvershootInterpolator interpolator = new OvershootInterpolator(1);
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.share_up);
        anim.setInterpolator(interpolator);
        anim.setDuration(400);
        weixinFriendView.invalidate();
        weixinFriendView.startAnimation(anim);
        qqZoneView.invalidate();
        qqZoneView.startAnimation(anim);

        anim = AnimationUtils.loadAnimation(context, R.anim.share_up);
        anim.setInterpolator(interpolator);
        anim.setDuration(500);
        weixinTimelineView.invalidate();
        weixinTimelineView.startAnimation(anim);
        qqFriendView.invalidate();
        qqFriendView.startAnimation(anim);

        anim = AnimationUtils.loadAnimation(context, R.anim.share_up);
        anim.setInterpolator(interpolator);
        anim.setDuration(600);
        smsView.invalidate();
        smsView.startAnimation(anim);
        copyLinkView.invalidate();
        copyLinkView.startAnimation(anim);
    }

    /**
     * Plays share_down in pairs lasting 400, 450 and 500 ms, with fillAfter so each row stays at
     * its end position. It then posts a finish with no window transition after 500 ms, matching
     * the longest duration, so the last pair ends as the activity closes.
     */
    private void playExitAnimation() {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.share_down);
        anim.setDuration(400);
        anim.setFillAfter(true);
        weixinFriendView.invalidate();
        weixinFriendView.startAnimation(anim);
        qqZoneView.invalidate();
        qqZoneView.startAnimation(anim);

        anim = AnimationUtils.loadAnimation(context, R.anim.share_down);
        anim.setDuration(450);
        anim.setFillAfter(true);
        weixinTimelineView.invalidate();
        weixinTimelineView.startAnimation(anim);
        qqFriendView.invalidate();
        qqFriendView.startAnimation(anim);

        anim = AnimationUtils.loadAnimation(context, R.anim.share_down);
        anim.setDuration(500);
        anim.setFillAfter(true);
        smsView.invalidate();
        smsView.startAnimation(anim);
        copyLinkView.invalidate();
        copyLinkView.startAnimation(anim);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                overridePendingTransition(0, 0);
            }
        }, 500);
    }

}
