/*
 * Wraps the base IJK video view with a built-in media controller overlay and a small status model
 * (pause, error, loading, playing) that decides which middle widget of the controller is visible.
 * The controller is created lazily through setRender, which also installs internal prepared,
 * error, info and completion listeners on the base class. The public setters for those listeners
 * only store callbacks, and the internal listeners forward to them afterwards. onVideoStatus is
 * the only place that records status, toggles the play, reload and loading widgets and notifies
 * the status listener. Host lifecycle reaches the view through a headless LifecycleFragment added
 * by attachIn: onPause pauses playback that was running, and onResume restarts it.
 */
package com.mivaro.mobile.components.media.view;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.mivaro.mobile.components.media.IMediaController;
import com.mivaro.mobile.components.media.IjkVideoView;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 视频播放器
 */
public class SuningVideoView extends IjkVideoView implements LifecycleFragment.LifecycleListener {

    /**
     * 播放暂停状态
     */
    public static final int STATUS_PAUSE = 1;
    /**
     * 播放异常状态
     */
    public static final int STATUS_ERROR = 2;
    /**
     * 播放加载中状态
     */
    public static final int STATUS_LOADING = 3;
    /**
     * 播放播放中状态
     */
    public static final int STATUS_PLAYING = 4;

    /**
     * Initial status before any onVideoStatus call; onVideoStatus treats it like any value outside
     * the four named ones and hides all middle widgets.
     */
    public static final int STATUS_NONE = -1;
    /**
     * Passed through Boolean.valueOf, so the tag becomes Boolean.TRUE; a non-null controller tag
     * marks that the opaque black cover background is still shown, and null means it has been
     * cleared.
     */
    private static final String FLAG_VIDEO_TAG = "true";
    /**
     * Created only in init, which is reached from setRender; most methods dereference it without a
     * null check, so setRender must run before them.
     */
    private SuningMediaController mMediaController;
    @Nullable
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    @Nullable
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    @Nullable
    private IMediaPlayer.OnInfoListener mOnInfoListener;
    @Nullable
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;

    /**
     * Set by onPause to whether playback was running and read by onResume to restart it;
     * onActivityResult clears it so the restored state is not overridden.
     */
    private boolean isPlayingWhenStop;
    /**
     * True after a buffering-start event until the next other buffer event; the middle play button
     * uses it to show loading again while buffering continues.
     */
    private boolean isOnBuffering;

    private int mVideoStatus = STATUS_NONE;
    private String mVideoTitle;
    /**
     * Headless fragment that delivers host lifecycle callbacks; set by attachIn and used by
     * proceedWith to move listener registration between views.
     */
    private LifecycleFragment mLifecycleFragment;
    private OnVideoPauseListener mOnVideoPauseListener;
    private OnVideoStatusChangeListener mVideoStatusChangeListener;

    public SuningVideoView(Context context) {
        super(context);
    }

    public SuningVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuningVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setRender(int render) {
        // The base render is set first; the controller is built only on the first call, because
        // init adds it as a child view and must not run twice.
        super.setRender(render);
        if (mMediaController == null) {
            init(getContext());
        }
    }


    /**
     * 应用该控件相关的属性
     */
    @Override
    public void proceedWith(@Nullable IjkVideoView videoView) {
        // The base class processes the source view first; a null source ends here with no
        // controller or status changes.
        super.proceedWith(videoView);
        if (videoView == null) {
            return;
        }

        // Clears the black cover background if it is still tagged, so the controller stays
        // transparent over the video after taking over.
        if (mMediaController.getTag() != null) {
            mMediaController.setBackgroundColor(Color.TRANSPARENT);
            mMediaController.setTag(null);
        }

        // Only another instance of this class carries title, mute, buffering and status; replaying
        // its status through onVideoStatus makes the middle widgets match the source.
        if (videoView instanceof SuningVideoView) {
            SuningVideoView suningVideoView = (SuningVideoView) videoView;
            mVideoTitle = suningVideoView.mVideoTitle;
            setMute(suningVideoView.mMediaController.isMute());
            isPlayingWhenStop = suningVideoView.isPlayingWhenStop;
            isOnBuffering = suningVideoView.isOnBuffering;
            onVideoStatus(suningVideoView.mVideoStatus);
            //将Observer关系移植过来
            if (mLifecycleFragment == null && suningVideoView.mLifecycleFragment != null) {
                suningVideoView.mLifecycleFragment.addLifecycleListener(SuningVideoView.this);
                suningVideoView.mLifecycleFragment.removeLifecycleListener(suningVideoView);
            } else if (mLifecycleFragment != null) {
                mLifecycleFragment.addLifecycleListener(this);
                mLifecycleFragment.removeLifecycleListener(suningVideoView);
            }

        }

    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        SuningLog.d(this, "onSizeChanged[w:" + w + ",h:" + h + "]");
        // Keeps the controller overlay the same size as the view; if it has no layout params,
        // nothing is resized.
        if (mMediaController.getLayoutParams() != null) {
            mMediaController.getLayoutParams().width = w;
            mMediaController.getLayoutParams().height = h;
            mMediaController.requestLayout();
        }
    }


