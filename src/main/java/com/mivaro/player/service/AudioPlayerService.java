/*
 * Plays a list of audio items as a bound media service. Requests arrive through a custom binder,
 * media session transport controls, audio-focus changes and output-change broadcasts, and each one
 * becomes a message for a handler on a dedicated player thread. That thread loads, prepares,
 * starts, pauses or stops one reused MediaPlayer. Results travel back as messages to a second
 * handler on the thread that runs onCreate, which broadcasts them to registered listeners. The
 * list, index, failed items and the prepared, buffering and focus flags are shared across binder,
 * player and main threads, and many of the methods that change them hold the service's own
 * monitor. Each full load ends by queuing its own start message unless focus was lost meanwhile,
 * failed items are skipped later, and the list is dropped once every item has failed or loads keep
 * failing.
 */
package com.mivaro.player.service;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.NetworkUtils;
import com.mivaro.player.MediaPlayerController;
import com.mivaro.player.MediaPlayerStatusListener;
import com.mivaro.player.bean.AudioItem;
import com.mivaro.player.bean.AudioList;
import com.mivaro.player.constant.LoopMode;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Implements the MediaPlayer's buffering, completion, error and info listeners itself, so those
 * callbacks read and change the same fields that the player-thread handler uses.
 */
public class AudioPlayerService extends MediaBrowserServiceCompat implements
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {
    private static final String TAG = "AudioPlayerService";

    /**
     * Action of the broadcast that logoutReceiver listens for; each such broadcast queues a pause.
     */
    private static final String Logout_ACTION = "com.mivaro.health.Logout";
    /**
     * Broadcast to the application context whenever playback stops for lack of a network, in
     * addition to the NO_NET error sent to listeners.
     */
    private static final String ACTION_ON_PLAY_ERROR_NO_NET = "com.mivaro.aiheadset.action.ACTION_ON_PLAY_ERROR_NO_NET";

    // messages handled on the player thread
    private static final int ACTION_OPEN_LIST = 256;
    /**
     * Each action code is a Message.what for PlayHandler; its arg1, arg2 and obj carry the index,
     * position, flag or payload that the matching case reads.
     */
    private static final int ACTION_START     = 257;
    private static final int ACTION_PAUSE     = 258;
    private static final int ACTION_STOP      = 259;
    private static final int ACTION_RELEASE   = 260;
    private static final int ACTION_NEXT      = 261;
    private static final int ACTION_PREV      = 262;
    private static final int ACTION_PLAY_ERROR = 263;
    private static final int ACTION_CHANGE_MODE     = 264;
    private static final int ACTION_DELETE_ITEM     = 265;
    private static final int ACTION_CHANGE_SPEED    = 266;
    private static final int ACTION_CHANGE_PLAYLIST = 269;

    // messages delivered to the registered listeners
    private static final int CALLBACK_STATE_LOAD_PLAYLIST = 0;
    /**
     * Callback codes are Message.what values read only by CallbackHandler, which maps each one to
     * a single listener method; they travel on a different handler from the action codes, so the
     * two ranges never share a queue.
     */
    private static final int CALLBACK_STATE_PLAY_START = 1;
    private static final int CALLBACK_STATE_PREPARED = 2;
    private static final int CALLBACK_STATE_PLAY_PAUSE = 3;
    private static final int CALLBACK_STATE_PLAY_STOP = 4;
    private static final int CALLBACK_STATE_PLAY_COMPLETE = 5;
    private static final int CALLBACK_STATE_PLAY_POSITION_CHANGED = 6;
    private static final int CALLBACK_STATE_PLAY_BUFFERING_START = 7;
    private static final int CALLBACK_STATE_PLAY_BUFFERING_END = 8;
    private static final int CALLBACK_STATE_PLAY_ERROR = 9;
    private static final int CALLBACK_STATE_CHANGE_MODE = 10;
    private static final int CALLBACK_STATE_CHANGE_SPEED = 11;
    private static final int CALLBACK_STATE_PLAY_INDEX = 12;

    // error codes reported with CALLBACK_STATE_PLAY_ERROR
    private static final int CALLBACK_STATE_PLAY_ERROR_NO_NET = 2305;
    /**
     * An error code travels unchanged as arg1 from ACTION_PLAY_ERROR to CALLBACK_STATE_PLAY_ERROR
     * and on to the listeners.
     */
    private static final int CALLBACK_STATE_PLAY_ERROR_NO_AUDIO = 2306;

    /**
     * Reused for every track through reset, setDataSource and prepare; only releasePlayer sets it
     * to null, in onDestroy.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Last state pushed to the media session; every update rebuilds it with position 0 and speed
     * 1, so only the state and its allowed actions change.
     */
    private PlaybackStateCompat playbackState;

    /**
     * Null until the first list is opened. startPlaylist and mergePlaylist replace it, and it is
     * cleared in place when every item has failed, loading fails too often, or its last item is
     * deleted.
     */
    private AudioList playList = null;
    /**
     * Items of the current list that failed to play; playNext skips them, and once it holds as
     * many items as the list, onError gives up on the list.
     */
    private AudioList errorList = new AudioList();
    private AudioManager audioManager;
    private CallbackHandler callbackHandler;
    private PlayHandler playHandler;

    /**
     * RemoteCallbackList drops listeners whose process dies, and each notification loop in
     * CallbackHandler must sit between beginBroadcast and finishBroadcast.
     */
    private RemoteCallbackList<MediaPlayerStatusListener> listeners = new RemoteCallbackList<>();

    /**
     * The binder returned by the latest internal bind; each such bind creates a new one.
     */
    private RemoteBinder binder;
    private MediaSessionCompat mediaSession;
    /**
     * Starts as LIST in onCreate, is written from a binder thread by setPlayMode, and is read by
     * playNext and playPrevious.
     */
    private LoopMode loopMode;

    /**
     * True only after prepare has succeeded, until the next stop, reset, error or load; most calls
     * that need a ready MediaPlayer check it first.
     */
    private volatile boolean prepared = false;
    /**
     * Set when focus is lost while the player is loading or buffering. A load that finishes with
     * it set does not queue its own start, and the next focus gain starts playback instead.
     */
    private volatile boolean focusLost = false;
    /**
     * True while the volume is lowered for a duckable focus loss; cleared on focus gain and at the
     * start of every load.
     */
    private volatile boolean ducking = false;
    /**
     * Position of the current item in playList; the play, next, previous, delete and merge methods
     * move it, and the binder's getBufferPercent returns it.
     */
    private volatile int currentIndex = 0;
    /**
     * Duration captured when listeners are told an item is prepared; getCurrentPosition reports it
     * while nothing is prepared.
     */
    private int durationCache = 0;
    /**
     * Position in milliseconds to seek to after the next full load; stopPlayer, onError and
     * onCompletion zero it, so a new track starts at the beginning.
     */
    private int resumePosition = 0;

    /**
     * True from the start of a load until prepare returns, and between the buffering-start and
     * buffering-end infos; while it is set, a focus loss only records focusLost.
     */
    private boolean buffering = false;
    /**
     * True after a focus loss paused playback; it keeps pausePlayer from publishing a paused state
     * and lets the next focus gain resume.
     */
    private boolean pausedByFocus = false;
    /**
     * When set, a start request without an index plays item 0 instead of the current one; every
     * successful load clears it.
     */
    private boolean rewindOnNext = false;

    /**
     * Speed string whose first two characters are skipped before parsing, so "X 1" means 1.0 and
     * "X 1.5" means 1.5; playIndex reapplies it on each resume.
     */
    private String playbackSpeed = "X 1";

    /**
     * Count of consecutive load exceptions; a successful prepare or a new list resets it, and the
     * list is dropped when another load fails after it reaches three.
     */
    private int retryCount = 0;
    private MediaSessionCompat.Callback mSessionCallback = new MediaSessionCompat.Callback() {

        // These queue the same player-thread messages as the binder methods. onSkipToPrevious
        // matches release(), which moves to the previous item, and onSkipToNext matches
        // reset(), a forced next.
        @Override
        public void onPlay() {
            DebugLogger.logDebug(TAG, "mSessionCallback onPlay");
            // An arg1 of -1 tells PlayHandler to play the current index rather than a specific
            // one.
            Message.obtain(playHandler, ACTION_START, -1, 0).sendToTarget();
        }

        @Override
        public void onPause() {
            DebugLogger.logDebug(TAG, "mSessionCallback onPause");
            Message.obtain(playHandler, ACTION_PAUSE).sendToTarget();
        }

        @Override
        public void onSkipToPrevious() {
            DebugLogger.logDebug(TAG, "mSessionCallback onSkipToPrevious");
            Message.obtain(playHandler, ACTION_RELEASE).sendToTarget();
        }

        @Override
        public void onSkipToNext() {
            DebugLogger.logDebug(TAG, "mSessionCallback onSkipToNext");
            Message.obtain(playHandler, ACTION_NEXT, Boolean.valueOf(true)).sendToTarget();
        }

        @Override
        public void onPlayFromSearch(String query, Bundle extras) {
        }

        @Override
        public void onPlayFromUri(Uri uri, Bundle extras) {
            DebugLogger.logDebug(TAG, "mSessionCallback onPlayFromUri");
        }

        @Override
        public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
            DebugLogger.logDebug(TAG, "MediaSessionCallback——》onMediaButtonEvent " + mediaButtonEvent);
            return super.onMediaButtonEvent(mediaButtonEvent);
        }
    };

    /**
     * Changes only flags and volume directly; starts and pauses are queued for the player thread
     * so they run in order with other requests.
     */
    private AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            DebugLogger.logDebug(TAG, "onAudioFocusChangeListener focusChange: " + focusChange);
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    if (ducking) {
                        ducking = false;
                        if (mediaPlayer != null)
                            mediaPlayer.setVolume(1.0f, 1.0f);
                    }

                    // Resumes only when the pause came from focus or focus was lost during a load;
                    // a pause the user chose leaves pausedByFocus false, so playback stays paused.
                    if (prepared && (pausedByFocus || focusLost) && !mediaPlayer.isPlaying()) {
                        pausedByFocus = false;
                        Message.obtain(playHandler, ACTION_START, -1, 0).sendToTarget();
                    }
                    focusLost = false;
                    break;

                // Permanent and transient losses are handled alike: an arg1 of -1 makes
                // pauseWithFlag keep pausedByFocus, so the next gain resumes.
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    // While prepared and not buffering, only a playing player is paused; a paused
                    // one is left alone so a later gain does not start it.
                    if (prepared && !buffering) {
                        if (prepared && mediaPlayer.isPlaying()) {
                            Message.obtain(playHandler, ACTION_PAUSE, -1, 0).sendToTarget();
                            pausedByFocus = true;
                        }
                    } else {
                        // During a load or buffering there is nothing to pause yet, so the loss is
                        // recorded and loadUrl skips its automatic start.
                        focusLost = true;
                    }
                    break;
                // Lowers both channels to 0.2 without pausing; the next gain restores 1.0.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    ducking = true;
                    if (mediaPlayer != null)
                        mediaPlayer.setVolume(0.2f, 0.2f);
                    break;
            }
        }
    };
    /**
     * Pauses playback when audio output goes away: an A2DP disconnect, a wired headset unplug, or
     * the Bluetooth adapter turning off while A2DP audio is on.
     */
    private BroadcastReceiver outputReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = null;
            if (intent != null) {
                action = intent.getAction();
            }
            if (BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                int a2dpState = intent.getIntExtra(BluetoothA2dp.EXTRA_STATE, 0);
                //当state变为0代表连接断开了
                if(a2dpState == 0){
                    DebugLogger.logDebug(TAG, "audioOutputReceiver BluetoothA2dp disConnected");
                    Message.obtain(playHandler, ACTION_PAUSE).sendToTarget();
                }
            } else if (intent != null && intent.hasExtra("state")) {
                // Any other intent with a "state" extra lands here; the headset-plug broadcast
                // sends 0 for unplugged and 1 for plugged, and only 0 pauses.
                if (intent.getIntExtra("state", 0) == 0) {
                    DebugLogger.logDebug(TAG, "耳机拔出");
                    Message.obtain(playHandler, ACTION_PAUSE).sendToTarget();
                } else if (1 == intent.getIntExtra("state", 0)) {
                    DebugLogger.logDebug(TAG, "耳机插入");
                }
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                //蓝牙状态改变
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,0);
                // Both turning-off and off count, so playback pauses as soon as the adapter starts
                // shutting down, but only while A2DP audio is active.
                if(blueState == BluetoothAdapter.STATE_OFF ||
                        blueState == BluetoothAdapter.STATE_TURNING_OFF){
                    DebugLogger.logDebug(TAG, "audioOutputReceiver Bluetooth STATE_OFF or STATE_TURNING_OFF");
                    if(audioManager != null) {
                        if (audioManager.isBluetoothA2dpOn()) {
                            DebugLogger.logDebug(TAG, "audioOutputReceiver Bluetooth off and audioManager.isBluetoothA2dpOn()");
                            Message.obtain(playHandler, ACTION_PAUSE).sendToTarget();
                        }
                    }
                }
            }
        }
    };
    /**
     * The pause message has arg1 0, so pausedByFocus is cleared and a later focus gain does not
     * resume playback.
     */
    private BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DebugLogger.logDebug(TAG, "logoutSuccessReceiver onReceive context: "+context+"; intent: "+intent);
            Message.obtain(playHandler, ACTION_PAUSE).sendToTarget();
        }
    };
    /**
     * Dedicated looper for PlayHandler; started in onCreate before its looper is read, and quit in
     * onDestroy.
     */
    private HandlerThread playerThread = new HandlerThread("com.mivaro.thread.AUDIO_PLAYER");

    /**
     * Skip next and previous are always offered; pause is offered only while playing, and play in
     * every other state, including connecting and none.
     */
    public long getPlaybackActions(int state) {
        long actions = PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS;

        if (state == PlaybackStateCompat.STATE_PLAYING) {
            actions |= PlaybackStateCompat.ACTION_PAUSE;
        } else {
            actions |= PlaybackStateCompat.ACTION_PLAY;
        }
        return actions;
    }

    /**
     * A bind whose extra fromInternalBinding is true gets a RemoteBinder with the control
     * interface; every other bind gets the media browser binder from the superclass.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        boolean isFromInternalBinding = intent.getBooleanExtra("fromInternalBinding", false);
        DebugLogger.logDebug(TAG, "AudioPlayerService is bound. isFromInternalBinding："+isFromInternalBinding);
        if (isFromInternalBinding) {
            binder = new RemoteBinder();
            return binder;
        } else {
            return super.onBind(intent);
        }
    }

    @Nullable
    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, @Nullable Bundle rootHints) {
        // Every client gets the same root, whatever its package or uid.
        return new BrowserRoot("__ROOT__", null);
    }

    @Override
    public void onLoadChildren(@NonNull String parentId, @NonNull final Result<List<MediaBrowserCompat.MediaItem>> result) {
        // Sends the whole current list for any parentId; with no list or an empty one, the result
        // is null.
        result.detach();
        result.sendResult(AudioPlayerService.buildMediaItems(playList));
    }

    /**
     * The MediaPlayer and both handlers are created before the session gets its callback and the
     * receivers are registered, because those are the sources that queue messages to the handlers.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        DebugLogger.logDebug(TAG, "AudioPlayerService is created.");
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        loopMode = LoopMode.LIST;
        mediaPlayer = new MediaPlayer();
        // Holds a partial wake lock while playing, so the CPU keeps running with the screen off.
        mediaPlayer.setWakeMode(this, PowerManager.PARTIAL_WAKE_LOCK);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnInfoListener(this);
        // Created without a looper argument, so its callbacks run on the thread that runs
        // onCreate.
        callbackHandler = new CallbackHandler(this);

        // The thread must be started before getLooper, which waits for the looper to exist.
        playerThread.start();
        playHandler = new PlayHandler(this, playerThread.getLooper());

        playbackState = new PlaybackStateCompat.Builder()
                .setState(PlaybackStateCompat.STATE_NONE, 0, 1)
                .setActions(getPlaybackActions(PlaybackStateCompat.STATE_NONE))
                .build();

        mediaSession = new MediaSessionCompat(this, "MusicService");
        mediaSession.setCallback(mSessionCallback);
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
                | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mediaSession.setPlaybackState(playbackState);
        mediaSession.setActive(true);
        // Publishes the session token so media browser clients can attach to this session.
        setSessionToken(mediaSession.getSessionToken());

        // The headset plug, A2DP connection change and adapter state change actions all go to
        // outputReceiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        AudioPlayerService.this.registerReceiver(outputReceiver, filter);
        AudioPlayerService.this.registerReceiver(logoutReceiver, new IntentFilter(Logout_ACTION));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing the player also abandons audio focus and detaches its listeners.
        releasePlayer();
        mediaSession.release();
        AudioPlayerService.this.unregisterReceiver(outputReceiver);
        if (logoutReceiver != null) {
            AudioPlayerService.this.unregisterReceiver(logoutReceiver);
        }
        // Pending actions and callbacks are removed before the thread quits, so queued ones are
        // not run later.
        playHandler.removeCallbacksAndMessages(null);
        callbackHandler.removeCallbacksAndMessages(null);
        playerThread.quitSafely();
        DebugLogger.logDebug(TAG, "AudioPlayerService is destroyed.");
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Holds the service monitor like the player-thread methods, so the failure bookkeeping
        // does not interleave with a load or skip.
        synchronized (this) {
            resumePosition = 0;
            prepared = false;
            buffering = false;
            // With no list there is nothing to skip to, so the error goes straight to listeners as
            // NO_AUDIO.
            if (playList == null || playList.getList().isEmpty()) {
                Message.obtain(playHandler, ACTION_PLAY_ERROR, CALLBACK_STATE_PLAY_ERROR_NO_AUDIO, 0).sendToTarget();
                return true;
            }
            DebugLogger.logDebug(TAG, "AudioPlayerService error(" + what + ", " + extra + ") occurred when playing " + (currentIndex + 1) + ". " + playList.get(currentIndex).getTitle());
            // Without a network the item is not marked as failed; the player is reset, and both
            // listeners and a broadcast report NO_NET.
            boolean isNetworkAvaliable = NetworkUtils.isNetworkAvailable(this);
            if (!isNetworkAvaliable) {
                resetPlayer();
                Message.obtain(playHandler, ACTION_PLAY_ERROR, CALLBACK_STATE_PLAY_ERROR_NO_NET, 0).sendToTarget();
                Intent intent = new Intent(ACTION_ON_PLAY_ERROR_NO_NET);
                getApplicationContext().sendBroadcast(intent);
                return true;
            }
            // Each failing item is recorded once, so repeated failures of one item count only
            // once.
            AudioItem failItem = playList.get(currentIndex);
            if (!errorList.contains(failItem)) {
                errorList.add(failItem);
            }
            // Example: in a list of 3 where items 0 and 2 have already failed, item 1 fails and
            // errorList reaches 3. The player resets, both lists are cleared and NO_AUDIO is
            // reported; otherwise a forced next moves on past failed items.
            if (errorList.size() >= playList.size()) {
                DebugLogger.logDebug(TAG, "AudioPlayerService have no playable audio any more, stop player.");
                resetPlayer();
                playList.clear();
                errorList.clear();
                Message.obtain(playHandler, ACTION_PLAY_ERROR, CALLBACK_STATE_PLAY_ERROR_NO_AUDIO, 0).sendToTarget();
            } else {
                Message.obtain(playHandler, ACTION_NEXT, Boolean.valueOf(true)).sendToTarget();
            }
            // Returning true marks the error as handled, so the MediaPlayer does not also call
            // onCompletion.
            return true;
        }
    }

    /**
     * At the end of a track, resumePosition is zeroed so the next item starts at 0; with a
     * network, an unforced next then follows the loop mode.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        resumePosition = 0;
        // A track that ends while the network is down is handled like a network error instead of
        // moving on.
        boolean isNetworkAvaliable = NetworkUtils.isNetworkAvailable(this);
        if (!isNetworkAvaliable) {
            prepared = false;
            resetPlayer();
            Message.obtain(playHandler, ACTION_PLAY_ERROR, CALLBACK_STATE_PLAY_ERROR_NO_NET, 0).sendToTarget();
            Intent intent = new Intent(ACTION_ON_PLAY_ERROR_NO_NET);
            getApplicationContext().sendBroadcast(intent);
            return;
        }
        DebugLogger.logDebug(TAG, "AudioPlayerService Mediaplayer is playing complete.");
        // Listeners get the finished index. arg2 is 1 when no list is loaded, and only in that
        // case is no next item queued.
        if (playList == null || playList.getList().isEmpty()) {
            Message.obtain(callbackHandler, CALLBACK_STATE_PLAY_COMPLETE, currentIndex, 1).sendToTarget();
        } else {
            Message.obtain(callbackHandler, CALLBACK_STATE_PLAY_COMPLETE, currentIndex, 0).sendToTarget();
            Message.obtain(playHandler, ACTION_NEXT, Boolean.valueOf(false)).sendToTarget();
        }

    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        switch (what) {
            // Buffering without a network queues a stop instead of waiting, and reports nothing to
            // listeners.
            case MediaPlayer.MEDIA_INFO_BUFFERING_START: {
                boolean isNetworkAvaliable = NetworkUtils.isNetworkAvailable(this);
                if (!isNetworkAvaliable) {
                    Message.obtain(playHandler, ACTION_STOP).sendToTarget();
                    return true;
                }
                // Marks buffering, so a focus loss meanwhile is recorded rather than acted on.
                buffering = true;
                Message.obtain(callbackHandler, CALLBACK_STATE_PLAY_BUFFERING_START).sendToTarget();
                DebugLogger.logDebug(TAG, "AudioPlayerService Mediaplayer buffer is started.");
                break;
            }
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                buffering = false;
                Message.obtain(callbackHandler, CALLBACK_STATE_PLAY_BUFFERING_END).sendToTarget();
                DebugLogger.logDebug(TAG, "AudioPlayerService Mediaplayer buffer is end.");
                break;
            case MediaPlayer.MEDIA_INFO_AUDIO_NOT_PLAYING:
                DebugLogger.logDebug(TAG, "AudioPlayerService Mediaplayer can't playing audio");
                break;
        }
        // Returns false for every info except buffering-start without a network, which returns
        // true above.
        return false;
    }

    /**
     * A null or empty list is ignored, and an out-of-range index starts at 0. The failure record
     * and count are cleared because they belonged to the old list.
     */
    private void startPlaylist(AudioList playlist, int index) {
        synchronized (this) {
            if (playlist == null || playlist.size() == 0) return;
            // Example: openListAt(list, 2, 30000) puts 30000 in resumePosition. It is saved here,
            // zeroed by stopPlayer, restored below, and loadUrl seeks to 30 seconds once item 2 is
            // prepared.
            int position = resumePosition;
            stopPlayer();
            resumePosition = position;
            playList = playlist;
            errorList.clear();
            retryCount = 0;
            if (index < 0 || index >= playList.size()) {
                currentIndex = 0;
            } else {
                currentIndex = index;
            }
            // Listeners see the new list before its first item starts loading.
            Message.obtain(callbackHandler, CALLBACK_STATE_LOAD_PLAYLIST, playList).sendToTarget();
            playUrl(playList.get(currentIndex).getPlayUrl());
        }

    }

    /**
     * Applies a speed string on Android M and later; below M it does nothing, not even the
     * callback. isCallback decides whether listeners hear of the change; the calls from playIndex
     * and the recursion below pass false.
     */
    private void changePlaySpeed(String speed, boolean isCallback){
        synchronized (this) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                if (prepared) {
                    // substring(2) drops the two-character prefix, so "X 0.75" gives 0.75; a
                    // string shorter than two characters, or one with no number after them,
                    // throws.
                    float aimedSpeed = Float.parseFloat(speed.substring(2));

                    // a speed of exactly 2 is applied as 1.99
                    if (aimedSpeed == 2) {
                        aimedSpeed = 1.99f;
                    }

                    // Returning here sends no callback, so asking for the speed already in use is
                    // silent.
                    if (aimedSpeed == mediaPlayer.getPlaybackParams().getSpeed()) {
                        return;
                    }

                    // Captured before the params change, since setting them can start a paused
                    // player.
                    final boolean wasPlaying = mediaPlayer.isPlaying();
                    boolean needRecreatePlayer = false;

                    try {
                        DebugLogger.logDebug(TAG, "changePlaySpeed . speed == " + speed + " || sendMessage == " + isCallback + " || isPlayingBack == " + wasPlaying);
                        // on these devices from Android O on, the player is reloaded instead of changing the speed in place
                        if (("HUAWEI".equalsIgnoreCase(android.os.Build.BRAND) ||
                                "HONOR".equalsIgnoreCase(android.os.Build.BRAND)) &&
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            needRecreatePlayer = true;
                        } else {
                            mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(aimedSpeed));
                            if (!wasPlaying && mediaPlayer.isPlaying()) {
                                // setPlaybackParams() may start playback; pause again if it was paused before
                                pausePlayer();
                            }
                        }
                    } catch (IllegalStateException e) {
                        DebugLogger.logDebug(TAG, "changePlaySpeed failed: " + e.getMessage());
                        e.printStackTrace();
                        // An IllegalStateException from the params call falls back to reloading
                        // the item.
                        needRecreatePlayer = true;
                    }

                    // Reload path: keep the position, reset the player, prepare it again without
                    // starting, set the speed on the fresh player, seek back, and resume only if
                    // it was playing before.
                    if (needRecreatePlayer) {
                        int currentPosition = mediaPlayer.getCurrentPosition();

                        if (prepared) {
                            try {
                                resetPlayer();
                            } catch (IllegalStateException e) {
                                DebugLogger.logDebug(TAG, "reset failed: " + e.getMessage());
                            }
                        }
                        prepared = false;

                        // With prepareOnly true, loadUrl neither seeks to resumePosition nor
                        // queues a start, so the seek and start below are the only ones.
                        loadUrl(playList.get(currentIndex).getPlayUrl(),true);

                        mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(aimedSpeed));
                        mediaPlayer.seekTo(currentPosition);
                        if (wasPlaying) {
                            startPlayer();
                        } else if (mediaPlayer.isPlaying()) {
                            pausePlayer();
                        }
                    }

                    if (isCallback) {
                        Message.obtain(callbackHandler, CALLBACK_STATE_CHANGE_SPEED, speed).sendToTarget();
                    }
                } else {
                    // When nothing is prepared, listeners are told first, and then the current
                    // item is prepared without starting so the speed can be applied now.
                    if (isCallback) {
                        Message.obtain(callbackHandler, CALLBACK_STATE_CHANGE_SPEED, speed).sendToTarget();
                    }
                    if (playList == null || playList.size() <= currentIndex) return;
                    loadUrl(playList.get(currentIndex).getPlayUrl(), true);//load后主要的两点：1、prepared=true  2、buffering=false
                    // A failed prepare leaves prepared false and has already queued a skip or an
                    // error, so nothing more is done here.
                    if (!prepared) return;
                    if (resumePosition > 0) mediaPlayer.seekTo(resumePosition);
                    // Started briefly so that the recursive call applies the speed through the
                    // prepared branch; the player is then paused again at resumePosition with the
                    // new speed.
                    startPlayer();
                    // Re-entering the synchronized block works because Java monitors are
                    // reentrant; isCallback false keeps listeners from hearing the change twice.
                    changePlaySpeed(speed, false);
                    pausePlayer();
                }
            }
        }
    }

    /**
     * Starting and pausing also update the media session, so its state and offered actions follow
     * the player.
     */
    private void startPlayer() {
        mediaPlayer.start();
        playbackState = new PlaybackStateCompat.Builder()
                .setState(PlaybackStateCompat.STATE_PLAYING, 0, 1)
                .setActions(getPlaybackActions(PlaybackStateCompat.STATE_PLAYING))
                .build();
        mediaSession.setPlaybackState(playbackState);
    }

    private void pausePlayer() {
        mediaPlayer.pause();
        // A pause caused by focus loss leaves the session in its last state instead of publishing
        // paused.
        if (pausedByFocus) return;
        playbackState = new PlaybackStateCompat.Builder()
                .setState(PlaybackStateCompat.STATE_PAUSED, 0, 1)
                .setActions(getPlaybackActions(PlaybackStateCompat.STATE_PAUSED))
                .build();
        mediaSession.setPlaybackState(playbackState);
    }

    private void resetPlayer() {
        playbackState = new PlaybackStateCompat.Builder()
                .setState(PlaybackStateCompat.STATE_NONE, 0, 1)
                .setActions(getPlaybackActions(PlaybackStateCompat.STATE_NONE))
                .build();
        mediaSession.setPlaybackState(playbackState);
        // The session is set to none before reset returns the player to idle, where setDataSource
        // may be called again.
        mediaPlayer.reset();
    }

    /**
     * Handles every start request, with three cases by player state: prepared and paused, prepared
     * and playing, and not prepared.
     */
    private void playIndex(int index) {
        synchronized (this) {
            // A missing or empty list, or an index outside it, makes the request do nothing.
            if (playList == null || playList.size() == 0) return;
            if (index < 0 || index >= playList.size()) return;
            // Example: after a list opens at index 1, loadUrl prepares item 1 and queues
            // ACTION_START with -1; that arrives here as playIndex(1), takes this branch and
            // starts playback.
            if (prepared && !mediaPlayer.isPlaying()) {
                // This is the only place audio focus is requested: when resuming a prepared,
                // paused player.
                audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

                if (currentIndex != index) {
                    switchToIndex(index);
                } else {
                    // Same item: resume in place, reapply the chosen speed and tell listeners
                    // playback started.
                    buffering = false;
                    startPlayer();
                    changePlaySpeed(playbackSpeed, false);
                    Message.obtain(callbackHandler, CALLBACK_STATE_PLAY_START).sendToTarget();
                    DebugLogger.logDebug(TAG, "Start play " + (currentIndex + 1) + ". " + playList.get(currentIndex).getTitle()+" | type == "+ playList.get(currentIndex).getType());
                }
            } else if (prepared && mediaPlayer.isPlaying()) {
                // Already playing: a different index switches items, and the same index changes
                // nothing.
                if (currentIndex != index) {
                    switchToIndex(index);
                }
            } else if (!prepared) {
                // Not prepared and same index: the current item is loaded again, and that load's
                // own start message comes back to the first branch.
                if (playList != null && currentIndex != index) {
                    switchToIndex(index);
                } else if (playList != null && playList.size() > currentIndex) {
                    playUrl(playList.get(currentIndex).getPlayUrl());
                }
            }
        }

    }

    /**
     * currentIndex is set before stopPlayer so the load picks up the new item; stopPlayer also
     * zeroes resumePosition, so the new item starts at 0.
     */
    private void switchToIndex(int index) {
        currentIndex = index;
        stopPlayer();
        playUrl(playList.get(currentIndex).getPlayUrl());
    }

    /**
     * A full load: prepare, seek to resumePosition, and queue its own start.
     */
    private void playUrl(String url) {
        loadUrl(url, false);
    }

    /**
     * Uses the same monitor as the synchronized blocks. prepare runs synchronously and blocks the
     * calling thread, which is why loads run on the player thread; prepareOnly skips the
     * item-changed callback, the seek, the prepared callback and the start.
     */
    private synchronized void loadUrl(String url, boolean prepareOnly) {
        // The URL passed in is not checked against the list, but currentIndex must still point
        // into it for the callbacks below.
        if (playList == null || playList.size() <= currentIndex) return;
        try {
            if (TextUtils.isEmpty(url)) return;
            // Each load starts with the focus and duck flags cleared and buffering set, so a focus
            // loss during prepare is recorded in focusLost.
            focusLost = false;
            ducking = false;
            prepared = false;
            buffering = true;
            if (!prepareOnly)
                Message.obtain(callbackHandler, CALLBACK_STATE_PLAY_INDEX, playList.get(currentIndex)).sendToTarget();

            DebugLogger.logDebug(TAG, "AudioPlayerService Mediaplayer is prepareding.");
            try {
                // Reset returns the player to idle from whatever state it was left in; a failure
                // here is printed and the load goes on.
                resetPlayer();
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }

            // Plain http and file URLs go straight to the player; any other string is parsed as a
            // Uri and opened with this context.
            if (url.startsWith("http://") || url.startsWith("file://")) {
                mediaPlayer.setDataSource(url);
            } else {
                Uri contentUri = Uri.parse(url);
                mediaPlayer.setDataSource(AudioPlayerService.this, contentUri);
            }

            prepareMediaPlayer();

            // Reached only when prepare succeeded; clearing retryCount here means only consecutive
            // failures are counted.
            prepared = true;
            buffering = false;
            rewindOnNext = false;
            retryCount = 0;

            DebugLogger.logDebug(TAG, "AudioPlayerService Mediaplayer prepared complete.");
            if (prepareOnly) {
                return;
            }
            // Seek only on a full load; prepare-only callers do their own seek.
            if (resumePosition > 0) {
                mediaPlayer.seekTo(resumePosition);
            }

            Message.obtain(callbackHandler, CALLBACK_STATE_PREPARED, playList.get(currentIndex)).sendToTarget();

            // If focus was lost during prepare, playback waits for the focus gain, which queues
            // the start.
            if (!focusLost) {
                Message.obtain(playHandler, ACTION_START, -1, 0).sendToTarget();
            }

        } catch (IOException | IllegalStateException e) {
            e.printStackTrace();
            // Three failed loads in a row each skip forward, and the fourth in a row clears the
            // list and reports NO_AUDIO. Example: retryCount goes 0, 1, 2, 3 over three failures,
            // and the next failure drops the list.
            if (retryCount >= 3) {
                DebugLogger.logDebug(TAG, "player has occurred exception over 3 times, so clear play list");
                playList.clear();
                errorList.clear();
                retryCount = 0;
                Message.obtain(playHandler, ACTION_PLAY_ERROR, CALLBACK_STATE_PLAY_ERROR_NO_AUDIO, 0).sendToTarget();
            } else {
                // A failed load leaves prepared false and buffering true until the next load.
                retryCount++;
                DebugLogger.logDebug(TAG, "player has occurred exception, skip to next");
                Message.obtain(playHandler, ACTION_NEXT, Boolean.valueOf(true)).sendToTarget();
            }
        }

    }

    /**
     * Called after setDataSource; once prepare returns, the session moves to connecting and gets
     * the current item's URL, title and artist as metadata.
     */
    private void prepareMediaPlayer() throws IOException {
        mediaPlayer.prepare();
        playbackState = new PlaybackStateCompat.Builder()
                .setState(PlaybackStateCompat.STATE_CONNECTING, 0, 1)
                .setActions(getPlaybackActions(PlaybackStateCompat.STATE_CONNECTING))
                .build();
        mediaSession.setPlaybackState(playbackState);
        mediaSession.setMetadata(buildMetadata(playList.get(currentIndex)));
    }

    /**
     * byFocus is the message arg1: 0 from user, receiver and binder pauses, which forget any focus
     * pause, and -1 from the focus listener, which keeps it. Only a prepared player is paused and
     * reported.
     */
    private void pauseWithFlag(int byFocus) {
        synchronized (this) {
            DebugLogger.logDebug(TAG, "pause player.");
            if (byFocus == 0) {
                pausedByFocus = false;
            }
            if (prepared) {
                pausePlayer();
                Message.obtain(callbackHandler, CALLBACK_STATE_PLAY_PAUSE).sendToTarget();
            }
        }

    }

    /**
     * Also the first step of every track change and every new list.
     */
    private void stopPlayer() {
        synchronized (this) {

            if (prepared) {
                // A playing player is paused first, so listeners get a pause callback before the
                // stop callback.
                if (mediaPlayer.isPlaying()) {
                    pauseWithFlag(0);
                }
                // Cleared before stop, so the getters and the focus listener stop treating the
                // player as ready.
                prepared = false;
                mediaPlayer.stop();

                DebugLogger.logDebug(TAG, "stop player.");
                Message.obtain(callbackHandler, CALLBACK_STATE_PLAY_STOP).sendToTarget();
            }
            // resumePosition is zeroed even when nothing was prepared; startPlaylist saves and
            // restores it around this call when it needs it.
            resumePosition = 0;
            // Reset runs in every case, so the next setDataSource starts from idle.
            try {
                resetPlayer();
            } catch (IllegalStateException e) {
                DebugLogger.logDebug(TAG, "reset player failed: " + e.getMessage());
            }
        }

    }

    /**
     * Called from onDestroy. The listeners are removed before release, so no callback for the
     * released player reaches the service, and the field is then set to null.
     */
    private void releasePlayer() {
        DebugLogger.logDebug(TAG, "Release player.");

        audioManager.abandonAudioFocus(focusListener);

        mediaPlayer.setOnInfoListener(null);
        mediaPlayer.setOnBufferingUpdateListener(null);
        mediaPlayer.setOnCompletionListener(null);
        mediaPlayer.setOnErrorListener(null);

        mediaPlayer.release();
        mediaPlayer = null;
    }

    /**
     * Playable means not recorded in errorList for the current list.
     */
    private boolean isPlayable(AudioItem item) {
        return !errorList.contains(item);
    }

    /**
     * force is true for user skips, errors and failed loads, and false for a natural completion;
     * it decides the SINGLE and SEQUENTIAL cases and whether the stop is reported.
     */
    private void playNext(boolean force) {
        synchronized (this) {
            DebugLogger.logDebug(TAG, "AudioPlayerService play next audio" + (force ? " forced." : "."));
            if (playList == null || playList.size() == 0) return;
            switch (loopMode) {
                case LIST:
                    // LIST wraps: with 3 items, index 2 goes to 0.
                    currentIndex++;
                    if (currentIndex >= playList.size()) {
                        currentIndex = 0;
                    }
                    break;
                case RANDOM:
                    // RANDOM picks any index other than the current one; with one item the loop is
                    // skipped and the same item plays again.
                    int newIndex = currentIndex;
                    while (playList.size() > 1) {
                        newIndex = Math.abs(new Random(System.currentTimeMillis()).nextInt()) % playList.size();
                        if (newIndex != currentIndex) {
                            break;
                        }
                    }
                    currentIndex = newIndex;
                    break;
                // SINGLE replays the same item after a completion, and moves on with wrap-around
                // only when forced.
                case SINGLE:
                    if (force) {
                        currentIndex++;
                        if (currentIndex >= playList.size()) {
                            currentIndex = 0;
                        }
                    }
                    break;
                // SEQUENTIAL stops at the end: with 3 items, an unforced next from index 2
                // restores index 2 and returns without reloading, so playback ends. A forced next
                // wraps to 0.
                case SEQUENTIAL:
                    currentIndex++;
                    if (currentIndex >= playList.size()) {
                        if (force) {
                            currentIndex = 0;
                        } else {
                            currentIndex--;
                            return;
                        }

                    }
                    break;

            }
            // Skips failed items with wrap-around, and runs only while some item is still
            // playable, so it ends. Example: with 4 items where 1 and 2 have failed, index 1
            // becomes 3.
            while (playList.size() != errorList.size()) {
                if (isPlayable(playList.get(currentIndex))) {
                    break;
                } else {
                    currentIndex++;
                }
                if (currentIndex >= playList.size()) {
                    currentIndex = 0;
                }
            }
            // An unforced next clears prepared, so stopPlayer only resets the finished player and
            // sends no callbacks; a forced next from a prepared player reports a stop, plus a
            // pause if it was playing.
            if (!force) prepared = false;
            stopPlayer();
            playUrl(playList.get(currentIndex).getPlayUrl());
        }
    }

    /**
     * Steps back with wrap-around in every mode but RANDOM, which picks another index at random;
     * failed items are not skipped here.
     */
    private void playPrevious() {
        synchronized (this) {
            DebugLogger.logDebug(TAG, "AudioPlayerService play previous audio.");
            if (playList == null || playList.size() == 0) return;
            switch (loopMode) {
                case LIST:
                case SINGLE:
                case SEQUENTIAL:
                    currentIndex--;
                    if (currentIndex < 0) {
                        currentIndex = playList.size() - 1;
                    }
                    break;
                case RANDOM:
                    int newIndex = currentIndex;
                    while (playList.size() > 1) {
                        newIndex = Math.abs(new Random(System.currentTimeMillis()).nextInt()) % playList.size();
                        if (newIndex != currentIndex) {
                            break;
                        }
                    }
                    currentIndex = newIndex;
                    break;
            }
            stopPlayer();
            playUrl(playList.get(currentIndex).getPlayUrl());
        }
    }

    /**
     * Removes an item and keeps currentIndex on the same item, or moves on when the playing item
     * is removed; listeners get the new list unless the position was out of range or no list is
     * loaded.
     */
    private void deleteItem(int position) {
        DebugLogger.logDebug(TAG, "AudioPlayerService play delete music index == " + position);
        synchronized (this) {
            if (playList == null || playList.size() == 0) return;
            if (position < 0 || position >= playList.size()) return;

            // The item is dropped from errorList too, so the failure count still matches the list.
            if (errorList.contains(playList.get(position))) {
                errorList.remove(playList.get(position));
            }
            if (currentIndex != position) {
                playList.remove(position);
                // Example: deleting position 1 while index 3 plays moves the playing item to index
                // 2.
                if (currentIndex > position) currentIndex--;

            } else {
                if (playList.size() > 1) {
                    playList.remove(position);
                    // The index steps back so the forced next lands on the item that moved up.
                    // Example in LIST mode: deleting the playing index 1 of 3 sets index 0, and
                    // the next moves to 1, which now holds the old third item.
                    currentIndex--;
                    playNext(true);
                } else {
                    // Deleting the only item stops playback and leaves an empty list.
                    stopPlayer();
                    currentIndex = 0;
                    playList.clear();
                }
            }
            Message.obtain(callbackHandler, CALLBACK_STATE_LOAD_PLAYLIST, playList).sendToTarget();
        }
    }

    /**
     * Seeks only a prepared player; a request made while loading does nothing.
     */
    private void seekToPosition(int position) {
        synchronized (this) {
            if (prepared) {
                DebugLogger.logDebug(TAG, "seekTo position == " + position);
                //--对播放位置进行异常修正
                if (position > mediaPlayer.getDuration()) {
                    position = mediaPlayer.getDuration() - 3;  // beyond the end: seek to 3 ms before the end
                }
                // Negative positions become 0, so -500 seeks to the start.
                int seekPos = position < 0 ? 0 : position;
                mediaPlayer.seekTo(seekPos);
            }
        }
    }

    /**
     * Adds items without interrupting playback, and both directions need a current list.
     * Prepending shifts currentIndex by the new count so the same item stays current, and the
     * given list object becomes playList. Example: index 2 with 3 items prepended becomes 5.
     */
    private void mergePlaylist(AudioList playlist, boolean append) {
        if (playlist.size() == 0) return;
        synchronized (this) {
            if (append) {
                playList.addAll(playlist.getList());
            } else {
                currentIndex += playlist.size();
                playlist.addAll(playList.getList());
                playList = playlist;
            }
            Message.obtain(callbackHandler, CALLBACK_STATE_LOAD_PLAYLIST, playList).sendToTarget();
        }
    }

    /**
     * The URL is the media id; "" + turns a null URL into the text "null" instead of failing.
     */
    public static MediaMetadataCompat buildMetadata(AudioItem currentAudio) {
        return new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "" + currentAudio.getPlayUrl())
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, currentAudio.getTitle())
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, currentAudio.getArtist())
                .build();
    }

    /**
     * Returns null rather than an empty list when nothing is loaded; each item becomes a playable
     * browser item with the same id, title and artist as buildMetadata.
     */
    public static ArrayList<MediaBrowserCompat.MediaItem> buildMediaItems(AudioList list) {
        if (list == null || list.getList().isEmpty()) {
            return null;
        }
        ArrayList<AudioItem> items = list.getList();
        ArrayList<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();
        for (AudioItem item : items) {
            MediaMetadataCompat metadata = new MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "" + item.getPlayUrl())
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, item.getTitle())
                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, item.getArtist())
                    .build();
            mediaItems.add(toMediaItem(metadata));
        }
        return mediaItems;
    }

    private static MediaBrowserCompat.MediaItem toMediaItem(MediaMetadataCompat metadata) {
        return new MediaBrowserCompat.MediaItem(metadata.getDescription(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE);
    }

    /**
     * START_STICKY asks the system to recreate the service after it is killed; the intent is not
     * read here.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    /**
     * Runs every player action in order on playerThread. It holds the service weakly, so queued
     * messages do not keep a destroyed service alive; once the reference is cleared, messages are
     * dropped.
     */
    private static class PlayHandler extends Handler {
        private WeakReference<AudioPlayerService> serviceRef;

        public PlayHandler(AudioPlayerService service, Looper looper) {
            super(looper);
            serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            AudioPlayerService service = serviceRef.get();
            if (service == null) return;
            switch (msg.what) {
                case ACTION_START:
                    // Each case first removes queued messages of its own kind, so a burst of the
                    // same request collapses into the one being handled, and later ones with other
                    // arguments are discarded too.
                    service.playHandler.removeMessages(ACTION_START);
                    // arg1 below 0 means the current item, or item 0 when rewindOnNext is set;
                    // otherwise arg1 is the index to play, which is how the binder's seekTo
                    // arrives.
                    if (msg.arg1 < 0) {
                        if (service.rewindOnNext) {
                            service.playIndex(0);
                        } else {
                            service.playIndex(service.currentIndex);
                        }
                    } else {
                        service.playIndex(msg.arg1);
                    }
                    break;
                case ACTION_PAUSE:
                    service.playHandler.removeMessages(ACTION_PAUSE);
                    service.pauseWithFlag(msg.arg1);
                    break;
                case ACTION_STOP:
                    service.playHandler.removeMessages(ACTION_STOP);
                    service.stopPlayer();
                    break;
                // ACTION_RELEASE moves to the previous item.
                case ACTION_RELEASE:
                    service.playHandler.removeMessages(ACTION_RELEASE);
                    service.playPrevious();
                    break;
                case ACTION_NEXT:
                    service.playHandler.removeMessages(ACTION_NEXT);
                    service.playNext(((boolean) msg.obj));
                    break;
                // ACTION_PREV carries a position in arg1 and seeks to it.
                case ACTION_PREV:
                    service.playHandler.removeMessages(ACTION_PREV);
                    service.seekToPosition(msg.arg1);
                    break;
                // Errors pass through this queue, so they reach listeners after any actions queued
                // before them.
                case ACTION_PLAY_ERROR:
                    service.playHandler.removeMessages(ACTION_PLAY_ERROR);
                    Message.obtain(service.callbackHandler, CALLBACK_STATE_PLAY_ERROR, msg.arg1, 0).sendToTarget();
                    break;
                case ACTION_CHANGE_MODE:
                    service.playHandler.removeMessages(ACTION_CHANGE_MODE);
                    Message.obtain(service.callbackHandler, CALLBACK_STATE_CHANGE_MODE, msg.arg1, 0).sendToTarget();
                    break;
                case ACTION_DELETE_ITEM:
                    service.playHandler.removeMessages(ACTION_DELETE_ITEM);
                    service.deleteItem(msg.arg1);
                    break;
                case ACTION_CHANGE_SPEED:
                    service.playHandler.removeMessages(ACTION_CHANGE_SPEED);
                    service.changePlaySpeed(((String) msg.obj), true);
                    break;
                case ACTION_CHANGE_PLAYLIST:
                    service.playHandler.removeMessages(ACTION_CHANGE_PLAYLIST);
                    // An arg1 of 0 appends; any other value prepends.
                    service.mergePlaylist(((AudioList) msg.obj), msg.arg1 == 0);
                    break;
                case ACTION_OPEN_LIST:
                    service.playHandler.removeMessages(ACTION_OPEN_LIST);
                    // arg2 is the start position from openListAt, or 0 from openList; it is stored
                    // before startPlaylist, which keeps it across its own stop.
                    service.resumePosition = msg.arg2;
                    service.startPlaylist(((AudioList) msg.obj), msg.arg1);
                    break;
                default:
                    break;
            }
        }

    }


    /**
     * Delivers state changes to every registered listener on the thread that created it. Each case
     * opens a broadcast, calls one listener method per listener and closes it; a RemoteException
     * from one listener is printed, and the rest still get the call.
     */
    private static class CallbackHandler extends Handler {
        private WeakReference<AudioPlayerService> serviceRef;

        public CallbackHandler(AudioPlayerService service) {
            this.serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            AudioPlayerService service = serviceRef.get();
            if (service == null || service.listeners == null)
                return;

            switch (msg.what) {
                case CALLBACK_STATE_LOAD_PLAYLIST: {
                    for (int i = 0, n = service.listeners.beginBroadcast(); i < n; ++i) {
                        try {
                            service.listeners.getBroadcastItem(i).onListChanged((AudioList) msg.obj);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    service.listeners.finishBroadcast();
                    break;
                }
                case CALLBACK_STATE_PLAY_INDEX: {
                    for (int i = 0, n = service.listeners.beginBroadcast(); i < n; ++i) {
                        try {
                            service.listeners.getBroadcastItem(i).onItemChanged((AudioItem) msg.obj);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    service.listeners.finishBroadcast();
                    break;
                }
                case CALLBACK_STATE_PLAY_START:
                    for (int i = 0, n = service.listeners.beginBroadcast(); i < n; ++i) {
                        try {
                            service.listeners.getBroadcastItem(i).onStart();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    service.listeners.finishBroadcast();
                    break;
                case CALLBACK_STATE_PLAY_STOP:
                    for (int i = 0, n = service.listeners.beginBroadcast(); i < n; ++i) {
                        try {
                            service.listeners.getBroadcastItem(i).onStop();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    service.listeners.finishBroadcast();
                    break;
                case CALLBACK_STATE_PLAY_PAUSE: {
                    for (int i = 0, n = service.listeners.beginBroadcast(); i < n; ++i) {
                        try {
                            service.listeners.getBroadcastItem(i).onPause();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    service.listeners.finishBroadcast();
                    break;
                }
                case CALLBACK_STATE_PREPARED: {
                    for (int i = 0, n = service.listeners.beginBroadcast(); i < n; ++i) {
                        try {
                            service.listeners.getBroadcastItem(i).onPrepared();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    service.listeners.finishBroadcast();
                    // The prepared callback is the only place that refreshes durationCache.
                    service.durationCache = service.mediaPlayer.getDuration();
                    break;
                }
                // Buffering start is delivered through onCompletion, and buffering end through
                // onRelease.
                case CALLBACK_STATE_PLAY_BUFFERING_START:
                    for (int i = 0, n = service.listeners.beginBroadcast(); i < n; ++i) {
                        try {
                            service.listeners.getBroadcastItem(i).onCompletion();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    service.listeners.finishBroadcast();
                    break;
                case CALLBACK_STATE_PLAY_BUFFERING_END:
                    for (int i = 0, n = service.listeners.beginBroadcast(); i < n; ++i) {
                        try {
                            service.listeners.getBroadcastItem(i).onRelease();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    service.listeners.finishBroadcast();
                    break;
                // Completion calls onBufferingUpdate with the finished index.
                case CALLBACK_STATE_PLAY_COMPLETE:
                    for (int i = 0, n = service.listeners.beginBroadcast(); i < n; ++i) {
                        try {
                            service.listeners.getBroadcastItem(i).onBufferingUpdate(msg.arg1);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    service.listeners.finishBroadcast();
                    break;
                // An error code such as NO_NET or NO_AUDIO is delivered through onModeChanged.
                case CALLBACK_STATE_PLAY_ERROR:
                    for (int i = 0, n = service.listeners.beginBroadcast(); i < n; ++i) {
                        try {
                            service.listeners.getBroadcastItem(i).onModeChanged(msg.arg1);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    service.listeners.finishBroadcast();
                    break;
                case CALLBACK_STATE_PLAY_POSITION_CHANGED:
                    for (int i = 0, n = service.listeners.beginBroadcast(); i < n; ++i) {
                        try {
                            service.listeners.getBroadcastItem(i).onPositionChanged(msg.arg1);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    service.listeners.finishBroadcast();
                    break;
                // A loop-mode change passes the mode ordinal to onVolumeChanged, and a speed
                // change passes the speed string to onError.
                case CALLBACK_STATE_CHANGE_MODE:
                    for (int i = 0, n = service.listeners.beginBroadcast(); i < n; ++i) {
                        try {
                            service.listeners.getBroadcastItem(i).onVolumeChanged(msg.arg1);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    service.listeners.finishBroadcast();
                    break;
                case CALLBACK_STATE_CHANGE_SPEED:
                    for (int i = 0, n = service.listeners.beginBroadcast(); i < n; ++i) {
                        try {
                            service.listeners.getBroadcastItem(i).onError((String) msg.obj);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    service.listeners.finishBroadcast();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs on binder threads. Most control methods only queue messages, so they return at once and
     * take effect in order on the player thread; the getters read the shared fields directly,
     * without the monitor.
     */
    private class RemoteBinder extends MediaPlayerController.Stub {

        @Override
        public void start() {
            Message.obtain(playHandler, ACTION_START, -1, 0).sendToTarget();
        }

        /**
         * msec is sent as the index to play, not as a position; playIndex ignores it unless it is
         * a valid index.
         */
        @Override
        public void seekTo(int msec) {
            Message.obtain(playHandler, ACTION_START, msec, 0).sendToTarget();
        }

        @Override
        public void pause() {
            Message.obtain(playHandler, ACTION_PAUSE).sendToTarget();
        }

        @Override
        public void stop() {
            Message.obtain(playHandler, ACTION_STOP).sendToTarget();
        }

        @Override
        public void release() {
            Message.obtain(playHandler, ACTION_RELEASE).sendToTarget();
        }

        @Override
        public void reset() {
            Message.obtain(playHandler, ACTION_NEXT, Boolean.valueOf(true)).sendToTarget();
        }

        /**
         * volume is used as the position of the item to delete.
         */
        @Override
        public void setVolume(int volume) {
            Message.obtain(playHandler, ACTION_DELETE_ITEM, volume, 0).sendToTarget();
        }

        /**
         * speed is used as a seek position in milliseconds.
         */
        @Override
        public void setSpeed2(int speed) {
            Message.obtain(playHandler, ACTION_PREV, speed, 0).sendToTarget();
        }

        @Override
        public void setPlayMode(int mode) {
            // mode must be a valid LoopMode ordinal, or this indexing throws on the binder thread;
            // the mode takes effect at once, and the message only notifies listeners.
            loopMode = LoopMode.values()[mode];
            Message.obtain(playHandler, ACTION_CHANGE_MODE, mode, 0).sendToTarget();
        }

        @Override
        public void setDataSource(String source) {
            // source is a speed string; it is stored first so later resumes reapply it, and then
            // applied on the player thread with a callback.
            playbackSpeed = source;
            Message.obtain(playHandler, ACTION_CHANGE_SPEED, source).sendToTarget();
        }

        @Override
        public boolean isPlaying() {
            return prepared && mediaPlayer.isPlaying();
        }

        @Override
        public int getDuration() {
            // Returns the playback position capped at the total duration, or the pending resume
            // position when nothing is prepared.
            if (prepared) {
                int duration = mediaPlayer.getCurrentPosition();
                int totalTime = mediaPlayer.getDuration();
                if (duration > totalTime) {   // never report a position past the total duration
                    return totalTime;
                }
                return duration;
            }
            return resumePosition;
        }

        @Override
        public int getCurrentPosition() {
            // Returns the prepared item's duration, or the duration cached at the last prepared
            // callback.
            if (prepared) {
                return mediaPlayer.getDuration();
            }
            return durationCache;
        }

        @Override
        public void openList(AudioList list, int index) {
            // An out-of-range index starts at 0, a null or empty list is ignored, and the start
            // position is 0.
            Message.obtain(playHandler, ACTION_OPEN_LIST, index, 0, list).sendToTarget();
        }

        @Override
        public void openListAt(AudioList list, int index, int position) {
            Message.obtain(playHandler, ACTION_OPEN_LIST, index, position, list).sendToTarget();
        }

        @Override
        public AudioList getCurrentAudioList() {
            return playList;
        }

        @Override
        public int getBufferPercent() {
            // Returns the current index.
            return currentIndex;
        }

        @Override
        public void addCallback(MediaPlayerStatusListener listener) {
            listeners.register(listener);
        }

        @Override
        public void removeCallback(MediaPlayerStatusListener listener) {
            listeners.unregister(listener);
        }

        @Override
        public boolean isLooping() {
            // Returns the buffering flag.
            return buffering;
        }

        @Override
        public int getState() {
            // Returns the loop mode as its ordinal, the inverse of setPlayMode.
            return loopMode.ordinal();
        }

        @Override
        public String getDataSource() {

            // Returns the last speed string set through setDataSource, or "X 1" before any is set.
            return playbackSpeed;
        }
    }
}
