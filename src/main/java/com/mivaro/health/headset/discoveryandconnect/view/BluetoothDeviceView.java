/*
 * A device illustration inflated from a layout: a background image, a device icon and a phone
 * image. startAnimation spins the background once per 1000 ms while the icon's alpha pulses 1 to
 * 0.2 to 1 every 2000 ms, both repeating until stopAnimation cancels them. The phone image starts
 * hidden and is toggled with showPhone and hidePhone.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mivaro.health.headset.R;
import com.mivaro.health.headset.manager.device.MobileAccessoryDevice;
import com.mivaro.health.headset.manager.utils.ViewWrapper;

public class BluetoothDeviceView extends RelativeLayout {

    private DeviceIconView iconView;
    private ImageView backgroundView;
    private ImageView phoneView;
    private Animator animator;

    public BluetoothDeviceView(Context context) {
        super(context);
        init(context);
    }

    public BluetoothDeviceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BluetoothDeviceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_device_view, this);
        backgroundView = findViewById(R.id.iv_device_view_bg);
        iconView = findViewById(R.id.iv_device_view_icon);
        phoneView = findViewById(R.id.iv_device_view_phone);
        // The phone stays hidden until showPhone is called.
        phoneView.setVisibility(GONE);
    }

    public void setDeviceType(MobileAccessoryDevice.DeviceType type) {
        iconView.setDeviceType(type);
    }

    public void startAnimation() {
        // The animator set is built on the first call and reused, so later calls start the same
        // set again rather than stacking new animators.
        if (animator == null) {
            // ObjectAnimator drives the named property through setters on its target object, so
            // each ViewWrapper is what receives the rotation and alpha values.
            ObjectAnimator a1 = ObjectAnimator.ofFloat(new ViewWrapper(backgroundView), "rotation", 0, 360);
            a1.setDuration(1000);
            a1.setInterpolator(new LinearInterpolator());
            // With auto-cancel, starting another ObjectAnimator on the same target and property
            // cancels this one.
            a1.setAutoCancel(true);
            a1.setRepeatMode(ValueAnimator.RESTART);
            // The repeat is infinite, so the animation ends only through stopAnimation.
            a1.setRepeatCount(ValueAnimator.INFINITE);

            ObjectAnimator a2 = ObjectAnimator.ofFloat(new ViewWrapper(iconView), "alpha", 1, 0.2f, 1);
            a2.setDuration(2000);
            a2.setInterpolator(new LinearInterpolator());
            a2.setAutoCancel(true);
            a2.setRepeatMode(ValueAnimator.RESTART);
            a2.setRepeatCount(ValueAnimator.INFINITE);

            AnimatorSet set = new AnimatorSet();
            set.playTogether(a1, a2);
            animator = set;
        }

        animator.start();
    }

    public void stopAnimation() {
        if (animator != null) {
            // Cancelling leaves the background and icon at the rotation and alpha reached at that
            // moment. Before the first startAnimation this does nothing.
            animator.cancel();
        }
    }

    public void hidePhone() {
        phoneView.setVisibility(GONE);
    }

    public void showPhone() {
        phoneView.setVisibility(VISIBLE);
    }
}