    private void init(Context context) {
        // Order matters: the controller is created disabled, handed to the base class and added as
        // a full-size child with a black background and the cover tag before the listeners are
        // wired.
        setBackgroundColor(Color.BLACK);
        mMediaController = new SuningMediaController(context);
        mMediaController.setEnabled(false);
        super.setMediaController(mMediaController);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        this.addView(mMediaController, params);
        mMediaController.setBackgroundColor(Color.BLACK);
        mMediaController.setTag(Boolean.valueOf(FLAG_VIDEO_TAG));
        mMediaController.setTitleEnable(false);
        // Checked means muted, so volume drops to 0 on both channels; setVolume then also releases
        // or requests audio focus from the controller's mute state.
        mMediaController.setOnMuteChangedListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    setVolume(0, 0);
                } else {
                    setVolume(1, 1);
                }
            }
        });

        mMediaController.setMiddlePlayClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If buffering was still in progress when play was tapped, loading is shown first;
                // start then sets the status again from the player state.
                if (isOnBuffering) {
                    onVideoStatus(STATUS_LOADING);
                }
                start();
                mMediaController.updatePlayState();
            }
        });

        mMediaController.setMiddleReloadClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loading is shown before retry so the reload button disappears at once.
                onVideoStatus(STATUS_LOADING);
                retry();
            }
        });

        super.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // Auto-start after prepare happens only while the loading widget is visible, which
                // is the case after a path that set STATUS_LOADING; the caller's listener runs
                // afterwards in both cases.
                mMediaController.hide();
                if (mMediaController.isLoadingVisible()) {
                    onVideoStatus(STATUS_PLAYING);
                    start();
                }
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(mp);
                }
            }
        });

        super.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // With no caller listener the error is reported as handled by returning true;
                // otherwise the caller's return value is passed through.
                onVideoStatus(STATUS_ERROR);
                if (mOnErrorListener != null) {
                    return mOnErrorListener.onError(mp, what, extra);
                }
                return true;
            }
        });

        super.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                // When what equals 10001, volume is reapplied from the controller's mute state,
                // which also updates audio focus through setVolume.
                if (what == 10001) {
                    if (mMediaController.isMute()) {
                        setVolume(0.f, 0.f);
                    } else {
                        setVolume(1.f, 1.f);
                    }
                }
                // The first rendered frame clears the black cover background, and nulling the tag
                // stops this from repeating on later events.
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && mMediaController.getTag() != null) {
                    mMediaController.setBackgroundColor(Color.TRANSPARENT);
                    mMediaController.setTag(null);
                }
                if (mOnInfoListener != null) {
                    return mOnInfoListener.onInfo(mp, what, extra);
                }
                // Returns false when no caller listener is set to handle the info event.
                return false;
            }
        });

        super.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                // Completion moves to STATUS_PAUSE, which shows the middle play button.
                onVideoStatus(STATUS_PAUSE);
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(mp);
                }
            }
        });
    }


    @Override
    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    @Override
    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        mOnErrorListener = l;
    }

    @Override
    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        mOnInfoListener = l;
    }

    @Override
    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    /**
     * 设置返回按钮监听
     *
     * @param listener 点击监听
     */
    public void setOnBackListener(OnClickListener listener) {
        mMediaController.setOnBackClickListener(listener);
    }


    /**
     * 播放器状态
     */
    public void onVideoStatus(int status) {
        // Exactly one middle widget is shown for PAUSE, ERROR and LOADING; PLAYING, NONE and any
        // other value hide all three. Example: STATUS_ERROR shows only reload. The status listener
        // is notified on every call, even when the status is unchanged.
        mVideoStatus = status;
        boolean playVisible = false;
        boolean reloadVisible = false;
        boolean loadingVisible = false;
        switch (mVideoStatus) {
            case STATUS_PAUSE:
                playVisible = true;
                break;
            case STATUS_ERROR:
                reloadVisible = true;
                break;
            case STATUS_LOADING:
                loadingVisible = true;
                break;
        }
        mMediaController.setMiddlePlayVisibility(playVisible ? View.VISIBLE : View.GONE);
        mMediaController.setMiddleReloadVisibility(reloadVisible ? View.VISIBLE : View.GONE);
        mMediaController.setMiddleLoadingVisibility(loadingVisible ? View.VISIBLE : View.GONE);
        if (mVideoStatusChangeListener != null) {
            mVideoStatusChangeListener.onVideoStatusChanged(mVideoStatus);
        }
    }

    /**
     * 开始播放视频
     */
    public void startVideoViewImmediate(String url) {
        // LOADING is set before the path so the prepared listener auto-starts playback;
        // super.start bypasses this class's start, so status stays LOADING and audio focus is not
        // touched here.
        onVideoStatus(STATUS_LOADING);
        setVideoPath(url);
        super.start();
    }

    /**
     * 开始播放视频
     */
    public void startVideoViewImmediate(Uri uri) {
        onVideoStatus(STATUS_LOADING);
        setVideoURI(uri);
        super.start();
    }

    /**
     * 设置播放器的MediaController是否可用
     *
     * @param enable 是否可用
     */
    public void setMediaControllerEnable(boolean enable) {
        // Hides or shows the controller view itself with GONE or VISIBLE rather than changing its
        // enabled state.
        mMediaController.setVisibility(enable ? VISIBLE : GONE);
    }

    @Override
    public void setVideoURI(Uri uri) {
        // A null URI is ignored, and a URI equal to the current one is ignored too, so the same
        // source is not opened again.
        if (uri == null) {
            return;
        }
        Uri uri1 = getVideoURI();
        if (uri1 != null && uri1.equals(uri)) {
            return;
        } else {
            super.setVideoURI(uri);
        }
    }


    /**
     * 设置全屏按钮监听
     */
    public void setOnFullScreenListener(OnClickListener listener) {
        mMediaController.setOnFullScreenListener(listener);
    }

    /**
     * 设置"全屏"按钮可用 (是否显示)
     */
    public void setFullScreenEnable(boolean enable) {
        mMediaController.setFullScreenEnable(enable);
    }

    public void setTitleLayoutEnable(boolean enable) {
        mMediaController.setTitleEnable(enable);
    }

    public void setVideoTitle(String title) {
        this.mVideoTitle = title;
        mMediaController.setTitle(title);
    }

    public void setMute(boolean isMute) {
        mMediaController.setMute(isMute);
    }

    @Override
    protected void onVideoBuffer(int buffer) {
        // Any buffer value other than MEDIA_INFO_BUFFERING_START counts as buffering end; status
        // changes only while playing, but the flag is always updated.
        if (buffer == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            if (isPlaying()) {
                onVideoStatus(STATUS_LOADING);
            }
            isOnBuffering = true;
        } else {
            if (isPlaying()) {
                onVideoStatus(STATUS_PLAYING);
            }
            isOnBuffering = false;
        }
    }

    @Override
    public void start() {
        super.start();
        // After the base start, status follows the player: PLAYING or PAUSE when it is in a
        // playback state, otherwise LOADING with the controller hidden. Audio focus for
        // STREAM_MUSIC is requested unless muted, in which case it is abandoned.
        if (isInPlaybackState()) {
            onVideoStatus(isPlaying() ? STATUS_PLAYING : STATUS_PAUSE);
        } else {
            mMediaController.hide();
            onVideoStatus(STATUS_LOADING);
        }
        if (mMediaController.isMute()) {
            ((AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(null);
        } else {
            ((AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE)).requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    @Override
    public void pause() {
        super.pause();
        // Status is read back from the player rather than forced to PAUSE; the pause listener runs
        // before audio focus is abandoned, which happens on every call.
        onVideoStatus(isPlaying() ? STATUS_PLAYING : STATUS_PAUSE);
        if (mOnVideoPauseListener != null) {
            mOnVideoPauseListener.onVideoPause();
        }
        ((AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(null);
    }

    /**
     * 隐藏播放器controller
     */
    public void hideMediaController() {
        mMediaController.hide();
    }

    /**
     * 设置播放异常时，显示的文字
     */
    public void setErrorText(String errorText) {
        mMediaController.setErrorInfo(errorText);
    }

    @Override
    public void resume() {
        super.resume();
        // Like start, status follows the player after the base resume, falling back to LOADING
        // when not yet in a playback state.
        if (isInPlaybackState()) {
            onVideoStatus(isPlaying() ? STATUS_PLAYING : STATUS_PAUSE);
        } else {
            onVideoStatus(STATUS_LOADING);
        }
    }

    /**
     * 获取视频播放相关信息
     */
    @NonNull
    public VideoInfo getVideoInfo() {
        // An unset URI becomes an empty string, so VideoInfo never gets a null URL.
        String videoUrl = getVideoURI() != null ? getVideoURI().toString() : "";
        return new VideoInfo(videoUrl, mVideoTitle, getCurrentPosition(), isPlaying(), mMediaController.isMute(), isCompleted());
    }

    /**
     * 将视频播放器附着在Activity或者Fragment中
     * 调用此方法后生命周期函数才有回调
     */
    public void attachIn(@NonNull Activity activity) {
        attachIn(activity.getFragmentManager());
    }

    public void attachIn(@NonNull android.app.Fragment fragment) {
        // Uses the manager that holds the given fragment, so the lifecycle fragment is added
        // beside it.
        attachIn(fragment.getFragmentManager());
    }

    public void attachIn(@NonNull FragmentManager fragmentManager) {
        // Keeps one fragment under LifecycleFragment.TAG: if none exists, this view's fragment is
        // added; if it is already this view's, only the listener is registered; a different one
        // with that tag is removed and replaced in the same transaction. commitAllowingStateLoss
        // lets the commit go through even after state was saved.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment mainFragment = fragmentManager.findFragmentByTag(LifecycleFragment.TAG);
        if (mainFragment == null) {
            if (mLifecycleFragment == null) {
                mLifecycleFragment = new LifecycleFragment();
            }
            transaction.add(mLifecycleFragment, LifecycleFragment.TAG);
            mLifecycleFragment.addLifecycleListener(this);
            transaction.commitAllowingStateLoss();
        } else if (mainFragment == mLifecycleFragment) {
            mLifecycleFragment.addLifecycleListener(this);
        } else {
            transaction.remove(mainFragment);
            if (mLifecycleFragment == null) {
                mLifecycleFragment = new LifecycleFragment();
            }
            transaction.add(mLifecycleFragment, LifecycleFragment.TAG);
            mLifecycleFragment.addLifecycleListener(this);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
        //加载共有库
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
    }

    @Override
    public void onResume() {
        SuningLog.d(this, "onResume : " + toString());
        // Restarts only playback that onPause found running.
        if (isPlayingWhenStop) {
            start();
        }
    }

    @Override
    public void onSaveInstanceState(@Nullable Bundle outState) {

    }

    @Override
    public void onPause() {
        SuningLog.i(this, "onPause : " + toString());
        // Records whether playback was running before pausing it, so onResume can tell user pauses
        // apart.
        if (isPlaying()) {
            isPlayingWhenStop = true;
            pause();
        } else {
            isPlayingWhenStop = false;
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        // Teardown runs in a fixed order: mute through the controller, stop playback, release the
        // player, then stop background play.
        setMute(true);
        stopPlayback();
        release(true);
        stopBackgroundPlay();
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        // The null check covers calls before setRender created the controller. Focus follows the
        // controller's mute flag, not the volumes passed in, so setVolume(1, 1) while muted still
        // abandons focus.
        if (mMediaController != null) {
            if (mMediaController.isMute()) {
                ((AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(null);
            } else {
                ((AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE)).requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            }
        }
        super.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Handles only request code 2017 with RESULT_OK and data; the returned VideoInfo restores
        // position (0 when it had completed), mute and play state. isPlayingWhenStop is cleared so
        // onResume does not restart playback that the result left paused.
        if (requestCode == 2017 && resultCode == Activity.RESULT_OK && data != null) {
            VideoInfo videoInfo = data.getParcelableExtra("video_info");
            if (videoInfo != null) {
                isPlayingWhenStop = false;
                seekTo(videoInfo.isCompleted() ? 0 : videoInfo.getPlayProgress());
                setMute(videoInfo.isMute());
                if (videoInfo.isPlaying()) {
                    start();
                } else {
                    pause();
                }
            }
            SuningLog.d(this, "onActivityResult : " + toString());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
    }


    @Override
    public String toString() {
        // Used in lifecycle log lines; prints the resume flag, buffering flag, status and
        // controller enabled state, or null when the controller is not created yet.
        return new StringBuffer(super.toString()).append("[isPlayingWhenStop :")
                .append(isPlayingWhenStop).append("][isOnBuffering :").append(isOnBuffering)
                .append("][VideoStatus :").append(mVideoStatus).append("][MediaController_Enable :")
                .append(mMediaController == null ? "null" : mMediaController.isEnabled()).append("]").toString();
    }

    public int getVideoStatus() {
        return mVideoStatus;
    }

    /**
     * 显示大图
     *
     * @param url :
     */
    public void showCoverImage(String url) {
        // Cover image calls are ignored until setRender has created the controller.
        if (mMediaController != null)
            mMediaController.showCoverImage(url);
    }

    /**
     * 隐藏大图
     */
    public void hideCoverImage() {
        if (mMediaController != null) {
            mMediaController.hideCoverImage();
        }
    }

    /**
     * 显示／隐藏进度条
     *
     * @param isShow : false 隐藏； true 显示
     */
    public void showVideoProgress(boolean isShow) {
        // Like the cover image methods, this is a no-op before the controller exists.
        if (mMediaController != null) {
            mMediaController.showProgress(isShow);
        }

    }

    //是否显示静音按钮
    public void setMuteEnable(boolean isEnable) {
        mMediaController.setMuteEnable(isEnable);
    }

    //设置多种样式的背景
    public void setControllerBg(String value) {
        mMediaController.setControllerBg(value);
    }

    /**
     * 视频播放进度变化监听
     */
    public void setOnVideoProgressChangeListener(SuningMediaController.OnVideoProgressChangeListener mVideoProgressChangeListener) {
        // The listener is handed to the controller, which reports progress; before the controller
        // exists the call is ignored.
        if (mMediaController != null) {
            mMediaController.setOnVideoProgressChangeListener(mVideoProgressChangeListener);
        }
    }


    //controller显示与隐藏变化的监听
    public void setOnVisibleChangedListener(IMediaController.OnVisibleChangedListener onVisibleChangedListener) {
        mMediaController.setOnVisibleChangedListener(onVisibleChangedListener);
    }

    /**
     * 视频暂停监听
     */
    public interface OnVideoPauseListener {
        void onVideoPause();
    }

    public void setOnVideoPauseListener(OnVideoPauseListener videoPauseListener) {
        // Called from pause after the base pause and status update, including pauses triggered by
        // onPause and onActivityResult.
        mOnVideoPauseListener = videoPauseListener;
    }

    /**
     * 视频状态改变监听
     */
    public interface OnVideoStatusChangeListener {
        /**
         * new {@link #STATUS_PLAYING} {@link #STATUS_ERROR} {@link #STATUS_LOADING} {@link #STATUS_PAUSE}
         */
        void onVideoStatusChanged(int newStatus);
    }

    public void setOnVideoStatusChangeListener(OnVideoStatusChangeListener videoStatusChangeListener) {
        // Called from onVideoStatus on every status change, with one of the status constants or
        // whatever value was passed in.
        mVideoStatusChangeListener = videoStatusChangeListener;
    }
}
