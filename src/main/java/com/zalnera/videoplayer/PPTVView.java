/*
 * Holds a main video view and, on demand, an ad view and an ad image view as stacked full-size
 * children, and passes the public player API on to the video view's manager. It passes itself to
 * both child views as their listener and switches between them. pleaseRequestAd hides the video,
 * shows the ad view and starts a pre-roll. pleasePlayVideo tears the ad view down, reports
 * onAdFinished, and resumes or starts the main video. isAdPlaying, based on the ad view's
 * visibility, decides whether pause, resume, seek and ad volume go to the ad or to the video. When
 * videoView is null, the delegating methods return a fixed fallback of 0, -1, null or false.
 */
package com.zalnera.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalnera.sdk.MediaSDK;
import com.zalnera.videoplayer.bean.PPTVMediaInfo;
import com.zalnera.videoplayer.bean.PPTVPlayCost;
import com.zalnera.videoplayer.utils.LogUtils;
import com.zalnera.videoplayer.utils.NetworkUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class PPTVView extends FrameLayout implements PPTVViewListener{
	PPTVVideoView videoView;
	private PPTVADView adView;
	private BasePlayerStatusListener statusListener;

	/**
	 * adScaleType and adVolume are read by PPTVADView.setAdUrl each time an ad player is
	 * initialised.
	 */
	public int adScaleType = 1;
	public float adVolume = 1f;
	public float videoVolume = 1f;
	private Context appContext;
	public Activity activity;
	/**
	 * onAdLast5Second posts message 1 here; unInitVideoView removes any pending messages.
	 */
	public Handler mHandler = new PPTVViewHandler(this);
	private ImageView adImageView;
	public ImageView pauseAdImageView;

	/**
	 * The context is cast to Activity, so this view must be created with an Activity context. The
	 * video view receives the application context and is created and added only if the layout has
	 * no children yet.
	 */
	public PPTVView(Context context, AttributeSet attrs) {
		super(context, attrs);
		appContext = context.getApplicationContext();
		activity = (Activity) context;
		if (videoView == null && getChildCount() == 0) {
			LogUtils.error("pptvVideoViewOne null");
			videoView = new PPTVVideoView(appContext, this, this);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			videoView.setLayoutParams(lp);
			this.addView(videoView);
		}
	}

	public boolean play(Context context, String param) throws UnsupportedEncodingException {		
		LogUtils.error("pptv sdk play: PPBoxVersion=" + MediaSDK.getPPBoxVersion());
		
		LogUtils.error("PPTVView play param=" + param + ",PPTVView play getChildCount=" + getChildCount());
		if(videoView == null)
			return  false;
		return videoView.getmVideoViewManager().play(context, param);
	}

	public void playAdDetail() {	
		LogUtils.error("PPTVView playAdDetail");	
		if (adView == null)
			return ;
		if (isAdPlaying()) {
			adView.playAdDetail();
		}
	}

	public void replay() {
		LogUtils.error("PPTVView replay");	
		if (videoView == null)
			return ;
		videoView.getmVideoViewManager().replay();
	}

	/**
	 * Seeks are dropped while the ad view is visible, not queued.
	 */
	public void seek(int progress) {
		LogUtils.error("PPTVView seek =" + progress);
		if(videoView == null)
			return ;
		if (!isAdPlaying()) {
			videoView.getmVideoViewManager().seek(progress);
		}		
	}

	public void setVolume(float volume) {
		LogUtils.error("PPTVView setVolume =" + volume);
		// The volume is stored before the null check, so getVolume reflects it even without a
		// video view.
		videoVolume = volume;
		if(videoView == null)
			return ;
		videoView.getmVideoViewManager().setVolume(volume);
	}

	@Override
	public void onAdLast5Second() {
		LogUtils.error("PPTVView onAdLast5Second");
		mHandler.sendEmptyMessage(1);
	}

	/**
	 * This does not consult the ad view's own flags; within this class it becomes true in
	 * pleaseRequestAd and false in pleasePlayVideo, stop and unInitVideoView.
	 */
	public boolean isAdPlaying() {
		if (adView != null && adView.getVisibility() == View.VISIBLE) {
			return true;
		} else {
			return false;
		}
	}
	
	public float getADVolume() {
		return adVolume;
	}
	
	public float getVolume() {
		return videoVolume;
	}
	
	public int getPlayState() {
		if(videoView == null)
			return -1;
		return videoView.getmVideoViewManager().getPlayState();		
	}
	
	@Override
	public void pleasePlayVideo() {
		LogUtils.error("PPTVView pleasePlayVideo");
		if (adView != null && adView.getVisibility() == View.VISIBLE) {
			adView.stop();
			adView.release();
			LogUtils.error("PPTVView pleasePlayVideo onPlayerStatusListener="+statusListener);
			if(statusListener != null){
				statusListener.onAdFinished();
			}
			adView.setVisibility(GONE);
		}
		if (adImageView != null) {
			adImageView.setVisibility(GONE);
		}
		if (appContext != null && !NetworkUtils.isNetworkAvailable(appContext)) {
			if(statusListener != null){
				statusListener.onError(PPTVADView.ERROR_NETWORK, 0, 0);
			}
			videoView.stop(false);
			return ;
		}
		if (videoView.mVideoData != null && videoView.mVideoData.mRefer != null) {
			videoView.setVisibility(View.VISIBLE);
			if (videoView.getPlayState() == 11) {
				LogUtils.error("PPTVView pleasePlayVideo resume");				
				videoView.getmVideoViewManager().resume();
			} else {
				LogUtils.error("PPTVView pleasePlayVideo setUrl");
				videoView.setUrl(videoView.mVideoData.mRefer, false);
			}
		} else {
			videoView.stop(false);
		}
	}

	@Override
	public void pleaseRequestAd() {
		LogUtils.error("PPTVView pleaseRequestAd");
		if (adView == null) {
			adView = new PPTVADView(appContext, videoView.getmVideoViewManager(),
					this, this);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			adView.setLayoutParams(lp);
			this.addView(adView);
		} else {
			adView.initVideoData();
		}
		
		videoView.setVisibility(View.GONE);		
		
		adView.setStatusListener(statusListener);
		adView.setVisibility(View.VISIBLE);
		adView.playPlayerAd();
	}

	/**
	 * Skipping goes through the same path as the end of an ad.
	 */
	public void skipAd() {
		LogUtils.error("PPTVView skipAd");
		if(videoView == null)
			return ;
		pleasePlayVideo();
	}

	public Integer getCurrentScaleType() {
		if(videoView == null)
			return 0;
		return videoView.getmVideoViewManager().getCurrentScaleType();
	}

	public void changeScaleType(Integer scaleType) {
		LogUtils.error("PPTVView changeScaleType");
		if(videoView == null)
			return ;
		videoView.getmVideoViewManager().changeScaleType(scaleType);
	}

	public List<Integer> getScaleTypeList() {
		LogUtils.error("PPTVView getScaleTypeList");
		if(videoView == null)
			return null;
		return videoView.getmVideoViewManager().getScaleTypeList();
	}

	public void changeFt(Integer ftGear) {
		LogUtils.error("PPTVView changeFt" + ftGear);
		if(videoView == null)
			return ;
		videoView.getmVideoViewManager().changeFt(ftGear);
	}

	public PPTVMediaInfo getPPTVMediaInfo() {
		if(videoView == null)
			return null;
		return videoView.getmVideoViewManager().getPPTVMediaInfo();
	}

	/**
	 * After removeAllViews the video view is re-added at index 0, below the other children. The ad
	 * image view is created hidden and only when missing, which is always the case after
	 * unInitVideoView, and it is then passed to the manager.
	 */
	public void initVideoView(Context appContext, ImageView pauseAdImageView) {
		LogUtils.error("PPTVView initVideoView");
		if (videoView != null && videoView.getParent() == null) {
			this.addView(videoView, 0);
		}
		if(adImageView == null){
			adImageView = new ImageView(appContext.getApplicationContext());
			adImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			adImageView.setLayoutParams(lp);
			adImageView.setVisibility(View.GONE);
			this.addView(adImageView);
		}
		this.pauseAdImageView = pauseAdImageView;
		if(videoView == null)
			return ;
		videoView.getmVideoViewManager().initVideoView(appContext.getApplicationContext(), adImageView);
	}

	/**
	 * A video view is required even for the ad path; isAdPlaying being true implies adView is
	 * non-null.
	 */
	public void pause(boolean pauseAll) {
		LogUtils.error("PPTVView pause =" + pauseAll);
		if(videoView == null)
			return ;
		if (isAdPlaying()) {
			adView.pauseAd();
		} else {
			videoView.getmVideoViewManager().pause(pauseAll);
		}
	}

	public void resume() {
		LogUtils.error("PPTVView resume");
		if(videoView == null)
			return ;
		if (isAdPlaying()) {
			adView.resumeAd();
		} else {
			videoView.getmVideoViewManager().resume();
		}
	}

	public long getDuration() {
		if(videoView == null)
			return 0;
		return videoView.getmVideoViewManager().getDuration();
	}

	/**
	 * Returns -1 when there is no video view or manager, or when s_isp2pStart is false.
	 */
	public int getDownLoadSpeed() {
		if(videoView == null)
			return -1;
		if(videoView.getmVideoViewManager() == null)
			return -1;
		if(!videoView.getmVideoViewManager().s_isp2pStart)
			return -1;
		return videoView.getmVideoViewManager().getDownLoadSpeed();
	}

	public int getCurrentPosition() {
		if(videoView == null)
			return 0;
		return videoView.getmVideoViewManager().getCurrentPosition();
	}
	
	public PPTVPlayCost getPPTVPlayCost() {
		if(videoView == null)
			return null;
		return videoView.getmVideoViewManager().getPPTVPlayCost();
	}
		
	public void setOnPlayerStatusListener(BasePlayerStatusListener playerStatusListener) {
		LogUtils.error("PPTVView setOnPlayerStatusListener");
		this.statusListener = playerStatusListener;
		if(videoView == null)
			return ;
		videoView.getmVideoViewManager().setOnPlayerStatusListener(playerStatusListener);
	}

	public void setAdScaleType(int scaleType) {
		this.adScaleType = scaleType;
		if (adView != null) {
			adView.setAdScaleType(scaleType);
		}
	}
	
	/**
	 * The volume is stored always but applied live only while the ad is visible; otherwise the
	 * next setAdUrl picks it up.
	 */
	public void setADVolume(float volume) {
		this.adVolume = volume;
		if (isAdPlaying() && adView != null) {
			adView.setVolume(volume);
		}
	}

	/**
	 * The ad view is stopped, released and dropped, so the next pleaseRequestAd builds a new one.
	 * The manager's listener is cleared before the manager is uninitialised; this view's own
	 * statusListener field is kept.
	 */
	public void unInitVideoView() {
		LogUtils.error("PPTVView unInitVideoView");
		if(adView != null){
			adView.stop();
			adView.release();
			adView.setVisibility(View.GONE);
			adView = null;
		}
		if (videoView != null) {
			videoView.getmVideoViewManager().setOnPlayerStatusListener(null);
			videoView.getmVideoViewManager().unInitVideoView();
		}
		if(adImageView != null){
			adImageView = null;
		}
		if(pauseAdImageView != null)
			pauseAdImageView = null;
		
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
		
		// The videoView field stays set after this; initVideoView() adds it back to the layout.
		this.removeAllViews();
	}

	public void setKeepLastFrame(boolean b) {
		LogUtils.error("PPTVView isKeepLastFrame =" + b);
		if(videoView != null)
			videoView.setKeepLastFrame(b);		
	}	
	
	public long getRelTime() {
		if(videoView == null)
			return 0;
		return videoView.getmVideoViewManager().getRelTime();
	}

	public long getAbsTime() {
		if(videoView == null)
			return 0;
		return videoView.getmVideoViewManager().getAbsTime();
	}

	public long getSvrTime() {
		if(videoView == null)
			return 0;
		return videoView.getmVideoViewManager().getSvrTime();
	}

	public void stopPauseAD() {
		LogUtils.error("PPTVView stopPauseAD");
		if(videoView == null)
			return ;
		videoView.getmVideoViewManager().stopPauseAD();		
	}
	
	/**
	 * The ad view is hidden and stopped whatever isStopAd is; it is not released, so
	 * pleaseRequestAd can reuse it.
	 */
	public void stop(boolean isStopAd) {
		LogUtils.error("PPTVView stop =" + isStopAd);
		if(videoView == null)
			return ;
		if (adView != null) {
			adView.setVisibility(View.GONE);
			adView.stop();	
		}
		videoView.getmVideoViewManager().stop(isStopAd);
	}	

	/**
	 * Only the video view is released; the ad view is left as it is.
	 */
	public void release() {
		if(videoView == null)
			return ;
		videoView.release();
	}
	
	public int getPlayType() {
		LogUtils.error("PPTVView getPlayType");
		if(videoView == null)
			return 0;
		return videoView.getmVideoViewManager().getPlayType();
	}

	public List<Integer> getFtList() {
		LogUtils.error("PPTVView getFtList");
		if(videoView == null)
			return null;
		return videoView.getmVideoViewManager().getFtList();
	}

	/**
	 * Reads the manager's s_ft field directly.
	 */
	public Integer getCurrentFt() {
		LogUtils.error("PPTVView getCurrentFt");
		if(videoView == null)
			return 0;
		return videoView.getmVideoViewManager().s_ft;
	}

	public long getBoxplayTimeOffset() {
		LogUtils.error("PPTVView getBoxplayTimeOffset");
		if(videoView == null)
			return 0;
		return videoView.getmVideoViewManager().getBoxplayTimeOffset();
	}

	public boolean playUrl(Context applicationContext, String url, String dataSplit) throws UnsupportedEncodingException {
		LogUtils.error("PPTVView playUrl");
		if(videoView == null)
			return false;
		return videoView.getmVideoViewManager().playUrl(applicationContext, url, dataSplit);
	}		
}
