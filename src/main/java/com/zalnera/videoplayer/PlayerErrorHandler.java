/*
 * Decides whether a player error is retried, and posts error reports and delayed network rechecks
 * to a PlayerErrorMessageHandler bound to this object. onError posts message 1, while retryOnError
 * and scheduleNetworkRecheck post message 3 after 2000 ms.
 */
package com.zalnera.videoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zalnera.videoplayer.utils.LogUtils;
import com.zalnera.videoplayer.utils.NetworkUtils;

public class PlayerErrorHandler {
	public static final int CHECK_REQUEST = 9001;
	public static final int CHECK_RESULT = 9002;
	int errorState =  0;
	int errorType = 0;
	/**
	 * Within this class it is reset to 0 only when the network is down at the time of an error.
	 */
	int retryCount = 0;
	static public final String EXTRA_MESSAGE = "title";

	// Schedules a delayed network check while the network is unavailable
	final void scheduleNetworkRecheck() {
		if (false == NetworkUtils.isNetworkAvailable(context)){
			Message msg = handler.obtainMessage(3);
			handler.sendMessageDelayed(msg, 2000);
		}
	}
	
	public PlayerErrorHandler(Context c, PPTVVideoView videoView){
		context = c;
		this.videoView = videoView;
	}

	/**
	 * Returns false when there is no video view. With the network down, the count is reset, a
	 * recheck is posted and true is returned. Otherwise, starting from 0, the first error gives 1
	 * and is retried, the second gives 2 and returns false, and the third gives 3 and is retried
	 * again. A recheck is posted only if the network has dropped by then.
	 */
	static boolean retryOnError(PlayerErrorHandler errorHandler, int what, int extra) {
		if (errorHandler.videoView == null)
			return false;
		LogUtils.debug("what=" + what + ";extra=" + extra);
		if (!NetworkUtils.isNetworkAvailable(errorHandler.context)) {
			errorHandler.retryCount = 0;
			Message msg = errorHandler.handler.obtainMessage(3);
			errorHandler.handler.sendMessageDelayed(msg, 2000);
			return true;
		}
		errorHandler.retryCount++;
		LogUtils.debug("playErrorRetryCount:" + errorHandler.retryCount);
		// every second failure in a row is not retried
		if (errorHandler.retryCount % 2 == 0)
			return false;
		errorHandler.scheduleNetworkRecheck();
		return true;
	}
	
	Handler handler = new PlayerErrorMessageHandler(this);

	PPTVVideoView videoView;
	Context context;

	/**
	 * i and j go into arg1 and arg2, and k is boxed into obj as an Integer; handling runs on the
	 * handler's looper.
	 */
	public void onError(int i, int j, int k) {
		Message msg = handler.obtainMessage(1);
		msg.arg1 = i;
		msg.arg2 = j;
		msg.obj = k;
		handler.sendMessage(msg);	
	}
	
	public void uninit(){
		videoView = null;
	}

}
