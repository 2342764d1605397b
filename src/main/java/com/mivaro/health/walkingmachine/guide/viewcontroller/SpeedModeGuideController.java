/*
 * Drives a seven-page walking-machine tutorial for the steady-speed mode. Each page index from 0
 * to 6 selects one layout and one block in showCurrentStep, which wires the page's views, starts
 * its animations and speaks a voice prompt through the callback. Pages advance through nextPage
 * when outside events arrive: the intro fade ends, a connect result of 8199 comes on page 1,
 * progress reaches 60 on pages 2 and 4, a speed of exactly 4 arrives on page 3, and any status
 * arrives on page 5. The device callbacks read currentIndex to decide which page's views to
 * update, and the view fields they write are filled only once their page has been shown. Page 1
 * starts the device connection, and page 6 hands control to another guide through switchGuide(1).
 */
package com.mivaro.health.walkingmachine.guide.viewcontroller;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivaro.health.commonlib.DensityUtils;
import com.mivaro.health.commonlib.utils.LoadingDialogManager;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.walkingmachine.R;
import com.mivaro.health.walkingmachine.guide.SwmGuideActivity;

/**
 * description:  匀速模式
 */

public class SpeedModeGuideController extends AbstractViewController {
    /**
     * Text and progress views for pages 2, 3 and 4. Each stays null until its page is shown, which
     * is why the update callbacks check for null before writing to them.
     */
    private TextView currentSpeedText, timerText, fourSpeedText, fiveSpeedText, fiveTimerText;
    private ProgressBar speedProgress, fiveSpeedProgress;
    private View speedUpKeyTip;
    /**
     * Blinking key hints created on pages 3 and 5 and cancelled on the page after each, so pages 4
     * and 6 depend on the page before them having run.
     */
    private ObjectAnimator speedUpAnimator, stopKeyAnimator;
    /**
     * Device handed to callback.connectDevice when the page-1 button is tapped.
     */
    private SmartDeviceInfo deviceInfo2;
    /**
     * Assigned on page 1 and toggled by onConnectResult, so every branch there that touches it
     * assumes page 1 has already been shown.
     */
    private Button okButton;

    /**
     * One layout per page, and the array index is the page index matched by the switch in
     * showCurrentStep. Adding a page needs both an entry here and a case there.
     */
    private int[] stepLayoutIds = {
            R.layout.wm_guide_fix_mode_speedmode_1,
            R.layout.wm_guide_fix_mode_speedmode_2,
            R.layout.wm_guide_fix_mode_speedmode_3,
            R.layout.wm_guide_fix_mode_speedmode_4,
            R.layout.wm_guide_fix_mode_speedmode_5,
            R.layout.wm_guide_fix_mode_speedmode_6,
            R.layout.wm_guide_fix_mode_speedmode_7
    };

    /**
     * The context is later cast to SwmGuideActivity in onConnectResult, so it must be that
     * activity. All pages are inflated here once, before start shows the first.
     */
    public SpeedModeGuideController(Context context, SmartDeviceInfo deviceInfo) {
        super(context);
        deviceInfo2 = deviceInfo;
        inflatePages(stepLayoutIds);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void showCurrentStep() {
        switch (currentIndex) {
            case 0:
                // Four alpha values spread evenly over 5000 ms give three legs of about 1667 ms
                // each: fade in, hold fully visible, then fade out.
                final ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(container.findViewById(R.id.wm_guide_fix_speedmode_1), "alpha", 0.0f, 1.0f, 1.0f, 0.0f);
                fadeAnimator.setDuration(5000);
                fadeAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Runs once the fade has finished, so the animator is cancelled and
                        // removed through removeAnimator before nextPage moves on to the connect
                        // page.
                        fadeAnimator.cancel();
                        removeAnimator(fadeAnimator);
                        nextPage();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                addAnimator(fadeAnimator);
                fadeAnimator.start();
                break;

            case 1:
                okButton = container.findViewById(R.id.wm_guide_prepare_ok_bt);
                // Each page turns speech looping off before its prompt, so the prompt is spoken
                // without being set to loop.
                callback.setSpeakLoop(false);
                callback.speak(context.getResources().getString(R.string.wm_guide_speak_fix_start));
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button stays disabled until a connect result turns it back on. Codes
                        // 8196, 8203, 8194 and 8201 re-enable it; 8199 does so only when the
                        // machine is already running, since otherwise the guide moves on from this page.
                        okButton.setClickable(false);
                        // Calling onConnectResult(0) directly stops any voice and shows the
                        // loading dialog before the connection request is sent.
                        onConnectResult(0);
                        callback.connectDevice(deviceInfo2);
                    }
                });
                break;

