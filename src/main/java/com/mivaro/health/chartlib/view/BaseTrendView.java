/*
 * Shows a trend chart over a window of dates, filled by subclass queries; arrow clicks and chart
 * callbacks move the window to earlier or later periods. Construction inflates the layout, finds
 * the date switch and label views, and creates helpers. refreshTrendView then loads the current
 * period into chart. Each move works out a range to show and a range to query. It loads rows
 * through the asynchronous queryDataFromDB callback or, when dataLoaded is true, through
 * synchronous queryData with ranges cached in dateIndexCache. It then maps the range ends to chart
 * indices for offsets, viewport and labels.
 */
package com.mivaro.health.chartlib.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.health.chartlib.DateIndexList;
import com.mivaro.health.chartlib.R;
import com.mivaro.health.chartlib.bean.BaseDataBean;
import com.mivaro.health.chartlib.bean.DateIndexBean;
import com.mivaro.health.chartlib.listener.ChartDataSource;
import com.mivaro.health.chartlib.listener.ChartStateListener;
import com.mivaro.health.chartlib.mock.ChartDataManager;
import com.mivaro.health.chartlib.mock.HealthDataStatistics;
import com.mivaro.health.chartlib.prefs.DateUtil2;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.syncdata.SyncCallback;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Subclasses must assign chart, labels and subLabels before any refresh, move or label method
 * runs, because those fields are dereferenced here but never set in this class.
 */
public abstract class BaseTrendView<T extends BaseDataBean> extends FrameLayout implements ChartStateListener {
    public static final String TAG = "b";
    /**
     * Holds the dates and points being drawn. Its indexOfDate, getDates and getLabels give every
     * index used below, and getMaxValue and getMinValue are read back as the first and last
     * visible index.
     */
    protected ChartDataSource<T> chart;
    protected DateSwitchView dateSwitchView;
    protected DateSwitchView.DateSwitchListener dateSwitchListener;
    protected View dataDisplayView;
    protected TextView tvLabel1;
    protected TextView tvLabel2;
    protected TextView tvValue1;
    protected TextView tvValue2;
    /**
     * Selects the date pattern and period arithmetic: 0 uses yyyy/MM/dd/HH strings, 3 uses
     * yyyy/MM, and any other value uses yyyy/MM/dd.
     */
    protected int timeType;
    /**
     * Passed through to every query and used as the index into labels and subLabels in
     * updateLabels.
     */
    protected int dataType;
    /**
     * Indexed by dataType in updateLabels, together with labels.
     */
    protected String[] subLabels;
    protected String[] labels;
    /**
     * Set only by refreshTrendView and drawTrendViewWithDate; the navigation paths use local
     * lists, so after a move this still holds the rows of the last full refresh.
     */
    protected List<T> dataList;
    /**
     * Stored with dateLabel by setPositionAndDate and forwarded to the chart; nothing else here
     * reads them.
     */
    protected float position;
    protected String dateLabel;
    protected ChartDataManager chartHelper;
    protected HealthDataStatistics dataStatistics;
    /**
     * Records each loaded period's start and end strings with its chart index range, looked up by
     * start date. It is used only on the dataLoaded path and cleared whenever the data or time
     * type changes.
     */
    protected DateIndexList dateIndexCache;
    /**
     * False sends loads through queryDataFromDB callbacks; true sends them through synchronous
     * queryData plus dateIndexCache. No code in this class changes it.
     */
    protected boolean dataLoaded = false;
    /**
     * Set only by the four-argument constructor; onLoadStart uses it for its toast.
     */
    private Context context;

    /**
     * Leaves the layout uninflated and every view field and helper null; only the four-argument
     * constructor sets them up.
     */
    public BaseTrendView(@NonNull Context context) {
        this(context, null);
    }

