package com.mivaro.health.bodyfatscale.util;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

/**
 * 报告页动画
 */
public class ReportAnimUtils {

    private static final long ROTATE_DURATION = 300L;

    /**
     * @param type 0 先加速后减速，1 减速，其他为线性
     */
    public static TimeInterpolator getInterpolator(int type) {
        switch (type) {
            case 0:
                return new AccelerateDecelerateInterpolator();
            case 1:
                return new DecelerateInterpolator();
            default:
                return new LinearInterpolator();
        }
    }

    /**
     * 箭头旋转动画，需调用 start()
     */
    public static ObjectAnimator rotateArrow(View view, float from, float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", from, to);
        animator.setDuration(ROTATE_DURATION);
        return animator;
    }
}
