package com.mivaro.health.commonlib.pickerview.view;

import android.content.Context;
import android.view.View;

import com.mivaro.health.commonlib.utils.DateUtil;

/**
 * A wheel of durations given in seconds and shown as "HH:mm": {@code setRange(600, 7200, 300)} gives
 * "00:10", "00:15", ... "02:00".
 */
public class TimePickerView extends BasePickerView {

    public TimePickerView(Context context) {
        super(context);
    }

    public void setRange(int minSeconds, int maxSeconds, int stepSeconds) {
        items.clear();
        int step = Math.max(1, stepSeconds);
        for (int seconds = minSeconds; seconds <= maxSeconds; seconds += step) {
            items.add(DateUtil.formatHourMinute(seconds));
        }
        selectedIndex = 0;
    }

    /** Selects the item with this text ("00:20"). */
    public void setSelectedTime(String time) {
        selectItem(time);
    }

    public View createView() {
        return makeWheel();
    }
}
