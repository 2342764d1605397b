/*
 * Wraps a PPTVView player and a SuningMediaController overlay in one FrameLayout, and implements
 * MediaPlayerControl so the controller can drive play, pause and seek. Player callbacks that
 * change state are packed into Message codes 1001–1007 and posted to mHandler, which updates
 * mVideoStatus through onVideoStatus and then calls the caller's listeners. mVideoStatus is the
 * shared state: 4 is playing, 1 paused, 2 error and 5 completed, and isPlaying, the middle buttons
 * and audio focus all read it. A path must be set before startPlay, and attachIn ties pause,
 * resume and teardown to a host's lifecycle through a headless LifecycleFragment.
 */
package com.mivaro.mobile.components.media.ppvideo;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;

import com.zalnera.videoplayer.BasePlayerStatusListener;
import com.zalnera.videoplayer.PPTVView;
import com.mivaro.mobile.components.R;
import com.mivaro.mobile.components.media.view.LifecycleFragment;
import com.mivaro.mobile.components.media.view.VideoInfo;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.util.List;
import java.util.Map;

/**
 * Video view based on PPTVView, implementing MediaController.MediaPlayerControl.
 * SuningMediaController handles the play/pause/reload buttons.
 */
public class SuningVideoView extends FrameLayout implements MediaController.MediaPlayerControl, LifecycleFragment.LifecycleListener {
    private static final String TAG = "SNPPVideoView";

    /**
     * Passed to PPBusyStatistic.fail in errorStatic to identify where the playback failure came
     * from.
     */
    private static final String BUSY_TAG = "com.mivaro.mobile.components.media.ppvideo.SuningVideoView";
    private Context mContext;
    /**
     * Not final because proceedWith can swap in another view's player; every method that uses it
     * null-checks it.
     */
    private PPTVView mVideoView;

    private SuningMediaController mMediaController;

    /**
     * 播放过程中缓冲
     */
    private boolean isOnBuffering;

    /**
     * Holds the PPTVView; removeVideoView and proceedWith detach and attach the player here.
     */
    private FrameLayout mVideoContainer;

    /**
     * Set by setVideoPath or setVideoURI; startPlay does nothing while this is null or empty.
     */
    private String mVideoPath;

    /**
     * Starts at -1, which matches no status, so isPlaying and isCompleted are false until the
     * first onVideoStatus call; 3 is written only when play is pressed during buffering.
     */
    private int mVideoStatus = -1;

    /**
     * 循环播放
     */
    private boolean mLoopPlay = false;

    /**
     * Index into the PPTVView scale-type list, applied only in enableScaleType once the player is
     * prepared.
     */
    private int mVideoScaleType = 1;

    /**
     * Written by onPause and read by resume, so playback restarts after the host resumes only if
     * it was playing when paused.
     */
    private boolean isPlayingWhenStop;//onPause时的播放状态

    /**
     * 视频播放完毕监听
     */
    private IPPMediaPlayer.OnCompletionListener mOnCompletionListener;

    /**
     * Prepared监听
     */
    private IPPMediaPlayer.OnPreparedListener mOnPreparedListener;

    /**
     * 错误监听
     */
    private IPPMediaPlayer.OnErrorListener mOnErrorListener;

    /**
     * 播放进度监听
     */
    private IPPMediaPlayer.OnVideoProgressChangeListener mProgressListener;

    /**
     * 视频状态监听
     */
    private IPPMediaPlayer.OnVideoStatusChangeListener mVideoStatusChangeListener;


    /**
     * Controller显示/隐藏回调
     */
    private ISNPPMediaController.OnVisibleChangedListener mOnVisibleChangeListener;

    /**
     * Kept so that attachIn can tell its own fragment apart from a LifecycleFragment that another
     * view registered under the same tag.
     */
    private LifecycleFragment mLifecycleFragment;

