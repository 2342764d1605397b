/*
 * Two satellite images from the inflated layout, each rotating a full turn forever: the first
 * every 10000 ms, the second every 8000 ms, played together. start builds and starts the set on
 * the first call and resumes it afterwards; pause pauses it.
 */
package com.mivaro.health.headset.discoveryandconnect.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.mivaro.health.headset.R;
import com.mivaro.health.headset.manager.utils.ViewWrapper;

public class GalaxyView extends FrameLayout {

    private Animator animator;
    private ViewWrapper satellite1;
    private ViewWrapper satellite2;

    public GalaxyView(Context context) {
        super(context);
        init(context);
    }

    public GalaxyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GalaxyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_galaxy_view, this);
        // Each satellite is wrapped so that ObjectAnimator sets rotation through the wrapper.
        satellite1 = new ViewWrapper(findViewById(R.id.iv_galaxy_view_satellite1));
        satellite2 = new ViewWrapper(findViewById(R.id.iv_galaxy_view_satellite2));
    }

    public void start() {
        // Later calls resume, so after pause the satellites continue from where they stopped.
        // Animator.resume does nothing unless the set is paused.
        if (animator == null) {
            // The different periods make the satellites drift apart: 360 degrees over 10000 ms is
            // 36 degrees a second, and over 8000 ms it is 45.
            Animator rotation1 = createRotation(satellite1, 10000);
            Animator rotation2 = createRotation(satellite2, 8000);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(rotation1, rotation2);
            animator = set;
            animator.start();
        } else {
            animator.resume();
        }
    }

    /**
     * Linear and infinitely restarting, so the speed is constant and the turn never ends by
     * itself. Auto-cancel stops any earlier rotation animator on the same target.
     */
    private Animator createRotation(ViewWrapper view, int duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 0, 360);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.setAutoCancel(true);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        return animator;
    }

    public void pause() {
        // Does nothing before the first start.
        if (animator != null) {
            animator.pause();
        }
    }
}
