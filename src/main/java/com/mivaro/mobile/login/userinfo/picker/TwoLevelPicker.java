/*
 * Shows two number wheels where the second can swap lists: while the first wheel sits on its last
 * entry and linkedItems is non-empty, the second wheel shows linkedItems instead of secondItems.
 * Ranges, labels and preselected positions are set before the view is built. The view override
 * applies that rule for the starting positions. Each first-wheel change runs linkageListener
 * before the caller's change listener, and g reports the two positions.
 */
package com.mivaro.mobile.login.userinfo.picker;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.f;
import cn.qqtheme.framework.widget.WheelView;

import com.mivaro.health.database.convert.DataUtil2;

import java.util.ArrayList;
import java.util.List;

public class TwoLevelPicker extends f{

    private List<String> firstItems = new ArrayList<>();
    private List<String> secondItems = new ArrayList<>();
    private List<String> linkedItems = new ArrayList<>();
    private int firstIndex = 0;
    private int secondIndex = 0;
    private WheelView firstWheel;
    private WheelView secondWheel;
    private CharSequence firstLabel;
    private CharSequence secondLabel;
    private boolean linked;
    private OnTwoLevelChangeListener changeListener;
    private OnTwoLevelPickedListener pickListener;
    // Shows the linked items on the second wheel while the last first item is selected
    private OnTwoLevelChangeListener linkageListener = new OnTwoLevelChangeListener() {
        // The linked flag makes the second wheel reload only when crossing into or out of the last
        // first item, not on every move elsewhere.
        @Override
        public void onFirstChanged(int index, String item) {
            // With first items 0 to 4 (five entries), index 4 takes the linked path and any other
            // index the normal one.
            if (DataUtil2.isListEmpty(firstItems) || index != firstItems.size() - 1) {
                if (linked) {
                    // A position picked in a longer linked list can be past the end of
                    // secondItems: with 12 linked and 6 normal items, index 9 resets to 0.
                    if (secondIndex >= secondItems.size()) {
                        secondIndex = 0;
                    }
                    if (secondWheel != null) {
                        secondWheel.a(secondItems, secondIndex);
                    }
                    linked = false;
                }
                return;
            }
            // Before the view exists, or with no linked items, the second wheel keeps its current
            // list and linked is not set.
            if (secondWheel == null || DataUtil2.isListEmpty(linkedItems)) {
                return;
            }
            if (secondIndex >= linkedItems.size()){
                secondIndex = 0;
            }
            secondWheel.a(linkedItems, secondIndex);
            linked = true;
        }

        @Override
        public void onSecondChanged(int index, String item) {
        }
    };

    public TwoLevelPicker(Activity activity) {
        super(activity);
    }

    public void addFirstRange(int start, int end) {
        fillRange(firstItems, start, end, 1);
    }

    public void addSecondRange(int start, int end) {
        fillRange(secondItems, start, end, 1);
    }

    public void addLinkedRange(int start, int end) {
        fillRange(linkedItems, start, end, 1);
    }

    public void fillRange(List<String> list, int start, int end, int step) {
        for (int i = start; i <= end; i += step) {
            list.add(String.valueOf(i));
        }
    }

    /**
     * The second index is checked against secondItems only. If the view opens on linked items and
     * the index is past their end, it is reset to 0 there.
     */
    public void setSelectedIndexes(int firstIndex, int secondIndex) {
        if (firstIndex >= 0 && firstIndex < firstItems.size()) {
            this.firstIndex = firstIndex;
        }
        if (secondIndex >= 0 && secondIndex < secondItems.size()) {
            this.secondIndex = secondIndex;
        }
    }

    /**
     * Labels are read when the view is built, and an empty or null label adds no text view after
     * its wheel.
     */
    public void setFirstLabel(CharSequence firstLabel) {
        this.firstLabel = firstLabel;
    }

    public void setSecondLabel(CharSequence secondLabel) {
        this.secondLabel = secondLabel;
    }


    @NonNull
    @Override
    protected View f() {
        LinearLayout layout = new LinearLayout(A);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);

        // Both wheels are kept in fields so linkageListener can reload the second one; they stay
        // null until the view is built.
        firstWheel = h();
        // Width 0 with weight 1.0 on both wheels splits the row evenly between them, while labels
        // take only their text width.
        LinearLayout.LayoutParams firstParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        firstWheel.setLayoutParams(firstParams);
        layout.addView(firstWheel);

        if (!TextUtils.isEmpty(firstLabel)) {
            TextView tvFirst = i();
            LinearLayout.LayoutParams tvfParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tvFirst.setLayoutParams(tvfParams);
            tvFirst.setText(firstLabel);
            layout.addView(tvFirst);
        }

        secondWheel = h();
        LinearLayout.LayoutParams secondParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        secondWheel.setLayoutParams(secondParams);
        layout.addView(secondWheel);

        if (!TextUtils.isEmpty(secondLabel)) {
            TextView tvSecond = i();
            LinearLayout.LayoutParams tvsParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tvSecond.setLayoutParams(tvsParams);
            tvSecond.setText(secondLabel);
            layout.addView(tvSecond);
        }

        firstWheel.a(firstItems, firstIndex);
        firstWheel.setOnItemSelectListener(new WheelView.d() {
            @Override
            public void a(int index) {
                firstIndex = index;
                // The linkage runs first, so the caller's listener sees the second wheel already
                // showing its new list.
                linkageListener.onFirstChanged(firstIndex, firstItems.get(firstIndex));
                if (null != changeListener) {
                    changeListener.onFirstChanged(firstIndex, firstItems.get(firstIndex));
                }
            }
        });
        // Applies the same rule as linkageListener at build time, so a preselected last first item
        // opens with the linked list.
        if (firstIndex == firstItems.size() - 1 && !DataUtil2.isListEmpty(linkedItems)) {
            if (secondIndex >= linkedItems.size()) {
                secondIndex = 0;
            }
            secondWheel.a(linkedItems, secondIndex);
            linked = true;
        } else {
            secondWheel.a(secondItems, secondIndex);
        }
        secondWheel.setOnItemSelectListener(new WheelView.d() {
            @Override
            public void a(int index) {
                // The index is a position in whichever list the wheel shows, which is linkedItems
                // while linked is true.
                secondIndex = index;
                if (null != changeListener) {
                    changeListener.onSecondChanged(secondIndex, secondItems.get(secondIndex));
                }
            }
        });
        return layout;
    }

    @Override
    public void g() {
        // Once the view is built, when the first index is the last entry and linkedItems is
        // non-empty, the second index refers to linkedItems, not secondItems.
        if (pickListener != null) {
            pickListener.onPicked(firstIndex, secondIndex);
        }
    }

    public void setPickListener(OnTwoLevelPickedListener onTwoLevelPickedListener) {
        this.pickListener = onTwoLevelPickedListener;
    }

    public interface OnTwoLevelPickedListener {

        void onPicked(int firstIndex, int secondIndex);
    }

    public interface OnTwoLevelChangeListener {

        void onFirstChanged(int index, String item);

        void onSecondChanged(int index, String item);
    }
}
