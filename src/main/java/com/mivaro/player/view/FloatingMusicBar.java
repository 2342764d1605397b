/*
 * Shows a floating bar with the current track's cover, title and artist, kept in step with a bound
 * audio player service, and able to shrink into its cover icon. Attaching to a window binds the
 * service; on connection the bar registers a status callback and reads the playing state and
 * playlist once, and callbacks are posted onto the UI thread before any view is touched.
 * Visibility follows a set of hidden-mode reasons: the bar fades in only when the set is empty and
 * fades out whenever a reason is added while it is visible. The contraction animation is built
 * once and reused, and the cover's endless spin is paused, resumed or cancelled around it.
 */
package com.mivaro.player.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.mobile.commonview.CircleImageView;
import com.mivaro.player.MediaPlayerController;
import com.mivaro.player.MediaPlayerStatusListener;
import com.mivaro.player.R;
import com.mivaro.player.activity.MediaPlayerActivity;
import com.mivaro.player.bean.AudioItem;
import com.mivaro.player.bean.AudioList;
import com.mivaro.player.service.AudioPlayerService;

import java.lang.ref.WeakReference;
import java.util.HashSet;

/**
 * 音乐悬浮条控件
 */
public class FloatingMusicBar extends ConstraintLayout {

    private static final String TAG = "FloatingMusicBar";

    // UI组件
    private CircleImageView icon;
    private TextView nameText;
    private TextView artistText;
    private ImageButton playPauseButton;
    private ImageButton listButton;
    private ImageButton nextButton;
    private ShadowImageView backgroundView;
    private View maskView;

    /**
     * Glide options applied to every cover load: circular crop, with the round default image shown
     * while loading and on failure.
     */
    private RequestOptions requestOptions;
    /**
     * Binder proxy to the player service; null until onServiceConnected and again after
     * onServiceDisconnected, so each use checks it first.
     */
    private MediaPlayerController playerService;
    /**
     * Last item received, kept so that an item arriving before the first layout can still be shown
     * once onLayout runs.
     */
    private AudioItem currentItem;
    // 收缩动画
    private Animator contractAnimator;
    // 淡入动画
    private Animator fadeInAnimator;
    // 淡出动画
    private Animator fadeOutAnimator;
    // 展开动画
    private Animator showAnimator;
    // 旋转动画
    private ObjectAnimator rotateAnimator;
    // 是否展开
    private boolean expanded = true;

    // ui布局封装
    private ViewWrapper iconWrapper;
    /**
     * The name and artist texts and the play and list buttons fade together through this wrapper;
     * the next button is not part of it.
     */
    private ViewWrapper textWrapper;
    /**
     * Background and mask share one wrapper, so the contraction's size and margin animations act
     * on both views.
     */
    private ViewWrapper backgroundWrapper;
    private ViewWrapper maskWrapper;
    // 播放器回调
    private PlayerCallbackStub callbackStub;
    /**
     * 超时时间
     */
    private final int timeout = 10 * 1000;
    /**
     * 空播放列表Tag
     */
    private final String emptyTag = "TAG_EMPTY_PLAYLIST";
    // 是否布局
    private boolean laidOut = false;
    /**
     * 隐藏模式的原因
     */
    private HashSet<String> hiddenReasons = new HashSet<>();
    // 视图尺寸
    private int iconSize = -1;
    // 上一次长度
    private int lastWidth = -1;

    /**
     * 自动收缩
     */
    private Runnable hideRunnable;

    /**
     * MusicBar状态
     */
    private Boolean expandedState = null;

    public FloatingMusicBar(Context context) {
        super(context);
        initView(context);
    }

