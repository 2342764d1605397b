/*
 * A chart marker that floats above the selected point and shows that point's time and value.
 * updateValue stores the entry's x and y in entryX and entryValue and decides which parts of the
 * marker are visible. updateTimeMarker then reads the date at index entryX from the chart
 * manager's date list and formats it according to timeType. updateTimeMarker relies on the
 * visibility state that updateValue sets, so it must run after updateValue for the same entry. The
 * fields are protected so that extending classes can read the stored values and views.
 */
package com.mivaro.health.chartlib.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.MPPointF;
import com.mivaro.health.chartlib.R;
import com.mivaro.health.chartlib.bar.BaseChartManager;
import com.mivaro.health.chartlib.prefs.DateUtil2;
import com.mivaro.health.chartlib.prefs.FloatUtil;
import com.mivaro.health.commonlib.utils.DebugLogger;

import java.util.Date;

public class BaseMarkerView extends MarkerView {
    private static final String TAG = "a";

    protected LinearLayout rootLayout = null;
    protected TextView     timeMarkerText = null;
    protected TextView     valueMarkerText;
    // 值
    protected float        entryValue = 0;
    // 未处理时间之前的位置值
    protected float        entryX = 0;
    /**
     * Passed in by the caller through setDataType. It is not used by the methods shown in this
     * class.
     */
    protected int          dataType;
    /**
     * Chooses the date pattern in updateTimeMarker: 0 gives month, day and time, 3 gives year and
     * month, and any other value gives the full date.
     */
    protected int          timeType;
    protected BaseChartManager<?> chartManager = null;
    /**
     * Defaults to one decimal digit. setContentFormatPattern replaces it.
     */
    protected String         formatPattern = "0.0";

    /**
     * The marker layout must contain the root, time and value views, because these lookups cast
     * the results without any checks.
     */
    public BaseMarkerView(Context context) {
        super(context, R.layout.chartlib_view_custom_marker);
        rootLayout = (LinearLayout) findViewById(R.id.ll_root_marker_layout);
        timeMarkerText = (TextView) findViewById(R.id.tv_time_marker);
        valueMarkerText = (TextView) findViewById(R.id.tv_value_marker);
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }

    public void setChartManager(BaseChartManager<?> chartManager) {
        this.chartManager = chartManager;
    }

    /**
     * Centers the marker horizontally on the point and places its bottom edge 20 px above the
     * point. For example, a marker 120 px wide and 60 px tall gives an offset of (-60, -80).
     */
    @Override
    public MPPointF getOffset() {
        // 选中点在Marker水平中间，Marker显示在选中点上方
        return new MPPointF(-(getWidth() / 2), -getHeight() - 20);
    }

    /**
     * 根据选中的点更新Marker各部分的可见性
     *
     * @param e 选中的点
     */
    protected void updateValue(Entry e) {
        DebugLogger.logDebug(TAG, "BaseMarkerView isValueValid e: " + e);
        // 如果传递过来的点值e是为空
        if (e == null) {
            // 则将整个Marker窗口的可见性设置为Gone
            rootLayout.setVisibility(GONE);
            return;
        }
        entryX = e.getX();
        entryValue = e.getY();
        DebugLogger.logDebug(TAG, "BaseMarkerView isValueValid entryValue: " + entryValue + "; entryX: " + entryX + "; chartManager: " + chartManager);


        // A y value near zero hides the whole marker. The time visibility is still computed below.
        if (FloatUtil.isNearZero(entryValue)) {
            rootLayout.setVisibility(GONE);
        } else {
            rootLayout.setVisibility(VISIBLE);
            valueMarkerText.setVisibility(VISIBLE);
        }
        // 如果x值为负数或超出日期范围，则设置timeMarker为Gone
        if (entryX < 0 || chartManager == null || (chartManager.getDates() == null) || chartManager.getDates().isEmpty() || chartManager.getDates().size() <= entryX) {
            timeMarkerText.setVisibility(GONE);
        } else {
            timeMarkerText.setVisibility(VISIBLE);
        }
    }

    protected void updateTimeMarker() {
        DebugLogger.logDebug(TAG, "BaseMarkerView setTimeMarkerContent ......");
        // The VISIBLE state means that updateValue found chartManager and its dates non-null and
        // entryX in range. That is what makes the get call below valid.
        if (timeMarkerText != null && timeMarkerText.getVisibility() == VISIBLE) {
            Date xValue = chartManager.getDates().get((int) entryX);
            DebugLogger.logDebug(TAG, "BaseMarkerView setTimeMarkerContent xValue: " + xValue);
            // 根据时间类型格式化日期
            String xFormatValue;
            if (timeType == 0) {
                xFormatValue = DateUtil2.formatDate(xValue, "MM-dd HH:mm");
            } else if (timeType == 3) {
                xFormatValue = DateUtil2.formatDate(xValue, "yyyy-MM");
            } else {
                xFormatValue = DateUtil2.formatDate(xValue, "yyyy-MM-dd");
            }
            DebugLogger.logDebug(TAG, "BaseMarkerView setTimeMarkerContent xFormatValue: " + xFormatValue);
            timeMarkerText.setText(xFormatValue);
        }
    }

    /**
     * The resource id is resolved and applied to the root layout only. If the root view was not
     * found, nothing happens.
     */
    public void setBackgroundDrawable(int resId) {
        if (rootLayout != null) {
            rootLayout.setBackground(getResources().getDrawable(resId));
        }
    }

    /**
     * The same color resource is applied to both the time text and the value text.
     */
    public void setMarkerContentColor(int colorRes) {
        if (timeMarkerText != null) {
            timeMarkerText.setTextColor(getResources().getColor(colorRes));
        }
        if (valueMarkerText != null) {
            valueMarkerText.setTextColor(getResources().getColor(colorRes));
        }
    }

    public void setContentFormatPattern(String pattern) {
        this.formatPattern = pattern;
    }
}
