/*
 * Prepares the data for the sports report screen. buildPaceList asks findExtremes for the largest
 * and smallest pace. It then builds one bar row per kilometre, scaled against the largest pace,
 * and adds a summary row after every five kilometres and after the last one. A trailing partial
 * kilometre gets its own row. setupPaceChart derives axis ranges and tick spacing for a line chart
 * from the sample count. The static fields hold state for a single buildPaceList call and are
 * reset when it ends, so calls must not overlap.
 */
package com.mivaro.health.running.helper;

import android.content.Context;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.mivaro.health.chartlib.view.StepFrequencyChartView;
import com.mivaro.health.commonlib.utils.DateUtil;
import com.mivaro.health.running.R;
import com.mivaro.health.running.bean.SportsReportPaceBean;
import com.mivaro.health.running.sportsreport.PaceAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * <p>ClassName: SportsReportHelper</p>
 * <p>Description: 运动报告数据工具类.</p>
 */

public class SportsReportHelper {

    /**
     * Paint taken from the pace row layout, created lazily by measureTimeWidth and set back to
     * null at the end of each buildPaceList call.
     */
    private static TextPaint timePaint;
    /**
     * minMarked and maxMarked ensure that only the first row with the minimum pace and the first
     * with the maximum pace get a badge.
     */
    private static boolean minMarked;
    private static boolean maxMarked;

    public static ArrayList<SportsReportPaceBean> buildPaceList(Context context, List<Integer> paceList, double totalDistanceKm, int type) {
        ArrayList<SportsReportPaceBean> dataList=new ArrayList<>();
        if (paceList == null || paceList.size() == 0) {
            return dataList;
        }
        boolean distanceInteger = totalDistanceKm % 1 == 0;//跑步总距离是否为整数(精确到1km)
        HashMap<String, Integer> extremes = findExtremes(totalDistanceKm, paceList);
        Integer maxPace = extremes.get("type_max");
        Integer minPace = extremes.get("type_min");
        if (maxPace == null) return dataList;
        // When this is false, the last entry is treated as a partial kilometre. Example: 5.3 km
        // with 6 paces gives ceil 6 == size and a non-whole distance, so it is false. Then 5 bars
        // are shown and the sixth pace becomes its own row. With 5.3 km and 5 paces it is true,
        // and all 5 are shown as bars.
        boolean hasTail = distanceInteger || Math.ceil(totalDistanceKm) != paceList.size();
        float paceMaxWidthPx;
        if (type == 2) {
            paceMaxWidthPx = context.getResources().getDimension(R.dimen.sports_report_pace_progress_width) * PaceAdapter.WIDTH_RATIO;
        } else {
            paceMaxWidthPx = context.getResources().getDimension(R.dimen.sports_report_pace_progress_width);
        }
        int totalPace = 0;
        int shownPaceCount = hasTail ? paceList.size() : paceList.size() - 1;
        for (int i = 1; i <= shownPaceCount; i++) {
            Integer pace = paceList.get(i - 1);
            // Example: pace 300 with max 400 gives 0.75 * 0.85 = 0.6375, so the progress is 63.
            float widthPercent = (pace.floatValue() / maxPace.floatValue()) * 0.85f;// 放宽0.85
            float showTimeWidthPx = measureTimeWidth(context, DateUtil.formatMinuteSecond(pace));
            float widthPx = paceMaxWidthPx * widthPercent;
            // If the bar is narrower than the time text plus its margin, the row uses type 1,
            // which shows only the time.
            boolean onlyShowTime = widthPx < (showTimeWidthPx + context.getResources().getDimension(R.dimen.sports_report_pace_time_margin));
            boolean is5 = i % 5 == 0;
            SportsReportPaceBean paceItem = new SportsReportPaceBean();
            paceItem.setPosition(String.valueOf(i));
            paceItem.setProgress((int) (widthPercent * 100));
            paceItem.setType(onlyShowTime ? 1 : 0);
            // Badges are only given when at least two rows are shown. A single row is never
            // marked.
            boolean moreOne = shownPaceCount >= 2;
            if (moreOne && pace.equals(minPace) && !minMarked) {
                minMarked = true;
                paceItem.setMostType(2);
            } else if (moreOne && pace.equals(maxPace) && !maxMarked) {
                maxMarked = true;
                paceItem.setMostType(1);
            }
            paceItem.setTime(DateUtil.formatMinuteSecond(pace));
            dataList.add(paceItem);
            totalPace += pace;

            // The summary label counts the kilometres in the group. Example with 7 rows: after row
            // 5 the label says 5 and holds the sum of paces 1–5. After row 7 it says 2 and holds
            // the sum of paces 6–7, because totalPace is reset after each summary.
            if (is5 || i == shownPaceCount) {
                SportsReportPaceBean timeTag = new SportsReportPaceBean();
                timeTag.setType(2);
                timeTag.setText(context.getResources().getString(R.string.sports_report_pace_time_tip, String.valueOf(i % 5 == 0 ? 5 : i % 5), DateUtil.formatHourMinuteSecond(totalPace)));
                dataList.add(timeTag);
                totalPace = 0;
            }
        }
        // This row shows the partial last kilometre with its own pace and is not included in any
        // group sum.
        if (!hasTail) {
            int lastPace = paceList.get(paceList.size() - 1);
            SportsReportPaceBean timeTag = new SportsReportPaceBean();
            timeTag.setType(2);
            timeTag.setText(context.getResources().getString(R.string.sports_report_pace_time_tip2, DateUtil.formatHourMinuteSecond(lastPace)));
            dataList.add(timeTag);
        }

        // The badge flags and the cached paint are cleared so the next call starts fresh. The
        // early return above happens before any of them is set.
        minMarked = false;
        maxMarked = false;
        timePaint = null;
        return dataList;
    }

