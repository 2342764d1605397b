/*
 * Walks the user through auto speed mode over five pages. The first page fades in and out and then
 * advances by itself. The second speaks a prompt and, when the ready button is pressed, connects
 * to the device; replies arrive in onConnectStatus and either re-enable the button or, on success,
 * start the machine and advance after a delay. The third and fourth pages loop a footstep
 * animation and advance from onSpeedChanged once the reported speed rises to 4 and then falls to
 * 2. The last page closes the guide.
 */
package com.mivaro.health.walkingmachine.guide.viewcontroller;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mivaro.health.commonlib.DensityUtils;
import com.mivaro.health.commonlib.utils.ActivityStarter;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.VoicePlayer;
import com.mivaro.health.walkingmachine.R;
import com.mivaro.health.walkingmachine.guide.SwmGuideActivity;

public class AutoSpeedViewController extends AbstractViewController {

	/**
	 * The order of this array fixes what currentIndex means in showCurrentStep, onConnectStatus
	 * and onSpeedChanged: intro, ready, speed up, slow down, finish.
	 */
	private int[] pageLayouts = {R.layout.wm_guide_auto_mode_speedmode_1, R.layout.wm_guide_auto_mode_speedmode_2, R.layout.wm_guide_auto_mode_speedmode_3, R.layout.wm_guide_auto_mode_speedmode_4, R.layout.wm_guide_auto_mode_speedmode_5};

	private TextView firstSpeedView;

	private TextView secondSpeedView;

	private View readyButton;

	public AutoSpeedViewController(Context context) {
		super(context);

		// Pages are inflated here, but the container must be set before start, because
		// showCurrentStep looks up its views in it.
		this.inflatePages(pageLayouts);
	}

	@Override
	public void start() {
		callback.setGuideMode(1);

		this.setTitle(context.getResources().getString(R.string.wm_guide_auto_speed_mode_title));

		showPage(0);
	}

