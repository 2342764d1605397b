/*
 * Wraps a native media player behind a lock-guarded state machine. Each public call takes the
 * lock, checks the state field against the states it accepts, calls the matching native method and
 * then moves the state. A state it does not accept makes it throw IllegalStateException.
 * loadLibraries must have loaded the native code before a player is built, because the constructor
 * calls native_setup. A private handler thread lets release wait for work already queued on it,
 * and release ends in STATE_END, after which most setters quietly do nothing.
 */
package android.slkmedia.mediaplayer;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.PowerManager;
import android.slkmedia.mediaplayer.nativehandler.NativeCallback;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class SLKMediaPlayer implements MediaPlayerControl {

	public final static int STATE_IDLE = 0;
	public final static int STATE_INITIALIZED = 1;
	public final static int STATE_PREPARING = 2;
	public final static int STATE_PREPARED = 3;
	public final static int STATE_STARTED = 4;
	public final static int STATE_STOPPED = 5;
	public final static int STATE_PAUSED = 6;
	public final static int STATE_ERROR = 9;
	public final static int STATE_END= 8;
	/**
	 * Stays at -1 only until the constructor finishes; every later transition happens while lock
	 * is held, and the other methods read it under the same lock.
	 */
	int state = -1;
	Lock lock = null;
	Condition stateCondition = null;

	/**
	 * Runs the handler below; release uses it to learn when the messages already queued on it have
	 * been handled.
	 */
	private HandlerThread handlerThread = null;
	Handler handler = null;

	private int sourceType = 0;

	private Surface surface = null;
	private SurfaceHolder surfaceHolder = null;
	/**
	 * Set only on the handler thread when COMMAND_FINALIZE arrives, and polled by release under
	 * lock.
	 */
	boolean released = false;

	private PowerManager.WakeLock wakeLock = null;

	/**
	 * True while playing; combined with screenOnWhilePlaying to decide whether the surface holder
	 * keeps the screen on.
	 */
	private boolean keepAwake = false;
	private boolean screenOnWhilePlaying = false;

	PreparedListener	preparedListener = null;
	CompletionListener	completionListener = null;
	ErrorListener		errorListener = null;
	InfoListener		infoListener = null;
	SeekListener		seekListener = null;
	BufferingListener	bufferingListener = null;
	RecordListener		recordListener = null;

	PlayerOptions options = null;

	public SLKMediaPlayer(PlayerOptions options, int magicsdk, int licenseVersion,int gpuType,String appPackageName)
	{
		this.options = options;

		lock = new ReentrantLock();
		stateCondition = lock.newCondition();

		handlerThread = new HandlerThread("SLKMediaPlayerHandlerThread");
		handlerThread.start();

		handler = new Handler(handlerThread.getLooper())
		{
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					// Wakes release, which is waiting on stateCondition, once the finalize message
					// has come through.
					case COMMAND_FINALIZE:
						lock.lock();
						released = true;
						stateCondition.signalAll();
						lock.unlock();
						break;
				}
			}
		};

		// The native side gets a weak reference, so holding it does not keep this player
		// reachable.
		native_setup(new WeakReference<SLKMediaPlayer>(this), magicsdk, licenseVersion,gpuType,appPackageName);

		state = STATE_IDLE;
	}

	public static void loadLibraries(String path, NativeCallback nativeCallback)
	{
		// A null or empty path loads both libraries by name from the app's own library directory.
		if (path != null && !path.isEmpty()) {
			String ffmpegLibPath;
			String slkMediaPlayerLibPath;
			int pathlen = path.length();
			// A trailing slash is not doubled: "/data/libs/" and "/data/libs" both give
			// "/data/libs/libSLKMediaPlayer.so".
			if (path.substring(pathlen - 1).equals("/")) {
				ffmpegLibPath = path + "libffmpeg_pptv.so";
				slkMediaPlayerLibPath = path + "libSLKMediaPlayer.so";
			} else {
				ffmpegLibPath = path + "/" + "libffmpeg_pptv.so";
				slkMediaPlayerLibPath = path + "/" + "libSLKMediaPlayer.so";
			}
			File file = new File(ffmpegLibPath);
			// The file on disk is used only if it is a regular file that is executable or can be
			// made so; otherwise the library is looked up by name. The ffmpeg library is always
			// loaded before the player library.
			if (file.exists() && file.isFile() && (file.canExecute() || file.setExecutable(true))) {
				System.load(ffmpegLibPath);
			} else {
				System.loadLibrary("ffmpeg_pptv");
			}
			file = new File(slkMediaPlayerLibPath);
			if (file.exists() && file.isFile() && (file.canExecute() || file.setExecutable(true))) {
				System.load(slkMediaPlayerLibPath);
			} else {
				System.loadLibrary("SLKMediaPlayer");
			}
		} else {
			System.loadLibrary("ffmpeg_pptv");
			System.loadLibrary("SLKMediaPlayer");
		}
		// Runs after both libraries are in place, since it is itself a native method.
		native_init();
	}

	private void updateScreenOn() {
		if (surfaceHolder != null) {
			surfaceHolder.setKeepScreenOn(screenOnWhilePlaying && keepAwake);
		}
	}
	/**
	 * Acquires or releases only when the held status differs, so repeated calls don't stack
	 * acquisitions. With no wake lock it still records keepAwake and refreshes the screen-on flag.
	 * For example, with screenOnWhilePlaying true, start passes true and the holder keeps the
	 * screen on, then pause passes false and it stops doing so.
	 */
	private void updateWakeLock(boolean isSetter) {
		if (wakeLock != null) {
			if (isSetter && !wakeLock.isHeld()) {
				wakeLock.acquire();
			} else if (!isSetter && wakeLock.isHeld()) {
				wakeLock.release();
			}
		}
		keepAwake = isSetter;
		updateScreenOn();
	}

	@Override
	public void startBackwardRecord()
	{
		lock.lock();

		// Each state check unlocks before throwing, because nothing else releases the lock on that
		// path.
		if(state != STATE_STARTED && state != STATE_PAUSED && state != STATE_PREPARED)
		{
			lock.unlock();
			throw new IllegalStateException("Error State: " + state);
		}

		native_backWardForWardRecordStart();

		lock.unlock();
	}

	@Override
	public void setVolume(float volume)
	{
		lock.lock();
		// Setters like this one become no-ops rather than errors once the player is in STATE_END.
		if(state != STATE_END)
			native_setVolume(volume);
		lock.unlock();
	}

	@Override
	public void prepareAsyncWithStartPos(int startPos)
	{
		Log.v("SLKMediaPlayer", "prepareAsyncWithStartPos");
		lock.lock();

		// Preparation may be retried from STOPPED or ERROR as well as right after a data source is
		// set.
		if(state != STATE_INITIALIZED && state != STATE_STOPPED && state != STATE_ERROR)
		{
			lock.unlock();
			throw new IllegalStateException("Error State: " + state);
		}
		// Set before the native call, so a second prepare after this one returns sees PREPARING
		// and throws.
		state = STATE_PREPARING;
		native_prepareAsyncWithStartPos(startPos);

		lock.unlock();
	}

	@Override
	public void setGPUImageFilter(int type,String value)
	{
		lock.lock();
		if(state != STATE_END)
			native_setGPUImageFilter(type,value);
		lock.unlock();
	}

	@Override
	public void setPreparedListener(PreparedListener listener)
	{
		this.preparedListener = listener;
	}

	@Override
	public void setCompletionListener(CompletionListener listener)
	{
		this.completionListener = listener;
	}

	@Override
	public void setErrorListener(ErrorListener listener)
	{
		this.errorListener = listener;
	}

	@Override
	public void setInfoListener(InfoListener listener)
	{
		this.infoListener = listener;
	}

	@Override
	public void setSeekListener(SeekListener listener)
	{
		this.seekListener = listener;
	}

	@Override
	public void setBufferingListener(BufferingListener listener)
	{
		this.bufferingListener = listener;
	}

	@Override
	public void setRecordListener(RecordListener listener)
	{
		this.recordListener = listener;
	}

	@Override
	public void resizeSurface(Surface surface)
	{
		lock.lock();
		if(state != STATE_END)
			native_resizeSurface();
		lock.unlock();
	}

	@Override
	public void startBackwardRecordAsync(String outputFile)
	{
		lock.lock();

		if(state != STATE_STARTED && state != STATE_PAUSED && state != STATE_PREPARED)
		{
			lock.unlock();
			throw new IllegalStateException("Error State: " + state);
		}

		native_backWardRecordAsync(outputFile);

		lock.unlock();

	}

	@Override
	public void setDataSource(String path, int type)
	{
		lock.lock();

		// A new source is accepted only from IDLE, STOPPED or ERROR; the state moves to
		// INITIALIZED only if native_setDataSource returns normally.
		if(state != STATE_IDLE && state != STATE_STOPPED && state != STATE_ERROR) {
			lock.unlock();
			throw new IllegalStateException("Error State: " + state);
		}

		native_setDataSource(path, type);

		state = STATE_INITIALIZED;
		sourceType = type;

		lock.unlock();
	}

	@Override
	public void stopPlayback(boolean forceStop)
	{
		lock.lock();
		// Stopping twice is harmless, because a STOPPED player returns at once, while IDLE,
		// INITIALIZED or END throw.
		if(state == STATE_STOPPED)
		{
			lock.unlock();
			return;
		}
		if(state == STATE_PREPARING || state == STATE_PREPARED || state == STATE_STARTED || state == STATE_PAUSED || state == STATE_ERROR)
		{
			// forceStop reaches the native side as 1, otherwise 0.
			if (forceStop) {
				native_stop(1);
			} else {
				native_stop(0);
			}
			updateWakeLock(false);
			state = STATE_STOPPED;
		}
		else
		{
			lock.unlock();
			throw new IllegalStateException("Error State: " + state);
		}
		lock.unlock();
	}

	@Override
	public void setMultiDataSource(MediaSource[] sources, int size)
	{
		lock.lock();

		if(state != STATE_IDLE && state != STATE_STOPPED && state != STATE_ERROR)
		{
			lock.unlock();
			throw new IllegalStateException("Error State: " + state);
		}

		native_setMultiDataSource(sources, size);

		state = STATE_INITIALIZED;

		lock.unlock();
	}

	@Override
	public void setPlayRate(float playRate)
	{
		lock.lock();
		if(state != STATE_END)
			native_setPlayRate(playRate);
		lock.unlock();
	}

	@Override
	public void seekToSource(int sourceIndex)
	{
		lock.lock();

		if(state != STATE_STARTED && state != STATE_PAUSED && state != STATE_PREPARED)
		{
			lock.unlock();
			throw new IllegalStateException("Error State: " + state);
		}

		native_seekToSource(sourceIndex);
		lock.unlock();
	}

	@Override
	public void endBackwardForwardRecordAsync(String outputFile)
	{
		lock.lock();

		if(state != STATE_STARTED && state != STATE_PAUSED && state != STATE_PREPARED)
		{
			lock.unlock();
			throw new IllegalStateException("Error State: " + state);
		}

		native_backWardForWardRecordEndAsync(outputFile );

		lock.unlock();
	}

	@Override
	public void enableRender(boolean enable)
	{
		lock.lock();

		if(state != STATE_STARTED && state != STATE_PAUSED && state != STATE_PREPARED && state != STATE_STOPPED && state != STATE_ERROR)
		{
			lock.unlock();
			throw new IllegalStateException("Error State: " + state);
		}

		// STOPPED and ERROR are accepted but skip the native call.
		if(state != STATE_STOPPED && state != STATE_ERROR)
			native_enableRender(enable);

		lock.unlock();
	}

	@Override
	public void setVideoRotationMode(int videoRotationMode)
	{
		lock.lock();
		if(state != STATE_END)
			native_setVideoRotationMode(videoRotationMode);
		lock.unlock();
	}

	@Override
	public int getCurrentPosition()
	{
		lock.lock();
		// Outside PREPARED, STARTED and PAUSED, 0 is returned instead of throwing; getDuration
		// follows the same rule.
		if(state != STATE_PREPARED && state != STATE_STARTED && state != STATE_PAUSED)
		{
			lock.unlock();
			return 0;
		}
		int position = 0;
		position = native_getCurrentPosition();
		lock.unlock();
		return position;
	}

	@Override
	public int getDuration()
	{
		lock.lock();
		if(state != STATE_PREPARED && state != STATE_STARTED && state != STATE_PAUSED)
		{
			lock.unlock();
			return 0;
		}
		int duration = native_getDuration();
		lock.unlock();
		return duration;
	}

	@Override
	public boolean isPlaying()
	{
		lock.lock();
		boolean ret = false;
		if(state == STATE_STARTED)
			ret = true;
		lock.unlock();
		return ret;
	}

	@Override
	public void pause()
	{
		lock.lock();
		// Any state other than STARTED leaves everything unchanged, so pausing twice or before
		// start does nothing.
		if(state != STATE_PAUSED)
		{
			if(state == STATE_STARTED)
			{
				native_pause();
				updateWakeLock(false);
				state = STATE_PAUSED;
			}
		}
		lock.unlock();
	}

	@Override
	public void prepare()
	{
		Log.v("SLKMediaPlayer", "prepare");
		lock.lock();

		if(state != STATE_INITIALIZED && state != STATE_STOPPED && state != STATE_ERROR)
		{
			lock.unlock();
			throw new IllegalStateException("Error State: " + state);
		}
		// Blocks in native_prepare with the lock held, so every other call waits until preparation
		// ends; PREPARED is set only if it returns normally.
		state = STATE_PREPARING;
		native_prepare();
		state = STATE_PREPARED;
		lock.unlock();
	}

	@Override
	public void prepareAsync()
	{
		Log.v("SLKMediaPlayer", "prepareAsync");
		lock.lock();

		if(state != STATE_INITIALIZED && state != STATE_STOPPED && state != STATE_ERROR)
		{
			lock.unlock();
			throw new IllegalStateException("Error State: " + state);
		}
		// Returns as soon as the native side has the request, and the state stays PREPARING here.
		state = STATE_PREPARING;
		native_prepareAsync();

		lock.unlock();
	}

	@Override
	public void release()
	{
		lock.lock();
		if(state == STATE_END)
		{
			lock.unlock();
			return;
		}

		updateWakeLock(false);

		// The native player is stopped first whenever it may be running or holding a prepared
		// source.
		if (state == STATE_PREPARING || state == STATE_PREPARED
				|| state == STATE_STARTED || state == STATE_PAUSED || state == STATE_ERROR) {
			native_stop(0);
		}
		// wait until the handler thread has worked off its pending messages
		handler.post(new Runnable() {
			@Override
			public void run() {
				handler.sendEmptyMessage(COMMAND_FINALIZE);
			}
		});
		// await releases lock while waiting, which lets the handler thread take it and set
		// released. The 10 ms timeout re-checks the flag in case the signal came before the wait
		// began. An interrupt ends the wait early and release carries on.
		try {
			while (!released) {
				stateCondition.await(10, TimeUnit.MILLISECONDS);
			}
		} catch (InterruptedException e) {
			Log.e("SLKMediaPlayer", e.getLocalizedMessage());
		}
		// quitSafely, available from API 18, lets messages already due finish; older versions fall
		// back to quit.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			handlerThread.quitSafely();
		} else {
			handlerThread.quit();
		}
		// Reached only after the handler thread has handled COMMAND_FINALIZE or the wait was
		// interrupted.
		native_finalize();
		if (wakeLock != null) {
			if (wakeLock.isHeld()) {
				wakeLock.release();
			}
			wakeLock = null;
		}
		// Listener and surface references are cleared so a released player no longer holds them.
		seekListener = null;
		preparedListener = null;
		completionListener = null;
		bufferingListener = null;
		errorListener = null;
		infoListener = null;
		recordListener = null;
		surface = null;
		surfaceHolder = null;
		state = STATE_END;
		lock.unlock();
	}

	@Override
	public void seekTo(int position)
	{
		lock.lock();

		// Seeking needs a prepared source; the position is passed to native code unchanged.
		if(state != STATE_STARTED && state != STATE_PAUSED && state != STATE_PREPARED)
		{
			lock.unlock();
			throw new IllegalStateException("Error State: " + state);
		}

		native_seekTo(position);
		lock.unlock();
	}

	@Override
	public void setScreenOnWhilePlaying(boolean isSetter) {
		lock.lock();
		// Only a change of value does any work; enabling without a surface holder is logged but
		// still stored.
		if (screenOnWhilePlaying != isSetter) {
			if (isSetter && surfaceHolder == null) {
				Log.w("SLKMediaPlayer","setScreenOnWhilePlaying(true) is ineffective without a SurfaceHolder");
			}
			screenOnWhilePlaying = isSetter;
			updateScreenOn();
		}
		lock.unlock();
	}

	@Override
	public void setSurface(Surface type) {
		lock.lock();
		if(state != STATE_END) {
			surface = type;
			native_setSurface(surface);
			updateScreenOn();
		}
		lock.unlock();
	}

	@Override
	public void setVideoScalingMode(int scaleType) {
		lock.lock();
		if(state != STATE_END)
			native_setVideoScalingMode(scaleType);
		lock.unlock();
	}

	@Override
	public void start()
	{
		lock.lock();

		// Calling start while already playing is a no-op; only PREPARED or PAUSED may start.
		if(state == STATE_STARTED)
		{
			lock.unlock();
			return;
		}

		if(state != STATE_PREPARED && state != STATE_PAUSED)
		{
			lock.unlock();
			throw new IllegalStateException("Error State: " + state);
		}

		// The wake lock and screen-on flag are set before native_start is called.
		updateWakeLock(true);

		native_start();
		state = STATE_STARTED;

		lock.unlock();
	}

	private final native void native_finalize();

	private native void native_backWardRecordAsync(String outputFile);

	private native int native_setGPUImageFilter(int type,String value);

	private native void native_resizeSurface();

	private native void native_backWardForWardRecordStart();

	private native void native_backWardForWardRecordEndAsync(String outputFile);

	private native void native_enableRender(boolean enable);

	private native void native_setPlayRate(float playRate);

	private native void native_stop(int immediately);

	private native void native_setDataSource(String url, int type);

	private native void native_setMultiDataSource(MediaSource[] sources, int size);

	private native void native_seekToSource(int sourceIndex);

	private native void native_setVolume(float volume);

	private static final native void native_init();

	private final native void native_setup(Object mediaplayer_this, int magicsdk, int licenseVersion,int gpuType,String appPackageName);

	private native void native_prepare();

	private native void native_prepareAsync();

	private native void native_prepareAsyncWithStartPos(int startPos);

	private native int native_getCurrentPosition();

	private native void native_setSurface(Surface surface);

	private native void native_setVideoScalingMode(int mode);

	private native void native_start();

	private native void native_setVideoRotationMode(int mode);

	private native void native_seekTo(int pos);

	private native void native_pause();

	private native int native_getDuration();

	/**
	 * Message code the handler thread uses to tell release that the queued work is done.
	 */
	private static final int COMMAND_FINALIZE = 1;

}