    /**
     * Stored only so that getVideoInfo can report it; the controller gets its own copy in
     * setVideoTitle.
     */
    private String mVideoTitle;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the view, so every
     * status and controller change that comes from a player callback runs on that thread, in the
     * order the messages were sent.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // arg1 is the first value from onProgressUpdate, passed on unchanged; the
                // controller reads the position again through getCurrentPosition.
                case 1001://更新进度，回显进度到controller
                    mMediaController.setProgress();
                    if (mProgressListener != null) {
                        mProgressListener.onProgressChanged(msg.arg1);
                    }
                    break;
                case 1002://播放出错
                    // Status 2 is set before the listener runs, so inside onError isPlaying is
                    // already false and the reload button already shows; arg1 and arg2 are the
                    // first two of the player's three error ints.
                    onVideoStatus(2);
                    if (mOnErrorListener != null) {
                        mOnErrorListener.onError(msg.arg1, msg.arg2);
                    }
                    errorStatic();
                    break;
                // Only the flag changes unless status is already 4, in which case re-applying 4
                // recomputes the middle loading spinner; for example, buffering while paused
                // stores true but leaves the overlay unchanged.
                case 1003://设置缓冲图标显示
                    isOnBuffering = true;
                    if (isPlaying()) {
                        onVideoStatus(4);
                    }
                    break;
                case 1004://设置缓冲图标隐藏
                    isOnBuffering = false;
                    if (isPlaying()) {
                        onVideoStatus(4);
                    }
                    break;
                case 1005://准备完成
                    onPrepared();
                    break;
                case 1006://播放完毕
                    // Status 5 is set first, so isCompleted is true by the time onVideoCompleted
                    // and the completion listener run.
                    onVideoStatus(5);
                    onVideoCompleted();
                    if (mOnCompletionListener != null) {
                        mOnCompletionListener.onCompletion();
                    }

                    //若没有设置循环播放  放弃焦点
                    if (!mLoopPlay) {
                        abandonAudioFocus();
                    }
                    break;
                case 1007://视频开始播放
                    onVideoStatus(4);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The scale type is applied here rather than in setVideoScaleType because the list it is
     * checked against comes from the prepared player; the cover is hidden before the caller's
     * listener runs, and focus is requested last.
     */
    private void onPrepared() {
        enableScaleType();

        hideCoverImage();
        if (mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared();
        }

        requestAudioFocus();
    }

    /**
     * Stops the player with needRelease false and hides the controller; the status has already
     * been set to 5 by the caller.
     */
    private void onVideoCompleted() {
        if (mVideoView != null) {
            mVideoView.stop(false);
        }
        mMediaController.hide();
    }

    /**
     * Keeps the controller overlay exactly the size of this view; it is skipped until the
     * controller has layout params.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (SuningLog.logEnabled) {
            SuningLog.d(this, "onSizeChanged[w:" + w + ",h:" + h + "]");
        }
        if (mMediaController.getLayoutParams() != null) {
            mMediaController.getLayoutParams().width = w;
            mMediaController.getLayoutParams().height = h;
            mMediaController.requestLayout();
        }
    }

    public SuningVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SuningVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SuningVideoView(Context context) {
        super(context);
        init(context);
    }

    /**
     * All three constructors come here; the layout must hold the three ids looked up below,
     * because every later call uses the views found here without further checks.
     */
    private void init(final Context context) {
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.cpt_layout_ppvideo_player, this);
        mVideoContainer = (FrameLayout) findViewById(R.id.fl_video_container);
        mVideoView = (PPTVView) findViewById(R.id.view_pp_video_view);
        mMediaController = (SuningMediaController) findViewById(R.id.view_pp_video_controller);
        setBackgroundColor(Color.BLACK);
        mMediaController.setEnabled(true);
        mMediaController.setTitleEnable(false);
        // The player is initialised before the controller is bound to this view, and the status
        // listener is attached last, so callbacks cannot arrive before the fields they touch are
        // set.
        mVideoView.initVideoView(context, null);

        // The controller calls back into the MediaPlayerControl methods below and positions itself
        // against this view.
        mMediaController.setMediaPlayer(this);
        mMediaController.setAnchorView(this);

        mMediaController.hide();