	@Override
	public void showCurrentStep() {
		switch (currentIndex) {
		case 0:
			View firstPageContainer = container.findViewById(R.id.wm_guide_auto_speedmode_1);
			// Four keyframes make the intro fade in, hold and fade out within the 5000 ms
			// duration.
			final ObjectAnimator firstPageAnimator = ObjectAnimator.ofFloat(firstPageContainer, "alpha", 0f, 1f, 1f, 0f);
			firstPageAnimator.setDuration(5 * 1000);
			firstPageAnimator.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					firstPageAnimator.cancel();
					AutoSpeedViewController.this.removeAnimator(firstPageAnimator);
					// The intro advances to page 1 without user input. The animator is removed
					// first so the list only holds live animators.
					AutoSpeedViewController.this.nextPage();
				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}
			});
			firstPageAnimator.start();
			this.addAnimator(firstPageAnimator);
			break;
		case 1:
			callback.setQueueSpeech(false);
			callback.speak(context.getResources().getString(R.string.wm_guide_speak_auto_start));
			readyButton = container.findViewById(R.id.wm_guide_auto_prepare_ok_bt);
			readyButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Disabling the button blocks repeated connects. Each failure branch of
					// onConnectStatus re-enables it, while the success branch leaves it off and
					// advances instead.
					readyButton.setClickable(false);
					// Status 0 goes through onConnectStatus, which stops and then restarts the
					// voice player while connecting.
					AutoSpeedViewController.this.onConnectStatus(0);
					callback.connect(deviceInfo);
				}
			});
			break;
		case 2:
			final View walkLeftView1 = container.findViewById(R.id.wm_guide_auto_3_walkleft_iv);
			final View walkRightView1 = container.findViewById(R.id.wm_guide_auto_3_walkright_iv);
			new ObjectAnimator();
			// Each foot slides down by 52.77 dp converted to pixels, and each move lasts 700 ms.
			final ObjectAnimator leftMoveAnimator1 = ObjectAnimator.ofFloat(walkLeftView1, "translationY", 0, DensityUtils.dip2px(context, 52.77f));
			new ObjectAnimator();
			final ObjectAnimator rightMoveAnimator1 = ObjectAnimator.ofFloat(walkRightView1, "translationY", 0, DensityUtils.dip2px(context, 52.77f));
			final ObjectAnimator leftFadeAnimator1 = ObjectAnimator.ofFloat(walkLeftView1, "alpha", 1f, 0f);
			leftFadeAnimator1.setDuration(700);
			final ObjectAnimator rightFadeAnimator1 = ObjectAnimator.ofFloat(walkRightView1, "alpha", 1f, 0f);
			rightFadeAnimator1.setDuration(700);
			leftMoveAnimator1.setDuration(700);
			rightMoveAnimator1.setDuration(700);
			// The two feet alternate: the end of one move starts the other side's move
			leftMoveAnimator1.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
					// Hiding the right foot while the left one moves keeps a single foot in motion
					// at a time.
					walkRightView1.setAlpha(0f);
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					walkRightView1.setAlpha(1f);
					// Each move's end starts the other foot's move, so the loop runs until
					// onDestroyView removes the listeners and cancels it. The fade hides the foot
					// that just moved.
					rightMoveAnimator1.start();
					leftFadeAnimator1.start();
				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}
			});

			rightMoveAnimator1.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
					walkRightView1.setAlpha(1f);
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					walkLeftView1.setAlpha(1f);
					leftMoveAnimator1.start();
					rightFadeAnimator1.start();
				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}
			});
			// Registering all four animators lets onDestroyView stop the loop.
			this.addAnimator(leftMoveAnimator1);
			this.addAnimator(rightMoveAnimator1);
			this.addAnimator(leftFadeAnimator1);
			this.addAnimator(rightFadeAnimator1);
			leftMoveAnimator1.start();

			callback.setQueueSpeech(false);
			callback.speak(context.getResources().getString(R.string.wm_guide_speak_auto_control_requency));

			firstSpeedView = container.findViewById(R.id.wm_guide_auto_currunt_thi_speed_tv);
			// The readout shows 0.0 until onSpeedChanged reports a speed.
			firstSpeedView.setText(context.getString(R.string.wm_guide_current_speed_head_tip, "0.0"));

			break;

		case 3:
			final View walkLeftView2 = container.findViewById(R.id.wm_guide_auto_4_walkleft_iv);
			final View walkRightView2 = container.findViewById(R.id.wm_guide_auto_4_walkright_iv);
			new ObjectAnimator();
			// Same footstep loop as page 2, but with a longer 104.8 dp stride and 1000 ms moves;
			// the fades stay at 700 ms.
			final ObjectAnimator leftMoveAnimator2 = ObjectAnimator.ofFloat(walkLeftView2, "translationY", 0, DensityUtils.dip2px(context, 104.8f));
			new ObjectAnimator();
			final ObjectAnimator rightMoveAnimator2 = ObjectAnimator.ofFloat(walkRightView2, "translationY", 0, DensityUtils.dip2px(context, 104.8f));
			final ObjectAnimator leftFadeAnimator2 = ObjectAnimator.ofFloat(walkLeftView2, "alpha", 1f, 0f);
			leftFadeAnimator2.setDuration(700);
			final ObjectAnimator rightFadeAnimator2 = ObjectAnimator.ofFloat(walkRightView2, "alpha", 1f, 0f);
			rightFadeAnimator2.setDuration(700);
			leftMoveAnimator2.setDuration(1000);
			rightMoveAnimator2.setDuration(1000);
			leftMoveAnimator2.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
					walkRightView2.setAlpha(0f);
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					walkRightView2.setAlpha(1f);
					rightMoveAnimator2.start();
					leftFadeAnimator2.start();
				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}
			});

			rightMoveAnimator2.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
					walkRightView2.setAlpha(1f);
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					walkLeftView2.setAlpha(1f);
					leftMoveAnimator2.start();
					rightFadeAnimator2.start();
				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}
			});
			this.addAnimator(leftMoveAnimator2);
			this.addAnimator(rightMoveAnimator2);
			this.addAnimator(leftFadeAnimator2);
			this.addAnimator(rightFadeAnimator2);
			leftMoveAnimator2.start();

			callback.setQueueSpeech(false);
			callback.speak(context.getResources().getString(R.string.wm_guide_speak_auto_control_space));

			secondSpeedView = container.findViewById(R.id.wm_guide_auto_currunt_fou_speed_tv);
			secondSpeedView.setText(context.getString(R.string.wm_guide_current_speed_head_tip, firstSpeedView.getText()));

			break;

		case 4:
			callback.setQueueSpeech(false);
			callback.speak(context.getResources().getString(R.string.wm_guide_speak_auto_finish));

			View closeButton = container.findViewById(R.id.wm_guide_auto_mode_finish_bt);
			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callback.onGuideFinished();
					// The button only leaves the guide when the context is SwmGuideActivity. With
					// a non-empty deviceName, it first opens the main screen with the device info
					// as an extra. The guide activity finishes either way.
					if (context instanceof SwmGuideActivity) {
						if (!TextUtils.isEmpty(deviceName)) {
							Intent intent = new Intent();
							intent.setComponent(new ComponentName("com.mivaro.health", "com.mivaro.health.ui.MainActivity"));
							intent.putExtra("smartDeviceinfo", deviceInfo);
							ActivityStarter.start((SwmGuideActivity) context, intent);
						}

						((SwmGuideActivity) context).finish();
					}
				}
			});
			break;
		}

	}

	@Override
	public void onMessage(String message) {

	}

	@Override
	public void onConnectStatus(int status) {

		switch (status) {
		case 0:
			stopVoicePlayer();
			VoicePlayer.getInstance().start(context);
			break;
		// For this status a success toast is shown. If the user is still on the ready page, the
		// controller is checked 3 seconds later: a machine that is already running is only logged,
		// otherwise it is started and the guide moves to page 2.
		case 8199:
			stopVoicePlayer();
			((SwmGuideActivity) context).showShortToastRes(R.string.wm_connect_success_status);
			if (currentIndex == 1) {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (callback.isRunning()) {
							DebugLogger.logDebug(tag, "walking machine is Running");
						} else {
							callback.startMachine();
							AutoSpeedViewController.this.nextPage();
						}
					}
				}, 3 * 1000);
			}
			break;
		// Here the toast depends on whether the device is idle. Both outcomes re-enable the ready
		// button so the user can press it again.
		case 8203:
			if (callback.isDeviceIdle()) {
				stopVoicePlayer();
				((SwmGuideActivity) context).showShortToastRes(R.string.wm_connect_success_status);
			} else {
				stopVoicePlayer();
				((SwmGuideActivity) context).showShortToastRes(R.string.wm_connect_device_running_status);
			}
			readyButton.setClickable(true);
			break;
		// The remaining listed statuses each stop the voice player, show a failure message and
		// re-enable the ready button. Any status not listed is ignored.
		case 8194:
			stopVoicePlayer();
			((SwmGuideActivity) context).showShortToastRes(R.string.wm_connect_not_same_network_status);
			readyButton.setClickable(true);
			break;
		case 8196:
			stopVoicePlayer();
			((SwmGuideActivity) context).showShortToastRes(R.string.wm_connect_failed_status);
			readyButton.setClickable(true);
			break;
		case 8201:
			stopVoicePlayer();
			// Unlike the other branches, this one uses the icon toast from the base class.
			showToast(R.drawable.icon_toast_error, context.getString(R.string.wm_connect_occupi_status));
			readyButton.setClickable(true);
			break;
		}
	}

	@Override
	public void onModeChanged(int mode) {

	}

	@Override
	public void onProgressChanged(int progress) {

	}

	@Override
	public void onSpeedChanged(float speed) {
		// The formatted speed is built once and shown on whichever speed page is current. Reports
		// that arrive on any other page are ignored.
		String currentSpeed = context.getResources().getString(R.string.wm_guide_current_speed_head_tip, String.valueOf(speed));
		switch (currentIndex) {
		case 2:
			if (firstSpeedView != null) {
				firstSpeedView.setText(currentSpeed);
			}
			// A speed of 4 or more on page 2 advances. For example, 4.0 calls nextPage and shows
			// page 3, while 3.9 only updates the readout.
			if (speed >= 4) {
				nextPage();
			}
			break;
		case 3:
			if (secondSpeedView != null) {
				secondSpeedView.setText(currentSpeed);
			}

			// On page 3 the user must slow down to 2 or less. For example, 2.0 advances to the
			// finish page, while 2.5 only updates the readout.
			if (speed <= 2) {
				nextPage();
			}
			break;
		}
	}
}
