/*
 * Drives a full-screen audio player screen that binds to AudioPlayerService and mirrors its state
 * through the MediaPlayerController binder interface. A PlayerCallback registered with the service
 * receives player events, possibly off the main thread, and turns each into a numbered message on
 * the handler. messageCallback then updates the views: title, artist, rotating cover, play icon
 * level, seek bar, loop-mode icon and a lazily built playlist popup. User actions go the other way
 * as direct service calls from onClick, the seek bar listener and the popup's item listener. A 500
 * ms self-rescheduling message 1 keeps the time labels and seek bar current while playing.
 */
package com.mivaro.player.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.mivaro.health.commonlib.DensityUtils;
import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.NetworkUtils;
import com.mivaro.health.commonlib.utils.StatusBarUtil;
import com.mivaro.health.headset.manager.utils.WeakHandler;
import com.mivaro.health.myTab.feedback.widget.DividerItemDecoration2;
import com.mivaro.player.MediaPlayerController;
import com.mivaro.player.MediaPlayerStatusListener;
import com.mivaro.player.R;
import com.mivaro.player.bean.AudioItem;
import com.mivaro.player.bean.AudioList;
import com.mivaro.player.bean.AudioType;
import com.mivaro.player.constant.LoopMode;
import com.mivaro.player.list.AudioListAdapter;
import com.mivaro.player.list.ItemClickListener;
import com.mivaro.player.service.AudioPlayerService;
import com.mivaro.player.view.FrameImageView;
import com.mivaro.player.view.PlayerSeekBar;

import java.lang.ref.WeakReference;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

/**
 * 音乐播放器界面
 */
