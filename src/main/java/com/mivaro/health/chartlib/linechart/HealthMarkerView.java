/*
 * Marker for the selected line-chart entry. Each refresh first passes the entry to the inherited
 * updateValue, even while the marker is hidden. Only when the inherited root layout is visible
 * does it format entryValue, set the text, update the time marker and call the base refresh.
 */
package com.mivaro.health.chartlib.linechart;

import android.content.Context;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.mivaro.health.chartlib.view.BaseMarkerView;
import com.mivaro.health.commonlib.utils.DebugLogger;

import java.text.DecimalFormat;

/**
 * 折线图marker，显示选中点的数值
 */

public class HealthMarkerView extends BaseMarkerView {
    private static final String TAG = "a";

    public HealthMarkerView(Context context) {
        super(context);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        DebugLogger.logDebug(TAG, "HealthMarkerView refreshContent e: " + e + "; highlight: " + highlight);
        //更新数值
        updateValue(e);
        //marker显示时才刷新内容
        if (rootLayout != null && rootLayout.getVisibility() == VISIBLE) {
            // entryValue and formatPattern are base-class fields. For example, with a pattern of
            // "0.0" a value of 72.46 would read 72.5.
            String content = new DecimalFormat(formatPattern).format(entryValue);
            DebugLogger.logDebug(TAG, "HealthMarkerView refreshContent content: " + content);
            valueMarkerText.setText(content);

            updateTimeMarker();
            super.refreshContent(e, highlight);
        }
    }

}
