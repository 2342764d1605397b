/*
 * Plays advertisements on a player surface of its own and passes player callbacks on to a
 * VastAdController. playPlayerAd asks for a pre-roll and playPauseAd asks for a pause ad; each
 * builds an AdParam from the shared video data and the manager's session fields, creates the
 * controller on first use and loads the ad. preparePlayVideoAd and setAdUrl reinitialise the
 * underlying player for an ad URL, and preparePlayImageAd shows a bitmap instead. Player callbacks
 * update playState and are forwarded to the controller, while playState, adFinished, adPaused and
 * enableAd gate the pause, click and skip handling. stop drops the controller, so the next ad
 * request builds a new one.
 */
package com.zalnera.videoplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.slkmedia.mediaplayer.MediaPlayerOptions;
import android.slkmedia.mediaplayer.VideoViewListener;
import android.slkmedia.video.ISlkVideoView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zalnera.videoplayer.Vast.AdParam;
import com.zalnera.videoplayer.Vast.IAdPlayController;
import com.zalnera.videoplayer.Vast.VastAdController;
import com.zalnera.videoplayer.Vast.VendorAdUtil;
import com.zalnera.videoplayer.utils.LogUtils;
import com.zalnera.videoplayer.utils.UtilMethod;

import java.io.File;

public class PPTVADView extends ISlkVideoView implements VideoViewListener {
	private Context context;
	public PPTVPlayerItem mVideoData;
	/**
	 * Starts at -1 and is set to 11 on prepare, 7 on start or resume, 8 on pause, 5 on completion
	 * or error, 10 on stop, and -1 again when a new ad URL is set; pauseAd and start read it.
	 */
	private int playState = -1;
	private VastAdController adController = null;
	private boolean adFinished = false;
	private boolean adPaused = false;
	/**
	 * Together with adFinished this decides isAdPlaying and isAdFinish; stop sets it back to true.
	 */
	private boolean enableAd = true;
	public boolean isSoundEffectsEnabled = true;
	PPTVVideoViewManager videoViewManager;
	ImageView adImageView = null;
	BasePlayerStatusListener playStatusListener;
	PPTVViewListener viewListener;
	private PPTVView pptvView;	
	/**
	 * Starts at 1; setAdUrl changes it to 2 and passes it as the player's mediaPlayerMode.
	 */
	private int adPlayerType = 1;
	
	public static final int ERROR_INTERNAL = 0;   
	public static final int ERROR_NETWORK = 1;   
	public static final int ERROR_FILESYSTEM = 2;   
	public static final int ERROR_PLAY = 3;  
	public static final int ERROR_VIRTUAL = 4;  
	
	/**
	 * 30 * 60 * 1000 = 1,800,000 ms, passed as the duration argument of every AdParam.
	 */
	public static final int DETAIL_LIVE_TOTALTIME = 30 * 60 * 1000;
	
	public PPTVADView(Context context, PPTVVideoViewManager videoViewManager
			, PPTVViewListener viewListener, PPTVView pptvView ) {
		super(context, null);
		this.context = context;
		this.videoViewManager = videoViewManager;
		this.viewListener = viewListener;
		this.pptvView = pptvView;
		// The ad image view is borrowed from the manager's video view, so image ads appear in that
		// view's layout.
		this.adImageView = videoViewManager.getPPTVVideoView().adImageView;
		initVideoData();
		if (adImageView != null) {
			adImageView.setOnClickListener(new ADImageClickListener(this));
		}
	}
	
	final String getInstanceTag(){
		if(this == null)
			return "-1";
		return new StringBuilder().append(this.hashCode()).toString();
	}

	private AdParam buildAdParam(String type) {
		String vid = mVideoData.mVid;
		String vvid = videoViewManager.s_vvid;
		String cataId = videoViewManager.s_cataId;		
		AdParam adParam = new AdParam(type, vvid, vid, cataId, (long) DETAIL_LIVE_TOTALTIME);
		adParam.setSid(videoViewManager.s_sid);
		Uri uri = Uri.parse(mVideoData.mRefer);
		File file = new File(uri.getPath());
		if(file.exists())
			adParam.localPlay = true;
		
		return adParam;
	}