public class MediaPlayerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Null until onServiceConnected and again after onServiceDisconnected; every handler branch
     * and click path checks it before calling the service.
     */
    private MediaPlayerController playerService;
    private ImageView loopModeView;
    private ImageView noMusicView;
    private ImageView backButton14;
    private TextView durationView;
    private ImageView collectionView;

    /**
     * Every screen update from the player callback goes through this handler as a numbered
     * message: 1 is the progress tick and 11 applies a window alpha.
     */
    private WeakHandler handler;
    /**
     * Set by a loop-mode click so that the next updateLoopMode, triggered by message 5, shows a
     * toast naming the new mode; updateLoopMode clears it again.
     */
    private boolean loopModeFromClick;

    /**
     * Last list taken from the service; it stays non-null from onCreate on, because message 4,
     * switchLoopMode and the popup read it without a null check.
     */
    private AudioList playlist;

    private TextView currentTimeView;
    private ImageView previousView;
    private TextView titleView9;
    private PlayerSeekBar seekBar;
    private FrameImageView coverView;
    private TextView artistView;
    private TextView speedView;
    private ImageView playView;
    private ImageView nextView;
    private TextView thirdLogoView;
    private ImageView listView;
    private Guideline bottomGuideline;

    /**
     * Built on the first list click and reused afterwards; listTitleView, listAdapter and
     * listRecyclerView stay null until then.
     */
    private PopupWindow listPopup;
    private TextView listTitleView;
    private AudioListAdapter listAdapter;
    private RecyclerView listRecyclerView;
    /**
     * Format string taking the list size as its one argument, used for the popup title.
     */
    private String listTitleFormat;

    /**
     * True from the moment a list row starts a track change until updatePlaybackUi runs or a
     * message 6 with an arg1 other than 2305 or 2306 arrives; while true, further row clicks are
     * ignored.
     */
    private boolean trackSwitching;

    /**
     * Registered with the service in syncWithService and removed in onDestroy; it holds the
     * activity only weakly.
     */
    private PlayerCallback playerCallback;
    /**
     * Time of the last accepted row click, used for the one-second debounce in
     * onAudioItemSelected.
     */
    private long lastClickTime = 0L;

    /**
     * On connect it wraps the binder and runs syncWithService straight away, so the screen shows
     * the service's current state before any callback arrives.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            playerService = MediaPlayerController.Stub.asInterface(service);
            syncWithService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Later UI actions see null and return early; no reconnect is attempted here.
            playerService = null;
        }
    };

    /**
     * Runs the numbered messages posted by PlayerCallback, sendWindowAlpha and the tick itself.
     * Each RemoteException from a service call is caught once around the whole switch, so a failed
     * call abandons the rest of that branch.
     */
    private WeakHandler.MessageCallback messageCallback = new WeakHandler.MessageCallback() {
        @Override
        public void onMessageReceived(Message message) {
            try {
                switch (message.what) {
                    // Posted by onListChanged with the new AudioList. An empty list switches to
                    // the no-music state and keeps the old playlist.
                    case 4: {
                        if (((AudioList) message.obj).getList().isEmpty()) {
                            showNoMusicState();
                            return;
                        }
                        // first compare ids
                        AudioList newList = (AudioList) message.obj;
                        // Same id but a different size is treated as an edit of the current list:
                        // the list is swapped in and the adapter refreshed without scrolling. For
                        // example, id "a" with 5 rows followed by id "a" with 4 rows takes this
                        // path; any other pair falls through to a full update that also scrolls to
                        // the current row.
                        if (playlist.getId().equals(newList.getId())
                                && playlist.getList().size() != newList.getList().size()) {
                            playlist = newList;
                            refreshListState(false, false, newList);
                            return;
                        }
                        // getBufferPercent() is used here as the index of the current item in the
                        // new list.
                        playlist = newList;
                        if (playerService != null) {
                            updatePlaybackUi(
                                    newList.get(playerService.getBufferPercent()),
                                    playerService.getDuration(), playerService.getCurrentPosition(),
                                    playerService.isPlaying(), playerService.isLooping(),
                                    playerService.getDataSource());
                        }
                        refreshList(false, newList);
                        break;
                    }
                    // Posted by onItemChanged with the new item. Zero for both times skips the
                    // progress update, and passing true as the fourth and fifth arguments makes
                    // updatePlaybackUi show play icon level 2 and stop the cover, so buttons and
                    // seeking stay blocked until a later state message.
                    case 10: {
                        if (playerService != null) {
                            updatePlaybackUi((AudioItem) message.obj,
                                    0, 0, true,
                                    true,
                                    playerService.getDataSource());
                            refreshPlaybackState(false);
                        }
                        break;
                    }
                    // Posted by onStart, onPause, onStop and onRelease.
                    case 3: {
                        if (playerService != null) {
                            // Progress is filled in here only when the bar's maximum is below 2;
                            // otherwise the tick of message 1 owns the bar.
                            if (seekBar.getMax() < 2) {
                                int currPosition = playerService.getCurrentPosition();
                                int duration = playerService.getDuration();
                                updateProgress(duration, currPosition);
                            }
                            // When not playing, the pending tick is dropped so the labels freeze
                            // at the last position.
                            boolean isPlaying = playerService.isPlaying();
                            if (!isPlaying) {
                                handler.removeMessages(1);
                            }
                            coverView.setSpinning(isPlaying);
                            playView.setImageLevel(isPlaying ? 1 : 0);
                            refreshPlaybackState(true);
                        }
                        break;
                    }
                    // Progress tick. Removing any pending 1 first keeps at most one tick queued
                    // even when callbacks also post 1.
                    case 1: {
                        handler.removeMessages(1);
                        if (playerService != null) {
                            int durationTime = playerService.getCurrentPosition();
                            // The value from getCurrentPosition() becomes the bar maximum and
                            // duration label, and getDuration() the progress, capped at that
                            // maximum; a maximum of 0 or 1 resets the time label and bar to zero
                            // instead.
                            if (durationTime > 1) {
                                durationView.setText(formatTime(durationTime));
                                seekBar.setMax(durationTime);
                                int currentTime = playerService.getDuration();
                                // Example: a maximum of 200000 and a reading of 201500 shows 03:20
                                // on both labels and puts the bar at its end.
                                if (currentTime > durationTime)
                                    currentTime = durationTime;

                                currentTimeView.setText(formatTime(currentTime));
                                seekBar.setProgress(currentTime);
                            } else {
                                currentTimeView.setText(formatTime(0));
                                seekBar.setProgress(0);
                            }

                            // The tick reschedules itself only while playing, so the loop stops by
                            // itself when playback stops.
                            if (playerService.isPlaying()) {
                                handler.sendEmptyMessageDelayed(1, 500);
                            }
                        }
                        break;
                    }
                    // Posted by onCompletion: stops the tick and the cover and sets play icon
                    // level 2, which makes onClick and the seek listener ignore input.
                    case 7: {
                        if (playerService != null) {
                            handler.removeMessages(1);
                            coverView.setSpinning(false);
                            playView.setImageLevel(2);
                        }
                        break;
                    }
                    // Posted by onVolumeChanged with an int that is read as a LoopMode ordinal.
                    case 5: {
                        DebugLogger.logDebug("MediaPlayerActivity", "LoopMode changed to " + (message.obj));
                        updateLoopMode((int) message.obj, loopModeFromClick);
                        break;
                    }
                    // Posted by onPrepared; a null item limits updatePlaybackUi to progress and
                    // icons, and the two true flags give play icon level 2.
                    case 2: {
                        if (playerService != null) {
                            updatePlaybackUi(null,
                                    playerService.getDuration(), playerService.getCurrentPosition(),
                                    true,
                                    true,
                                    playerService.getDataSource());
                        }
                        break;
                    }
                    // Posted by onModeChanged with its int in arg1.
                    case 6: {
                        switch (message.arg1) {
                            case 2305: {
                                playView.setImageLevel(0);
                                seekBar.setProgress(0);
                                currentTimeView.setText(formatTime(0));
                                coverView.setSpinning(false);
                                break;
                            }
                            // Shows the fixed toast text and switches to the no-music state.
                            case 2306: {
                                showShortToast("音频已失效，请重发语音指令");

                                showNoMusicState();
                                break;
                            }
                            // Any other code releases the row-click lock set in
                            // onAudioItemSelected.
                            default: {
                                trackSwitching = false;
                                break;
                            }
                        }
                        break;
                    }
                    // Posted by onBufferingUpdate with its int in arg1, which is also used as the
                    // adapter row to mark as not playing.
                    case 8: {
                        if (playerService != null) {
                            int loopMode = playerService.getState();
                            // getState() is compared with LoopMode ordinals; for every mode except
                            // SEQUENTIAL the time label and bar go back to zero.
                            if (loopMode != LoopMode.SEQUENTIAL.ordinal()) {
                                currentTimeView.setText(formatTime(0));
                                seekBar.setProgress(0);
                            } else {
                                if (playlist.size() == 1) {
                                    playlist.get(0).getType();
                                }
                            }
                            coverView.setSpinning(false);
                            playView.setImageLevel(0);
                            // The adapter exists only after the popup was opened once.
                            if (listAdapter != null) {
                                listAdapter.updateState(message.arg1, false);
                                listAdapter.notifyItemChanged(message.arg1);
                            }
                        }
                        break;
                    }
                    // Posted by sendWindowAlpha; obj is the boxed float alpha.
                    case 11: {
                        setWindowAlpha((float) message.obj);
                        break;
                    }
                    default:
                        break;
                }
            } catch (RemoteException e) {
                // The failed call is only logged; the screen keeps whatever it showed before.
                e.printStackTrace();
            }
        }
    };

    @Override
    protected List<Releasable> createReleasables() {
        return null;
    }

    /**
     * Sets up the layout, binds the views, then binds the service. Views must exist first, because
     * onServiceConnected runs syncWithService, which writes to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_player);
        StatusBarUtil.setImmersiveMode(this, true, true);

        listTitleFormat = getResources().getString(R.string.media_player_music_list_title);

        // init handler
        handler = new WeakHandler<>(messageCallback);
        // Created before binding, since syncWithService registers it as soon as the connection is
        // up.
        playerCallback = new PlayerCallback(this);
        // Empty placeholder until the service supplies a list, so the list code does not meet a
        // null playlist.
        playlist = new AudioList();
        // init view
        hideTip();

        // bind service
        Intent serviceIntent = new Intent(this, AudioPlayerService.class);
        // Extra read by the service side when it handles this bind.
        serviceIntent.putExtra("fromInternalBinding", true);
        // BIND_AUTO_CREATE creates the service if it is not running; onDestroy undoes the bind.
        bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);
    }

    /**
     * Registers the callback, then pulls the current list, loop mode, item, times and flags in one
     * pass. A null or empty list shows the no-music state; otherwise the tick starts only when
     * playing and isLooping() is false.
     */
    private void syncWithService() {
        try {
            if (playerService != null) {
                // Registered before the reads, so changes made by the service during this sync
                // still arrive as messages.
                playerService.addCallback(playerCallback);
                AudioList audioList = playerService.getCurrentAudioList();
                if (audioList == null || audioList.getList().isEmpty()) {
                    showNoMusicState();
                } else {
                    playlist = audioList;
                    updateLoopMode(playerService.getState(), loopModeFromClick);
                    boolean isPlaying = playerService.isPlaying();
                    boolean isBuffering = playerService.isLooping();
                    updatePlaybackUi(playlist.get(playerService.getBufferPercent()),
                            playerService.getDuration(), playerService.getCurrentPosition(),
                            isPlaying, isBuffering,
                            playerService.getDataSource());
                    // Removing first avoids a second tick loop if one is already queued.
                    if (!isBuffering && isPlaying) {
                        handler.removeMessages(1);
                        handler.sendEmptyMessageDelayed(1, 500);
                    }
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by sync, message 4 and messages 10 and 2. Progress is applied only when the third
     * argument is above 1, passed on as updateProgress(currPosition, duration), which caps the
     * first value by the second and uses the second as the bar maximum.
     */
    private void updatePlaybackUi(AudioItem audioItem,
                                  int currPosition, int duration,
                                  boolean isPlaying, boolean isLooping, String dataSource) {
        if (duration > 1) {
            updateProgress(currPosition, duration);
        }
        // The cover turns only while playing with isLooping false; isLooping true always shows
        // icon level 2, which blocks clicks and seeking.
        coverView.setSpinning(isPlaying && !isLooping);
        if (isLooping) {
            playView.setImageLevel(2);
        } else {
            playView.setImageLevel(isPlaying ? 1 : 0);
        }
        // Null item: only progress and icons are changed, and the item views and trackSwitching
        // stay as they were.
        if (audioItem == null) {
            return;
        }
        applyTypeState(audioItem.getType());
        updateThirdLogo(audioItem);

        titleView9.setText(audioItem.getTitle());
        // Empty artist falls back to a fixed text; an empty image URL falls back to the default
        // cover resource.
        artistView.setText(TextUtils.isEmpty(audioItem.getArtist()) ? "未知" : audioItem.getArtist());
        loadCover(TextUtils.isEmpty(audioItem.getImageUrl()) ? R.drawable.bg_music_default : audioItem.getImageUrl());
        // A new item counts as the end of a track change started from the list.
        trackSwitching = false;
    }

    /**
     * Only TYPE_MUSIC items show the label with its fixed text and 16 dp left icon; every other
     * type hides it.
     */
    private void updateThirdLogo(AudioItem audioItem) {
        if (audioItem.getType() == AudioType.TYPE_MUSIC) {
            thirdLogoView.setVisibility(View.VISIBLE);
            thirdLogoView.setText(Html.fromHtml("&#8197;QQ音乐"));
            setLeftDrawable(thirdLogoView, R.drawable.bg_vui_aamusic);
        } else {
            thirdLogoView.setVisibility(View.GONE);
        }
    }

    /**
     * Compound drawables need explicit bounds; here a square of dp_16 pixels.
     */
    private void setLeftDrawable(TextView textView, int resId) {
        Drawable drawable = getDrawable(resId);
        drawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dp_16), getResources().getDimensionPixelSize(R.dimen.dp_16));
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Caps currPosition at duration, then writes bar, both labels and the cover's start angle. The
     * angle fraction wraps every 25000 units: currPosition 30000 gives 5000 / 25000 = 0.2.
     */
    private void updateProgress(int currPosition, int duration) {
        if (currPosition > duration) currPosition = duration;
        seekBar.setMax(duration);
        seekBar.setProgress(currPosition);
        currentTimeView.setText(formatTime(currPosition));
        durationView.setText(formatTime(duration));
        coverView.setInitialPosition((currPosition % 25000f) / 25000f);
    }

    /**
     * Converts milliseconds to text. 65000 gives 1 min 5 s, shown as 01:05; 3725000 gives 3725 s,
     * that is 1 h, 62 % 60 = 2 min and 5 s, shown as 1:02:05. Negative input gives negative
     * fields.
     */
    private String formatTime(int position) {
        int totalSeconds = position / 1000;
        int seconds = totalSeconds % 60;
        // The % 60 drops whole hours from the minutes, since hours are shown in their own field.
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        StringBuilder stringBuilder = new StringBuilder();
        Formatter formatter = new Formatter(stringBuilder, Locale.getDefault());
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * Resets the controls shared by all types, then adjusts them per type. Types other than
     * TYPE_MUSIC and TYPE_NONE keep only the shared part, and hideSpeedOnOldSdk runs last so it
     * overrides any branch that shows the speed view.
     */
    private void applyTypeState(AudioType type) {
        coverView.setVisibility(View.VISIBLE);
        noMusicView.setVisibility(View.INVISIBLE);

        previousView.setEnabled(true);
        playView.setEnabled(true);
        nextView.setEnabled(true);
        listView.setEnabled(true);

        switch (type) {
            // The bar stays enabled but its thumb is fully transparent, and the touch listener
            // below consumes every touch, so the user cannot drag it.
            case TYPE_MUSIC: {
                collectionView.setVisibility(View.GONE);
                loopModeView.setEnabled(true);
                setArtistVisible(true);
                seekBar.setEnabled(true);
                speedView.setVisibility(View.GONE);
                // mutate() gives this bar its own drawable state, so the alpha change does not
                // reach other users of the same thumb drawable.
                seekBar.getThumb().mutate().setAlpha(0);
                // Returning true consumes every touch before the SeekBar sees it.
                seekBar.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
                break;
            }

            // The artist line, loop button and bar are turned off; the thumb stays hidden.
            case TYPE_NONE: {
                collectionView.setVisibility(View.GONE);
                loopModeView.setEnabled(false);
                setArtistVisible(false);
                seekBar.setEnabled(false);
                speedView.setVisibility(View.GONE);
                seekBar.getThumb().mutate().setAlpha(0);
                break;
            }
            default:
                break;
        }
        // Runs after the switch on purpose, so old API levels keep the speed view hidden whatever
        // the type.
        hideSpeedOnOldSdk();
    }

    /**
     * On API levels below 23 the speed view is hidden and disabled.
     */
    private void hideSpeedOnOldSdk() {
        if (Build.VERSION.SDK_INT < 23) {
            speedView.setVisibility(View.GONE);
            speedView.setEnabled(false);
        }
    }

    /**
     * Shown for an empty or missing list and for message 6 with 2306. It closes the popup, stops
     * the cover and disables every control except the back button; play icon level 1 is kept but
     * disabled.
     */
    private void showNoMusicState() {
        if (listPopup != null && listPopup.isShowing()) {
            listPopup.dismiss();
        }
        titleView9.setText(getResources().getString(R.string.media_player_no_music));

        setArtistVisible(false);
        coverView.stopRotation();
        coverView.setVisibility(View.GONE);
        noMusicView.setVisibility(View.VISIBLE);
        thirdLogoView.setVisibility(View.GONE);
        speedView.setVisibility(View.GONE);
        collectionView.setVisibility(View.GONE);

        loopModeView.setEnabled(false);
        previousView.setEnabled(false);
        playView.setImageLevel(1);
        playView.setEnabled(false);
        nextView.setEnabled(false);
        listView.setEnabled(false);

        currentTimeView.setText(getResources().getString(R.string.media_player_default_time));
        durationView.setText(getResources().getString(R.string.media_player_default_time));

        seekBar.setEnabled(false);
        seekBar.setProgress(0);
        seekBar.getThumb().mutate().setAlpha(0);

    }

    private void setArtistVisible(boolean visible) {
        if (visible) {
            artistView.setVisibility(View.VISIBLE);
        } else {
            artistView.setVisibility(View.GONE);
        }
    }

    /**
     * Takes either a drawable resource id or a URL string; the default cover doubles as
     * placeholder and error image, and CircleCrop makes the cover round.
     */
    private void loadCover(Object url) {
        RequestOptions requestOptions = new RequestOptions()
                .error(R.drawable.bg_music_default)
                .placeholder(R.drawable.bg_music_default)
                .transform(new CircleCrop());
        Glide.with(this)
                .load(url)
                .apply(requestOptions)
                .into(coverView);
    }

    /**
     * Looks up and sizes the views and wires the click listeners; it must run after
     * setContentView. Both no-music and cover views are square at 492 / 810 of a screen size: a
     * screen height of 1620 px gives a 984 px no-music view.
     */
    private void hideTip() {
        noMusicView = findViewById(R.id.iv_no_music);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) noMusicView.getLayoutParams();
        // The no-music view is sized from screen height, while the cover below uses screen width.
        layoutParams.height = (int) (DensityUtils.getScreenHeight(this) * 492f / 810f);
        layoutParams.width = (int) (DensityUtils.getScreenHeight(this) * 492f / 810f);
        collectionView = findViewById(R.id.iv_collection);

        loopModeView = findViewById(R.id.music_loop_mode);
        previousView = findViewById(R.id.music_previous);
        playView = findViewById(R.id.music_play);
        nextView = findViewById(R.id.music_next);
        listView = findViewById(R.id.music_list);
        thirdLogoView = findViewById(R.id.tv_third_logo);
        bottomGuideline = findViewById(R.id.guideline_h_bottom);

        backButton14 = findViewById(R.id.iv_back);
        ConstraintLayout.LayoutParams layoutParams14 = (ConstraintLayout.LayoutParams) backButton14.getLayoutParams();
        // Back button and title are pushed below the status bar, because immersive mode in
        // onCreate lets content run under it.
        layoutParams14.topMargin = StatusBarUtil.getStatusBarHeight(this) + getResources().getDimensionPixelSize(R.dimen.dp_12);

        titleView9 = findViewById(R.id.music_title);
        ConstraintLayout.LayoutParams layoutParams9 = (ConstraintLayout.LayoutParams) titleView9.getLayoutParams();
        layoutParams9.topMargin = StatusBarUtil.getStatusBarHeight(this) + getResources().getDimensionPixelSize(R.dimen.dp_15);
        artistView = findViewById(R.id.music_author);
        coverView = findViewById(R.id.iv_music_cover);
        ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) coverView.getLayoutParams();
        layoutParams1.height = (int) (com.mivaro.health.commonlib.utils.DensityUtils.getScreenWidth(this) * 492f / 810f);
        layoutParams1.width = (int) (com.mivaro.health.commonlib.utils.DensityUtils.getScreenWidth(this) * 492f / 810f);
        currentTimeView = findViewById(R.id.music_curr_time);
        durationView = findViewById(R.id.music_duration);
        speedView = findViewById(R.id.tv_double_speed);
        // Explicit bounds of dp_12 pixels, as required by setCompoundDrawables; the icon goes on
        // the right.
        Drawable drawable = getDrawable(R.drawable.drop);
        drawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dp_12), getResources().getDimensionPixelSize(R.dimen.dp_12));
        speedView.setCompoundDrawables(null, null, drawable, null);
        seekBar = findViewById(R.id.music_seek);

        // Initial level before the service reports anything; level 2 is avoided so clicks are
        // accepted once connected.
        playView.setImageLevel(1);
        loopModeView.setOnClickListener(this);
        previousView.setOnClickListener(this);
        playView.setOnClickListener(this);
        nextView.setOnClickListener(this);
        listView.setOnClickListener(this);
        speedView.setOnClickListener(this);
        collectionView.setOnClickListener(this);

        // Attaches the seek bar and back button listeners, which need seekBar and backButton14
        // bound above.
        dismissLastSportsDialog();
    }

    /**
     * Installs the seek bar drag handling and the back button; the drag code sends nothing until
     * the finger is lifted.
     */
    private void dismissLastSportsDialog() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags change the label; updates made by the tick are ignored here.
                if (!fromUser) return;
                int currentTime = 0;
                try {
                    if (playerService != null) {
                        currentTime = playerService.getCurrentPosition();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                // The label is capped at the value from getCurrentPosition(), the same value the
                // tick uses as the bar maximum.
                if (progress > currentTime)
                    progress = currentTime;

                currentTimeView.setText(formatTime(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // A stopped service or icon level 2 leaves the tick running; otherwise the tick
                // stops so it does not move the thumb during the drag.
                if (playerService == null || playView.getDrawable().getLevel() == 2) return;
                handler.removeMessages(1);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (playerService == null || (playView.getDrawable().getLevel() == 2)) return;
                try {
                    // The dropped progress is passed to setSpeed2, playback is started if paused,
                    // and an immediate tick restarts the 500 ms loop.
                    playerService.setSpeed2(seekBar.getProgress());
                    if (!playerService.isPlaying()) {
                        playerService.start();
                    }
                    handler.sendEmptyMessage(1);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });

        // Back only finishes the activity; cleanup is left to onDestroy.
        backButton14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Maps a LoopMode ordinal to a level of the loop icon, 0 LIST, 1 RANDOM, 2 SINGLE, 3
     * SEQUENTIAL, with a toast only when fromClick is true. state must be a valid ordinal;
     * values()[state] throws otherwise, and that exception is not a RemoteException.
     */
    private void updateLoopMode(int state, boolean fromClick) {
        DebugLogger.logDebug("MediaPlayerActivity", "setLoopModeStatus index = " + state + ", isFromClick = " + fromClick);
        LoopMode mode = LoopMode.values()[state];
        switch (mode) {
            case RANDOM:
                loopModeView.getDrawable().setLevel(1);
                if (fromClick) showLongToastRes(R.string.media_player_loop_mode_random);
                break;
            case LIST:
                loopModeView.getDrawable().setLevel(0);
                if (fromClick) showLongToastRes(R.string.media_player_loop_mode_list);
                break;
            case SINGLE:
                loopModeView.getDrawable().setLevel(2);
                if (fromClick) showLongToastRes(R.string.media_player_loop_mode_single);
                break;
            case SEQUENTIAL:
                loopModeView.getDrawable().setLevel(3);
                if (fromClick) showLongToastRes(R.string.media_player_loop_mode_order);
                break;
        }
        // Cleared on every call, so one click toasts at most once, even if the next mode update
        // comes from elsewhere.
        loopModeFromClick = false;
    }

    /**
     * Tears down in a set order: the popup is closed, the callback's activity reference cleared,
     * queued messages dropped, the callback unregistered and the service unbound.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listPopup != null && listPopup.isShowing()) {
            listPopup.dismiss();
        }
        // Cleared first, so callbacks arriving on other threads from now on find no activity and
        // post nothing.
        playerCallback.release();
        // A null token removes every pending message and runnable, including the tick and any
        // delayed alpha change.
        handler.removeCallbacksAndMessages(null);
        if (playerService != null) {
            try {
                // Only tried while connected; a failure is logged and unbinding still happens.
                playerService.removeCallback(playerCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        unbindService(serviceConnection);
    }

    /**
     * All buttons are ignored while disconnected or while the play icon is at level 2.
     */
    @Override
    public void onClick(View view) {
        // Play icon level 2 is set by isLooping, message 7 and message 10, so that level doubles
        // as a lock on all buttons.
        if (playerService == null || playView.getDrawable().getLevel() == 2) return;
        try {
            if (view == loopModeView) {
                loopModeFromClick = true;
                switchLoopMode();
            } else if (view == previousView) {
                // Previous and next need a network connection and show a toast otherwise; they
                // call release() and reset() on the service.
                if (!checkNetwork()) return;
                playerService.release();
            } else if (view == playView) {
                if (playerService.isPlaying()) {
                    playerService.pause();
                } else {
                    // Resuming offline is refused only when the bar is at 0; a track already
                    // partway through may start without a network.
                    if (!NetworkUtils.isNetworkConnected(getApplicationContext())
                            && seekBar.getProgress() == 0) {
                        showShortToastRes(R.string.no_network);
                        return;
                    }
                    playerService.start();
                }
            } else if (view == nextView) {
                if (!checkNetwork()) return;
                playerService.reset();
            } else if (view == collectionView) {

            } else if (view == listView) {
                showMusicListPopup();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Advances to the next loop mode in the list supported by the first item's type, wrapping at
     * the end. With [LIST, RANDOM, SINGLE] and current SINGLE, index 2 has no next so it wraps to
     * LIST. A current mode not in the list leaves index 0 and moves to the second entry. The icon
     * changes later, when the service reports back through message 5.
     */
    private void switchLoopMode() throws RemoteException {
        if (playlist == null || playlist.size() == 0) return;
        // An empty playlist or an empty or null mode array makes the click do nothing.
        LoopMode[] available = playlist.get(0).getType().getSupportedLoopModes();
        if (available == null || available.length == 0) return;
        LoopMode mode = LoopMode.values()[playerService.getState()];
        int index = 0;
        for (int i = 0; i < available.length; i++) {
            if (available[i] == mode) {
                index = i;
                break;
            }
        }
        if (index + 1 < available.length) {
            index++;
        } else {
            index = 0;
        }
        playerService.setPlayMode(available[index].ordinal());
    }

    /**
     * Row-click action kept so that onActivityResult can run it for request 7.
     */
    private Runnable pendingAction;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs the stored action once, only for request code 7 with RESULT_OK, then clears it so
        // it cannot run twice.
        if (requestCode == 7 && resultCode == RESULT_OK && pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    /**
     * Shows a short toast and returns false when there is no network.
     */
    private boolean checkNetwork() {
        if (!NetworkUtils.isNetworkConnected(getApplicationContext())) {
            showShortToastRes(R.string.no_network);
            return false;
        }
        return true;
    }

    /**
     * Builds the popup on the first call, then on every call refreshes rows, shows it above the
     * bottom guideline and dims the window.
     */
    private void showMusicListPopup() {
        if (listPopup == null) {
            // This local view shadows the listView field, which is the list button.
            View listView = getLayoutInflater().inflate(R.layout.music_list_pop, null);
            listTitleView = listView.findViewById(R.id.music_list_title);
            listTitleView.setText(String.format(listTitleFormat, playlist.getList().size()));

            listRecyclerView = listView.findViewById(R.id.music_list_rv);
            setupListAdapter();

            TextView closeButton = listView.findViewById(R.id.music_list_close);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listPopup.dismiss();
                }
            });
            // A tap on the popup root closes it as well, so taps on its margins dismiss it.
            listView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listPopup.dismiss();
                }
            });

            // Height is the screen height minus dp_256.
            int popupHeight = DensityUtils.getScreenHeight(this) - getResources().getDimensionPixelSize(R.dimen.dp_256);
            // -1 is MATCH_PARENT, so the popup spans the width; focusable true lets it take
            // touches.
            listPopup = new PopupWindow(listView, -1, popupHeight, true);
            // Drops a pending dim first, so a dim posted 200 ms after opening cannot land after
            // the window was already restored to full opacity.
            listPopup.setOnDismissListener(() -> {
                handler.removeMessages(11);
                sendWindowAlpha(1.0f, false);
            });
            listPopup.setAnimationStyle(R.style.pop_window_anim_style);
            listPopup.setTouchable(true);
            listPopup.setClippingEnabled(false);
            // 0xFFFFFF as an ARGB int has alpha 0, so the background is transparent.
            listPopup.setBackgroundDrawable(new ColorDrawable(0xFFFFFF));
            listPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // Syncs the rows with the service and scrolls to the current item before showing.
        refreshPlaybackState(false);
        // showAsDropDown places the popup's top at the anchor's bottom; the negative height offset
        // moves it up so its bottom meets the guideline.
        listPopup.showAsDropDown(bottomGuideline, 0, -listPopup.getHeight());
        // The dim is delayed 200 ms.
        sendWindowAlpha(0.6f, true);
    }

    /**
     * Routes alpha changes through message 11 so that a pending change can be cancelled with
     * removeMessages(11).
     */
    private void sendWindowAlpha(float alpha, boolean useDelay) {
        Message message = Message.obtain();
        message.what = 11;
        message.obj = alpha;
        if (useDelay) {
            handler.sendMessageDelayed(message, 200L);
        } else {
            handler.sendMessage(message);
        }
    }

    /**
     * Changes the whole activity window's alpha, which dims everything behind the popup.
     */
    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Creates the adapter only once, from the playlist at first popup opening; later lists reach
     * it through setList in refreshListState.
     */
    private void setupListAdapter() {
        if (listAdapter == null) {
            // The adapter starts from the rows of the current playlist; updates to its content go
            // through setList.
            listAdapter = new AudioListAdapter(playlist.getList());
            listRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            listAdapter.setOnItemClickListener(new ItemClickListener<AudioItem>() {
                @Override
                public void onItemClick(AudioItem audioItem, int position, View view) {
                    // Row clicks are ignored offline and while a track change started from the
                    // list is still pending.
                    if (!NetworkUtils.isNetworkConnected(getApplicationContext())) return;
                    if (trackSwitching) return;
                    onAudioItemSelected(audioItem, position, view);
                }
            });
            listRecyclerView.setAdapter(listAdapter);
            listRecyclerView.addItemDecoration(new DividerItemDecoration2(
                    this,
                    1,
                    0,
                    getResources().getColor(R.color.backgroud_color),
                    getResources().getDimensionPixelSize(R.dimen.mine_item_left_right_padding),
                    getResources().getDimensionPixelSize(R.dimen.mine_item_left_right_padding),
                    true));
        }
    }

    /**
     * Refresh without a new list; stateOnly true touches at most the current row.
     */
    private void refreshPlaybackState(boolean stateOnly) {
        refreshList(stateOnly, (AudioList) null);
    }

    /**
     * Scrolling to the current row is always requested on this path.
     */
    private void refreshList(boolean stateOnly, AudioList list) {
        refreshListState(true, stateOnly, list);
    }

    /**
     * Does nothing until the popup was built. A non-null list replaces the adapter content and
     * title first; then rows are refreshed from the service's index and playing flag.
     */
    private void refreshListState(boolean scrollToCurrent, boolean stateOnly, AudioList list) {
        try {
            if (listAdapter != null) {
                if (list != null && list.getList() != null) {
                    // An empty list closes the activity; the rest of the method still runs on the
                    // closing activity.
                    if (list.size() == 0) {
                        finish();
                    }
                    listTitleView.setText(String.format(listTitleFormat, list.size()));
                    listAdapter.setList(list);
                }
                // getBufferPercent() is used as the current row index here too.
                int index = playerService.getBufferPercent();
                boolean isPlaying = playerService.isPlaying();
                // stateOnly redraws only the current row, and only when the adapter's playing flag
                // differs from the service.
                if (stateOnly) {
                    if (listAdapter.isPlaying() != isPlaying) {
                        listAdapter.updateState(index, isPlaying);
                        listAdapter.notifyItemChanged(index);
                    }
                } else {
                    // Full redraw, then an optional scroll so the current row is visible.
                    listAdapter.updateState(index, isPlaying);
                    listAdapter.notifyDataSetChanged();
                    if (scrollToCurrent) {
                        listRecyclerView.scrollToPosition(index);
                    }
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Debounced to one accepted click per second: accepted at 0 ms, a click at 600 ms is dropped,
     * one at 1000 ms is accepted. The delete view passes the position to setVolume; any other view
     * starts the track change through pendingAction.
     */
    private void onAudioItemSelected(AudioItem audioItem, int position, View view) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 1000L) return;
        lastClickTime = now;
        try {
            // The delete control inside a row is told apart by its view id.
            if (view.getId() == R.id.music_list_item_delete) {
                if (playerService != null) {
                    playerService.setVolume(position);
                }
            } else {
                pendingAction = () -> {
                    try {
                        // Clicking the row that is already current does nothing.
                        if (playerService == null || position == playerService.getBufferPercent()) {
                            return;
                        }
                        // Locks further row clicks and stops the tick until the service reports
                        // the new item or a mode change.
                        trackSwitching = true;
                        handler.removeMessages(1);
                        playerService.seekTo(position);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                };
                // The action runs at once and is then cleared, so onActivityResult finds nothing
                // left from this click.
                pendingAction.run();
                pendingAction = null;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Binder callback the service calls with player events. It keeps the activity only through a
     * WeakReference and never touches views: each method drops pending copies of its message codes
     * and posts a fresh one to the handler, so the UI work happens in messageCallback. Methods
     * synchronize on this object, the same lock as release().
     */
    static class PlayerCallback extends MediaPlayerStatusListener.Stub {

        /**
         * Cleared by release() in onDestroy; every method returns early once it reads null.
         */
        private WeakReference<MediaPlayerActivity> activityRef;

        PlayerCallback(MediaPlayerActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        /**
         * Stops the tick and replaces any queued list message, so only the newest list is handled.
         */
        @Override
        public synchronized void onListChanged(AudioList audioList) throws RemoteException {
            MediaPlayerActivity activity = activityRef.get();
            if (activity == null) return;
            activity.handler.removeMessages(1);
            activity.handler.removeMessages(4);
            Message.obtain(activity.handler, 4, audioList).sendToTarget();
        }

        @Override
        public synchronized void onItemChanged(AudioItem audioItem) throws RemoteException {
            if (activityRef.get() == null) return;
            activityRef.get().handler.removeMessages(1);
            activityRef.get().handler.removeMessages(10);
            Message.obtain(activityRef.get().handler, 10, audioItem).sendToTarget();
        }

        /**
         * Posts an immediate tick, then message 2.
         */
        @Override
        public synchronized void onPrepared() throws RemoteException {
            if (activityRef.get() == null) return;
            activityRef.get().handler.removeMessages(1);
            Message.obtain(activityRef.get().handler, 1).sendToTarget();
            activityRef.get().handler.removeMessages(2);
            Message.obtain(activityRef.get().handler, 2).sendToTarget();
        }

        /**
         * Posts an immediate tick and message 3 so the icon, cover and list row follow the new
         * playing state.
         */
        @Override
        public synchronized void onStart() throws RemoteException {
            if (activityRef.get() == null) return;
            activityRef.get().handler.removeMessages(1);
            Message.obtain(activityRef.get().handler, 1).sendToTarget();
            activityRef.get().handler.removeMessages(3);
            Message.obtain(activityRef.get().handler, 3).sendToTarget();
        }

        /**
         * Stops the tick and posts message 3, whose branch sees isPlaying false and keeps the tick
         * off.
         */
        @Override
        public synchronized void onPause() throws RemoteException {
            if (activityRef.get() == null) return;
            activityRef.get().handler.removeMessages(1);
            activityRef.get().handler.removeMessages(3);
            Message.obtain(activityRef.get().handler, 3).sendToTarget();
        }

        @Override
        public synchronized void onStop() throws RemoteException {
            if (activityRef.get() == null) return;
            activityRef.get().handler.removeMessages(1);
            activityRef.get().handler.removeMessages(3);
            Message.obtain(activityRef.get().handler, 3).sendToTarget();
        }

        @Override
        public void onPositionChanged(int position) throws RemoteException {

        }

        /**
         * The int goes out as arg1 of message 8, where it is used as a list row index.
         */
        @Override
        public synchronized void onBufferingUpdate(int percent) throws RemoteException {
            if (activityRef.get() == null) return;
            activityRef.get().handler.removeMessages(1);
            activityRef.get().handler.removeMessages(8);
            Message.obtain(activityRef.get().handler, 8, percent, 0).sendToTarget();
        }

        /**
         * Drops pending tick and state messages so the completion state of message 7 is not
         * overwritten by an older one.
         */
        @Override
        public synchronized void onCompletion() throws RemoteException {
            if (activityRef.get() == null) return;
            activityRef.get().handler.removeMessages(1);
            activityRef.get().handler.removeMessages(3);
            activityRef.get().handler.removeMessages(7);
            Message.obtain(activityRef.get().handler, 7).sendToTarget();
        }

        /**
         * Same sequence as onStart: immediate tick and message 3.
         */
        @Override
        public synchronized void onRelease() throws RemoteException {
            if (activityRef.get() == null) return;
            activityRef.get().handler.removeMessages(1);
            Message.obtain(activityRef.get().handler, 1).sendToTarget();
            activityRef.get().handler.removeMessages(3);
            Message.obtain(activityRef.get().handler, 3).sendToTarget();
        }

        /**
         * The mode int travels as arg1 of message 6, where 2305 and 2306 have their own branches.
         */
        @Override
        public synchronized void onModeChanged(int mode) throws RemoteException {
            if (activityRef.get() == null) return;
            activityRef.get().handler.removeMessages(1);
            activityRef.get().handler.removeMessages(6);
            Message.obtain(activityRef.get().handler, 6, mode, 0).sendToTarget();
        }

        /**
         * The int is posted as message 5 and read as a LoopMode ordinal for the loop icon.
         */
        @Override
        public synchronized void onVolumeChanged(int volume) throws RemoteException {
            if (activityRef.get() == null) return;
            activityRef.get().handler.removeMessages(5);
            Message.obtain(activityRef.get().handler, 5, volume).sendToTarget();
        }

        /**
         * Posts the reason as message 9; messageCallback has no case for 9, so it reaches default.
         */
        @Override
        public synchronized void onError(String reason) throws RemoteException {
            if (activityRef.get() == null) return;
            activityRef.get().handler.removeMessages(9);
            Message.obtain(activityRef.get().handler, 9, reason).sendToTarget();
        }

        /**
         * Synchronized with the callback methods, so none of them is halfway through posting when
         * the reference is cleared.
         */
        private synchronized void release() {
            this.activityRef.clear();
        }
    }
}
