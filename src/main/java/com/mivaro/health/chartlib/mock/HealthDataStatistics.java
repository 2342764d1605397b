/*
 * Computes summary figures over an inclusive index range [startIndex, endIndex] of chart data
 * lists: plain sums, averages that skip near-zero entries, counts of recorded days, and the
 * first-to-last change of weight, body fat and muscle. Each DateIndexBean overload only reads the
 * start and end indexes from the bean and delegates to the matching int overload. The int
 * overloads check the list and the range before touching any element, and return 0, a zeroed array
 * or "--" placeholders instead of throwing. The class has no fields, so calls share no state and
 * may come in any order.
 */
package com.mivaro.health.chartlib.mock;

import com.mivaro.health.chartlib.bean.DateIndexBean;
import com.mivaro.health.chartlib.bean.HealthDataBean;
import com.mivaro.health.chartlib.bean.SportsDataBean;
import com.mivaro.health.chartlib.bean.StepDataBean;
import com.mivaro.health.chartlib.prefs.FloatUtil;
import com.mivaro.health.commonlib.utils.DebugLogger;

import java.util.List;

/**
 * Description: 数据源的统计，部分逻辑用于保证数据的正确性
 */
public class HealthDataStatistics {

    /** 运动模块的总值计算 */
    public float getSportDataTotal(DateIndexBean chartIndexBean, List<Float> valueList) {
        // The indexes are passed on unchanged; all range checking happens in the int overload.
        int startIndex = chartIndexBean.getStartIndex();
        int endIndex = chartIndexBean.getEndIndex();

        return getSportDataTotal(startIndex, endIndex, valueList);
    }

    /** 运动模块的总值计算 */
    public float getSportDataTotal(int startIndex, int endIndex, List<Float> valueList) {
        DebugLogger.logDebug(this, "getSportDataTotal startIndex: " + startIndex + "; endIndex: " + endIndex);

        // A null or empty list returns 0 before the list size is read.
        if (null == valueList || valueList.isEmpty()) {
            return 0;
        }

        DebugLogger.logDebug(this, "getSportDataTotal valueList size: " + valueList.size() + "; valueList: " + valueList);

        int size = valueList.size();
        DebugLogger.logDebug(this, "getSportDataTotal startIndex: " + startIndex + "; endIndex: " + endIndex + "; size: " + size);

        // 防止崩溃，数据错位的情况下可能出现的问题
        if (startIndex < 0 || startIndex > endIndex || startIndex >= size || endIndex >= size) {
            // Both ends are inclusive, so endIndex must be below size: with size 12, start 0 and
            // end 12 give 0 rather than a sum. A negative or reversed range also gives 0, which
            // callers cannot tell apart from a real zero total.
            return 0;
        }

        float dataSum = 0.0f;
        float tempValue;

        // Inclusive loop: start 2 and end 4 over [1, 2, 3, 4, 5] sum 3 + 4 + 5 = 12.
        for (int i = startIndex; i <= endIndex; i++) {
            // Auto-unboxing a null element throws NullPointerException, so every element in the
            // range must be non-null.
            tempValue = valueList.get(i);
            dataSum += tempValue;
        }

        DebugLogger.logDebug(this, "getSportDataTotal total: " + dataSum);

        return dataSum;
    }

