package com.mivaro.health.httplib.bean.step;

/**
 * Steps of one day of a month: the same day entry as those of a week.
 */
public class StepMonthDataInfo extends StepWeekDataInfo {
}
