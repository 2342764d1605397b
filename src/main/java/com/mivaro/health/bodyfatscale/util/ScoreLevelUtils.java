package com.mivaro.health.bodyfatscale.util;

import com.mivaro.health.bodyfatscale.R;

import java.util.Arrays;
import java.util.List;

/**
 * 指标等级：正常区间的名称、核心区间的名称、分段颜色与等级标签背景
 */
public class ScoreLevelUtils {

    /**
     * 视为正常水平的结果区间名称
     */
    public static final List<String> NORMAL_RANGE_NAMES = Arrays.asList("标准", "正常", "理想", "健康");

    /**
     * 核心（正常）区间的名称
     */
    public static final List<String> coreIndicatorNames = NORMAL_RANGE_NAMES;

    /**
     * 分段颜色：0-2 由低到正常，3 正常，4-6 由正常到高
     */
    public static final int[] levelColors = {0xFF5AA9F5, 0xFF7CC0F7, 0xFF9ED4F9, 0xFF41C98B, 0xFFFFC24A, 0xFFFF9A3C,
            0xFFFF6B4A};

    /**
     * @param level -1 偏低，0 正常，1 偏高
     */
    public static int getLevelBackgroundRes(int level) {
        if (level < 0) {
            return R.drawable.bg_report_level_low;
        } else if (level > 0) {
            return R.drawable.bg_report_level_high;
        }
        return R.drawable.bg_report_level_normal;
    }
}
