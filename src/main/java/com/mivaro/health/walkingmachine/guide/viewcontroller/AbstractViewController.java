/*
 * Drives a paged guide screen. Subclasses inflate their page layouts once, and showPage puts the
 * page at a given index into the host container and then calls showCurrentStep so the subclass can
 * wire up that page. The host supplies the container, title view, GuideController callback and
 * device data through setters before start. nextPage reports the finished step to the controller
 * and moves on. Animators and runnables on the shared handler are stopped in onDestroyView, which
 * also unregisters the speech receiver the constructor registers.
 */
package com.mivaro.health.walkingmachine.guide.viewcontroller;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.health.commonlib.R;
import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.base.CommonAlertDialog;
import com.mivaro.health.commonlib.utils.CustomToast;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.VoicePlayer;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.devicemanager.constant.DeviceConstants;
import com.mivaro.health.walkingmachine.guide.control.GuideController;
import com.mivaro.health.walkingmachine.guide.control.GuideEventListener;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractViewController<T> implements GuideEventListener {

	protected final String tag = DeviceConstants.TAG_PREFIX + "AbstractViewController";

	/**
	 * Holds the detached page roots in page order. onDestroyView sets it to null, and after that
	 * showPage returns at once.
	 */
	protected List<ViewGroup> pageViews = new ArrayList<ViewGroup>();

	protected List<ObjectAnimator> animators = new ArrayList<ObjectAnimator>();

	/**
	 * Bound to the main looper, so delayed steps posted by subclasses run on the UI thread and can
	 * all be dropped together in onDestroyView.
	 */
	protected Handler handler = new Handler(Looper.getMainLooper());

	protected Context context;

	protected ViewGroup container;

	protected TextView titleView;

	protected GuideController callback;

	private SpeekReceiver speechReceiver;

	protected SmartDeviceInfo deviceInfo;

	protected String deviceName;

	protected CommonAlertDialog dialog;

	public abstract void start();

	public int currentIndex;

	public AbstractViewController(Context context) {
		this.context = context;

		// The receiver stays registered from construction until onDestroyView, so every instance
		// must be destroyed to release it from the context.
		this.registerSpeechReceiver();
	}

	public abstract void showCurrentStep();

	private void unregisterSpeechReceiver() {
		if (speechReceiver != null)
			context.unregisterReceiver(speechReceiver);
	}

	private void registerSpeechReceiver() {
		this.speechReceiver = new SpeekReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("startrun.service.action.SpeechFinish");
		context.registerReceiver(this.speechReceiver, filter);
	}

	public void setContainer(ViewGroup container) {
		this.container = container;
	}

	public void setTitleView(TextView titleView) {
		this.titleView = titleView;
	}

	public void inflatePages(int[] pageLayouts) {
		pageViews.clear();
		for (int i = 0; i < pageLayouts.length; i++) {
			// Inflating with a null parent leaves each page detached, so showPage can attach it
			// later. The root layout params from the XML are not applied.
			ViewGroup pageView = (ViewGroup) LayoutInflater.from(context).inflate(pageLayouts[i], null);
			pageViews.add(pageView);
		}
	}

	public void onDestroyView() {
		DebugLogger.logDebug(tag, "onDestoryView()");
		if (pageViews != null) {
			pageViews.clear();
			pageViews = null;
		}

		if (animators != null && animators.size() > 0) {
			for (ObjectAnimator animator : animators) {
				// Listeners are removed before cancel because cancelling fires onAnimationEnd,
				// which in subclasses advances to the next page.
				animator.removeAllListeners();
				animator.cancel();
			}
		}
		// Drops every pending runnable, such as a delayed machine start, so none of them fires
		// after teardown.
		handler.removeCallbacksAndMessages(null);

		this.unregisterSpeechReceiver();
	}

	public void setCallback(GuideController callback) {
		this.callback = callback;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public void setDeviceInfo(SmartDeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	protected void showPage(int index) {
		if (pageViews == null) {
			return;
		}

		if (container != null) {
			container.removeAllViews();
			// An index past the last page leaves the container empty and currentIndex unchanged,
			// yet showCurrentStep still runs.
			if (index < pageViews.size()) {
				container.addView(pageViews.get(index));

				currentIndex = index;
			}
		}

		this.showCurrentStep();

	}

	protected void nextPage() {
		// The controller hears of the finished step before the index moves; called from page 1,
		// this shows page 2.
		callback.onStepFinished();
		currentIndex++;
		this.showPage(currentIndex);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void addAnimator(ObjectAnimator animator) {
		if (animators != null) {
			animators.add(animator);
		}
	}

	public void removeAnimator(ObjectAnimator animator) {
		if (animators != null) {
			animators.remove(animator);
		}
	}

	protected void showToast(int drawableId, String msg) {
		CustomToast toast = new CustomToast(context, R.layout.toast_center, msg);
		toast.setIconResource(drawableId);
		toast.show();
	}

	protected void stopVoicePlayer() {
		if (VoicePlayer.getInstance().isPlaying()) {
			VoicePlayer.getInstance().stop();
		}
	}

	public void showConnectDialog() {
		if (context != null && context instanceof BaseActivity) {
			dialog = ((BaseActivity) context).createDialog(0,
					com.mivaro.health.walkingmachine.R.string.wm_connect_exception_tip, false, 3,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							callback.onConnectExceptionClick();
						}
					});
			dialog.show();
		}
	}

	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public class SpeekReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// This needs setCallback to have been called before any speech-finished broadcast
			// arrives.
			callback.onSpeechFinished();
		}

	}
}
