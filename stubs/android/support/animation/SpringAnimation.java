// Stand-in for support-dynamic-animation 28 (android.support.animation), which this registry lacks.
package android.support.animation;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Moves a view's property from its start value to the spring's rest position, frame by frame,
 * until it settles.
 */
public final class SpringAnimation extends DynamicAnimation<SpringAnimation> {
    private static final float SETTLED = 0.001f;

    private final View view;
    private final ViewProperty property;
    private final SpringForce spring;
    private Float startValue;
    private ValueAnimator frames;

    public SpringAnimation(View view, ViewProperty property, float finalPosition) {
        this.view = view;
        this.property = property;
        this.spring = new SpringForce(finalPosition);
    }

    public SpringForce getSpring() {
        return spring;
    }

    public SpringAnimation setStartValue(float startValue) {
        this.startValue = startValue;
        return this;
    }

    @Override
    public void start() {
        if (isRunning()) {
            return;
        }
        final float from = startValue != null ? startValue : property.getValue(view);
        frames = ValueAnimator.ofFloat(0f, 1f);
        frames.setDuration(10000);
        frames.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                double seconds = animation.getCurrentPlayTime() / 1000.0;
                float value = spring.positionAt(from, seconds);
                property.setValue(view, value);
                float drift = Math.abs(spring.positionAt(from, seconds + 0.05) - value);
                if (Math.abs(value - spring.getFinalPosition()) < SETTLED && drift < SETTLED) {
                    property.setValue(view, spring.getFinalPosition());
                    finish(false, spring.getFinalPosition());
                }
            }
        });
        frames.start();
    }

    @Override
    public void cancel() {
        if (isRunning()) {
            finish(true, property.getValue(view));
        }
    }

    @Override
    public boolean isRunning() {
        return frames != null;
    }

    private void finish(boolean canceled, float value) {
        ValueAnimator running = frames;
        frames = null;
        if (running != null) {
            running.removeAllUpdateListeners();
            running.cancel();
        }
        for (OnAnimationEndListener listener : endListeners.toArray(new OnAnimationEndListener[0])) {
            listener.onAnimationEnd(this, canceled, value, 0f);
        }
    }
}
