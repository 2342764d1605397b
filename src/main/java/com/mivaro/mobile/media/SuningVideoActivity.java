/*
 * Plays one video full screen, with no title bar, from a VideoInfo passed in the launch intent,
 * resuming its mute state and position. When the screen closes it returns the player's VideoInfo
 * as the result. onCreate sets up the view and its listeners, sets the path and starts playback
 * only if the incoming info was playing. A free-flow icon follows a stored preference flag and is
 * refreshed by a broadcast receiver that lives from onCreate to onDestroy. The screen finishes
 * immediately when the video_info extra is absent.
 */
package com.mivaro.mobile.media;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.mivaro.mobile.R;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.components.media.ppvideo.IPPMediaPlayer;
import com.mivaro.mobile.components.media.ppvideo.SuningVideoView;
import com.mivaro.mobile.components.media.view.VideoInfo;
import com.mivaro.mobile.components.toast.SuningToaster;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;

public class SuningVideoActivity extends SuningBaseActivity {

    private SuningVideoView mVideoView;
    private VideoInfo videoInfo;
    private String mImgCoverUrl;
    /**
     * First-prepare marker: only the first prepared callback seeks to the saved progress.
     */
    private boolean mPrepared = false;
    private static final String FREE_FLOW_FLAG_SP = "free_flow_flag_sp";
    /**
     * Action whose broadcast makes the receiver re-run showFreeFlow.
     */
    private static final String FREE_FLOW_ACTION = "free_flow_flag_change_action";
    private ImageView mImgFlowFree;
    /**
     * True only after registerFreeReceiver, letting onDestroy skip unregistering when onCreate
     * took the finish branch.
     */
    private boolean mReceiverRegistered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, or the window rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.act_video_player);

        final Intent intent = getIntent();
        // Everything below assumes videoInfo is non-null, hence this check on the extra.
        if (intent != null && intent.getParcelableExtra("video_info") != null) {
            videoInfo = intent.getParcelableExtra("video_info");
            mImgCoverUrl = intent.getStringExtra("imgCoverUrl");
            mVideoView = (SuningVideoView) findViewById(R.id.svv);
            mVideoView.setVideoTitle(videoInfo.getVideoTitle());
            mVideoView.attachIn(this);
            mVideoView.setFullScreenEnable(false);
            mVideoView.setTitleLayoutEnable(true);
            // The cover is shown first and hidden on the first prepare. The completion listener
            // shows it again when the video ends.
            mVideoView.showCoverImage(mImgCoverUrl);
            mVideoView.setOnBackListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Routes back through finish so the result intent is set.
                    finish();
                }
            });
            mVideoView.setOnPreparedListener(new IPPMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared() {
                    // Runs on every prepare, so the incoming mute setting is reapplied each time.
                    mVideoView.setMute(videoInfo.isMute());

                    if (!mPrepared) {
                        mPrepared = true;

                        // Seeks to the incoming progress, so playback continues where the caller's
                        // player stopped.
                        mVideoView.seekTo(videoInfo.getPlayProgress());
                    }

                    mVideoView.hideCoverImage();
                }

            });

            mVideoView.setOnCompletionListener(new IPPMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion() {
                    if (mVideoView != null) {
                        mVideoView.showCoverImage(mImgCoverUrl);
                    }
                }
            });

            mVideoView.setVideoPath(videoInfo.getVideoPath());

            // Only an incoming playing state starts playback. Otherwise the video is only loaded
            // with its path.
            if (videoInfo.isPlaying()) {
                mVideoView.startPlay();
            }

            mImgFlowFree = (ImageView) findViewById(R.id.img_video_free_flow_vertical);

            // Must run after mImgFlowFree is found, since it changes that view's visibility.
            showFreeFlow();

            registerFreeReceiver();

        } else {
            // With no extra, mVideoView is null, so finish returns RESULT_OK without a video_info
            // extra.
            finish();
        }

    }

    public void finish() {
        Intent intent = new Intent();
        if (mVideoView != null) {
            // Returns the view's current VideoInfo instead of the one received, carrying updated
            // progress and state back.
            intent.putExtra("video_info", mVideoView.getVideoInfo());
        }
        setResult(Activity.RESULT_OK, intent);
        super.finish();
    }

    @Override
    public String getStatisticsTitle() {
        // An empty title and false keep this screen out of page statistics.
        return "";
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mFreeFlowReceiver!=null && mReceiverRegistered) {
            unregisterReceiver(mFreeFlowReceiver);
        }
    }

    /**
     * 注册免流量的广播
     */
    private void registerFreeReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(FREE_FLOW_ACTION);
        registerReceiver(mFreeFlowReceiver, intentFilter);
        mReceiverRegistered = true;
    }

    /**
     * 根据免流量状态，展示头部免流量图标
     */
    private void showFreeFlow() {
        // Local paths starting with "/" hide the icon. Remote ones show the toast and icon only
        // when the flag is "0", and an absent flag defaults to "1", which hides it.
        if (!isLocalVideo() && "0".equals(SuningSP.getInstance().getPreferencesVal(FREE_FLOW_FLAG_SP, "1"))) {
            SuningToaster.showMessage(this, R.string.cpt_free_flow_tip);
            mImgFlowFree.setVisibility(View.VISIBLE);
        } else {
            mImgFlowFree.setVisibility(View.GONE);
        }

    }

    /**
     * Any matching broadcast re-runs showFreeFlow, which may toast again.
     */
    private BroadcastReceiver mFreeFlowReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (FREE_FLOW_ACTION.equals(intent.getAction())) {
                showFreeFlow();
            }
        }
    };

    private boolean isLocalVideo() {
        if (videoInfo != null && !TextUtils.isEmpty(videoInfo.getVideoPath())) {
            // For example "/sdcard/a.mp4" is local; a path with a scheme prefix is not.
            return videoInfo.getVideoPath().startsWith("/");
        }
        // A null info or empty path counts as not local.
        return false;
    }
}