	@Override
	public void onBufferingUpdate(int percent) {
	}

	@Override
	public void onInfo(int what, int extra) {
		// 401: buffering started, 402: buffering ended
		if (what == 401) {
			if (adController != null) {
				adController.onAdBuffering(true);
			}
		} else if (what == 402 && adController != null) {
			adController.onAdBuffering(false);
		}
		if (what == 603) {
			LogUtils.error("INFO_GOT_FIRST_KEY_FRAME");
		}
	}

	public boolean isAdPlaying() {
		return enableAd && !adFinished;
	}
	
	/**
	 * The three flags are reset before loading so that an earlier finish, pause or disable does
	 * not carry over; the controller is created lazily and kept until stop. The method always
	 * returns true.
	 */
	public boolean playPlayerAd() {
		LogUtils.error("PPTVADView =" + getInstanceTag() + ",playPlayerAd");
		AdParam adParam = buildAdParam(VendorAdUtil.Vast.VAST_PREROLL_AD);
		if (adController == null) {
			adController = new VastAdController(context, videoViewManager
					.getPPTVVideoView(), videoViewManager);
			adController.setPlayStatusListener(playStatusListener);
		}
		adFinished = false;
		adPaused = false;
		enableAd = true;
		adController.loadVastAd(adParam, adPlayController);
		
		return true;
	}

	/**
	 * Unlike playPlayerAd, this uses the caller's play controller and leaves adFinished, adPaused
	 * and enableAd untouched.
	 */
	public void playPauseAd(IAdPlayController adPlayController) {		
		AdParam adParam = buildAdParam(VendorAdUtil.Vast.VAST_PAUSE_AD);
		if (adController == null) {
			adController = new VastAdController(context, videoViewManager
					.getPPTVVideoView(), videoViewManager);
			adController.setPlayStatusListener(playStatusListener);
		}
		
		adController.loadVastAd(adParam, adPlayController);
	}
	
	private IAdPlayController adPlayController = new PPTVADPlayController(this);
	
	public boolean getEnableAd() {
		return enableAd;
	}
	
	public void setEnableAd(boolean enableAd) {
		this.enableAd = enableAd;
	}

	/**
	 * Has no effect when no controller exists. It restarts the base player directly, because the
	 * overridden start only logs.
	 */
	public void resumeAd() {
		LogUtils.error("PPTVADView =" + getInstanceTag() + ",resumeAd");
		if (adController != null) {
			adPaused = false;
			adController.onAdResumed();
			super.start();
			playState = 7;
		}
	}

	/**
	 * Ignored when playState is 5, -1 or 10, that is after completion or error, after a new ad URL
	 * was set but before it prepared, or after stop; adPaused is then left unchanged.
	 */
	public void pauseAd() {
		if (playState == 5 || playState == -1
				|| playState == 10 )
			return ;
		adPaused = true;
		LogUtils.error("PPTVADView =" + getInstanceTag() + ",pauseAd");
		if (adController != null) {
			adController.onAdPaused();
		}
		playState = 8;
		super.pause();
	}

	/**
	 * The controller is told the ad started before the visibility check. If the activity is not on
	 * top, the screen is off or the app is in the background, the ad is paused instead, so an ad
	 * prepared out of sight does not play. After uninit the context is null and the method returns
	 * before touching the player.
	 */
	public void startAd() {
		LogUtils.error("PPTVADView =" + getInstanceTag() + ",startAd");
		adPaused = false;
		if (adController != null) {
			adController.onAdStarted();
		}
		if (context == null)
			return ;
		LogUtils
				.error("isAppOnForeground :" + videoViewManager.getPPTVVideoView().isAppOnForeground(context)
						+ ", isScreenOn=" + UtilMethod.isScreenOn(context) 
						+ ",isTopActivity =" +videoViewManager.getPPTVVideoView().isTopActivity());
		if ( !videoViewManager.getPPTVVideoView().isTopActivity() || !UtilMethod.isScreenOn(context) 
				|| !videoViewManager.getPPTVVideoView().isAppOnForeground(context)) {
			pauseAd();
		} else {
			playState = 7;
			super.start();
		}
	}