    /**
     * 数据处理，用于获取StepDataBean的年累计值、平均数
     *
     * 返回数组，0: 年累计，1:年累计/days
     * dataType 0: 步数  1: 距离  2: 热量 3: 运动时长
     *
     */
    public float[] getStepYearTotalAndAverageData(int dataType, int startIndex, int endIndex, List<StepDataBean> valueList) {
        DebugLogger.logDebug(this, "getStepYearTotalAndAverageData dataType: " + dataType + "; startIndex: " + startIndex + "; endIndex: " + endIndex);

        // Every early return hands back this {0, 0} array, so callers always get a two-element
        // result.
        float[] result = {0.0f, 0.0f};

        if (null == valueList || valueList.isEmpty()) {
            return result;
        }

        DebugLogger.logDebug(this, "getStepYearTotalAndAverageData valueList size: " + valueList.size() + "; valueList: " + valueList);

        int size = valueList.size();
        DebugLogger.logDebug(this, "getStepYearTotalAndAverageData startIndex: " + startIndex + "; endIndex: " + endIndex + "; size: " + size);

        // 防止崩溃，数据错位的情况下可能出现的问题
        if (startIndex < 0 || startIndex > endIndex || startIndex >= size || endIndex >= size) {
            return result;
        }

        float dataSum = 0.0f;
        float stepDayCount = 0.0f;
        float sportsDayCount = 0.0f;

        // Each element is one month's aggregate, so the loop adds up months and their day counts.
        for (int i = startIndex; i <= endIndex; i++) {
            StepDataBean stepDataBean = valueList.get(i);

            // 0: 步数
            if (dataType == 0) {
                // Step, distance and calorie totals all divide by the month's recorded day count,
                // kept in stepDayCount.
                dataSum += stepDataBean.getStepCountPerMonth();
                stepDayCount += stepDataBean.getDayCountPerMonth();

            } else if (dataType == 1) { // 1: 距离
                dataSum += stepDataBean.getDistancePerMonth();
                stepDayCount += stepDataBean.getDayCountPerMonth();

            } else if (dataType == 2) { // 2: 热量
                dataSum += stepDataBean.getCaloriePerMonth();
                stepDayCount += stepDataBean.getDayCountPerMonth();

            } else if (dataType == 3) { // 3: 运动时长
                // Exercise time instead divides by sports days, which are counted separately from
                // recorded days.
                dataSum += stepDataBean.getSportsTotalTimePerMonth();
                sportsDayCount += stepDataBean.getSportsDayCountPerMonth();
            }
        }

        // 累计值/已运动的天数
        // dataType: 0 步数  1 距离  2 热量    3 运动时长
        if (dataType == 3 && sportsDayCount > 0) {
            // Example: 600 minutes of exercise over 20 sports days gives {600, 30}.
            result[0] = dataSum;
            result[1] = dataSum / sportsDayCount;
        } else {
            // This branch also runs for dataType 3 when sportsDayCount is 0; stepDayCount is then
            // also 0, so the average stays 0. An unknown dataType leaves both values at 0.
            result[0] = dataSum;

            if (stepDayCount > 0) {
                // Example: 300000 steps over 30 recorded days gives {300000, 10000}.
                result[1] = dataSum / stepDayCount;
            }
        }

        DebugLogger.logDebug(this, "getStepYearTotalAndAverageData total: " + dataSum + "; stepDayCount: " + stepDayCount + "; sportsDayCount: " + sportsDayCount
                + "; result[0]: " + result[0] + "; result[1]: " + result[1]);

        return result;
    }

