/*
 * Fills a marker's value text for the highlighted entry, choosing the format from dataType, then
 * updates the time text and hands off to the parent. The entry is first passed to updateValue;
 * when rootLayout is null or not visible nothing else is done, including the parent call.
 */
package com.mivaro.health.chartlib.bar;

import android.content.Context;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.mivaro.health.chartlib.prefs.DateUtil2;
import com.mivaro.health.chartlib.view.BaseMarkerView;
import com.mivaro.health.commonlib.utils.DebugLogger;

import java.text.DecimalFormat;

public class SportMarkerView extends BaseMarkerView {
    private static final String logTag = "f";
    private Context context = null;

    public SportMarkerView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void a(Entry e, com.github.mikephil.charting.c.d highlight) {
        DebugLogger.logDebug(logTag, "MySportMarkerView refreshContent e: " + e + "; "
                + "highlight: " + highlight + "; mDataType: " + dataType + "; mTimeType: " + timeType);

        updateValue(e);
        if (rootLayout == null || rootLayout.getVisibility() != View.VISIBLE) {
            return;
        }

        String content = "";
        DecimalFormat oneDecimalFormat = new DecimalFormat("0.0");
        DecimalFormat twoDecimalFormat = new DecimalFormat("0.00");
        // For 7.86, dataType 0 shows 7, dataType 1 shows 7.86 and dataType 2 shows 7.9; any other
        // type leaves the text empty.
        if (dataType == 0) {
            content = String.valueOf((int) entryValue);
        } else if (dataType == 1) {
            content = twoDecimalFormat.format(entryValue);
        } else if (dataType == 2) {
            content = oneDecimalFormat.format(entryValue);
        }

        DebugLogger.logDebug(logTag, "MySportMarkerView refreshContent content: " + content);

        if (dataType == 3) {
            // dataType 3 ignores content and shows a time string from the manager's value list at
            // index (int) entryX instead.
            valueMarkerText.setText(DateUtil2.getSportsTime(context,
                    chartManager.getValues().get((int) entryX).longValue(),
                    12, 10, 33));
        } else {
            valueMarkerText.setText(content);
        }

        updateTimeMarker();

        super.a(e, highlight);
    }
}