	public void playAdDetail() {
		LogUtils.error("PPTVADView =" + getInstanceTag() + ", playAdDetail");
		clickToDetail();
	}
	
	public void clickToDetail() {
		LogUtils.error("PPTVADView =" + getInstanceTag() + ",clickToDetail");
		// Clicks are ignored once the ad is finished or ads are disabled.
		if (!enableAd || adFinished)
			return ;
		if (adController != null) {
			adController.clickToDetail();
		}
	}

	public void clickToSkip() {
		LogUtils.error("PPTVADView =" + getInstanceTag() + ",clickToSkip");
		if (!enableAd || adFinished)
			return ;
		if (adController != null) {
			// adFinished is set only when a controller exists; without one a skip only logs.
			adController.onAdFinished(true);
			adFinished = true;
		}
	}

	public int getPlayType() {
		return videoViewManager.s_playType.getValue();
	}

	/**
	 * With enableAd false this returns true even while adFinished is false.
	 */
	public boolean isAdFinish() {
		if (enableAd) {
			return adFinished;
		} 
		return true;
	}
	
	/**
	 * Called by the constructor and by PPTVView before reusing this view, so that buildAdParam
	 * sees the current video data.
	 */
	public void initVideoData() {
		if (videoViewManager != null) {
			mVideoData = videoViewManager.getPPTVVideoView().mVideoData;
		}
	}

	@Override
	public void onVideoSizeChanged(int width, int height) {
		LogUtils.error("PPTVADView =" + getInstanceTag() + ",onVideoSizeChanged: width=" + width + ", height="
				+ height);
		if (!isAdPlaying())
			return ;
		if (adController != null) {
			adController.onAdSizeChanged(width, height);
		}
	}

	@Override
	public void onPrepared() {
		// 11 lasts only until startAd, which sets 7 or calls pauseAd, and pauseAd sets 8.
		playState = 11;
		LogUtils.error("PPTVADView =" + getInstanceTag() + ",onPrepared: mPlayState=" + this.playState);
		LogUtils.error("PPTVADView =" + getInstanceTag());		
		startAd();
	}

	@Override
	public void onCompletion() {
		int currentPosition = getCurrentPosition();
		int duration = getDuration();
		// Completion records state, logs and tells the controller the ad was played.
		playState = 5;
		LogUtils.error("PPTVADView =" + getInstanceTag() + ",onCompletion: pos=" + currentPosition + ", duration="
				+ duration);
		if (adController != null) {
			int adIndex = adController.getAdIndex();
			int adCount = adController.getAdCount();
			LogUtils.error("PPTVADView =" + getInstanceTag() + ",AdIndex=" + adIndex + ", AdCount=" + adCount);			
			adController.onAdPlayed();
		}
		
	}
	
	@Override
	public void OnSeekComplete() {

	}
	
	public int getPlayState() {
		return playState;
	}		
	
	@Override
	public void onError(int what, int extra) {
		LogUtils.error("PPTVADView =" + getInstanceTag() + ",onError: what=" + what + ", extra=" + extra);
		// An error is handled like completion: the ad is reported as played, not raised as an
		// error.
		playState = 5;
		if (adController != null) {
			adController.onAdPlayed();
		}
	}

	public void setStatusListener(BasePlayerStatusListener playerStatusListener) {
		this.playStatusListener = playerStatusListener;
	}
		
	public void showVideoAdView() {
		if (adImageView != null) {
			adImageView.setVisibility(View.GONE);
		}
	}