        mMediaController.setMiddlePlayClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pressing play while buffering rewrites the status to 3, so the isPlaying check
                // below fails and start() runs instead of pause().
                if (isOnBuffering) {
                    onVideoStatus(3);
                }
                if (isPlaying()) {
                    pause();
                } else {
                    start();
                }
            }
        });

        mMediaController.setMiddleReloadClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                retryVideo();
            }
        });

        // CONTROLLER HIDE/SHOW
        mMediaController.setOnVisibleChangedListener(new ISNPPMediaController.OnVisibleChangedListener() {
            @Override
            public void onVisibleChanged(boolean visible) {
                // 播放中中间播放按钮随controller显示/隐藏，否则始终显示
                if (isPlaying()) {
                    // While playing, the middle play button follows the controller's visibility;
                    // in every other state it stays visible so the user can start playback.
                    mMediaController.setMiddlePlayVisibility(visible ? View.VISIBLE : View.GONE);
                } else {
                    mMediaController.setMiddlePlayVisibility(View.VISIBLE);
                }
                if (mOnVisibleChangeListener != null) {
                    mOnVisibleChangeListener.onVisibleChanged(visible);
                }
            }
        });

        mVideoView.setOnPlayerStatusListener(mPlayerStatusListener);
    }

    public void setVideoPath(String videoPath) {
        mVideoPath = videoPath;
    }

    /**
     * A null Uri is ignored, and the previous path stays in place.
     */
    public void setVideoURI(Uri uri) {
        if (uri == null) {
            return;
        }
        setVideoPath(uri.toString());
    }

    /**
     * It is necessary to set VideoPath before this call
     */
    public void startPlay() {
        if (TextUtils.isEmpty(mVideoPath)) {
            return;
        }
        try {
            // The SDK is started lazily on first play through a static flag that every instance
            // shares.
            if (!PPVideoConfig.mIsInit) {
                PPVideoConfig.initPPSDK(mContext);
            }
            // With looping on, the format gives "&islooping=1"; otherwise no extra parameter is
            // passed.
            String parameter = mLoopPlay ? String.format("%s&%s=%s", "", "islooping", "1") : "";
            mVideoView.playUrl(getContext(), mVideoPath, parameter);
            // Status 4 is set right after playUrl, before the player confirms; onStarted later
            // posts 1007, which sets 4 again.
            onVideoStatus(4);
            requestAudioFocus();
        } catch (Exception e) {
            if (SuningLog.logEnabled) {
                SuningLog.e(TAG, "startPlay error:" + e.getMessage());
            }
            onVideoStatus(2);
        }
    }

    /**
     * Called by the middle reload button; unlike restart, it requests no audio focus.
     */
    public void retryVideo() {
        if (mVideoView == null) {
            return;
        }
        // 已有播放进度则继续播放，否则重新播放
        if (mVideoView.getCurrentPosition() > 0) {
            mVideoView.resume();
        } else {
            mVideoView.replay();
        }

        onVideoStatus(4); // 视频由 ERROR/COMPLETE --> PLAY,刷新状态
    }

    /**
     * Always replays from the beginning, whatever the current position, and takes audio focus
     * again.
     */
    public void restart() {
        if (mVideoView == null) {
            return;
        }
        mVideoView.replay();
        onVideoStatus(4);
        requestAudioFocus();
    }

    public boolean hasStart() {
        return isPlaying();
    }

    /**
     * Does nothing while status is 4; otherwise it resumes when the position is above 0, and with
     * no position it loads the path again through startPlay.
     */
    @Override
    public void start() {
        if (mVideoView == null) {
            return;
        }
        if (!isPlaying()) {
            if (mVideoView.getCurrentPosition() > 0) {
                mVideoView.resume();
                requestAudioFocus();
                onVideoStatus(4);
            } else {
                startPlay();
            }
        }
    }

    /**
     * Acts only while status is 4, so a second call or a call during error or completion changes
     * nothing.
     */
    @Override
    public void pause() {
        if (mVideoView == null) {
            return;
        }
        if (isPlaying()) {
            mVideoView.pause(false);
            onVideoStatus(1);
            abandonAudioFocus();
        }
    }

    /**
     * Reached through onResume; it starts playback only if onPause found the video playing.
     */
    public void resume() {
        if(isPlayingWhenStop){
            start();
        }
    }

    @Override
    public int getDuration() {
        int result = 0;
        if (mVideoView != null) {
            // The cast binds to getDuration before the multiply, so a returned 90 gives 90000;
            // values above 2147483 overflow int.
            result = (int) mVideoView.getDuration() * 1000;
        }

        return result;
    }

    @Override
    public int getCurrentPosition() {

        int result = 0;
        if (mVideoView != null) {
            // Returned without the scaling that getDuration and seekTo apply.
            result = mVideoView.getCurrentPosition();
        }

        return result;
    }

    @Override
    public void seekTo(int i) {
        if (mVideoView != null) {
            if (SuningLog.logEnabled) {
                // Integer division drops the remainder, so seekTo(65500) asks the player for 65.
                SuningLog.e("seekTo===" + i / 1000);
            }
            mVideoView.seek(i / 1000);
        }
    }

    @Override
    public boolean isPlaying() {
        if (SuningLog.logEnabled) {
            SuningLog.e("isplaying==" + mVideoStatus);
        }
        // Only status 4 counts as playing; 3, which the middle button writes during buffering,
        // does not.
        return mVideoStatus == 4;
    }

    @Override
    public int getBufferPercentage() {
        // Fixed answers; the controller reads these through MediaPlayerControl.
        return 0;
    }

    @Override
    public boolean canPause() {
        // Returns false even though pause() itself works.
        return false;
    }

    @Override
    public boolean canSeekBackward() {
        return false;
    }

    @Override
    public boolean canSeekForward() {
        return false;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    /**
     * Single place where the status changes: it stores the status, works out the middle play,
     * reload and loading visibility from it, refreshes the controller's play state, and then calls
     * the status listener.
     */
    public void onVideoStatus(int status) {
        if (SuningLog.logEnabled) {
            SuningLog.e(TAG, "onVideoStatus==" + status);
        }
        mVideoStatus = status;
        int midlePlayVisibility = View.GONE;
        int midleReloadVisibility = View.GONE;
        // For example, status 4 with the controller showing and no buffering shows only the play
        // button, and status 2 shows only reload; any status not listed hides both.
        switch (mVideoStatus) {
            case 2: // 播放出错
                midleReloadVisibility = View.VISIBLE;
                break;
            case 4: // 播放中
                // controller显示且未在缓冲时显示中间播放按钮
                if (mMediaController.isShowing() && !isOnBuffering) {
                    midlePlayVisibility = View.VISIBLE;
                }
                break;
            case 1: // 暂停中
            case 5: // 播放完成
                midlePlayVisibility = View.VISIBLE;
                break;
        }

        mMediaController.setMiddlePlayVisibility(midlePlayVisibility);
        mMediaController.setMiddleReloadVisibility(midleReloadVisibility);
        //播放中缓冲时显示中间加载ProgressBar
        int midleLoadingVisibility = View.GONE;
        // isPlaying reads the status just stored, so the spinner shows only for status 4 while
        // isOnBuffering is true.
        if (isOnBuffering && isPlaying()) {
            midleLoadingVisibility = View.VISIBLE;
        }
        setMiddleLoadingVisibility(midleLoadingVisibility);

        mMediaController.updatePlayState();

        if (mVideoStatusChangeListener != null) {
            mVideoStatusChangeListener.onVideoStatusChanged(mVideoStatus);
        }
    }

    private void setMiddleLoadingVisibility(int midleLoadingVisibility) {
        mMediaController.setMiddleLoadingVisibility(midleLoadingVisibility);
    }

    /**
     * Callbacks that change state only post messages to mHandler, and the rest only log or do
     * nothing, so no view is touched from inside these methods.
     */
    BasePlayerStatusListener mPlayerStatusListener = new BasePlayerStatusListener() {

        @Override
        public void onAdCountDown(int i) {

        }

        @Override
        public void onGetFirstKeyFrame(int i) {

        }

        @Override
        public void onLoading(boolean b) {
            if (SuningLog.logEnabled) {
                SuningLog.e(TAG, "onLoading:" + b);
            }
        }

        @Override
        public void changFtStart(int i) {
        }

        @Override
        public void changFtEnd(int i) {
        }

        @Override
        public void onBufferingUpdate(final int percent) {
            if (SuningLog.logEnabled) {
                SuningLog.e(TAG, "onBufferingUpdate:" + percent);
            }

        }

        @Override
        public void onVideoLoop() {
        }


        @Override
        public void onPlayInfoErrorCode(String errorCode, String errorMsg) {
            if (SuningLog.logEnabled) {
                SuningLog.e(TAG, "onPlayInfoErrorCode:+s>>>>" + errorMsg);
            }
        }

        // Drives the isOnBuffering flag through handler case 1003; onBufferEnd clears it through
        // 1004.
        @Override
        public void onBufferStart() {
            if (SuningLog.logEnabled) {
                SuningLog.e(TAG, "onBufferStart:");
            }
            Message msg = Message.obtain();
            msg.what = 1003;
            sendMessage(msg);
        }

        @Override
        public void onBufferEnd() {
            if (SuningLog.logEnabled) {
                SuningLog.e(TAG, "onBufferEnd");
            }
            Message msg = Message.obtain();
            msg.what = 1004;
            sendMessage(msg);
        }

        @Override
        public void onAdLoading() {
        }

        @Override
        public void onAdStarted() {
        }

        @Override
        public void onAdFinished() {
        }

        @Override
        public void onAdError(int what, int extra) {
        }

        @Override
        public void onAdClick(String s, int i) {
        }

        @Override
        public void onAdSizeChanged(int i, int i1) {
        }

        @Override
        public void onAdWebViewVisibleChanged(int i) {
        }

        @Override
        public void onCompletion() {
            if (SuningLog.logEnabled) {
                SuningLog.e(TAG, "onCompletion");
            }
            Message msg = Message.obtain();
            msg.what = 1006;
            sendMessage(msg);

        }

        @Override
        public void onError(int i, int i1, int i2) {
            if (SuningLog.logEnabled) {
                SuningLog.e(TAG, "onError:i>>" + i);
                SuningLog.e(TAG, "onError:i1>>" + i1);
                SuningLog.e(TAG, "onError:i2>>" + i2);
            }
            Message msg = Message.obtain();
            msg.what = 1002;
            msg.arg1 = i;
            msg.arg2 = i1;
            sendMessage(msg);
        }

        @Override
        public void onPrepared() {
            if (SuningLog.logEnabled) {
                SuningLog.e(TAG, "onPrepared:" + mVideoStatus);
            }
            Message msg = Message.obtain();
            msg.what = 1005;
            sendMessage(msg);
        }

        @Override
        public void onProgressUpdate(int i, int i1) {
            if (SuningLog.logEnabled) {
                SuningLog.e(TAG, "onProgressUpdate:>>i" + i);
                SuningLog.e(TAG, "onProgressUpdate:>>i1" + i1);
            }
            Message msg = Message.obtain();
            msg.what = 1001;
            msg.arg1 = i;
            sendMessage(msg);
        }

        @Override
        public void onStatisticInfo(Map<String, String> statisticInfo, int infoType) {
        }

        @Override
        public void onPauseAdFinished() {
        }

        @Override
        public void onStatus(int i) {
            if (SuningLog.logEnabled) {
                SuningLog.e(TAG, "onStatus:" + i);
            }

        }

        @Override
        public void onSizeChanged(int i, int i1) {
            if (SuningLog.logEnabled) {
                SuningLog.e(TAG, "onSizeChanged:i>>" + i);
                SuningLog.e(TAG, "onSizeChanged:i1" + i1);
            }

        }

        @Override
        public void onResolutionChanged(int i) {
            if (SuningLog.logEnabled) {
                SuningLog.e(TAG, "onResolutionChanged");
            }

        }

        @Override
        public void onPaused() {
            if (SuningLog.logEnabled) {
                SuningLog.e(TAG, "onPaused:");
            }

        }

        @Override
        public void onAdHasLink(boolean hasLink) {

        }

        @Override
        public void onPauseAdView() {

        }

        @Override
        public void onStarted() {
            if (SuningLog.logEnabled) {
                SuningLog.e(TAG, "onStarted");
            }
            Message msg = Message.obtain();
            msg.what = 1007;
            sendMessage(msg);
        }

        @Override
        public void onStoped() {
            if (SuningLog.logEnabled) {
                SuningLog.e(TAG, "onStoped");
            }

        }

        @Override
        public void onSeekStartFromUser() {
            if (SuningLog.logEnabled) {
                SuningLog.e(TAG, "onSeekStartFromUser");
            }

        }


        @Override
        public void onSubmitPeerLog(String s) {
            if (SuningLog.logEnabled) {
                SuningLog.e(TAG, "onSubmitPeerLog:s>>" + s);
            }

        }

        @Override
        public void onSeekComplete(int i, int i1) {
            if (SuningLog.logEnabled) {
                SuningLog.e(TAG, "onSeekComplete:i>>" + i);
                SuningLog.e(TAG, "onSeekComplete:i1>>" + i1);
            }
        }
    };


    /**
     * Message.obtain takes messages from the shared pool, and the handler recycles each one after
     * handling it.
     */
    private void sendMessage(Message msg) {
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 销毁
     */
    public void destory() {
        // Uninitialises the SDK through the shared static flag, then the player, and detaches the
        // status listener so later callbacks cannot post messages; any exception is logged and
        // ignored.
        try {
            if (mVideoView != null) {
                if (PPVideoConfig.mIsInit) {
                    PPVideoConfig.unintPPSDK(mContext);
                }
                mVideoView.unInitVideoView();
                mVideoView.setOnPlayerStatusListener(null);
                release();
            }
        } catch (Exception e) {
            if (SuningLog.logEnabled) {
                SuningLog.e(TAG, "destory exception" + e.getMessage());
            }
        }
    }

    public void release() {
        if (mVideoView != null) {
            mVideoView.release();
        }
    }

    /**
     * Passes the flag straight to the player; mVideoStatus is not changed.
     */
    public void stop(boolean needRelease) {
        if (mVideoView != null) {
            mVideoView.stop(needRelease);
        }
    }

    public void attachIn(Activity activity) {
        attachIn(activity.getFragmentManager());
    }

    public void attachIn(Fragment fragment) {
        attachIn(fragment.getFragmentManager());
    }

    /**
     * Three cases: no fragment under the tag, so ours is added; ours is already there, so this
     * view only registers as a listener; a different one is there, so it is removed and ours is
     * added unless it is already added.
     */
    public void attachIn(FragmentManager fm) {
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment oldFragment = fm.findFragmentByTag(LifecycleFragment.TAG);
        if (oldFragment == null) {
            if (mLifecycleFragment == null) {
                mLifecycleFragment = new LifecycleFragment();
            }
            transaction.add(mLifecycleFragment, LifecycleFragment.TAG);
            mLifecycleFragment.addLifecycleListener(this);
            // commitAllowingStateLoss lets this run even after the host has saved its state.
            transaction.commitAllowingStateLoss();
        } else if (oldFragment == mLifecycleFragment) {
            mLifecycleFragment.addLifecycleListener(this);
        } else {
            transaction.remove(oldFragment); // 移除其他的LifecycleFragment
            if (mLifecycleFragment == null) {
                mLifecycleFragment = new LifecycleFragment();
            }
            // When mLifecycleFragment is already added, no transaction is committed and this view
            // does not register again.
            if (!mLifecycleFragment.isAdded()) {
                transaction.add(mLifecycleFragment, LifecycleFragment.TAG);
                mLifecycleFragment.addLifecycleListener(this);
                transaction.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onResume() {
        // Restores playback only if onPause recorded that the video was playing.
        resume();
    }

    @Override
    public void onPause() {
        // The flag is written on every pause, so a later onResume always reflects the most recent
        // onPause.
        if (isPlaying()) {
            isPlayingWhenStop = true;
            pause();
        }else{
            isPlayingWhenStop = false;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        // Host destruction tears down the SDK and the player through destory.
        destory();
    }

    public VideoInfo getVideoInfo() {
        // An empty or null path is reported as an empty string; the title may still be null.
        VideoInfo info = new VideoInfo(
                TextUtils.isEmpty(mVideoPath) ? "" : mVideoPath,
                mVideoTitle,
                getCurrentPosition(),
                isPlaying(),
                isMute(),
                isCompleted()
        );
        return info;
    }

    /**
     * 融合（将原有的view切换到本View）
     */
    public void proceedWith(SuningVideoView videoView) {
        if (videoView == null) {
            return;
        }
        videoView.removeVideoView();
        removeVideoView();
        mVideoView = videoView.mVideoView;
        mVideoView.setOnPlayerStatusListener(mPlayerStatusListener);
        mVideoContainer.addView(mVideoView);
    }

    public void setVolume(float volume) {
        if (mVideoView != null) {
            mVideoView.setVolume(volume);
            // Exactly 0 counts as mute and gives up focus; any other value requests it, which
            // requestAudioFocus skips while muted.
            if (volume == 0) {
                abandonAudioFocus();
            } else {
                requestAudioFocus();
            }
        }
    }

    public float getVolume() {
        return mVideoView != null ? mVideoView.getVolume() : 0F;
    }

    public boolean isMute() {
        // Also true when mVideoView is null, because getVolume then returns 0.
        return getVolume() == 0F;
    }

    public void setLoopPlay(boolean loopPlay) {
        mLoopPlay = loopPlay;
    }

    /**
     * 是否播放完毕
     */
    public boolean isCompleted() {
        // Status 5 is set only by handler case 1006, and any later status call clears it.
        return mVideoStatus == 5;
    }

    public int getVideoStatus() {
        return mVideoStatus;
    }

    /**
     * add single line text info
     */
    public void setErrorText(String errInfo) {
        mMediaController.setErrorInfo(errInfo);
    }

    /**
     * display cover image with default scaleType
     */
    public void showCoverImage(String imageUrl) {
        if (mMediaController != null) {
            mMediaController.showCoverImage(imageUrl);
        }
    }

    /**
     * display cover image with the given scaleType
     */
    public void showCoverImage(String imageUrl, ImageView.ScaleType scaleType) {
        if (mMediaController != null) {
            mMediaController.showCoverImage(imageUrl, scaleType);
        }
    }

    public void hideCoverImage() {
        if (mMediaController != null) {
            mMediaController.hideCoverImage();
        }
    }

    /**
     * hide the Mediacontroller
     */
    public void hideMediaController() {
        if (mMediaController != null) {
            mMediaController.hide();
        }
    }

    @Deprecated
    public void setRender(int i) {
    }

    public void setMuteEnable(boolean isMute) {
        setMute(isMute);
    }

    /**
     * @param imageUrl 封面底图
     */
    public void setControllerBg(String imageUrl) {
        mMediaController.setControllerBg(imageUrl);
    }

    public void setMute(boolean isControllerMute) {
        // true maps to volume 0 and false to full volume 1, so an earlier custom volume is lost.
        setVolume(isControllerMute ? 0F : 1F);
    }

    public void setTitleLayoutEnable(boolean titleEnable) {
        mMediaController.setTitleEnable(titleEnable);
    }

    public void setVideoTitle(String videoTitle) {
        mVideoTitle = videoTitle;
        mMediaController.setTitle(mVideoTitle);
    }

    public void removeVideoView() {
        mVideoContainer.removeView(mVideoView);
    }

    public void setOnBackListener(OnClickListener listener) {
        mMediaController.setOnBackClickListener(listener);
    }

    public void setMediaControllerEnable(boolean enable) {
        // Hides the whole controller, including the middle buttons that onVideoStatus controls.
        mMediaController.setVisibility(enable ? VISIBLE : GONE);
    }

    /**
     * Controller Hide Listener
     */
    public void setOnVisibleChangedListener(ISNPPMediaController.OnVisibleChangedListener listener) {
        mOnVisibleChangeListener = listener;
    }

    /**
     * 视频状态变化回调
     */
    public void setOnVideoStatusChangeListener(IPPMediaPlayer.OnVideoStatusChangeListener listener) {
        mVideoStatusChangeListener = listener;
    }

    public void setOnFullScreenListener(OnClickListener listener) {
        mMediaController.setOnFullScreenListener(listener);
    }

    public void setFullScreenEnable(boolean fullScreenEnable) {
        mMediaController.setFullScreenEnable(fullScreenEnable);
    }

    /***
     * 视频播放完毕监听
     */
    public void setOnCompletionListener(IPPMediaPlayer.OnCompletionListener mOnCompletionListener) {
        this.mOnCompletionListener = mOnCompletionListener;
    }

    /***
     * Prepared监听
     */
    public void setOnPreparedListener(IPPMediaPlayer.OnPreparedListener mOnPrepareListener) {
        this.mOnPreparedListener = mOnPrepareListener;
    }

    /***
     * 视频播放错误监听
     */
    public void setOnErrorListener(IPPMediaPlayer.OnErrorListener mOnErrorListener) {
        this.mOnErrorListener = mOnErrorListener;
    }

    /***
     * 视频播放进度监听
     */
    public void setOnVideoProgressChangeListener(IPPMediaPlayer.OnVideoProgressChangeListener mProgressListener) {
        this.mProgressListener = mProgressListener;
    }

    public void setBottomProgressEnable(boolean bottonProgressEnable) {
        mMediaController.setBottomProgressEnable(bottonProgressEnable);
    }

    /***
     *视频停止时是否保留最后一帧
     */
    public void setKeepLastFrame(boolean keepLastFrame) {
        if (mVideoView != null) {
            mVideoView.setKeepLastFrame(keepLastFrame);
        }
    }

    /**
     * Bottom Control Visibility (include Bottom Progress Visibility)
     */
    public void setBottomControlEnable(boolean controlEnable) {
        mMediaController.setBottomControlEnable(controlEnable);
    }

    public void setVideoScaleType(int scaleType) {
        // Only stored; it takes effect at the next onPrepared, not on the current video.
        this.mVideoScaleType = scaleType;
    }

    // SET SCALETYPE LATER， CHANGE SCALETYPE IN PREPARED
    private void enableScaleType() {
        if (mVideoView != null) {
            List scaleTypeList = mVideoView.getScaleTypeList();
            // The index must lie within the player's list, so the default 1 needs at least two
            // entries; otherwise the player's own scale type is kept.
            if (scaleTypeList != null && scaleTypeList.size() > mVideoScaleType && mVideoScaleType >= 0) {
                mVideoView.changeScaleType(mVideoScaleType);
            }
        }
    }

    /**
     * 圆角  5.0以上系统进行保护
     */
    public void setRoundCorners(final float round) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || mVideoView == null || mVideoView.getTextureView() == null) {
            return;
        }
        ViewOutlineProvider provider = new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                Rect rect = new Rect();
                // Only the size of the visible rect is used and the origin is fixed at 0,0; a
                // visible rect of (100,200,500,425) gives a rounded rect of (0,0,400,225), so a
                // view partly off screen is clipped smaller.
                view.getGlobalVisibleRect(rect);
                int leftMargin = 0;
                int topMargin = 0;
                Rect selfRect = new Rect(leftMargin, topMargin,
                        rect.right - rect.left - leftMargin, rect.bottom - rect.top - topMargin);
                if (Build.VERSION.SDK_INT >= 21) {
                    outline.setRoundRect(selfRect, round);
                }
            }
        };
        mVideoView.getTextureView().setOutlineProvider(provider);
        mVideoView.getTextureView().setClipToOutline(true);
    }

    public PPTVView getPPTVView() {
        return mVideoView;
    }

    // 请求获取音频焦点
    private void requestAudioFocus() {
        // Muted playback leaves focus alone, and a later non-zero setVolume requests it instead.
        if (isMute()) {
            return;
        }
        AudioManager audioManager = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // Asks for transient focus on the music stream with no listener, so focus loss is never
        // reported back to this view.
        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    // 放弃焦点
    private void abandonAudioFocus() {
        AudioManager audioManager = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // Uses the same null listener that requestAudioFocus passed.
        audioManager.abandonAudioFocus(null);
    }

    public void setOnVideoClickListener(SuningMediaController.OnVideoClickListener videoClickListener) {
        if (mMediaController != null) {
            mMediaController.setOnVideoClickListener(videoClickListener);
        }
    }

    /**
     * 播放错误统计
     */
    private void errorStatic(){
        // Reports a playback failure with a fixed key and code; the message is the localised error
        // string, or empty when there is no context.
        PPBusyStatistic.fail("basic-ppPlayer", BUSY_TAG, null, "basic-ppPlayer-20001",
                getContext()==null?"":getContext().getString(R.string.cpt_play_ppvideo_error),null);
    }
}
