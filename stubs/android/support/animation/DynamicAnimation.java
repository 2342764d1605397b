// Stand-in for support-dynamic-animation 28 (android.support.animation), which this registry lacks.
package android.support.animation;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * An animation of one property of a view that physics drives; see {@link SpringAnimation}.
 */
public abstract class DynamicAnimation<T extends DynamicAnimation<T>> {

    /** A property of a view the animation moves. */
    public abstract static class ViewProperty {
        private final String name;

        ViewProperty(String name) {
            this.name = name;
        }

        public abstract void setValue(View view, float value);

        public abstract float getValue(View view);

        @Override
        public String toString() {
            return name;
        }
    }

    public static final ViewProperty SCALE_X = new ViewProperty("scaleX") {
        @Override
        public void setValue(View view, float value) {
            view.setScaleX(value);
        }

        @Override
        public float getValue(View view) {
            return view.getScaleX();
        }
    };

    public static final ViewProperty SCALE_Y = new ViewProperty("scaleY") {
        @Override
        public void setValue(View view, float value) {
            view.setScaleY(value);
        }

        @Override
        public float getValue(View view) {
            return view.getScaleY();
        }
    };

    public interface OnAnimationEndListener {
        void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity);
    }

    final List<OnAnimationEndListener> endListeners = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public T addEndListener(OnAnimationEndListener listener) {
        if (!endListeners.contains(listener)) {
            endListeners.add(listener);
        }
        return (T) this;
    }

    public abstract void start();

    public abstract void cancel();

    public abstract boolean isRunning();
}
