/*
 * Plays one video on a portrait-locked screen from a VideoInfo passed in the launch intent, then
 * hands the player's current VideoInfo back as the result when the screen closes. onCreate sets up
 * the video view and wires its back, prepared and completion listeners, then starts playback only
 * if the incoming info says it was playing. A stored preference flag decides whether a free-flow
 * icon and toast appear. A broadcast receiver, registered in onCreate and removed in onDestroy,
 * re-checks that flag whenever the change action arrives. Without a video_info extra the screen
 * finishes at once.
 */
package com.mivaro.mobile.media;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.mivaro.mobile.R;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.components.media.ppvideo.IPPMediaPlayer;
import com.mivaro.mobile.components.media.ppvideo.SuningVideoView;
import com.mivaro.mobile.components.media.view.VideoInfo;
import com.mivaro.mobile.components.toast.SuningToaster;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;

public class SuningVerticalVideoActivity extends SuningBaseActivity {

    private SuningVideoView mVideoView;
    private VideoInfo videoInfo;
    private String mImgCoverUrl;
    /**
     * Set on the first prepare callback so the seek to the incoming progress runs once; later
     * prepare callbacks only reapply mute and hide the cover.
     */
    private boolean mPrepared = false;
    /**
     * Preference key read by showFreeFlow; only a stored value of "0" turns the icon on.
     */
    private static final String FREE_FLOW_FLAG_SP = "free_flow_flag_sp";
    private static final String FREE_FLOW_ACTION = "free_flow_flag_change_action";

    private ImageView mImgFlowFree;
    /**
     * Guards onDestroy so it unregisters only when onCreate reached registerFreeReceiver, which
     * the no-extra branch never does.
     */
    private boolean mReceiverRegistered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_video_player);
        // Locks this screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        final Intent intent = getIntent();
        // The video_info extra is required, because every step below dereferences videoInfo.
        if (intent != null && intent.getParcelableExtra("video_info") != null) {
            videoInfo = intent.getParcelableExtra("video_info");
            mImgCoverUrl = intent.getStringExtra("imgCoverUrl");
            mVideoView = (SuningVideoView) findViewById(R.id.svv);
            mVideoView.setVideoTitle(videoInfo.getVideoTitle());
            mVideoView.attachIn(this);
            mVideoView.setErrorText(getString(R.string.act_commodity_video_reload));
            mVideoView.setFullScreenEnable(false);
            mVideoView.setTitleLayoutEnable(true);
            // The cover stays visible until the first prepare callback hides it, and completion
            // shows it again.
            mVideoView.showCoverImage(mImgCoverUrl);
            mVideoView.setOnBackListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Back goes through finish so the caller still receives the current VideoInfo.
                    finish();
                }
            });
            mVideoView.setOnPreparedListener(new IPPMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared() {
                    // Mute is reapplied on every prepare, not only the first, so the incoming mute
                    // state holds after each re-prepare.
                    mVideoView.setMute(videoInfo.isMute());
                    if (!mPrepared) {
                        mPrepared = true;

                        // Resumes from the progress carried in the incoming VideoInfo rather than
                        // from the start.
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

            // When the incoming info was not playing, the path is set but playback is not started
            // here.
            if (videoInfo.isPlaying()) {
                mVideoView.startPlay();
            }

            mImgFlowFree = (ImageView) findViewById(R.id.img_video_free_flow_vertical);

            // Must follow the findViewById above, since showFreeFlow sets the visibility of
            // mImgFlowFree.
            showFreeFlow();

            registerFreeReceiver();

        } else {
            finish();
        }

    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        if (mVideoView != null) {
            // Uses the view's VideoInfo rather than the incoming one, so the caller gets the
            // player's latest state. When setup never ran, the result is RESULT_OK with no extra.
            intent.putExtra("video_info", mVideoView.getVideoInfo());
        }
        setResult(Activity.RESULT_OK, intent);
        super.finish();
    }

    @Override
    public String getStatisticsTitle() {
        // Empty title and disabled page statistics exclude this screen from page statistics.
        return "";
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mFreeFlowReceiver != null && mReceiverRegistered) {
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
        // Paths starting with "/" never show the icon. For other paths the toast and icon appear
        // only when the flag equals "0", and a missing flag reads as "1", which hides the icon.
        if (!isLocalVideo() && "0".equals(SuningSP.getInstance().getPreferencesVal(FREE_FLOW_FLAG_SP, "1"))) {
            SuningToaster.showMessage(this, R.string.cpt_free_flow_tip);
            mImgFlowFree.setVisibility(View.VISIBLE);
        } else {
            mImgFlowFree.setVisibility(View.GONE);
        }

    }

    /**
     * Each matching broadcast re-runs showFreeFlow, so the toast can show again every time the
     * flag changes while remote video plays.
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
            // For example "/storage/v.mp4" counts as local, while a path beginning with a scheme
            // such as "http:" does not.
            return videoInfo.getVideoPath().startsWith("/");
        }
        // A null VideoInfo or an empty path is treated as not local.
        return false;
    }

}
