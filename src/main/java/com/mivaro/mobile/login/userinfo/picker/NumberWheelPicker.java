/*
 * Shows three side-by-side number wheels whose entries come from inclusive integer ranges added
 * before the view is built. The view override inflates picker_bwh, gives every wheel the same
 * style and loads each list at its stored position. It keeps firstIndex, secondIndex and
 * thirdIndex in step with the wheels. g then passes those three positions, not the numbers, to the
 * pick listener.
 */
package com.mivaro.mobile.login.userinfo.picker;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import cn.qqtheme.framework.picker.f;
import cn.qqtheme.framework.widget.WheelView;

import com.mivaro.mobile.login.R;

import java.util.ArrayList;
import java.util.List;

public class NumberWheelPicker extends f {

    private List<String> firstItems = new ArrayList<>();
    private List<String> secondItems = new ArrayList<>();
    private List<String> thirdItems = new ArrayList<>();
    private int firstIndex = 0;
    private int secondIndex = 0;
    private int thirdIndex = 0;
    private OnWheelChangeListener wheelListener;
    private OnNumberPickedListener pickListener;

    public NumberWheelPicker(Activity activity) {
        super(activity);
    }

    /**
     * Ranges append, so two calls concatenate: addFirstRange(1, 3) then addFirstRange(10, 11)
     * gives 1, 2, 3, 10, 11.
     */
    public void addFirstRange(int start, int end) {
        fillRange(firstItems, start, end, 1);
    }

    public void addSecondRange(int start, int end) {
        fillRange(secondItems, start, end, 1);
    }

    public void addThirdRange(int start, int end) {
        fillRange(thirdItems, start, end, 1);
    }

    /**
     * Both ends are inclusive, and a start above end adds nothing; (list, 150, 155, 1) adds the
     * six strings 150 to 155. step must be positive and end below Integer.MAX_VALUE, or i never
     * passes end.
     */
    public void fillRange(List<String> list, int start, int end, int step) {
        for (int i = start; i <= end; i += step) {
            list.add(String.valueOf(i));
        }
    }

    /**
     * Each index is checked against its list size at call time, and an out-of-range one is
     * ignored, keeping the old value. Ranges must therefore be added before this call.
     */
    public void setSelectedIndexes(int firstIndex, int secondIndex, int thirdIndex) {
        if (firstIndex >= 0 && firstIndex < firstItems.size()) {
            this.firstIndex = firstIndex;
        }
        if (secondIndex >= 0 && secondIndex < secondItems.size()) {
            this.secondIndex = secondIndex;
        }
        if (thirdIndex >= 0 && thirdIndex < thirdItems.size()) {
            this.thirdIndex = thirdIndex;
        }
    }

    @NonNull
    @Override
    protected View f() {
        View view = LayoutInflater.from(A).inflate(R.layout.picker_bwh,
                null);

        WheelView firstWheel = (WheelView) view.findViewById(R.id.user_info_firstWheel);
        applyWheelStyle(firstWheel);
        WheelView secondWheel = (WheelView) view.findViewById(R.id.user_info_secondWheel);
        applyWheelStyle(secondWheel);
        WheelView thirdWheel = (WheelView) view.findViewById(R.id.user_info_thirdWheel);
        applyWheelStyle(thirdWheel);

        // The listeners store the new position so g reports what is shown, and the change listener
        // gets the string at that position.
        firstWheel.a(firstItems, firstIndex);
        firstWheel.setOnItemSelectListener(new WheelView.d() {
            @Override
            public void a(int index) {
                firstIndex = index;
                if (wheelListener != null) {
                    wheelListener.onFirstChanged(firstIndex, firstItems.get(firstIndex));
                }
            }
        });

        secondWheel.a(secondItems, secondIndex);
        secondWheel.setOnItemSelectListener(new WheelView.d() {
            @Override
            public void a(int index) {
                secondIndex = index;
                if (wheelListener != null) {
                    wheelListener.onSecondChanged(secondIndex, secondItems.get(secondIndex));
                }
            }
        });

        thirdWheel.a(thirdItems, thirdIndex);
        thirdWheel.setOnItemSelectListener(new WheelView.d() {
            @Override
            public void a(int index) {
                thirdIndex = index;
                if (wheelListener != null) {
                    wheelListener.onThirdChanged(thirdIndex, thirdItems.get(thirdIndex));
                }
            }
        });
        return view;
    }

    /**
     * Callers turn positions back into numbers from their own ranges: with a first range starting
     * at 100, index 5 means 105.
     */
    @Override
    public void g() {
        if (pickListener != null) {
            pickListener.onNumberPicked(firstIndex, secondIndex, thirdIndex);
        }
    }

    public void setPickListener(OnNumberPickedListener onNumberPickedListener) {
        this.pickListener = onNumberPickedListener;
    }

    /**
     * Applies the same set of inherited fields to each wheel, so all three share one look.
     */
    public void applyWheelStyle(WheelView wheelView) {
        wheelView.setLineSpaceMultiplier(n);
        wheelView.setTextPadding(o);
        wheelView.setTextSize(p);
        wheelView.setTypeface(q);
        wheelView.a(r, s);
        wheelView.setDividerConfig(z);
        wheelView.setOffset(v);
        wheelView.setCycleDisable(w);
        wheelView.setUseWeight(x);
        wheelView.setTextSizeAutoFit(y);

    }

    public interface OnWheelChangeListener {

        void onFirstChanged(int index, String item);

        void onSecondChanged(int index, String item);

        void onThirdChanged(int index, String item);
    }

    public interface OnNumberPickedListener {

        void onNumberPicked(int firstIndex, int secondIndex, int thirdIndex);
    }
}
