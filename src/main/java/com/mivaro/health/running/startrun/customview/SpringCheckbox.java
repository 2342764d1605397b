/*
 * A checkbox that plays a shrink animation on touch down and a grow animation with
 * ElasticInterpolator on touch up. Checking itself is left to the base class.
 */
package com.mivaro.health.running.startrun.customview;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.mivaro.health.running.R;

public class SpringCheckbox extends AppCompatCheckBox {
    private Context context;

    public SpringCheckbox(Context context) {
        this(context, null);
    }

    public SpringCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Only delegates to the base click handling.
     */
    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                Log.d("CheckboxTest_", "onTouch: ACTION_DOWN  isChecked: " + isChecked());
                // Animations are loaded from resources on every event; starting one replaces any
                // still running on the view.
                startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_scale_small));
                break;
            case MotionEvent.ACTION_UP:
                // Toggling is left to the base class, which clicks through performClick only when
                // enabled and the finger lifts inside the view.
                Log.d("CheckboxTest_", "onTouch: ACTION_UP  isChecked: " + isChecked());
                Animation scaleInAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_scale_big);
                // Uses the same ElasticInterpolator setting as SportControlView's expand
                // animation.
                scaleInAnimation.setInterpolator(new ElasticInterpolator(0.5f));
                startAnimation(scaleInAnimation);
                break;
            case MotionEvent.ACTION_CANCEL:
                Log.d("CheckboxTest_", "onTouch: ACTION_CANCEL  isChecked: " + isChecked());
                break;
        }
        // Every event, cancel included, still reaches the base class, which keeps the pressed
        // state and performs the click.
        return super.onTouchEvent(event);
    }
}