    public BaseTrendView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The layout is inflated into this view before initDateSwitchView, because that step looks up
     * date_switch_view and global_data_display_view among the inflated children. The layout must
     * therefore contain both, plus the four label and value ids inside the display view.
     */
    public BaseTrendView(Context context, int dataType, int timeType, int layoutResId) {
        this(context);
        this.context = context;
        this.dataType = dataType;
        this.timeType = timeType;
        LayoutInflater.from(context).inflate(layoutResId, this);
        initDateSwitchView();
        initHelpers();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    protected void initDateSwitchView() {
        dateSwitchView = (DateSwitchView) findViewById(R.id.date_switch_view);
        // The listener holds only a weak reference to this view and is kept in dateSwitchListener.
        dateSwitchListener = new ArrowClickListener<>(new WeakReference<>(this));
        initDataDisplayViews();
    }


    protected void initDataDisplayViews() {
        // The four text views are looked up inside this display view, not in the whole layout, so
        // it must be present.
        dataDisplayView = findViewById(R.id.global_data_display_view);
        tvLabel1 = (TextView) dataDisplayView.findViewById(R.id.tv_label1);
        tvLabel2 = (TextView) dataDisplayView.findViewById(R.id.tv_label2);
        tvValue1 = (TextView) dataDisplayView.findViewById(R.id.tv_value1);
        tvValue2 = (TextView) dataDisplayView.findViewById(R.id.tv_value2);
    }

    protected void initHelpers() {
        chartHelper = new ChartDataManager();
        dataStatistics = new HealthDataStatistics();
        dateIndexCache = new DateIndexList();
    }

    /**
     * Stores the pair and passes it straight to the chart, so chart must already be assigned.
     */
    public void setPositionAndDate(float position, String dateLabel) {
        this.position = position;
        this.dateLabel = dateLabel;
        chart.setMaxValueWithLabel(this.position, this.dateLabel);
    }

    public void refreshTrendView() {
        // The recent period is the range to query and the current period is the range to show. The
        // asynchronous path queries the wider range but positions the chart on the narrower one.
        String[] dateRangeStrArray2 = DateUtil2.getRecentPeriod(timeType);
        final String queryStartDate = dateRangeStrArray2[0];
        final String queryEndDate = dateRangeStrArray2[1];
        String[] dataDateStr = dateRangeStrArray2;
        DebugLogger.logDebug(TAG,"drawTrendencyView startQueryDate: " + queryStartDate
                + "; endQueryDate: " + queryEndDate + "; queryDateStr: " + dataDateStr);

        String[] dateRangeStrArray = DateUtil2.getCurrentPeriod(timeType);
        final String startDate = dateRangeStrArray[0];
        final String endDate = dateRangeStrArray[1];
        String[] dateStr = dateRangeStrArray;

        DebugLogger.logDebug(TAG,"drawTrendencyView start: " + startDate + "; end: " + endDate + "; dateStr: " + dateStr);

        // In the non-cached mode every chart update happens inside the success callback. A failure
        // is only logged and leaves the chart as it was.
        if (!dataLoaded) {
            DebugLogger.logDebug(TAG,"drawTrendencyView");
            queryDataFromDB(dataType, timeType, queryStartDate, queryEndDate, new SyncCallback() {
                @Override
                public void doSuccess(Object o) {
                    dataList = buildDataList(dataType, timeType, queryStartDate, queryEndDate, o);
                    chart.appendData(dataList);
                    // The shown period's ends are looked up after appending; an end missing from
                    // the returned rows gives the index that hasDataAt treats as absent (-1).
                    int startIndex = indexOfDate(startDate);
                    int endIndex = indexOfDate(endDate);
                    DebugLogger.logDebug(TAG,"drawTrendencyView startIndex: " + startIndex +
                            "; endIndex: " + endIndex);
                    chart.setOffsets(startIndex, endIndex);
                    setDateLabels(startDate, endDate);
                    onDataChanged();
                    // Unlike the navigation paths, the viewport goes to startIndex itself here,
                    // not half a step before it.
                    chart.setMaxValue(startIndex);

                    updateLabels();
                    setVisibleIndexRange(startIndex, endIndex);
                    // Posting to the main looper, even with zero delay, runs chart.refresh on the
                    // UI thread after the current message finishes, whatever thread delivered the
                    // callback.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            chart.refresh();
                        }
                    }, 0);
                }

                @Override
                public void doFail(Exception e, String s) {
                    DebugLogger.logError(TAG,"queryDataFromDB desc= " + s + " e= " + e.toString());
                }
            });
        } else {
            // Cached mode queries only the shown period and records it as a cache entry covering
            // indices 0 to size-1. An empty result gives an end index of -1.
            dataList = queryData(dataType, timeType, startDate, endDate);
            DateIndexBean dateIndex = new DateIndexBean(startDate, endDate, 0, dataList.size() - 1);
            dateIndexCache.add(dateIndex);

            setDateLabels(startDate, endDate);
            onDataChanged();
            updateLabels();
            // applyDateIndex receives the recorded range here, instead of setOffsets and
            // setVisibleIndexRange being called directly.
            applyDateIndex(dateIndex);
        }
    }

    /**
     * Loads and shows an explicit [start, end] range, using it as both the query range and the
     * display range. It always takes the asynchronous path whatever dataLoaded is. A null or
     * shorter array is ignored.
     */
    public void drawTrendViewWithDate(String[] dateRange) {
        if (dateRange == null || dateRange.length < 2) {
            return;
        }
        final String startDate = dateRange[0];
        final String endDate = dateRange[1];
        queryDataFromDB(dataType, timeType, startDate, endDate, new SyncCallback() {
            @Override
            public void doSuccess(Object o) {
                dataList = buildDataList(dataType, timeType, startDate, endDate, o);
                chart.appendData(dataList);
                int startIndex = indexOfDate(startDate);
                int endIndex = indexOfDate(endDate);
                DebugLogger.logDebug(TAG,"drawTrendViewWithDate startIndex: " + startIndex +
                        "; endIndex: " + endIndex);
                chart.setOffsets(startIndex, endIndex);
                setDateLabels(startDate, endDate);
                onDataChanged();
                chart.setMaxValue(startIndex);

                updateLabels();
                setVisibleIndexRange(startIndex, endIndex);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        chart.refresh();
                    }
                }, 0);
            }

            @Override
            public void doFail(Exception e, String s) {
                DebugLogger.logError(TAG,"drawTrendViewWithDate desc= " + s + " e= " + e.toString());
            }
        });
    }

    /**
     * 根据当前时间获取目标位置，向前退3个刻度 Gets the target position from the
     * current time, three steps back
     */
    private float getTargetPosition() {
        // Example: at 14:20 with timeType 0, hour 14 gives 11. On the 2nd of a month with timeType
        // 1, 2 - 3 is negative and clamps to 0. Time types other than 0 to 3 start from 0 and so
        // always return 0.
        Calendar currentDate = Calendar.getInstance();
        float currentValue = 0;
        if (timeType == 0) {
            int currentHour = currentDate.get(Calendar.HOUR_OF_DAY);
            currentValue = currentHour;
        } else if (timeType == 1
                || timeType == 2) {
            currentValue = currentDate.get(Calendar.DAY_OF_MONTH);
        } else if (timeType == 3) {
            int currentMonth = currentDate.get(Calendar.MONTH) + 1;
            currentValue = currentMonth;
        }
        currentValue = currentValue - 3;
        if (currentValue < 0) {
            return 0;
        }
        return currentValue;
    }

    /**
     * 设置数据类型和时间类型，并刷新集合控件 Set the data type and time type, and refresh
     * the collection control
     *
     * @param dataType  the data type
     * @param timeType the time type
     */
    public void setDataAndTimeType(int dataType, int timeType) {
        // The cache is cleared before reloading so that ranges recorded under the old types are
        // never matched by findByStartDate. chart.setRange runs before refreshTrendView so the
        // chart is reconfigured before new data arrives.
        this.dataType = dataType;
        this.timeType = timeType;
        if (dateIndexCache != null) {
            dateIndexCache.clear();
        }
        chart.setRange(this.dataType, this.timeType);
        refreshTrendView();
    }

    /**
     * 更新趋势图、数据和时间文本 Update trends, data and time text
     *
     * @param direction         方向 direction
     *                          114 - 之前的时间段（左箭头）， 108 - 之后的时间段（右箭头）
     * @param dataStrArray     返回的日期数据String[开始时间,结束时间] The date data returned
     * @param dataStrForData 用于查询数据的日期 The dates used to query data, may be null
     */
    private void updateView(int direction, final String[] dataStrArray,
                            String[] dataStrForData) {

        // Direction 114 is sent by the left-arrow handler for an earlier period and 108 by the
        // right-arrow handler for a later one; any other value only logs. dataStrArray is the
        // range to show, and dataStrForData is the possibly wider range to query.
        DebugLogger.logDebug(TAG,"updateView direction: " + direction
                + "; dateStrArray: " + dataStrArray
                + "; dateStrForData: " + dataStrForData);

        // 开始时间与结束时间 Start and end time
        final String startDate = dataStrArray[0];
        final String endDate = dataStrArray[1];
        String startTimeForData;
        String endTimeForData;
        // A null query range falls back to the display range; the right-arrow handler always
        // passes null.
        if (dataStrForData != null) {
            startTimeForData = dataStrForData[0];
            endTimeForData = dataStrForData[1];
        } else {
            startTimeForData = startDate;
            endTimeForData = endDate;
        }
        DebugLogger.logDebug(TAG,"updateView direction: " + direction + "; start: " + startDate
                + "; end: " + endDate
                + "; startTimeForData: " + startTimeForData
                + "; endTimeForData: " + endTimeForData);

        // Earlier period: cached mode restores or loads the range synchronously. Otherwise the
        // chart is reused if it already holds the start date, and if not, the query range is
        // loaded first.
        if (direction == 114) {
            if (dataLoaded) {
                DateIndexBean dateIndex = restoreDateRange(startDate, endDate);
                dateSwitchView.setDateLabels(startDate, endDate);
                applyDateIndex(dateIndex);
            } else {
                DebugLogger.logDebug(TAG,"updateView DIRECTION_RIGHT start: " + startDate + "; end: " + endDate +
                        "; isHasData: " + hasDataAt(startDate));
                // Judging the data is already there
                if (hasDataAt(startDate)) {
                    // Only the start date is tested before both ends are looked up in the chart's
                    // dates.
                    int startIndex = indexOfDate(startDate);
                    int endIndex = indexOfDate(endDate);
                    chart.setOffsets(startIndex, endIndex);

                    // Moving to half a step before the first index gives, for startIndex 7, the
                    // value 6.5. onRefresh and onReset later round that back up with Math.ceil to
                    // 7.
                    chart.setMaxValue(startIndex - 0.5f);
                    DebugLogger.logDebug(TAG,"updateView RIGHT has data true, moveViewToX startIndex: " + startIndex + "; startIndex - 0.5f: " + (startIndex - 0.5f));
                    DebugLogger.logDebug(TAG,"updateView RIGHT has data true, LowestVisibleX: " + chart.getMaxValue()
                            + "; HighestVisibleX: " + chart.getMinValue());
                    DebugLogger.logDebug(TAG,"updateView RIGHT has data startIndex: " + startIndex +
                            "; end: " + endDate + "; endIndex: " + endIndex);
                    setVisibleIndexRange(startIndex, endIndex);
                    updateDateLabels(startDate, endDate);
                } else {
                    // not loaded before
                    DebugLogger.logDebug(TAG,"queryDataFromDB start");
                    DebugLogger.logDebug(TAG,"updateView RIGHT Not has data mDataType: " + dataType +
                            "; mTimeType: " + timeType + "; start: " + startDate + "; end: " + endDate);
                    // Final copies let the callback see the query range. The callback loads the
                    // wider range but positions the chart on the display range's ends.
                    final String queryStart = startTimeForData;
                    final String queryEnd = endTimeForData;
                    queryDataFromDB(dataType, timeType, startTimeForData, endTimeForData, new SyncCallback() {
                        @Override
                        public void doSuccess(Object o) {
                            DebugLogger.logDebug(TAG,"queryDataFromDB doSuccess");
                            // This local list shadows the field, so the field dataList is left
                            // unchanged.
                            List<T> dataList = buildDataList(dataType, timeType, queryStart,
                                    queryEnd, o);
                            DebugLogger.logDebug(TAG,"updateView RIGHT doSuccess dataList: " + dataList);
                            chart.appendData(dataList);
                            // get the correct label and data index
                            int startIndex = indexOfDate(startDate);
                            int endIndex = indexOfDate(endDate);
                            chart.setOffsets(startIndex, endIndex);

                            chart.setMaxValue(startIndex - 0.5f);

                            DebugLogger.logDebug(TAG,"updateView RIGHT from DB moveViewToX startIndex: "
                                    + startIndex + "; startIndex - 0.5f: " + (startIndex - 0.5f));
                            DebugLogger.logDebug(TAG,"updateView RIGHT from DB moveViewToX LowestVisibleX: " + chart.getMaxValue()
                                    + "; HighestVisibleX: " + chart.getMinValue());
                            DebugLogger.logDebug(TAG,"updateView RIGHT doSuccess start: " + startDate + "; end: " + endDate);
                            DebugLogger.logDebug(TAG,"updateView RIGHT doSuccess startIndex: " + startIndex +
                                    "; endIndex: " + endIndex);
                            updateDateLabels(startDate, endDate);
                            setVisibleIndexRange(startIndex, endIndex);
                        }

                        @Override
                        public void doFail(Exception e, String s) {
                            DebugLogger.logError(TAG, "queryDataFromDB appendAndRefreshAsync desc= " + s + " e= " + e.toString());
                        }
                    });
                }
            }
        } else if (direction == 108) {
            DebugLogger.logDebug(TAG,"updateView DIRECTION_LEFT start: " + startDate + "; end: " + endDate +
                    "; isHasData: " + hasDataAt(startDate));
            if (dataLoaded) {
                // On a cache miss appendDateRangeSync replaces the chart data rather than
                // appending to it.
                DateIndexBean dateIndex = appendDateRangeSync(startDate, endDate);
                dateSwitchView.setDateLabels(startDate, endDate);
                applyDateIndex(dateIndex);
            } else if (hasDataAt(endDate)) {
                // Judging the data is already there
                int startIndex = indexOfDate(startDate);
                int endIndex = indexOfDate(endDate);
                chart.setOffsets(startIndex, endIndex);

                chart.setMaxValue(startIndex - 0.5f);
                DebugLogger.logDebug(TAG,"updateView LEFT has data true, moveViewToX startIndex: " + startIndex + "; startIndex - 0.5f: " + (startIndex - 0.5f));
                DebugLogger.logDebug(TAG,"updateView LEFT has data true, LowestVisibleX: " + chart.getMaxValue()
                        + "; HighestVisibleX: " + chart.getMinValue());
                DebugLogger.logDebug(TAG,"updateView LEFT has data startIndex: " + startIndex + "; end: " + endDate +
                        "; endIndex: " + endIndex);
                setVisibleIndexRange(startIndex, endIndex);
                updateDateLabels(startDate, endDate);
            } else {
                // not loaded before
                DebugLogger.logDebug(TAG,"queryDataFromDB start");
                // This branch queries startDate to endDate and ignores startTimeForData and
                // endTimeForData; with the right arrow's null query range they are the same.
                queryDataFromDB(dataType, timeType, startDate, endDate, new SyncCallback() {
                    @Override
                    public void doSuccess(Object o) {
                        DebugLogger.logDebug(TAG,"queryDataFromDB doSuccess");
                        List<T> dataList = buildDataList(dataType, timeType, startDate,
                                endDate, o);
                        DebugLogger.logDebug(TAG,"updateView LEFT doSuccess dataList: " + dataList);
                        chart.appendData(dataList);
                        // get the correct label and data index
                        int startIndex = indexOfDate(startDate);
                        int endIndex = indexOfDate(endDate);
                        chart.setOffsets(startIndex, endIndex);

                        chart.setMaxValue(startIndex - 0.5f);
                        DebugLogger.logDebug(TAG,"updateView LEFT from DB moveViewToX startIndex: "
                                + startIndex + "; startIndex - 0.5f: " + (startIndex - 0.5f));
                        DebugLogger.logDebug(TAG,"updateView LEFT from DB moveViewToX LowestVisibleX: " + chart.getMaxValue()
                                + "; HighestVisibleX: " + chart.getMinValue());

                        DebugLogger.logDebug(TAG,"updateView LEFT doSuccess start: " + startDate + "; end: " + endDate);
                        DebugLogger.logDebug(TAG,"updateView LEFT doSuccess startIndex: " + startIndex +
                                "; endIndex: " + endIndex);
                        updateDateLabels(startDate, endDate);
                        setVisibleIndexRange(startIndex, endIndex);
                    }

                    @Override
                    public void doFail(Exception e, String s) {
                        DebugLogger.logError(TAG, "queryDataFromDB appendAndRefreshAsync desc= " + s + " e= " + e.toString());
                    }
                });
            }
        }
    }

    /**
     * Loads the period before the one shown, anchored on the switch view's start label. It mirrors
     * the left-arrow flow, but in cached mode it calls restoreDateRange directly and then onReset
     * to sync the labels from the chart's viewport.
     */
    @Override
    public void onLoadEnd() {
        // get the start time from the current data

        String startTimeStr = dateSwitchView.getStartTimeLabel();
        Date startDate;
        // The label is parsed with the same per-timeType pattern used throughout, so the switch
        // view's labels must be in that format.
        if (timeType == 0)
            startDate = DateUtil2.parseDateLogged(startTimeStr, "yyyy/MM/dd/HH");
        else if (timeType == 3)
            startDate = DateUtil2.parseDateLogged(startTimeStr, "yyyy/MM");
        else
            startDate = DateUtil2.parseDateLogged(startTimeStr, "yyyy/MM/dd");

        DebugLogger.logDebug(TAG,"loadPreTimeSectionData startTimeStr: " + startTimeStr
                + "; startDate: " + startDate);

        // Gets the original front data time
        String[] originPreviousDateStr = DateUtil2.getRecentPeriodRanges(timeType, startDate);
        // compare the actual data, get the real data time
        String[] actualPreviousDateStr = checkPreviousStartTime(true, timeType, originPreviousDateStr);

        // The query range was clamped with isDateForLoad true, so a range that crosses the
        // earliest date keeps its end and starts at that date.
        final String quaryStartTime = actualPreviousDateStr[0];
        final String quaryEndTime = actualPreviousDateStr[1];

        DebugLogger.logDebug(TAG,"loadPreTimeSectionData quaryStartTime: " + quaryStartTime
                + "; quaryEndTime: " + quaryEndTime);

        // Gets the original switch view data time
        String[] originPreviousSwitchViewStr = DateUtil2.getPreviousPeriod(timeType, startDate);
        // compare the actual data, get the real data time
        String[] actualPreviousSwitchViewStr = checkPreviousStartTime(false, timeType, originPreviousSwitchViewStr);
        // The display range was clamped with isDateForLoad false, so any range starting before the
        // earliest date is replaced by getForwardPeriod from it.
        String[] dateStr = actualPreviousSwitchViewStr;

        final String start = dateStr[0];
        final String end = dateStr[1];

        DebugLogger.logDebug(TAG,"loadPreTimeSectionData dateStr: " + dateStr
                + "; start: " + start + "; end: " + end);

        // In cached mode the DateIndexBean returned by restoreDateRange is not used; onReset reads
        // the indices back from the chart once restoreDateRange has moved it.
        if (dataLoaded) {
            restoreDateRange(start, end);
            onReset();
        } else {
            DebugLogger.logDebug(TAG,"loadPreTimeSectionData queryDataFromDB start");
            queryDataFromDB(dataType, timeType, quaryStartTime, quaryEndTime, new SyncCallback() {
                @Override
                public void doSuccess(Object o) {
                    DebugLogger.logDebug(TAG,"loadPreTimeSectionData queryDataFromDB doSuccess");
                    List<T> dataList = buildDataList(dataType, timeType, quaryStartTime,
                            quaryEndTime, o);

                    DebugLogger.logDebug(TAG,"loadPreTimeSectionData doSuccess dataList: " + dataList
                            + "; start: " + start + "; end: " + end);
                    chart.appendData(dataList);
                    // get the correct label and data index
                    int startIndex = indexOfDate(start);
                    int endIndex = indexOfDate(end);
                    chart.setOffsets(startIndex, endIndex);

                    chart.setMaxValue(startIndex - 0.5f);
                    DebugLogger.logDebug(TAG,"loadPreTimeSectionData moveViewToX startIndex: " + startIndex
                            + "; startIndex - 0.5f: " + (startIndex - 0.5f));
                    DebugLogger.logDebug(TAG,"loadPreTimeSectionData moveViewToX LowestVisibleX: " + chart.getMaxValue()
                            + "; HighestVisibleX: " + chart.getMinValue());

                    updateDateLabels(start, end);
                    setVisibleIndexRange(startIndex, endIndex);
                }

                @Override
                public void doFail(Exception e, String s) {
                    DebugLogger.logError(TAG, "loadPreTimeSectionData queryDataFromDB appendAndRefreshAsync desc= " + s + " e= " + e.toString());
                }
            });
        }
    }

    /**
     * Checks whether a period exists after the shown end, using the last date in the chart. If
     * none does, onRefresh re-syncs the labels and a short toast says there is no more data. Only
     * cached mode goes on to load the next period; otherwise the method ends after computing it.
     */
    @Override
    public void onLoadStart() {
        // get the end time from the current data
        String endTimeStr = dateSwitchView.getEndTimeLabel();
        Date endDate;
        if (timeType == 0)
            endDate = DateUtil2.parseDateLogged(endTimeStr, "yyyy/MM/dd/HH");
        else if (timeType == 3)
            endDate = DateUtil2.parseDateLogged(endTimeStr, "yyyy/MM");
        else
            endDate = DateUtil2.parseDateLogged(endTimeStr, "yyyy/MM/dd");

        DebugLogger.logDebug(TAG,"loadNextTimeSectionData endTimeStr: " + endTimeStr
                + "; endDate: " + endDate);

        // The test needs at least two chart dates; with zero or one date isTimeLegal stays false
        // and the method returns early.
        int size = chart.getDates().size();
        boolean isTimeLegal = false;
        if (size > 1) {
            Date lastReportDate = (Date) chart.getDates().get(size - 1);
            isTimeLegal = DateUtil2.isNextTimeLegal(timeType, endDate, lastReportDate);
        }
        DebugLogger.logDebug(TAG,"loadNextTimeSectionData isTimeLegal: " + isTimeLegal);
        if (!isTimeLegal) {
            onRefresh();
            // Uses the context stored by the four-argument constructor.
            Toast.makeText(context, "没有更多数据了噢", Toast.LENGTH_SHORT).show();
            return;
        }
        // Gets the original switch view data time
        String[] originNextDateStr = DateUtil2.getNextPeriod(timeType, endDate);
        String[] actualNextDateStr = originNextDateStr;
        String[] dateStr = actualNextDateStr;

        final String start = dateStr[0];
        final String end = dateStr[1];

        DebugLogger.logDebug(TAG,"loadNextTimeSectionData dateStr: " + dateStr
                + "; start: " + start + "; end: " + end);

        // this means there is next time data
        if (dataLoaded) {
            appendDateRangeSync(start, end);
        }
    }

    /**
     * Re-derives the shown range from the chart's current viewport and pushes it to the switch
     * labels, offsets and visible range. getMaxValue is rounded up to the first index and
     * getMinValue down to the last. For example, 6.5 and 13.2 give indices 7 and 13, and the dates
     * at those indices become the labels.
     */
    @Override
    public void onRefresh() {
        // An empty chart has no dates to label, so nothing changes. Otherwise both rounded indices
        // must lie within getDates().
        if (chart.getDates().size() < 1) {
            return;
        }
        int startIndex = (int) Math.ceil(chart.getMaxValue());
        int endIndex = (int) Math.floor(chart.getMinValue());
        DebugLogger.logDebug(TAG, "onSwipeLeft lowestVisibleX: " + chart.getMaxValue()
                + "; highestVisibleX: " + chart.getMinValue());
        DebugLogger.logDebug(TAG, "onSwipeLeft startIndex= " + startIndex + " endIndex= " + endIndex);
        Date startDate = (Date) chart.getDates().get(startIndex);
        Date endDate = (Date) chart.getDates().get(endIndex);
        DebugLogger.logDebug(TAG, "onSwipeLeft startDate: " + startDate + "; endDate: " + endDate);

        if (timeType == 0) {
            dateSwitchView.setDateLabels(DateUtil2.formatDate(startDate,"yyyy/MM/dd/HH"),
                    DateUtil2.formatDate(endDate,"yyyy/MM/dd/HH"));
        } else if (timeType == 3) {
            dateSwitchView.setDateLabels(DateUtil2.formatDate(startDate, "yyyy/MM"),
                    DateUtil2.formatDate(endDate, "yyyy/MM"));
        } else
            dateSwitchView.setDateLabels(DateUtil2.formatDate(startDate,"yyyy/MM/dd"),
                    DateUtil2.formatDate(endDate, "yyyy/MM/dd"));
        chart.setOffsets(startIndex, endIndex);

        setVisibleIndexRange(startIndex, endIndex);

    }

    /**
     * Same as onRefresh but without the empty-chart guard, so the chart must already hold dates at
     * both rounded indices.
     */
    @Override
    public void onReset() {
        int startIndex = (int) Math.ceil(chart.getMaxValue());
        int endIndex = (int) Math.floor(chart.getMinValue());
        DebugLogger.logDebug(TAG, "onSwipeRight lowestVisibleX: " + chart.getMaxValue()
                + "; highestVisibleX: " + chart.getMinValue());
        DebugLogger.logDebug(TAG, "onSwipeRight startIndex= " + startIndex + " endIndex= " + endIndex);
        Date startDate = (Date) chart.getDates().get(startIndex);
        Date endDate = (Date) chart.getDates().get(endIndex);
        DebugLogger.logDebug(TAG, "onSwipeRight startDate: " + startDate + "; endDate: " + endDate);

        if (timeType == 0) {
            dateSwitchView.setDateLabels(DateUtil2.formatDate(startDate,"yyyy/MM/dd/HH"),
                    DateUtil2.formatDate(endDate,"yyyy/MM/dd/HH"));
        } else if (timeType == 3) {
            dateSwitchView.setDateLabels(DateUtil2.formatDate(startDate, "yyyy/MM"),
                    DateUtil2.formatDate(endDate, "yyyy/MM"));
        } else
            dateSwitchView.setDateLabels(DateUtil2.formatDate(startDate,"yyyy/MM/dd"),
                    DateUtil2.formatDate(endDate, "yyyy/MM/dd"));
        chart.setOffsets(startIndex, endIndex);

        setVisibleIndexRange(startIndex, endIndex);
    }

    /**
     * True when the chart's date list contains the date parsed with the timeType pattern; an index
     * of -1 means the date is absent.
     */
    protected boolean hasDataAt(String date) {
        int index;
        if (timeType == 0)
            index = chart.indexOfDate(DateUtil2.parseDateLogged(date, "yyyy/MM/dd/HH"));
        else if (timeType == 3)
            index = chart.indexOfDate(DateUtil2.parseDateLogged(date, "yyyy/MM"));
        else
            index = chart.indexOfDate(DateUtil2.parseDateLogged(date, "yyyy/MM/dd"));

        return index != -1;
    }

    /**
     * Same parsing as hasDataAt, but returns the raw index, which callers get as -1 for dates not
     * yet appended.
     */
    protected int indexOfDate(String date) {
        if (timeType == 0)
            return chart.indexOfDate(DateUtil2.parseDateLogged(date, "yyyy/MM/dd/HH"));
        else if (timeType == 3)
            return chart.indexOfDate(DateUtil2.parseDateLogged(date, "yyyy/MM"));
        else
            return chart.indexOfDate(DateUtil2.parseDateLogged(date, "yyyy/MM/dd"));
    }

    /**
     * Rounds the viewport's first value up and clamps negative results to 0. For example, -1.5
     * rounds to -1 and returns 0, while 6.5 returns 7.
     */
    protected int getStartIndex() {
        int startIndex = (int) Math.ceil(chart.getMaxValue());
        return startIndex < 0 ? 0 : startIndex;
    }

    /**
     * Also rounds up, unlike onRefresh's floor: 13.2 gives 14 here but 13 there. There is no
     * clamping.
     */
    protected int getEndIndex() {
        int endIndex = (int) Math.ceil(chart.getMinValue());
        return endIndex;
    }

    /**
     * Updates only the switch view's labels, unlike the abstract setDateLabels that subclasses
     * implement.
     */
    protected void updateDateLabels(String startDate, String endDate) {
        dateSwitchView.setDateLabels(startDate, endDate);
    }

    /**
     * 加载之前时间段的数据，已缓存则直接跳转 Loads an earlier period, or jumps to it if cached
     */
    private DateIndexBean restoreDateRange(final String start, final String end) {
        // A cache hit jumps the viewport to the cached start index with no query and no data
        // change.
        DateIndexBean dateIndex = dateIndexCache.findByStartDate(start);
        if (dateIndex != null) {
            int startIndex = dateIndex.getStartIndex();
            chart.setMaxValue(startIndex);
            onDateIndexLoaded(dateIndex);
        } else {
            // A miss loads the earlier range synchronously and appends it. The entry gets indices
            // 0 to size-1 and goes to the cache head as the earliest block so far; for example, 7
            // rows give 0 to 6.
            List<T> newData = queryData(dataType, timeType, start, end);
            chart.appendData(newData);
            dateIndex = new DateIndexBean();
            dateIndex.setStartDate(start);
            dateIndex.setEndDate(end);
            dateIndex.setStartIndex(0);
            dateIndex.setEndIndex(newData.size() - 1);
            dateIndexCache.insertAtHead(dateIndex);
        }
        return dateIndex;
    }

    /**
     * Counterpart of restoreDateRange for a later period: a hit only moves the viewport to the
     * cached start, and a miss loads the range and records it.
     */
    private DateIndexBean appendDateRangeSync(final String start, final String end) {
        DateIndexBean dateIndex = dateIndexCache.findByStartDate(start);
        if (dateIndex != null) {
            int startIndex = dateIndex.getStartIndex();
            chart.setMaxValue(startIndex);
            DebugLogger.logDebug(TAG,"appendAndRefreshSync DateIndexBean: "
                    + dateIndex.toString() + "  startX= " + startIndex);

            onDateIndexLoaded(dateIndex);
        } else {
            List<T> newDataList = queryData(dataType, timeType, start, end);
            // Because replaceData is used, the chart's label count afterwards, together with the
            // row count, fixes where the new block is taken to sit.
            chart.replaceData(newDataList);
            dateIndex = new DateIndexBean();
            dateIndex.setStartDate(start);
            dateIndex.setEndDate(end);
            // The new block is taken to be the tail of the chart. With 30 labels and 7 new points,
            // endIndex is 29 and startIndex is 23. The viewport then gets 22.5.
            int endIndex = chart.getLabels().size() - 1;
            dateIndex.setEndIndex(endIndex);
            dateIndex.setStartIndex(endIndex - newDataList.size() + 1);

            // Recording the range lets a later visit to this start date take the hit path above.
            dateIndexCache.add(dateIndex);
            chart.setMaxValue(dateIndex.getStartIndex() - 0.5f);
        }
        return dateIndex;
    }

    /**
     * Called only on cache hits in restoreDateRange and appendDateRangeSync, with the found entry;
     * its body is empty.
     */
    private void onDateIndexLoaded(DateIndexBean dateIndex) {

    }

    /**
     * Synchronous load for cached mode. Its size sets cache index ranges, so it must return a
     * list.
     */
    protected abstract List<T> queryData(int dataType, int timeType, String start, String end);

    /**
     * Turns the raw object passed to SyncCallback.doSuccess into chart rows for the given range;
     * every caller hands the result straight to chart.appendData.
     */
    protected abstract List<T> buildDataList(int dataType, int timeType, String start, String end,
                                             Object data);

    /**
     * Asynchronous load that must finish by calling doSuccess with the raw result or doFail. Every
     * caller here makes all its chart updates inside doSuccess.
     */
    protected abstract void queryDataFromDB(int dataType, int timeType, String start, String end,
                                            SyncCallback callback);

    /**
     * Receives a cached or freshly recorded index range; in cached mode this is the only way
     * refreshTrendView and updateView move the offsets and visible range.
     */
    protected abstract void applyDateIndex(DateIndexBean dateIndex);
    /**
     * 设置日期标签
     */
    protected abstract void setDateLabels(String startDate, String endDate);

    /**
     * Called once new data and date labels are in place, before updateLabels and the visible range
     * are set.
     */
    protected abstract void onDataChanged();

    /**
     * 设置可见的刻度范围 Set the scale of the visible range
     * @param startIndex 开始刻度 Description Start scale
     * @param endIndex 结束刻度 End scale
     */
    protected abstract void setVisibleIndexRange(int startIndex, int endIndex);

    /**
     * labels and subLabels are indexed by dataType, so both need more than dataType entries. Only
     * timeType 0 resets the second value to a placeholder; other time types leave its text as it
     * was.
     */
    protected void updateLabels() {
        tvLabel1.setText(labels[dataType]);
        tvLabel2.setText(subLabels[dataType]);
        // Set the value to --
        if (timeType == 0)
            tvValue2.setText("--");
    }

    protected int getTimeType() {
        return timeType;
    }

    /**
     * 获取数据类型 Gets the data type
     *
     * @return - 数据类型 The data type
     */
    protected int getDataType() {
        return dataType;
    }

    /**
     * 检查日期是否超出最前边时间
     */
    protected String[] checkPreviousStartTime(boolean isDateForLoad, int timeType, String[] originDateStr) {
        // Clamps a [start, end] range so it never starts before the earliest date, which is parsed
        // with the hour pattern. For example, timeType 1 with 2012/12/26 to 2013/01/08 becomes
        // 2013/01/01 to 2013/01/08 for loading. For display, or when the end is not after the
        // earliest date, the range is replaced by getForwardPeriod from that date.
        DebugLogger.logDebug(TAG,"checkAndGetPreviousStartTime isDateForLoad: " + isDateForLoad
                + "; timeType: " + timeType + "; originPreviousDateStr: " + originDateStr
                + " originPreviousDateStr length: " + (originDateStr == null ? 0 :
                originDateStr.length));
        // Arrays with fewer than two entries are returned as they are.
        if (originDateStr.length < 2) {
            return originDateStr;
        }
        DebugLogger.logDebug(TAG,"checkAndGetPreviousStartTime originPreviousDateStr: "
                + originDateStr[0] + " - " + originDateStr[1]);
        String[] dateStrArray = new String[2];

        Date earliestStartDate = DateUtil2.parseDateLogged("2013/01/01/00", "yyyy/MM/dd/HH");
        Date originStartDate, originEndDate;
        if (timeType == 0) {
            originStartDate = DateUtil2.parseDateLogged(originDateStr[0], "yyyy/MM/dd/HH");
            originEndDate = DateUtil2.parseDateLogged(originDateStr[1], "yyyy/MM/dd/HH");
        } else if (timeType == 3) {
            originStartDate = DateUtil2.parseDateLogged(originDateStr[0], "yyyy/MM");
            originEndDate = DateUtil2.parseDateLogged(originDateStr[1], "yyyy/MM");
        } else {
            originStartDate = DateUtil2.parseDateLogged(originDateStr[0], "yyyy/MM/dd");
            originEndDate = DateUtil2.parseDateLogged(originDateStr[1], "yyyy/MM/dd");
        }
        // Starts are compared as Date values, so the month string 2013/01 parses to the same
        // instant as the earliest date and is returned unchanged.
        if (originStartDate.getTime() >= earliestStartDate.getTime()) {
            DebugLogger.logDebug(TAG,"checkAndGetPreviousStartTime originStartDate >= earliestStartDate");
            return originDateStr;
        }
        if (isDateForLoad && originEndDate.getTime() > earliestStartDate.getTime()) {
            // The clamped start is written in the timeType pattern so callers can parse it like
            // every other range string.
            if (timeType == 0) {
                dateStrArray[0] = "2013/01/01/00";
                dateStrArray[1] = originDateStr[1];
            } else if (timeType == 3) {
                dateStrArray[0] = "2013/01";
                dateStrArray[1] = originDateStr[1];
            } else {
                dateStrArray[0] = "2013/01/01";
                dateStrArray[1] = originDateStr[1];
            }
        } else if (isDateForLoad && originEndDate.getTime() <= earliestStartDate.getTime()) {
            // Both remaining cases give the same forward period from the earliest date.
            dateStrArray = DateUtil2.getForwardPeriod(timeType, earliestStartDate);
        } else {
            dateStrArray = DateUtil2.getForwardPeriod(timeType, earliestStartDate);
        }
        DebugLogger.logDebug(TAG,"checkAndGetPreviousStartTime dateStrArray: " + dateStrArray[0]
                + " ~ " + dateStrArray[1]);
        return dateStrArray;
    }

    /**
     * 检查日期是否超出最后边时间
     */
    protected String[] checkNextEndTime(int timeType, String[] originDateStr) {
        // Keeps a [start, end] range unless its end lies after the chart's last date, in which
        // case it is replaced by getTrailingPeriod of that last date. An empty chart or a short
        // array leaves the input unchanged.
        DebugLogger.logDebug(TAG,"checkAndGetNextEndTime timeType: " + timeType
                + "; originNextDateStr: " + originDateStr
                + " originNextDateStr length: " + (originDateStr == null ? 0 :
                originDateStr.length));
        if (originDateStr.length < 2) {
            return originDateStr;
        }
        DebugLogger.logDebug(TAG,"checkAndGetNextEndTime originNextDateStr: "
                + originDateStr[0] + " - " + originDateStr[1]);
        Date originEndDate;
        if (timeType == 0) {
            originEndDate = DateUtil2.parseDateLogged(originDateStr[1], "yyyy/MM/dd/HH");
        } else if (timeType == 3) {
            originEndDate = DateUtil2.parseDateLogged(originDateStr[1], "yyyy/MM");
        } else {
            originEndDate = DateUtil2.parseDateLogged(originDateStr[1], "yyyy/MM/dd");
        }
        int size = chart.getDates().size();
        DebugLogger.logDebug(TAG,"checkAndGetNextEndTime size: " + size + "; " +
                "originEndDate: " + originEndDate);
        if (size < 1) {
            return originDateStr;
        }
        Date lastReportDate = (Date) chart.getDates().get(size - 1);
        DebugLogger.logDebug(TAG,"checkAndGetNextEndTime lastReportDate: " + lastReportDate);
        // An end equal to the last date counts as inside the data, so the range is kept.
        if (originEndDate.getTime() <= lastReportDate.getTime()) {
            DebugLogger.logDebug(TAG,"checkAndGetNextEndTime originEndDate < lastReportDate");
            return originDateStr;
        }
        DebugLogger.logDebug(TAG,"checkAndGetNextEndTime originEndDate > lastReportDate");
        String[] dateStrArray = DateUtil2.getTrailingPeriod(timeType, lastReportDate);
        DebugLogger.logDebug(TAG,"checkAndGetNextEndTime dateStrArray: " + dateStrArray[0]
                + " ~ " + dateStrArray[1]);
        return dateStrArray;
    }

    /**
     * A non-static inner class, so besides viewRef it reads the outer view's chart and timeType
     * and calls its check methods directly.
     */
    class ArrowClickListener<T extends BaseDataBean> implements DateSwitchView.DateSwitchListener {
        private WeakReference<BaseTrendView<T>> viewRef;

        public ArrowClickListener(WeakReference<BaseTrendView<T>> viewRef) {
            this.viewRef = viewRef;
        }

        /**
         * Parses the shown start with the referenced view's time type, then builds the query and
         * display ranges exactly as onLoadEnd does and hands both to updateView with direction
         * 114.
         */
        @Override
        public void onLeftArrowClicked(String startTimeStr) {
            Log.d(TAG, "onLeftArrowClicked startTimeStr= " + startTimeStr);
            Date startTime;
            if (viewRef.get().getTimeType() == 0)
                startTime = DateUtil2.parseDateLogged(startTimeStr, "yyyy/MM/dd/HH");
            else if (viewRef.get().getTimeType() == 3)
                startTime = DateUtil2.parseDateLogged(startTimeStr, "yyyy/MM");
            else
                startTime = DateUtil2.parseDateLogged(startTimeStr, "yyyy/MM/dd");

            if (viewRef.get() != null) {
                // Gets the original front data time
                String[] originPreviousDateStr = DateUtil2.getRecentPeriodRanges(viewRef.get().getTimeType(), startTime);
                // compare the actual data, get the real data time
                String[] actualPreviousDateStrForData = checkPreviousStartTime(true,
                        viewRef.get().getTimeType(), originPreviousDateStr);

                DebugLogger.logDebug(TAG,"onLeftArrowClicked after check, dateStrForData: "
                        + actualPreviousDateStrForData[0] + " ~ "
                        + actualPreviousDateStrForData[1]);

                // Gets the original switch view data time
                String[] originPreviousSwitchViewStr = DateUtil2.getPreviousPeriod(viewRef.get().getTimeType(), startTime);
                // compare the actual data, get the real data time
                String[] actualPreviousSwitchViewStr = checkPreviousStartTime(false,
                        viewRef.get().getTimeType(), originPreviousSwitchViewStr);

                DebugLogger.logDebug(TAG,"onLeftArrowClicked after check, dateStr: "
                        + actualPreviousSwitchViewStr[0] + " ~ "
                        + actualPreviousSwitchViewStr[1]);
                // The display range goes first and the wider query range second, matching
                // updateView's parameters.
                viewRef.get().updateView(114,
                        actualPreviousSwitchViewStr, actualPreviousDateStrForData);

            }
        }

        /**
         * Checks for later data against the last chart date, builds the next period clamped by
         * checkNextEndTime, and passes it to updateView with direction 108 and no separate query
         * range.
         */
        @Override
        public void onRightArrowClicked(String startTimeStr, String endTimeStr) {
            Log.d(TAG, "onRightArrowClicked endTimeStr= " + endTimeStr);
            Date endTime;
            if (viewRef.get().getTimeType() == 0) {
                Date startTime = DateUtil2.parseDateLogged(startTimeStr, "yyyy/MM/dd/HH");
                endTime = DateUtil2.parseDateLogged(endTimeStr, "yyyy/MM/dd/HH");
            } else if (viewRef.get().getTimeType() == 3) {
                Date startTime = DateUtil2.parseDateLogged(startTimeStr, "yyyy/MM");
                endTime = DateUtil2.parseDateLogged(endTimeStr, "yyyy/MM");
            } else {
                Date startTime = DateUtil2.parseDateLogged(startTimeStr, "yyyy/MM/dd");
                endTime = DateUtil2.parseDateLogged(endTimeStr, "yyyy/MM/dd");
            }
            if (viewRef.get() != null) {
                // 检查之后是否还有数据
                int size = chart.getDates().size();
                boolean isTimeLegal = false;
                if (size > 1) {
                    Date lastReportDate = (Date) chart.getDates().get(size - 1);
                    isTimeLegal = DateUtil2.isNextTimeLegal(timeType, endTime, lastReportDate);
                }
                if (!isTimeLegal) {
                    Toast.makeText(viewRef.get().getContext(), "没有更多数据了噢", Toast.LENGTH_SHORT).show();
                }
                String[] originNextDateStr = DateUtil2.getNextPeriod(viewRef.get().getTimeType(), endTime);
                // compare the actual data, get the real data time
                String[] actualNextDateStr = checkNextEndTime(viewRef.get().getTimeType(), originNextDateStr);

                DebugLogger.logDebug(TAG,"onRightArrowClicked dateStr: " + actualNextDateStr[0] +
                        " ~ " + actualNextDateStr[1]);

                viewRef.get().updateView(108,
                        actualNextDateStr, null);
            }
        }
    }
}