            case 2:
                currentSpeedText = (TextView) container.findViewById(R.id.wm_guide_currunt_speed_tv);
                speedProgress = (ProgressBar) container.findViewById(R.id.wm_guide_pb_target);
                timerText = (TextView) container.findViewById(R.id.wm_guide_timer_time);
                final View leftView = container.findViewById(R.id.wm_guide_fix_3_walkleft_iv);
                final View rightView = container.findViewById(R.id.wm_guide_fix_3_walkright_iv);

                ObjectAnimator leftSlideAnimator = new ObjectAnimator();
                // Both feet travel the same 52.77 dp, converted to pixels for the current screen
                // density.
                final ObjectAnimator leftMoveAnimator = ObjectAnimator.ofFloat(leftView, "translationY", 0, DensityUtils.dpToPx(context, 52.77f));
                ObjectAnimator rightSlideAnimator = new ObjectAnimator();
                final ObjectAnimator rightMoveAnimator = ObjectAnimator.ofFloat(rightView, "translationY", 0, DensityUtils.dpToPx(context, 52.77f));
                final ObjectAnimator leftFadeAnimator = ObjectAnimator.ofFloat(leftView, "alpha", 1f, 0f);
                // The fades last 700 ms, shorter than the 1000 ms moves, so one foot has fully
                // faded before the other foot's move ends.
                leftFadeAnimator.setDuration(700);
                final ObjectAnimator rightFadeAnimator = ObjectAnimator.ofFloat(rightView, "alpha", 1f, 0f);
                rightFadeAnimator.setDuration(700);

                leftMoveAnimator.setDuration(1000);
                rightMoveAnimator.setDuration(1000);