	@Override
	public void start() {
		LogUtils.error("PPTVADView =" + getInstanceTag() + ",start: mPlayState=" + playState);
		if (playState == 7 ) {
			LogUtils.error("PPTVADView =" + getInstanceTag() +",skip for video");
		} else if (enableAd && !adFinished) {
			LogUtils.error("PPTVADView =" + getInstanceTag() +",skip for ad");
		}
	}
	
	public void setAdScaleType( int adScaleType) {
		super.setVideoScalingMode(adScaleType);
	}

	/**
	 * Only when no ad exists and a refer URL is known is the listener asked to play the main
	 * video; adExist true does nothing.
	 */
	public void setAdExist(boolean adExist) {
		if (!adExist && mVideoData != null && mVideoData.mRefer != null) {
			LogUtils.error("PPTVADView =" + getInstanceTag() + ", mPlayState=" + this.playState);	
			if(viewListener != null)
				viewListener.pleasePlayVideo();
		}
	}

	/**
	 * Once context is null, startAd returns early and preparePlayImageAd skips showing the image.
	 */
	public void uninit() {
		LogUtils.error("PPTVADView =" + getInstanceTag() +",unit");
		stop();
		super.release();
		context = null;		
	}

	
	public void stop() {
		LogUtils.error("PPTVADView =" + getInstanceTag() +",stop");
		// 10 makes later pauseAd calls no-ops until setAdUrl resets the state.
		playState = 10;
		super.stop(true);
		this.setEnableAd(true);
		if(adController != null){
			adController.stop();
			adController = null;
		}
		LogUtils.error("PPTVADView =" + getInstanceTag() +",super.stopPlayback");
	}
	
	/**
	 * An empty URL is ignored without changing any state. playState is reset before the pptvView
	 * check, so a null pptvView leaves the state at -1 and the player untouched. Otherwise the
	 * player is stopped, released and initialised again in mode 2, and listener, volume and source
	 * are set on the new instance before prepareAsync; onPrepared then calls startAd.
	 */
	public void setAdUrl(String url) {
		LogUtils.error("PPTVADView =" + getInstanceTag() +",setAdUrl: " + url);
		if (TextUtils.isEmpty(url))
			return ;
		playState = -1;
		if(pptvView == null){
			LogUtils.error("PPTVADView =" + getInstanceTag() +",pptvView = null");
			return ;
		}
		adPlayerType = 2;
		super.stop(false);		
		super.release();		
		MediaPlayerOptions options = new MediaPlayerOptions();
		options.mediaPlayerMode = adPlayerType;
		super.initialize(options);
		super.setListener(this);
		super.setVolume(pptvView.adVolume);
		super.setDataSource(url, 3);
		
		super.prepareAsync();
		// The scale comes from pptvView.adScaleType, so a value set before the ad started still
		// applies.
		super.setVideoScalingMode(pptvView.adScaleType);
	}
	
	public void preparePlayVideoAd(String url) {
		LogUtils.error("PPTVADView =" + getInstanceTag() +",preparePlayVideoAd: " + url);
		if (adImageView != null) {
			adImageView.setVisibility(View.GONE);
		}
		// adFinished is cleared before loading so that isAdPlaying is already true when size
		// callbacks arrive.
		setAdFinish(false);
		setAdUrl(url);
	}
	
	public void setAdFinish(boolean adFinish) {
		this.adFinished = adFinish;
	}
	
	public void preparePlayImageAd(Bitmap bitmap) {
		LogUtils.error("PPTVADView =" + getInstanceTag() +",preparePlayImageAd");
		if(adImageView != null && context != null){
			{			
				// The image is set through ShowADImageRunnable on the UI thread of the manager's
				// video view.
				videoViewManager.getPPTVVideoView().runOnUiThread(new ShowADImageRunnable(this, bitmap));
			}
		}
		// adFinished is cleared even when the image could not be shown.
		setAdFinish(false);
	}

	public BasePlayerStatusListener getPlayStatusListener() {
		return playStatusListener;
	}
}
