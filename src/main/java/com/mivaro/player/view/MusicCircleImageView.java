/*
 * Shows the album art of the track the audio player service is on, in a circle that spins while
 * playback runs. Attaching binds to AudioPlayerService and snapshots the layout size and margins.
 * Once connected, the view registers its PlaybackListener, sets rotation from isPlaying and shows
 * the current list entry. The listener holds the view weakly and turns service callbacks into
 * setRotating, loadImage and showItem calls, which post their UI work to the view's queue. Loading
 * art may shrink the view to the without-space size and shift flagged margins, while the default
 * image restores the snapshot; detaching removes the callback and unbinds.
 */
package com.mivaro.player.view;

import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.TypedArray;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mivaro.health.commonlib.DensityUtils;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.ImageLoaderUtil;
import com.mivaro.mobile.commonview.CircleImageView;
import com.mivaro.player.MediaPlayerController;
import com.mivaro.player.MediaPlayerStatusListener;
import com.mivaro.player.R;
import com.mivaro.player.bean.AudioItem;
import com.mivaro.player.bean.AudioList;
import com.mivaro.player.service.AudioPlayerService;

import java.lang.ref.WeakReference;

/**
 * 音乐圆形图片显示
 */
public class MusicCircleImageView extends CircleImageView {

    private static final String TAG = "MusicCircleImageView";

    /**
     * Layout params captured in onAttachedToWindow and changed in place by updateSizeWithoutSpace
     * and restoreOriginalSize. It is null until the first attach, so those two need the view to
     * have been attached once.
     */
    private ViewGroup.MarginLayoutParams layoutParams;
    /**
     * Width and height taken from the layout params at attach time, written back by
     * restoreOriginalSize when the default image shows.
     */
    private float mOriginalWidth;
    private float mOriginalHeight;
    /**
     * Size in pixels to use while album art shows, read from XML; it stays 0 when the attribute is
     * missing or negative.
     */
    private float mWidthWithoutSpace;
    private float mHeightWithoutSpace;
    /**
     * True when neither without-space size is positive; then updateSizeWithoutSpace leaves the
     * layout alone and the default image is the no-space drawable.
     */
    private boolean isResWithoutSpace = false;
    /**
     * Flags choosing which margins get half the size difference added in updateSizeWithoutSpace;
     * unflagged margins keep their attach-time value.
     */
    private boolean isMarginRightSpace = false;
    private boolean isMarginLeftSpace = false;
    private boolean isMarginTopSpace = false;
    private boolean isMarginBottomSpace = false;
    /**
     * Margins from the layout params at attach time, the base for both the shifted and the
     * restored margins.
     */
    private int mOriginalMarginLeft = 0;
    private int mOriginalMarginTop = 0;
    private int mOriginalMarginRight = 0;
    private int mOriginalMarginBottom = 0;

    /**
     * Replaced in initAttributes only when XML attributes exist; a view built in code keeps
     * icon_sport_music.
     */
    private int defaultResId = R.drawable.icon_sport_music;
    private ObjectAnimator mRotationAnimator;// 圆形旋转动画
    private PlaybackListener playbackListener;// 播放器状态
    /**
     * Null until the service connects, and set back to null on disconnect.
     */
    private MediaPlayerController audioService;// 播放器

