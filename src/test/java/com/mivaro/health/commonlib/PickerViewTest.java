package com.mivaro.health.commonlib;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.mivaro.health.commonlib.pickerview.builder.PickerViewBuilder;
import com.mivaro.health.commonlib.pickerview.listener.OnItemSelectedListener;
import com.mivaro.health.commonlib.pickerview.listener.OnPickerItemSelectedListener;
import com.mivaro.health.commonlib.pickerview.view.NumberPickerView;
import com.mivaro.health.commonlib.pickerview.view.TimePickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Target pickers: their items, the item selected at first, and a drag that picks another. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PickerViewTest {

    @Test
    public void numberRangesGiveTheirItems() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NumberPickerView distance = new NumberPickerView(activity);
        distance.setRange(1.0, 20.0, 0.25);
        distance.setSelectedValue(3);
        distance.createView();
        assertEquals("3", distance.getSelectedItem());

        NumberPickerView calories = new NumberPickerView(activity);
        calories.setRange(50, 1000, 50);
        calories.setSelectedValue(200);
        calories.createView();
        assertEquals(3, calories.getSelectedIndex());
        assertEquals("200", calories.getSelectedItem());

        TimePickerView time = new TimePickerView(activity);
        time.setRange(600, 7200, 300);
        time.setSelectedTime("00:20");
        time.createView();
        assertEquals(2, time.getSelectedIndex());
    }

    @Test
    public void draggingUpPicksTheNextItems() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PickerViewBuilder builder = new PickerViewBuilder(activity, new String[]{"10", "20", "30", "40", "50"});
        builder.setVisibleItemCount(3);
        builder.setTextSize(16);
        builder.setSelectedTextSize(22);
        builder.setSelectedItem("20");
        final List<String> picked = new ArrayList<>();
        builder.setOnItemSelectedListener(new OnPickerItemSelectedListener() {
            @Override
            public void onItemSelected(int index, String value) {
                picked.add(index + ":" + value);
            }
        });
        View wheel = builder.build();
        FrameLayout root = new FrameLayout(activity);
        root.addView(wheel);
        activity.setContentView(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 600, 1200);

        float rowHeight = wheel.getHeight() / 3f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 300, 300 - rowHeight * 2, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 300, 300 - rowHeight * 2, 0));

        assertEquals(1, picked.size());
        assertEquals("3:40", picked.get(0));
        assertEquals("40", builder.getSelectedItem());
    }

    @Test
    public void listenerOfTheOtherNameIsAccepted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NumberPickerView picker = new NumberPickerView(activity);
        picker.setRange(1, 3, 1);
        picker.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index, String item) {
            }
        });
        assertEquals("1", picker.getSelectedItem());
    }
}
