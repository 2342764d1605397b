/*
 * Builds a fade from one opacity to another over a given duration and attaches the listener if one
 * is given; the caller still has to start the animation on a view.
 */
package com.mivaro.health.commonlib.utils;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * 动画工具类
 */

public final class AnimationUtil {

    public static AlphaAnimation createAlphaAnimation(float fromAlpha, float toAlpha, long durationMillis, Animation.AnimationListener listener) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);
        alphaAnimation.setDuration(durationMillis);
        if (listener != null) {
            alphaAnimation.setAnimationListener(listener);
        }
        return alphaAnimation;
    }

}