    /**
     * 数据处理，用于获取SportsDataBean的年累计值、平均数
     *
     * 返回数组，0: 年累计，1:年累计/days
     *                  dataType:   0 时长  1 距离  2 热量
     *                  sportType:  5 时距离取爬升高度
     *
     */
    public float[] getSportsYearTotalAndAverageData(int sportType, int dataType, int startIndex, int endIndex, List<SportsDataBean> valueList) {
        DebugLogger.logDebug(this, "getSportsYearTotalAndAverageData sportType: " + sportType + "; dataType: " + dataType + "; startIndex: " + startIndex + "; endIndex: " + endIndex);

        // The early returns below hand back this zeroed array unchanged.
        float[] result = {0.0f, 0.0f};

        if (null == valueList || valueList.isEmpty()) {
            return result;
        }

        DebugLogger.logDebug(this, "getSportsYearTotalAndAverageData valueList size: " + valueList.size() + "; valueList: " + valueList);

        int size = valueList.size();
        DebugLogger.logDebug(this, "getSportsYearTotalAndAverageData startIndex: " + startIndex + "; endIndex: " + endIndex + "; size: " + size);

        // 防止崩溃，数据错位的情况下可能出现的问题
        if (startIndex < 0 || startIndex > endIndex || startIndex >= size || endIndex >= size) {
            return result;
        }

        float dataSum = 0.0f;
        float dayCount = 0.0f;

        for (int i = startIndex; i <= endIndex; i++) {
            SportsDataBean sportsDataBean = valueList.get(i);
            // The sports day count is added for every month whatever dataType is, so time,
            // distance and calories all share the same divisor.
            dayCount += sportsDataBean.getSportsDayCountPerMonth();

            if (dataType == 0) { // 运动时长
                dataSum += sportsDataBean.getSportsTotalTimePerMonth();

            } else if (dataType == 1) { // 距离   dataType: 0 时长  1 距离  2 热量
                // For sportType 5 the distance figure is replaced by climb height. Other sportType
                // values use plain distance.
                if (sportType == 5) {
                    dataSum += sportsDataBean.getSportsTotalHikingHeightPerMonth();
                } else {
                    dataSum += sportsDataBean.getSportsDistancePerMonth();
                }

            } else if (dataType == 2) { // 热量
                // An unknown dataType adds nothing, so the total is 0, although dayCount still
                // builds up.
                dataSum += sportsDataBean.getSportsCaloriePerMonth();
            }
        }

        // 累计值/已运动的天数
        //  dataType:   0 时长  1 距离  2 热量
        result[0] = dataSum;
        // Example: 120 over 8 sports days gives {120, 15}. With no sports days the total is still
        // returned and the average stays 0.
        if (dayCount > 0f) {
            result[1] = dataSum / dayCount;
        }

        DebugLogger.logDebug(this, "getSportsYearTotalAndAverageData total: " + dataSum + "; dayCount: " + dayCount
                + "; result[0]: " + result[0] + "; result[1]: " + result[1]);

        return result;
    }

    /** 运动模块数据平均值的计算 */
    public float getSportDataAverage(DateIndexBean chartIndexBean, List<Float> valueList) {
        // The indexes are passed on unchanged; the int overload checks them.
        int startIndex = chartIndexBean.getStartIndex();
        int endIndex = chartIndexBean.getEndIndex();

        return getSportDataAverage(startIndex, endIndex, valueList);
    }

    /** 运动模块数据平均值的计算，接近0的值不参与计算 */
    public float getSportDataAverage(int startIndex, int endIndex, List<Float> valueList) {
        // Null or empty input returns 0 instead of an average.
        if (null == valueList || valueList.isEmpty()) {
            return 0;
        }

        int size = valueList.size();
        DebugLogger.logDebug(this, "getSportDataAverage startIndex: " + startIndex + "; endIndex: " + endIndex + "; size: " + size);

        // 防止崩溃，数据错位的情况下可能出现的问题
        if (startIndex < 0 || startIndex > endIndex || startIndex >= size || endIndex >= size) {
            return 0;
        }

        float dataSum = 0.0f;

        // 有效数据的个数
        int validCount = 0;

        float tempValue;
        for (int i = startIndex; i <= endIndex; i++) {
            tempValue = valueList.get(i);

            // 有效数据
            if (!FloatUtil.isNearZero(tempValue)) {
                validCount++;
                dataSum += tempValue;
            }
        }

        // 防止被除数为0
        if (0 == validCount) {
            // Every entry in the range was near zero, so 0 is returned rather than dividing by
            // zero.
            return 0;
        }

        return dataSum / (float) validCount;
    }

    /** 健康数据已记录天数的计算 */
    public int getHealthDataRecordTotalCount(DateIndexBean chartIndexBean, List<Float> valueList) {
        // Only the indexes are read from the bean; the int overload handles validation and
        // counting.
        int startIndex = chartIndexBean.getStartIndex();
        int endIndex = chartIndexBean.getEndIndex();

        return getHealthDataRecordTotalCount(startIndex, endIndex, valueList);
    }