                // left and right footprints step in turn, each fading while the other moves
                leftMoveAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Hides the right foot while the left one moves.
                        rightView.setAlpha(0.0f);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Starting the other move from each end callback makes the loop endless.
                        // The left move's end starts the right move, and the right move's end
                        // starts the left move, so one full cycle takes about 2000 ms until the
                        // animators are stopped.
                        rightView.setAlpha(1.0f);
                        rightMoveAnimator.start();
                        leftFadeAnimator.start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }

                });
                rightMoveAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        rightView.setAlpha(1.0f);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        leftView.setAlpha(1.0f);
                        leftMoveAnimator.start();
                        rightFadeAnimator.start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                // All four animators are registered through addAnimator, including the two fades
                // that are started only from the listeners.
                addAnimator(leftMoveAnimator);
                addAnimator(rightMoveAnimator);
                addAnimator(leftFadeAnimator);
                addAnimator(rightFadeAnimator);
                leftMoveAnimator.start();

                // Starts at "0.0", and onSpeedUpdated replaces it only once a positive speed
                // arrives on this page.
                currentSpeedText.setText(context.getString(R.string.wm_guide_current_speed_head_tip, "0.0"));
                callback.setSpeakLoop(false);
                callback.speak(context.getResources().getString(R.string.wm_guide_speak_3km_one_minute));
                break;

            case 3:
                fourSpeedText = container.findViewById(R.id.wm_guide_fix_four_currunt_speed_tv);
                // Page 3 starts with the integer text "0", while onSpeedUpdated later writes the
                // float form, for example "4.0".
                fourSpeedText.setText(context.getString(R.string.wm_guide_current_speed_head_tip, String.valueOf(0)));
                speedUpKeyTip = container.findViewById(R.id.wm_guide_fix_four_speed_up_key_tip_im);
                speedUpAnimator = ObjectAnimator.ofFloat(speedUpKeyTip, "alpha", 1.0f, 0.0f, 0.0f, 1.0f);
                speedUpAnimator.setDuration(1000);
                // A repeat count of -1 is ValueAnimator.INFINITE, so the hint blinks until page 4
                // cancels it.
                speedUpAnimator.setRepeatCount(-1);
                speedUpAnimator.setRepeatMode(-1);
                addAnimator(speedUpAnimator);
                speedUpAnimator.start();
                callback.setSpeakLoop(false);
                callback.speak(context.getResources().getString(R.string.wm_guide_speak_fix_speed_up_4km));
                break;

            case 4:
                // Stops page 3's blinking hint. speedUpAnimator is created only on page 3, so this
                // page must come straight after it.
                speedUpAnimator.cancel();
                removeAnimator(speedUpAnimator);
                fiveSpeedText =  container.findViewById(R.id.wm__guide_fiv_currunt_speed_tv);
                fiveSpeedProgress =  container.findViewById(R.id.wm_guide_fiv_pb_target);
                fiveTimerText =  container.findViewById(R.id.wm_guide_fiv_timer_time);
                final View leftView1 = container.findViewById(R.id.wm_guide_fix_5_walkleft_iv);
                final View rightView1 = container.findViewById(R.id.wm_guide_fix_5_walkright_iv);

                ObjectAnimator leftSlideAnimator1 = new ObjectAnimator();
                // Same endless stepping animation as page 2, built over this page's own footprint
                // views.
                final ObjectAnimator leftMoveAnimator1 = ObjectAnimator.ofFloat(leftView1, "translationY", 0, DensityUtils.dpToPx(context, 52.77f));
                ObjectAnimator rightSlideAnimator2 = new ObjectAnimator();
                final ObjectAnimator rightMoveAnimator1 = ObjectAnimator.ofFloat(rightView1, "translationY", 0, DensityUtils.dpToPx(context, 52.77f));
                final ObjectAnimator leftFadeAnimator1 = ObjectAnimator.ofFloat(leftView1, "alpha", 1f, 0f);
                leftFadeAnimator1.setDuration(700);
                final ObjectAnimator rightFadeAnimator2 = ObjectAnimator.ofFloat(rightView1, "alpha", 1f, 0f);
                rightFadeAnimator2.setDuration(700);

                leftMoveAnimator1.setDuration(1000);
                rightMoveAnimator1.setDuration(1000);

                leftMoveAnimator1.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        rightView1.setAlpha(0.0f);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        rightView1.setAlpha(1.0f);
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
                        rightView1.setAlpha(1.0f);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        leftView1.setAlpha(1.0f);
                        leftMoveAnimator1.start();
                        rightFadeAnimator2.start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                addAnimator(leftMoveAnimator1);
                addAnimator(rightMoveAnimator1);
                addAnimator(leftFadeAnimator1);
                addAnimator(rightFadeAnimator2);
                leftMoveAnimator1.start();

                // Starts at "4", the speed that page 3 waited for.
                fiveSpeedText.setText(context.getString(R.string.wm_guide_current_speed_head_tip, "4"));
                callback.setSpeakLoop(false);
                callback.speak(context.getResources().getString(R.string.wm_guide_speak_fix_speed_up_down_key));
                break;

            case 5:
                // Same endless blink as on page 3, now over the stop-key hint, and page 6 cancels
                // it.
                stopKeyAnimator = ObjectAnimator.ofFloat(container.findViewById(R.id.wm_guide_fix_four_stop_key_tip_im), "alpha", 1.0f, 0.0f, 0.0f, 1.0f);
                stopKeyAnimator.setDuration(1000);
                stopKeyAnimator.setRepeatCount(-1);
                stopKeyAnimator.setRepeatMode(-1);
                addAnimator(stopKeyAnimator);
                stopKeyAnimator.start();
                callback.setSpeakLoop(false);
                callback.speak(context.getResources().getString(R.string.wm_guide_speed_stop_key_tip));
                break;

            case 6:
                // Relies on page 5 having created stopKeyAnimator.
                stopKeyAnimator.cancel();
                removeAnimator(stopKeyAnimator);
                container.findViewById(R.id.wm_guide_fix_mode_continue_bt).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       // Leaves this guide and hands control to another one, passing argument 1.
                       callback.switchGuide(1);
                    }
                });
                callback.setSpeakLoop(false);
                callback.speak(context.getResources().getString(R.string.wm_guide_speak_fix_learn_finished_next_step));
                break;
            default:
                break;
        }

    }

    @Override
    public void start() {
        // Sets guide mode 0 and the title before page 0 is shown.
        callback.setGuideMode(0);
        setTitle(context.getResources().getString(R.string.wm_guide_fix_speed_mode_title));
        showPage(0);
    }

    @Override
    public void onSpeedUpdated(final float speed) {
        DebugLogger.logDebug(tag, "updateUISpeed()---speed:" + speed + "---currentIndex:" + currentIndex);
        // On page 2 a zero or negative speed leaves the last text in place, so the initial "0.0"
        // stays until a positive speed is reported.
        if (currentIndex == 2 && speed > 0) {
            if (currentSpeedText != null) {
                currentSpeedText.setText(context.getString(R.string.wm_guide_current_speed_head_tip, String.valueOf(speed)));
            }
        }
        if (currentIndex == 3) {
            if (fourSpeedText != null) {
                fourSpeedText.setText(context.getString(R.string.wm_guide_current_speed_head_tip, String.valueOf(speed)));
            }
            // This is an exact float comparison. A speed of 4.0 moves to page 4 and starts the
            // timer, while 3.9 or 4.1 only update the text and keep the guide on page 3.
            if (speed == 4) {
                nextPage();
                callback.startTimer();
            }
        }
        if (currentIndex == 4) {
            if (fiveSpeedText != null) {
                fiveSpeedText.setText(context.getString(R.string.wm_guide_current_speed_head_tip, String.valueOf(speed)));
            }
        }
    }

    @Override
    public void onStatusUpdated(String status) {
        DebugLogger.logDebug(tag, "updateUIStatus()---result:" + status + "---currentIndex:" + this.currentIndex);
        // The status string is never read, so any status report while page 5 is shown moves the
        // guide to page 6.
        if (currentIndex == 5) {
            nextPage();
        }
    }

    @Override
    public void onProgressUpdated(final int progress) {
        DebugLogger.logDebug(tag, "updateProgress()---progress:" + progress);
        // The page check and view changes run inside a task posted to handler rather than directly
        // in this callback.
        handler.post(new Runnable() {
            @Override
            public void run() {
                switch (currentIndex) {
                    case 2:
                        if (speedProgress != null) {
                            speedProgress.setProgress(progress);
                            // Every report at or above 60 posts its own delayed task, and the
                            // currentIndex check inside lets only the first task to run turn the
                            // page. For example, reports of 60 and 61 both post tasks: the first
                            // moves to page 3 and the second finds index 3 and does nothing.
                            if (progress >= 60) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (currentIndex == 2) {
                                            nextPage();
                                            // Once page 2 is left, the callback is given a target
                                            // speed of "40".
                                            callback.setTargetSpeed("40");
                                        }
                                    }
                                }, 2000);
                            }
                        }
                        break;
                    case 4:
                        if (fiveSpeedProgress != null) {
                            fiveSpeedProgress.setProgress(progress);
                            // Uses the same 60 threshold and 2000 ms wait as page 2, but sets no
                            // target speed.
                            if (progress >= 60) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (currentIndex == 4) {
                                            nextPage();
                                        }
                                    }
                                }, 2000);
                            }
                        }
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onTimeUpdated(final int time) {
        DebugLogger.logDebug(tag, "updateTime()---time:" + time);
        handler.post(new Runnable() {
            @Override
            public void run() {
                switch (currentIndex) {
                    case 2:
                        if (timerText != null) {
                            // Shown as whole seconds with an "s" suffix, so 45 becomes "45s". Time
                            // reports on pages other than 2 and 4 are ignored.
                            timerText.setText(time + "s");
                        }
                        break;

                    case 4:
                        if (fiveTimerText != null) {
                            fiveTimerText.setText(time + "s");
                        }
                        break;

                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onConnectResult(int result) {
        // 0 is reported when connecting starts, the other codes come from the connection flow
        switch (result) {
            case 0:
                // Code 0 shows the loading dialog. Every handled code stops the voice player
                // before showing its status.
                stopVoicePlayer();
                LoadingDialogManager.getInstance().show(context);
                break;

            case 8199:
                stopVoicePlayer();
                ((SwmGuideActivity) context).showConnectStatus(R.string.wm_connect_success_status);
                if (currentIndex == 1) {
                    // After a successful connect on page 1, the machine is started only after a
                    // 3000 ms wait and only if it is not already running. If it is running, the
                    // guide stays on page 1, logs and enables the button again.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The running state is checked when the delayed task runs, not when
                            // 8199 arrived. A machine that started during the 3000 ms wait
                            // therefore counts as running.
                            if (!callback.isRunning()) {
                                // The machine is started and marked as started before the page
                                // turns to 2 and the timer begins.
                                callback.startMachine();
                                callback.setStarted(true);
                                nextPage();
                                callback.startTimer();
                            } else {
                                DebugLogger.logDebug(tag, "walking machine is Running");
                                okButton.setClickable(true);
                            }
                        }
                    }, 3000);
                }
                break;

            case 8196:
                stopVoicePlayer();
                ((SwmGuideActivity) context).showConnectStatus(R.string.wm_connect_failed_status);
                // The connection failed, so the button is enabled again and the user can tap to
                // retry.
                okButton.setClickable(true);
                break;

            case 8203:
                // Code 8203 never advances the page. isIdle only chooses between the success
                // message and the device-running message, and the button is enabled either way.
                if (callback.isIdle()) {
                    stopVoicePlayer();
                    ((SwmGuideActivity) context).showConnectStatus(R.string.wm_connect_success_status);
                } else {
                    stopVoicePlayer();
                    ((SwmGuideActivity) context).showConnectStatus(R.string.wm_connect_device_running_status);
                }
                okButton.setClickable(true);
                break;

            case 8194:
                stopVoicePlayer();
                ((SwmGuideActivity) context).showConnectStatus(R.string.wm_connect_not_same_network_status);
                okButton.setClickable(true);
                break;

            case 8201:
                stopVoicePlayer();
                // Unlike the other codes, 8201 is shown as an error toast rather than through
                // showConnectStatus.
                showToast(R.drawable.icon_toast_error, context.getString(R.string.wm_connect_occupi_status));
                okButton.setClickable(true);
                break;

            // Codes not listed leave the button as it is, so after such a code the page-1 button
            // stays unclickable.
            default:
                break;
        }
    }
}