    /**
     * 图表样式
     *
     * @param stepFrequencyChartView 图表view
     * @param max 最大值
     * @param ySource 原始数据
     * @param needExtra 是否需要额外增加起点数据
     */
    public static void setupPaceChart(StepFrequencyChartView stepFrequencyChartView, double max, List<? extends Number> ySource, boolean needExtra) {
        // With no data the chart is left untouched.
        if (ySource == null || ySource.size() == 0) {
            return;
        }
        ArrayList<String> xDates = new ArrayList<>();
        ArrayList<String> yDatas = new ArrayList<>();
        // The tick spacing grows with the sample count. Counts from 360 to 719 match no branch and
        // keep 120. Counts of 720 or more get 1.
        int space = 120;
        int srcSize = ySource.size();
        if (srcSize < 5) {
            space = 1;
        } else if (srcSize >= 5 && srcSize < 10) {
            space = 2;
        } else if (srcSize >= 10 && srcSize < 30) {
            space = 5;
        } else if (srcSize >= 30 && srcSize < 60) {
            space = 10;
        } else if (srcSize >= 60 && srcSize < 120) {
            space = 20;
        } else if (srcSize >= 120 && srcSize < 240) {
            space = 40;
        } else if (srcSize >= 240 && srcSize < 360) {
            space = 60;
        } else if (srcSize < 360 || srcSize >= 720) {
            space = 1;
        }
        // Example with 25 samples: space is 5, so xMax = 5 + 1 = 6 and the x axis max is (6 - 1) *
        // 5 = 25. From 720 samples on, xMax is 7 with space 1, giving an x max of 6.
        int xMax = srcSize < 720 ? (int) Math.ceil((double) srcSize / space) + 1 : 7;
        int yStep = 50;
        // This rounds max up to the next multiple of 50, always strictly above it: 120 becomes 150
        // and 150 becomes 200. yMax then counts the grid lines, and the y axis max equals max2.
        int max2 = (int) (max + (yStep - (max % yStep)));
        int yMax = max2 / yStep + 1;
        int extraIndex = 0;
        // Prepends a zero point at x = 0, which shifts every real sample one step to the right.
        if (needExtra) {
            yDatas.add(String.valueOf(0));
            xDates.add("0");
            extraIndex = 1;
        }
        for (int i = 0; i < ySource.size(); i++) {
            xDates.add(String.valueOf(i + extraIndex));
            yDatas.add(ySource.get(i).toString());
        }
        stepFrequencyChartView.setYAxisMaximum((yMax - 1) * yStep);
        stepFrequencyChartView.setXAxisMaximum((xMax - 1) * space);
        stepFrequencyChartView.setLineEnabled(xMax, true);
        stepFrequencyChartView.setLineVisible(yMax, true);
        stepFrequencyChartView.setChartData(xDates, yDatas);
    }

    /**
     * 计算时间文字宽度,以决定不同配速样式
     */
    private static float measureTimeWidth(Context context, String time) {
        // The paint is taken from the row layout's time view so the measured width matches how the
        // time is drawn. It stays cached until buildPaceList resets it.
        if (timePaint == null) {
            TextView viewTimeW = (TextView) LayoutInflater.from(context).inflate(R.layout.sports_report_pace_recycle_item, null, false).findViewById(R.id.sports_report_short_pace_item_time);
            timePaint = viewTimeW.getPaint();
        }
        return timePaint.measureText(time);
    }

    /**
     * Returns a map with "type_max" and "type_min" pace entries. Each key is present only when its
     * value is positive. The list is left with the same contents and order it came in with.
     */
    public static HashMap<String, Integer> findExtremes(double totalDistanceKm, List<Integer> paceList) {
        HashMap<String, Integer> extremes = new HashMap<>();
        if (paceList == null || paceList.size() == 0) {
            return extremes;
        }
        boolean distanceInteger = totalDistanceKm % 1 == 0;//跑步总距离是否为整数(精确到1km)
        Integer maxPace = 0;
        Integer minPace = 0;
        // The counts match, so the last entry is a partial kilometre unless the distance is whole.
        // A partial last kilometre is removed while the extremes are found and then appended back,
        // so paceList must be mutable. Example: 0.5 km with one pace leaves both at 0, the map
        // stays empty, and buildPaceList returns an empty list.
        if (Math.ceil(totalDistanceKm) == paceList.size()) {//无余数
            int index = -1;
            if (distanceInteger && paceList.size() >= 1) {//整数平均配速
                maxPace = Collections.max(paceList);
                minPace = Collections.min(paceList);
            } else if (paceList.size() >= 2) {//剔除非整
                index = paceList.size() - 1;
                Integer tail = paceList.remove(index);//剔除最后一公里
                maxPace = Collections.max(paceList);
                minPace = Collections.min(paceList);
                paceList.add(tail);//剔除最大,最小极值后,加回最后一公里数据
            }
        } else {//有余数的最后一公里
            if (paceList.size() >= 1) {
                maxPace = Collections.max(paceList);
                minPace = Collections.min(paceList);
            }
        }
        if (maxPace > 0) {
            extremes.put("type_max", maxPace);
        }
        if (minPace > 0) {
            extremes.put("type_min", minPace);
        }
        return extremes;
    }

}