    /**
     * 根据health类型， 获取已记录的数据天数
     * 0: 体重  1: 体脂  2: 肌肉
     */
    public int getHealthYearDataRecordTotalCount(int healthDataType, int startIndex, int endIndex, List<HealthDataBean> valueList) {
        // Sums the per-entry day counts stored in each bean rather than counting the beans. Each
        // bean appears to hold a period aggregate.
        DebugLogger.logDebug(this, "getHealthYearDataRecordTotalCount dataType: " + healthDataType + "; startIndex: " + startIndex + "; endIndex: " +
                endIndex + "; healthDataBeanList: " + valueList);

        // Empty or null input counts as zero recorded days.
        if (null == valueList || valueList.isEmpty()) {
            return 0;
        }

        int size = valueList.size();
        DebugLogger.logDebug(this, "getHealthYearDataRecordTotalCount startIndex: " + startIndex + "; endIndex: " + endIndex + "; size: " + size);

        // 防止崩溃，数据错位的情况下可能出现的问题
        if (startIndex < 0 || startIndex > endIndex || startIndex >= size || endIndex >= size) {
            return 0;
        }

        int count = 0;

        for (int i = startIndex; i <= endIndex; i++) {
            HealthDataBean healthDataBean = valueList.get(i);

            // 体重 weight
            if (healthDataType == 0) {
                // An unknown healthDataType matches no branch, so the result is 0.
                count += healthDataBean.getWeightDayCount();
            } else if (healthDataType == 1){ // 体脂 pbf
                count += healthDataBean.getPbfDayCount();
            } else if (healthDataType == 2) { // 肌肉 muscle
                count += healthDataBean.getMusrDayCount();
            }
        }

        DebugLogger.logDebug(this, "getHealthYearDataRecordTotalCount dataType: " + healthDataType + "; yearTotalCount: " + count);

        return count;
    }

    /** 健康指标数据平均值的计算 */
    public float getHealthIndexAverage(DateIndexBean chartIndexBean, List<Float> valueList) {
        // Delegates with the bean's indexes; range checks live in the int overload.
        int startIndex = chartIndexBean.getStartIndex();
        int endIndex = chartIndexBean.getEndIndex();

        return getHealthIndexAverage(startIndex, endIndex, valueList);
    }

    /**
     * 健康数据已记录天数的计算，接近0的值视为无记录
     */
    public int getHealthDataRecordTotalCount(int startIndex, int endIndex, List<Float> valueList) {
        // Null or empty input means no recorded days.
        if (null == valueList || valueList.isEmpty()) {
            return 0;
        }

        int size = valueList.size();
        DebugLogger.logDebug(this, "getHealthDataRecordTotalCount startIndex: " + startIndex + "; endIndex: " + endIndex + "; size: " + size);

        // 防止崩溃，数据错位的情况下可能出现的问题
        if (startIndex < 0 || startIndex > endIndex || startIndex >= size || endIndex >= size) {
            return 0;
        }

        float value;

        // 已记录的天数
        int num = 0;

        // Counts entries that are not near zero: [0, 70.5, 0, 71] over the full range gives 2.
        for (int i = startIndex; i <= endIndex; i++) {
            value = valueList.get(i);

            // 用浮点数比较大小，需要考虑精度问题
            if (!FloatUtil.isNearZero(value)) {
                num++;
            }
        }

        return num;
    }