    public FloatingMusicBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FloatingMusicBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @SuppressLint("CheckResult")
    private void initView(Context context) {
        // Inflates into the bar itself, so the ids looked up below are children of this layout.
        LayoutInflater.from(context).inflate(R.layout.layout_floating_music_bar, this);

        // Full icon height in pixels; the contraction starts the background's height from this
        // value.
        iconSize = context.getResources().getDimensionPixelOffset(R.dimen.dp_48);// 48dp

        icon = findViewById(R.id.iv_music_bar_icon);
        icon.setBorderWidth(1);
        icon.setBorderColor(0x19000000);
        nameText = findViewById(R.id.tv_music_bar_name);
        artistText = findViewById(R.id.tv_music_bar_artist);
        playPauseButton = findViewById(R.id.ib_music_bar_play_pause);
        backgroundView = findViewById(R.id.v_music_bar_bg);
        listButton = findViewById(R.id.ib_music_bar_list);
        nextButton = findViewById(R.id.ib_music_bar_next);
        maskView = findViewById(R.id.v_music_bar_bg_mask);

        playPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                togglePlayback();
            }
        });

        listButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openPlayer();
            }
        });

        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                playNext();
            }
        });

        icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openPlayer();
            }
        });

        backgroundView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openPlayer();
            }
        });

        // The animations below target these wrappers rather than the views; the mask view is in
        // both the background wrapper and its own wrapper.
        iconWrapper = new ViewWrapper(icon);
        textWrapper = new ViewWrapper(nameText, artistText, playPauseButton, listButton);
        backgroundWrapper = new ViewWrapper(backgroundView, maskView);
        maskWrapper = new ViewWrapper(maskView);

        requestOptions = new RequestOptions().optionalCircleCrop().error(R.drawable.default_img_round)
                .placeholder(R.drawable.default_img_round);

        // The bar starts gone and fully transparent. The empty-playlist reason keeps it hidden
        // until updatePlaylist receives a list with a valid index; since visibility is already
        // GONE, requestHiddenMode here only records the reason.
        setVisibility(GONE);
        setAlpha(0);
        requestHiddenMode(emptyTag);

        // The stub holds only a weak reference to this view, so a registered callback does not
        // keep the bar reachable.
        callbackStub = new PlayerCallbackStub(this);
        // Runnable form of contract(). Both the fade-out and the contraction remove any pending
        // copy when they start, so it cannot fire after them.
        hideRunnable = new Runnable() {
            @Override
            public void run() {
                contract();
            }
        };
    }

    private void openPlayer() {
        Intent intent = new Intent(getContext(), MediaPlayerActivity.class);
        // The view's context need not be an Activity, and starting an activity from a non-Activity
        // context requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    private void playNext() {
        // The next button calls reset() on the controller; any exception, including a
        // RemoteException from a dead service, is printed and dropped.
        if (playerService != null) {
            try {
                playerService.reset();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Intent service = new Intent(getContext(), AudioPlayerService.class);
        service.putExtra("fromInternalBinding", true);
        // BIND_AUTO_CREATE creates the service if needed. Each attach binds again, and
        // onDetachedFromWindow unbinds.
        getContext().bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            if (playerService != null) {
                // The callback is removed before unbinding, while the proxy is still usable; if
                // the service never connected, only the unbind runs.
                playerService.removeCallback(callbackStub);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        getContext().unbindService(serviceConnection);
    }

    /**
     * 播放服务的连接回调
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder binder) {
            // asInterface wraps the binder as a controller proxy, or returns the local object when
            // the service is in the same process.
            playerService = MediaPlayerController.Stub.asInterface(binder);
            try {
                // The callback is registered first, then the current state is read once so the bar
                // reflects it before any callback arrives.
                playerService.addCallback(callbackStub);
                postPlayingState(playerService.isPlaying());
                // The buffer percent value reaches updatePlaylist as the index; it is
                // range-checked there, and a value outside the list hides the bar.
                postPlaylist(playerService.getCurrentAudioList(), playerService.getBufferPercent());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // The bar is hidden directly, without adding a hidden-mode reason, so a later
            // releaseHiddenMode with an empty set can show it again.
            playerService = null;
            hideBar();
        }
    };

    /**
     * {@link #updatePlayingState(boolean)}的UI线程包装方法
     *
     * @param playing 播放/暂停状态
     */
    private void postPlayingState(final boolean playing) {
        // Remote callbacks arrive on binder threads, so view updates are queued onto the UI thread
        // with post().
        post(new Runnable() {
            @Override
            public void run() {
                updatePlayingState(playing);
            }
        });
    }

    /**
     * 更新播放/暂停状态，包括播放按钮图标和图标动画
     *
     * @param playing 播放/暂停状态
     */
    private void updatePlayingState(final boolean playing) {
        if (playing) {
            playPauseButton.setImageResource(R.drawable.float_music_pause);
            // The spin animator is created on the first playing state and reused. One turn takes 8
            // seconds and repeats without end.
            if (rotateAnimator == null) {
                rotateAnimator = ObjectAnimator.ofFloat(iconWrapper, "rotation", 0, 360);
                rotateAnimator.setDuration(8000);
                rotateAnimator.setInterpolator(new LinearInterpolator());
                // With auto-cancel, starting this animator cancels any running animator on the
                // same target and property; the contraction's rotation uses the same setting.
                rotateAnimator.setAutoCancel(true);
                rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
                rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            }
            // 展开或收缩动画进行中时不启动旋转
            boolean animating = (showAnimator != null && showAnimator.isRunning()) || (contractAnimator != null && contractAnimator.isRunning());
            // While the contraction runs, the spin is held back. The contraction's end listener
            // calls this method again with true, and the spin starts then.
            if (!animating) {
                // A paused spin resumes from its current angle instead of restarting from 0
                // degrees.
                if (rotateAnimator.isPaused()) {
                    rotateAnimator.resume();
                } else {
                    rotateAnimator.start();
                }
            }

        } else {
            playPauseButton.setImageResource(R.drawable.float_music_play);
            // Pausing keeps the current angle, so the turn continues when playback resumes. An
            // animator that was never created or is not running is left alone.
            if (rotateAnimator != null && rotateAnimator.isRunning()) {
                rotateAnimator.pause();
            }
        }
    }

    /**
     * 播放/暂停状态切换<br/>
     */
    private void togglePlayback() {
        if (playerService != null) {
            try {
                // Only the remote command is sent here. The button icon and spin are updated by
                // the callback stub's onStart and onPause handlers, not by this method.
                if (playerService.isPlaying()) {
                    playerService.pause();
                } else {
                    playerService.start();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * {@link #updateItem(AudioItem)}的UI线程包装方法
     *
     * @param item 播放音频项
     */
    private void postItem(final AudioItem item) {
        // A null item posts nothing. This is the case when onLayout runs before any item was
        // received.
        if (item != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    updateItem(item);
                }
            });
        }
    }

    /**
     * 更新当前音频项的标题、艺术家和封面，尚未布局时只记录音频项
     *
     * @param item 播放音频项
     */
    private void updateItem(final AudioItem item) {
        currentItem = item;
        // Before the first layout, only the item is stored. onLayout posts it again once the size
        // is known, and the texts and cover are filled in then.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }

        nameText.setText(item.getTitle());
        artistText.setText(item.getArtist());
        try {
            // An empty or null URL skips Glide and shows the round default image directly.
            if (!TextUtils.isEmpty(item.getImageUrl())) {
                // The new cover cross-fades in over 500 ms. The shared request options supply the
                // crop, placeholder and error image.
                Glide.with(icon)
                        .applyDefaultRequestOptions(requestOptions)
                        .load(item.getImageUrl()).
                        transition(DrawableTransitionOptions.withCrossFade(500)).
                        into(icon);
            } else {
                icon.setImageResource(R.drawable.default_img_round);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * {@link #updatePlaylist(AudioList, int)}的UI线程包装方法
     *
     * @param list  音频列表
     * @param index 播放音频项index
     */
    private void postPlaylist(final AudioList list, final int index) {
        post(new Runnable() {
            @Override
            public void run() {
                updatePlaylist(list, index);
            }
        });
    }

    /**
     * 更新音频列表<br/>
     * <ul>
     * <li>移除隐藏模式{@link #releaseHiddenMode(String)}</li>
     * <li>{@link #updateItem(AudioItem)}</li>
     * </ul>
     *
     * @param list  音频列表
     * @param index 播放音频项index
     */
    private void updatePlaylist(AudioList list, final int index) {
        // A detached bar ignores the update entirely and leaves the hidden-mode reasons unchanged.
        if (!isAttachedToWindow()) {
            return;
        }
        // An empty list or an out-of-range index hides the bar. With 3 items, an index of 3 or -1
        // adds the empty-playlist reason.
        if (list == null || list.size() == 0 || index < 0 || index >= list.size()) {
            requestHiddenMode(emptyTag);
            return;
        }
        AudioItem item = list.get(index);
        // The item is applied before the reason is released, so the texts are set before any
        // fade-in starts.
        updateItem(item);
        releaseHiddenMode(emptyTag);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs once, on the first layout with a non-zero size, to show an item that updateItem
        // stored while the bar had no size. The width recorded afterwards is the start width of
        // the contraction.
        if (getWidth() != 0 && getHeight() != 0 && !laidOut) {
            postItem(currentItem);
            laidOut = true;
        }
        // 记录长度
        lastWidth = getWidth();
    }

    /**
     * 释放隐藏模式请求。<br>
     * 若FloatingMusicBar可见，则无响应。<br/>
     * 若隐藏原因集合{@link #hiddenReasons}仍有数据则不显示FloatingMusicBar，
     * 否则{@link #showBar()}
     *
     * @param tag 释放原因
     */
    public void releaseHiddenMode(String tag) {
        DebugLogger.logDebug(TAG, "Quit hidden mode by " + tag);
        // Removing a tag that is not in the set has no effect. The set holds each tag once, so a
        // tag requested twice is cleared by a single release.
        hiddenReasons.remove(tag);
        // The bar counts as visible from the start of the fade-in until the end of the fade-out.
        if (getVisibility() == VISIBLE) {
            return;
        }
        if (hiddenReasons.size() > 0) {
            return;
        }
        showBar();
    }

    /**
     * 请求隐藏模式。<br/>
     * 记录请求原因，若FloatingMusicBar可见则隐藏
     *
     * @param tag 请求模式
     */
    public void requestHiddenMode(String tag) {
        DebugLogger.logDebug(TAG, "Request hidden mode by " + tag);
        // If the bar is visible, including during a fade-in, the fade-out starts. Its auto-cancel
        // stops the running fade-in on the same alpha property.
        hiddenReasons.add(tag);
        if (getVisibility() == VISIBLE) {
            hideBar();
        }
    }

    /**
     * 显示FloatingMusicBar
     */
    private void showBar() {
        DebugLogger.logDebug(TAG, "Show FloatingMusicBar");
        if (getVisibility() == VISIBLE) {
            return;
        }

        // The fade-in animator is created once and reused. The view becomes VISIBLE when it
        // starts, so the alpha change from 0 to 1 over 500 ms can be seen.
        if (fadeInAnimator == null) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", 0, 1).setDuration(500);
            animator.setAutoCancel(true);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {

                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            fadeInAnimator = animator;
        }
        fadeInAnimator.start();
    }

    /**
     * 隐藏FloatingMusicBar
     */
    private void hideBar() {
        DebugLogger.logDebug(TAG, "Hide FloatingMusicBar");
        if (getVisibility() != VISIBLE) {
            return;
        }

        // Created once and reused. The view becomes GONE only when the 500 ms fade ends, so the
        // fade itself stays visible.
        if (fadeOutAnimator == null) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", 1, 0).setDuration(500);
            animator.setAutoCancel(true);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // Drops any pending automatic contraction while the bar fades out.
                    removeCallbacks(hideRunnable);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    setVisibility(GONE);

                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            fadeOutAnimator = animator;
        }

        fadeOutAnimator.start();
    }

    public void contract() {
        DebugLogger.logDebug(TAG, "Contract FloatingMusicBar");
        // expanded is cleared before the animation starts, so another call while it is false
        // returns at once.
        if (!expanded) {
            return;
        }
        expanded = false;
        startContractAnimation();
    }

    /**
     * 收缩动画
     */
    private void startContractAnimation() {
        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.cancel();
        }
        // The whole contraction is built on first use. Start and end values such as lastWidth,
        // iconSize and the icon's position are read at that moment and reused on later runs.
        if (contractAnimator == null) {
            /* 图标放大+文字淡出动画 */
            ObjectAnimator scaleStart = ObjectAnimator.ofFloat(iconWrapper, "scale", 1.0f, 1.1f);
            scaleStart.setDuration(200);
            scaleStart.setAutoCancel(true);

            // The text fade runs with the 200 ms icon enlargement. At its end the text group is
            // set GONE, so it no longer receives clicks.
            ObjectAnimator alpha = ObjectAnimator.ofFloat(textWrapper, "alpha", 1, 0);
            alpha.setDuration(200);
            alpha.setAutoCancel(true);
            alpha.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    textWrapper.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    textWrapper.setVisibility(GONE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            // First phase: the icon grows to 1.1 times its size while the text fades, both over
            // 200 ms.
            AnimatorSet set2 = new AnimatorSet();
            set2.playTogether(scaleStart, alpha);

            /* 背景收缩动画 */
            ObjectAnimator height = ObjectAnimator.ofInt(
                    backgroundWrapper, "height", iconSize, 5);
            // The background height drops from the full icon height to 5 px over 300 ms, speeding
            // up toward the end.
            height.setDuration(300);
            height.setInterpolator(new AccelerateInterpolator());
            height.setAutoCancel(true);
            height.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // The background's shadow is cleared as soon as the height shrink starts.
                    backgroundView.setShadowColor(Color.TRANSPARENT);
                }

                @Override
                public void onAnimationEnd(Animator animator) {

                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });

            // The bottom margin grows to the icon's vertical center, measured when the animator is
            // built, so the shrinking background ends level with the middle of the icon.
            ObjectAnimator marginBottom = ObjectAnimator.ofInt(
                    backgroundWrapper,
                    "bottomMargin", 0,
                    icon.getTop() + icon.getHeight() / 2);
            marginBottom.setDuration(300);
            marginBottom.setInterpolator(new AccelerateInterpolator());
            marginBottom.setAutoCancel(true);

            // The width shrinks from the last laid-out width to 5 px, and the left margin moves to
            // the icon's horizontal center. Both wait 300 ms, so they follow the height shrink.
            ObjectAnimator width = ObjectAnimator.ofInt(
                    backgroundWrapper, "width", lastWidth, 5);
            width.setDuration(300);
            width.setInterpolator(new AccelerateDecelerateInterpolator());
            width.setAutoCancel(true);
            width.setStartDelay(300);

            ObjectAnimator marginStart = ObjectAnimator.ofInt(
                    backgroundWrapper, "leftMargin", 0,
                    icon.getLeft() + icon.getWidth() / 2);
            marginStart.setDuration(300);
            marginStart.setStartDelay(300);
            marginStart.setInterpolator(new AccelerateInterpolator());
            marginStart.setAutoCancel(true);

            // Second phase: with the two 300 ms delays, this set lasts 600 ms. Height, bottom
            // margin and mask fade-in run from 0 to 300 ms; width and left margin run from 300 to
            // 600 ms.
            AnimatorSet set3 = new AnimatorSet();
            ObjectAnimator maskAlpha = ObjectAnimator.ofFloat(maskView, "alpha", 0, 1);
            maskAlpha.setDuration(300);
            maskAlpha.setInterpolator(new AccelerateInterpolator());
            maskAlpha.setAutoCancel(true);

            set3.playTogether(width, maskAlpha, height, marginStart, marginBottom);

            /* 图标恢复原大小动画 */
            ObjectAnimator scaleEnd = ObjectAnimator.ofFloat(iconWrapper, "scale", 1.1f, 1.0f);
            scaleEnd.setDuration(200);
            scaleEnd.setAutoCancel(true);

            // The phases run one after another: 200 ms + 600 ms + 200 ms = 1000 ms.
            AnimatorSet set4 = new AnimatorSet();
            set4.playSequentially(set2, set3, scaleEnd);

            // One full turn over 1000 ms runs alongside the three phases, so the icon's turn and
            // the contraction finish together.
            ObjectAnimator rotation = ObjectAnimator.ofFloat(iconWrapper, "rotation", 0, 360);
            rotation.setDuration(1000);
            rotation.setInterpolator(new AccelerateDecelerateInterpolator());
            rotation.setAutoCancel(true);

            AnimatorSet set5 = new AnimatorSet();
            set5.playTogether(set4, rotation);

            contractAnimator = set5;
            // The listener is added only once, when the set is built, so it is not duplicated
            // across runs.
            contractAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // Cancels a pending automatic contraction, since a contraction is already
                    // under way.
                    removeCallbacks(hideRunnable);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    try {
                        // The spin was cancelled before the contraction started. If the service
                        // still reports playing, updatePlayingState is asked to start it again.
                        if (playerService != null && playerService.isPlaying()) {
                            updatePlayingState(true);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
        // The endless spin is cancelled so its rotation does not compete with the contraction's
        // own turn; the end listener restores it.
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        contractAnimator.start();

    }

    /**
     * Receives player status callbacks on binder threads and forwards each one to the bar through
     * the post wrappers. Once the bar has been collected, each callback returns without doing
     * anything.
     */
    private static class PlayerCallbackStub extends MediaPlayerStatusListener.Stub {
        private WeakReference<FloatingMusicBar> barRef;

        public PlayerCallbackStub(FloatingMusicBar bar) {
            barRef = new WeakReference<>(bar);
        }

        @Override
        public void onStart() throws RemoteException {
            FloatingMusicBar bar = barRef.get();
            if (bar != null) {
                bar.postPlayingState(true);
            }
        }

        @Override
        public void onListChanged(AudioList list) throws RemoteException {
            FloatingMusicBar bar = barRef.get();
            if (bar != null) {
                // The controller's buffer percent is read on the binder thread and used as the
                // index, as in onServiceConnected.
                bar.postPlaylist(list, bar.playerService.getBufferPercent());
            }
        }

        @Override
        public void onPositionChanged(int position) throws RemoteException {
        }

        @Override
        public void onItemChanged(AudioItem item) throws RemoteException {
            FloatingMusicBar bar = barRef.get();
            if (bar != null) {
                // A new item marks the bar as playing and queues the item. A null item changes
                // only the playing state.
                bar.postPlayingState(true);
                bar.postItem(item);
            }
        }

        @Override
        public void onPause() throws RemoteException {
            FloatingMusicBar bar = barRef.get();
            if (bar != null) {
                bar.postPlayingState(false);
            }
        }

        @Override
        public void onCompletion() throws RemoteException {

        }

        @Override
        public void onStop() throws RemoteException {
            FloatingMusicBar bar = barRef.get();
            if (bar != null) {
                bar.postPlayingState(false);
            }
        }

        @Override
        public void onPrepared() throws RemoteException {
            FloatingMusicBar bar = barRef.get();
            if (bar != null) {
                bar.postPlayingState(true);
            }
        }

        @Override
        public void onBufferingUpdate(int percent) throws RemoteException {
            DebugLogger.logDebug(TAG, "onComplete");
            final FloatingMusicBar bar = barRef.get();
            if (bar != null) {
                // Marks the bar as not playing, then also cancels the spin and sets the icon back
                // to 0 degrees; onPause keeps the angle instead. Both are posted, so the reset
                // runs after the state change.
                bar.postPlayingState(false);
                bar.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bar.rotateAnimator != null) {
                            bar.rotateAnimator.cancel();
                        }
                        bar.iconWrapper.setRotation(0f);
                    }
                });
            }
        }

        @Override
        public void onModeChanged(int mode) throws RemoteException {
            FloatingMusicBar bar = barRef.get();
            if (bar != null) {
                // A mode change also switches the bar to the paused state.
                bar.postPlayingState(false);
            }
        }

        @Override
        public void onError(String error) throws RemoteException {

        }

        @Override
        public void onVolumeChanged(int volume) throws RemoteException {

        }

        @Override
        public void onRelease() throws RemoteException {

        }
    }

}