    /* 播放服务连接 */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Turns the binder into the controller interface. The callback is added before state
            // is read, so a change after these reads still arrives through the listener.
            audioService = MediaPlayerController.Stub.asInterface(service);
            try {
                // 注册回调
                audioService.addCallback(playbackListener);
                setRotating(audioService.isPlaying());
                // The service's getBufferPercent value is passed as the list position; showItem
                // falls back to the default image when it is out of range or the view is not
                // attached.
                showItem(audioService.getCurrentAudioList(), audioService.getBufferPercent());
            } catch (RemoteException e) {
                // A remote failure is only printed; rotation and image keep whatever state they
                // had.
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the reference is cleared; rotation and image stay as they were.
            audioService = null;
        }
    };

    /**
     * Each constructor runs the same three steps. The listener must exist before attach, since
     * onServiceConnected registers it.
     */
    public MusicCircleImageView(Context context) {
        super(context);
        initAttributes(context, null);
        initPlaybackListener();
        initAnimator();
    }

    public MusicCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        initPlaybackListener();
        initAnimator();
    }

    public MusicCircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
        initPlaybackListener();
        initAnimator();
    }

    /**
     * With attrs null nothing is read, so both without-space sizes stay 0 and isResWithoutSpace
     * and the margin flags stay false.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MusicCircleImageView);
            float withoutSpaceWidth = a.getDimension(R.styleable.MusicCircleImageView_widthWithoutSpace, DensityUtils.dpToPx(context, 0f));
            // Negative dimensions are ignored, leaving the field at its initial value of 0.
            if (withoutSpaceWidth >= 0) {
                mWidthWithoutSpace = withoutSpaceWidth;
            }
            float withoutSpaceHeight = a.getDimension(R.styleable.MusicCircleImageView_heightWithoutSpace, DensityUtils.dpToPx(context, 0f));
            if (withoutSpaceHeight >= 0) {
                mHeightWithoutSpace = withoutSpaceHeight;
            }
            // For example, widthWithoutSpace 40px with no height gives isResWithoutSpace false and
            // the icon_sport_music default; both unset gives true and icon_sport_music_no_space.
            if (mWidthWithoutSpace > 0 || mHeightWithoutSpace > 0) {
                isResWithoutSpace = false;
            } else {
                isResWithoutSpace = true;
            }
            defaultResId = isResWithoutSpace ? R.drawable.icon_sport_music_no_space : R.drawable.icon_sport_music;
            isMarginRightSpace = a.getBoolean(R.styleable.MusicCircleImageView_isMarginRightSpace, false);
            isMarginLeftSpace = a.getBoolean(R.styleable.MusicCircleImageView_isMarginLeftSpace, false);
            isMarginTopSpace = a.getBoolean(R.styleable.MusicCircleImageView_isMarginTopSpace, false);
            isMarginBottomSpace = a.getBoolean(R.styleable.MusicCircleImageView_isMarginBottomSpace, false);
            // The TypedArray goes back to the framework once all attributes are read and must not
            // be used after this.
            a.recycle();
        }
    }

    private void initPlaybackListener() {
        playbackListener = new PlaybackListener(this);
    }

    private void initAnimator() {
        // Animates the View rotation property from 0 to 360 degrees once every 8 seconds at
        // constant speed. Repeat count -1 is ObjectAnimator.INFINITE, so it runs until paused or
        // cancelled.
        mRotationAnimator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
        mRotationAnimator.setDuration(8000);
        mRotationAnimator.setInterpolator(new LinearInterpolator());
        // Starting this animator cancels any other running ObjectAnimator on the same view and
        // property.
        mRotationAnimator.setAutoCancel(true);
        mRotationAnimator.setRepeatMode(ObjectAnimator.RESTART);
        mRotationAnimator.setRepeatCount(-1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onAttachedToWindow() {
        DebugLogger.logDebug(TAG, "onAttachedToWindow mOriginalWidth: " + mOriginalWidth + "; mOriginalHeight: " + mOriginalHeight);
        super.onAttachedToWindow();
        // Bound on every attach and unbound on every detach, so the two must stay paired;
        // BIND_AUTO_CREATE starts the service if it is not running.
        Intent intent = new Intent(getContext(), AudioPlayerService.class);
        intent.putExtra("fromInternalBinding", true);
        getContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        // The cast requires the parent to supply MarginLayoutParams; any other type throws
        // ClassCastException here.
        layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        DebugLogger.logDebug(TAG, "onAttachedToWindow mLayoutParams: " + layoutParams);
        // These may be LayoutParams constants such as MATCH_PARENT (-1) or WRAP_CONTENT (-2)
        // rather than pixels, when the XML uses them.
        mOriginalWidth = layoutParams.width;
        mOriginalHeight = layoutParams.height;
        DebugLogger.logDebug(TAG, "onAttachedToWindow mOriginalWidth: " + mOriginalWidth + "; mOriginalHeight: " + mOriginalHeight);
        mOriginalMarginLeft = layoutParams.leftMargin;
        mOriginalMarginTop = layoutParams.topMargin;
        mOriginalMarginRight = layoutParams.rightMargin;
        mOriginalMarginBottom = layoutParams.bottomMargin;
        DebugLogger.logDebug(TAG, "onAttachedToWindow mOriginalMarginLeft: " + mOriginalMarginLeft + "; mOriginalMarginTop: " + mOriginalMarginTop
                + "; mOriginalMarginRight: " + mOriginalMarginRight + "; mOriginalMarginBottom: " + mOriginalMarginBottom);
    }

    @Override
    protected void onDetachedFromWindow() {
        DebugLogger.logDebug(TAG, "onDetachedFromWindow mOriginalWidth: " + mOriginalWidth + "; mOriginalHeight: " + mOriginalHeight);
        super.onDetachedFromWindow();
        // The callback is removed before unbinding, while the connection is still live; a failure
        // is printed and unbinding still happens.
        try {
            if (audioService != null) {
                // 注销服务的回调
                audioService.removeCallback(playbackListener);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        getContext().unbindService(serviceConnection);
    }

    /**
     * 设置旋转状态
     */
    private void setRotating(final boolean rotating) {
        // Posted so the animator is driven on the UI thread, because listener callbacks arrive on
        // binder threads. Posts run in order, so the latest call decides the final state.
        post(new Runnable() {
            @Override
            public void run() {
                if (rotating) {
                    if (mRotationAnimator == null) {
                        initAnimator();
                    }
                    // Resuming a paused animator keeps the current angle, whereas start() would
                    // jump back to 0. After cancel(), isPaused is false, so the next call starts
                    // from 0.
                    if (mRotationAnimator.isPaused()) {
                        mRotationAnimator.resume();
                    } else {
                        mRotationAnimator.start();
                    }
                } else {
                    // Only a running animator is paused; if it was never started or was cancelled,
                    // nothing changes.
                    if (mRotationAnimator != null && mRotationAnimator.isRunning()) {
                        mRotationAnimator.pause();
                    }

                }
            }
        });
    }

    /**
     * Posts the resize and load to the UI thread; a null item shows the default image instead.
     * Unlike showItem, this is not gated on the view being attached.
     */
    private void loadImage(final AudioItem item) {
        post(new Runnable() {
            @Override
            public void run() {
                if (item == null) {
                    showDefaultImage();
                    return;
                }
                // Resized before loading so the art is drawn into the without-space bounds; a
                // failed load then restores the original size through showDefaultImage.
                updateSizeWithoutSpace();
                // 加载专辑图，失败时显示默认图
                ImageLoaderUtil.getInstance().loadImageWithListener(getContext(), R.drawable.icon_sport_music_no_space, item.getImageUrl(), MusicCircleImageView.this, new RequestListener() {
                    // Both callbacks return false, so Glide still delivers the result or error to
                    // the target; on failure showDefaultImage also restores the original layout.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                        showDefaultImage();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                });
            }
        });
    }

    /**
     * 当前播放项目发生变化
     */
    private void showItem(AudioList list,int percent) {
        if (!isAttachedToWindow()) {
            return;
        }
        // The position must lie in [0, size): for a list of 3, positions 0 to 2 load that item,
        // while 3 or -1 show the default image. A null or empty list also shows the default.
        if (list == null || list.size() <= 0 || percent < 0 || percent >= list.size()) {
            post(new Runnable() {
                @Override
                public void run() {
                    showDefaultImage();
                }
            });
            return;
        }
        // loadImage posts again, so the resize and load run on the UI thread even when this is
        // called from a binder thread.
        loadImage(list.get(percent));
    }

    private void showDefaultImage() {
        restoreOriginalSize();
        setImageResource(defaultResId);
    }

    private void updateSizeWithoutSpace() {
        DebugLogger.logDebug(TAG, "updateSizeWithoutSpace isResWithoutSpace: " + isResWithoutSpace);
        // Nothing changes when no without-space size was configured.
        if (isResWithoutSpace) {
            return;
        }
        DebugLogger.logDebug(TAG, "updateSizeWithoutSpace mWidthWithoutSpace: " + mWidthWithoutSpace + "; mHeightWithoutSpace: " + mHeightWithoutSpace);
        layoutParams.width = (int) mWidthWithoutSpace;
        layoutParams.height = (int) mHeightWithoutSpace;

        // With original width 60 and without-space width 40, xOffset is 10, so a flagged left
        // margin of 8 becomes 18. A difference of 55 and 40 gives 7.5, which the int cast below
        // truncates to 7.
        float xOffset = (mOriginalWidth - mWidthWithoutSpace) / 2f;
        float yOffset = (mOriginalHeight - mHeightWithoutSpace) / 2f;
        float tempMarginLeft = isMarginLeftSpace ? mOriginalMarginLeft + xOffset : mOriginalMarginLeft;
        float tempMarginRight = isMarginRightSpace ? mOriginalMarginRight + xOffset : mOriginalMarginRight;
        float tempMarginTop = isMarginTopSpace ? mOriginalMarginTop + yOffset : mOriginalMarginTop;
        float tempMarginBottom = isMarginBottomSpace ? mOriginalMarginBottom + yOffset : mOriginalMarginBottom;
        DebugLogger.logDebug(TAG, "updateSizeWithoutSpace tempMarginLeft: " + tempMarginLeft + "; tempMarginRight: " + tempMarginRight
                + "; tempMarginTop: " + tempMarginTop + "; tempMarginBottom: " + tempMarginBottom);
        layoutParams.setMargins((int) tempMarginLeft, (int) tempMarginTop, (int) tempMarginRight, (int) tempMarginBottom);

        // The params were changed in place rather than through setLayoutParams, so a layout pass
        // must be requested for them to apply.
        requestLayout();
    }

    /**
     * Writes the attach-time snapshot back, undoing updateSizeWithoutSpace; calling it when
     * nothing was resized just reapplies the same values.
     */
    private void restoreOriginalSize() {
        DebugLogger.logDebug(TAG, "updateOriginalSize mOriginalWidth: " + mOriginalWidth + "; mOriginalHeight: " + mOriginalHeight
                + "; mOriginalMarginLeft: " + mOriginalMarginLeft + "; mOriginalMarginTop: " + mOriginalMarginTop
                + "; mOriginalMarginRight: " + mOriginalMarginRight + "; mOriginalMarginBottom: " + mOriginalMarginBottom);
        layoutParams.width = (int) mOriginalWidth;
        layoutParams.height = (int) mOriginalHeight;

        layoutParams.setMargins(mOriginalMarginLeft, mOriginalMarginTop, mOriginalMarginRight, mOriginalMarginBottom);

        requestLayout();
    }

    /**
     * Service callback that is static and holds a weak reference, so the remote side holding this
     * binder does not keep the view alive. Each method fetches the view and does nothing once it
     * has been collected. The methods run on binder threads, so view work goes through posts.
     */
    private static class PlaybackListener extends MediaPlayerStatusListener.Stub {

        private WeakReference<MusicCircleImageView> viewRef;// 弱引用

        public PlaybackListener(MusicCircleImageView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onListChanged(AudioList list) throws RemoteException {
            final MusicCircleImageView view = viewRef.get();
            if (view != null) {
                // Reads the position again from the service; showItem then picks that entry or
                // falls back to the default image.
                view.showItem(list,view.audioService.getBufferPercent());
            }
        }

        @Override
        public void onItemChanged(AudioItem item) throws RemoteException {
            final MusicCircleImageView view = viewRef.get();
            if (view != null) {
                // A new item starts rotation and loads its art directly, bypassing showItem's
                // range and attachment checks.
                view.setRotating(true);
                view.loadImage(item);
            }
        }

        @Override
        public void onPrepared() throws RemoteException {
            final MusicCircleImageView view = viewRef.get();
            if (view != null) {
                view.setRotating(true);
            }
        }

        @Override
        public void onStart() throws RemoteException {
            final MusicCircleImageView view = viewRef.get();
            if (view != null) {
                view.setRotating(true);
            }
        }

        @Override
        public void onPause() throws RemoteException {
            final MusicCircleImageView view = viewRef.get();
            if (view != null) {
                view.setRotating(false);
            }
        }

        @Override
        public void onStop() throws RemoteException {
            final MusicCircleImageView view = viewRef.get();
            if (view != null) {
                view.setRotating(false);
            }
        }

        @Override
        public void onBufferingUpdate(int percent) throws RemoteException {
            // The percent value is ignored. After the pause posted by setRotating, the second post
            // cancels the animator and resets the angle to 0. Because cancel clears the paused
            // state, the next setRotating(true) starts a fresh turn from 0.
            DebugLogger.logDebug(TAG, "onComplete");
            final MusicCircleImageView view = viewRef.get();
            if (view != null) {
                view.setRotating(false);
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        view.mRotationAnimator.cancel();
                        view.setRotation(0);
                    }
                });
            }
        }

        @Override
        public void onModeChanged(int mode) throws RemoteException {
            // Mode changes pause rotation without resetting the angle.
            final MusicCircleImageView view = viewRef.get();
            if (view != null) {
                view.setRotating(false);
            }
        }

        /**
         * The remaining events leave the view unchanged.
         */
        @Override
        public void onError(String errorMsg) throws RemoteException {

        }

        @Override
        public void onPositionChanged(int position) throws RemoteException {

        }

        @Override
        public void onVolumeChanged(int volume) throws RemoteException {

        }

        @Override
        public void onCompletion() throws RemoteException {

        }

        @Override
        public void onRelease() throws RemoteException {

        }
    }
}