    /** 健康指标数据平均值的计算，接近0的值不参与计算 */
    public float getHealthIndexAverage(int startIndex, int endIndex, List<Float> valueList) {
        // Null or empty input returns 0, the same value returned when no entry is valid.
        if (null == valueList || valueList.isEmpty()) {
            return 0;
        }

        int size = valueList.size();
        DebugLogger.logDebug(this, "getHealthIndexAverage startIndex: " + startIndex + "; endIndex: " + endIndex + "; size: " + size);

        // 防止崩溃，数据错位的情况下可能出现的问题
        if (startIndex < 0 || startIndex > endIndex || startIndex >= size || endIndex >= size) {
            return 0;
        }

        // 有效数据个数
        int validCount = 0;

        // 数据总和
        float allDataSum = 0.0f;

        float tempValue;
        for (int i = startIndex; i <= endIndex; i++) {
            tempValue = valueList.get(i);

            // 有效数据
            if (!FloatUtil.isNearZero(tempValue)) {
                validCount++;
                allDataSum += tempValue;
            }
        }

        float average = 0;

        if (0 != validCount) { // 防止被除数为0
            average = allDataSum / (float) validCount;
        }

        return average;
    }

    /**
     * Returns three strings for the change in weight, body fat and muscle, in that order. Each
     * change is the last positive value in the range minus the first, rounded to one decimal, with
     * "+" added when positive. The result is "--" for all three only on the early exits or an
     * exception.
     */
    public String[] getHealthDataChange(int startIndex, int endIndex, List<HealthDataBean> healthDataBeanList) {
        DebugLogger.logDebug(this, "getHealthDataChange startIndex: " + startIndex + "; endIndex: " + endIndex + "; healthDataBeanList: " + healthDataBeanList);

        // 默认数据，--
        String[] resultData = {"--", "--", "--"};

        if (null == healthDataBeanList || healthDataBeanList.isEmpty()) {
            return resultData;
        }

        int size = healthDataBeanList.size();
        DebugLogger.logDebug(this, "getHealthDataChange list size: " + size);

        // 数据量太小
        if (size < 2) {
            // At least two entries are needed before a first and a last value can differ.
            return resultData;
        }

        // 防止崩溃，数据错位的情况下可能出现的问题
        if (startIndex > endIndex || size <= startIndex || size <= endIndex) {
            // A negative startIndex passes this check and is clamped to 0 below, whereas the other
            // methods reject it.
            return resultData;
        }

        if (startIndex < 0) {
            startIndex = 0;
        }

        int lastIndex = endIndex;
        int firstIndex = startIndex;

        HealthDataBean lastWeightHealthData = null;
        HealthDataBean firstWeightHealthData = null;

        HealthDataBean firstPbfHealthData = null;
        HealthDataBean lastPbfHealthData = null;

        HealthDataBean firstMuscleHealthData = null;
        HealthDataBean lastMuscleHealthData = null;

        HealthDataBean tempHealthdata;

        // 首先找第一个有数据的值
        for (int i = firstIndex; i <= endIndex; i++) {
            // Forward scan: for each metric separately, keeps the earliest entry whose value is
            // above 0, and stops once all three are found. The test is > 0, not isNearZero.
            tempHealthdata = healthDataBeanList.get(i);

            if (tempHealthdata.getWeight() > 0) {
                if (null == firstWeightHealthData) {

                    // 找到第一个体重
                    firstIndex = i;
                    firstWeightHealthData = tempHealthdata;
                }
            }

            if (tempHealthdata.getPbf() > 0) {
                if (null == firstPbfHealthData) {
                    firstPbfHealthData = tempHealthdata;
                }
            }

            if (tempHealthdata.getMuscle() > 0) {
                if (null == firstMuscleHealthData) {
                    firstMuscleHealthData = tempHealthdata;
                }
            }

            if (null != firstWeightHealthData && null != firstPbfHealthData && null != firstMuscleHealthData) {
                DebugLogger.logDebug(this, "getHealthDataChange firstWeight:" + firstWeightHealthData.getWeight() + " firstPbf:" +
                        firstPbfHealthData.getPbf() + " firstMuscle:" + firstMuscleHealthData.getMuscle());
                // Stops scanning once every metric has a first entry.
                break;
            }
        }

        DebugLogger.logDebug(this, "getHealthDataChange first: " + firstIndex + "; firstWeightHealthData: " + firstWeightHealthData);
        DebugLogger.logDebug(this, "getHealthDataChange firstPbfHealthData: " + firstPbfHealthData);
        DebugLogger.logDebug(this, "getHealthDataChange firstMuscleHealthData: " + firstMuscleHealthData);

        // 然后找最后一个有数据的值
        for (int i = lastIndex; i > startIndex; i--) {
            // Backward scan from endIndex down to startIndex + 1, which excludes startIndex
            // itself. A metric whose only positive value is at startIndex therefore gets no last
            // entry and its change stays 0. A metric with a single positive value after startIndex
            // finds the same bean in both scans, so its change is also 0.
            tempHealthdata = healthDataBeanList.get(i);

            if (tempHealthdata.getWeight() > 0) {
                if (null == lastWeightHealthData) {

                    // 找到最后一个体重
                    lastIndex = i;
                    lastWeightHealthData = tempHealthdata;
                }
            }

            if (tempHealthdata.getPbf() > 0) {
                if (null == lastPbfHealthData) {
                    lastPbfHealthData = tempHealthdata;
                }
            }

            if (tempHealthdata.getMuscle() > 0) {
                if (null == lastMuscleHealthData) {
                    lastMuscleHealthData = tempHealthdata;
                }
            }

            if (null != lastWeightHealthData && null != lastPbfHealthData && null != lastMuscleHealthData) {
                DebugLogger.logDebug(this, "getHealthDataChange lastWeight:" + lastWeightHealthData.getWeight() + " lastPbf:" +
                        lastPbfHealthData.getPbf() + " lastMuscle:" + lastMuscleHealthData.getMuscle());
                // Stops scanning once every metric has a last entry.
                break;
            }
        }

        DebugLogger.logDebug(this, "getHealthDataChange last: " + lastIndex + "; lastWeightHealthData: " + lastWeightHealthData);
        DebugLogger.logDebug(this, "getHealthDataChange lastPbfHealthData: " + lastPbfHealthData);
        DebugLogger.logDebug(this, "getHealthDataChange lastMuscleHealthData: " + lastMuscleHealthData);

        // 计算差值
        float weightChange = 0;
        float pbfChange = 0;
        float muscleChange = 0;

        try {

            // If either end is missing, the change stays 0 and is shown as "0.0", not "--".
            if (null != lastWeightHealthData && null != firstWeightHealthData) {
                // Rounds to one decimal with Math.round, which rounds halves upward. For example,
                // 68.4 - 70.27 = -1.87, times 10 is -18.7, which rounds to -19 and gives -1.9.
                // Likewise -0.25 becomes -2.5, which rounds to -2 and gives -0.2.
                weightChange = lastWeightHealthData.getWeight() - firstWeightHealthData.getWeight();

                // 保留小数点后一位
                weightChange = (float) Math.round(weightChange * 10) / 10;
            }

            if (null != lastPbfHealthData && null != firstPbfHealthData) {
                pbfChange = lastPbfHealthData.getPbf() - firstPbfHealthData.getPbf();
                pbfChange = (float) Math.round(pbfChange * 10) / 10;
            }

            if (null != lastMuscleHealthData && null != firstMuscleHealthData) {
                muscleChange = lastMuscleHealthData.getMuscle() - firstMuscleHealthData.getMuscle();
                muscleChange = (float) Math.round(muscleChange * 10) / 10;
            }

            // These are the final values. Float-to-string concatenation then formats 1.5 as
            // "+1.5", -1.9 as "-1.9" and 0 as "0.0".
            DebugLogger.logDebug(this, "getHealthDataChange after deal, weightChange: " + weightChange + "; pbfChange: " +
                    pbfChange + "; muscleChange: " + muscleChange);

        } catch (Exception e) {
            // Any exception while computing the differences returns "--" for all three values, not
            // a partial result.
            e.printStackTrace();
            return resultData;
        }

        // 正数需要补上加号
        return new String[]{(weightChange > 0 ? "+" : "") + weightChange, (pbfChange > 0 ? "+" : "") + pbfChange,
                (muscleChange > 0 ? "+" : "") + muscleChange};
    }
}
