/*
 * Holds constants for customizing the home screen and, when the class is initialized, builds four
 * lookup maps from string-array resources. Two map category and card titles to their names, and
 * the other two are reverse name-to-title maps for older cached customization data. The static
 * block needs AppUtils2.getContext() to return a context before any map is first touched. The
 * static final String and int constants are compile-time constants, so reading them alone does not
 * run the block. If a resource array is shorter than the indices used, initialization fails and
 * the class cannot be used.
 */
package com.mivaro.health.constants;

import android.support.annotation.Keep;

import com.mivaro.health.R;
import com.mivaro.health.commonlib.utils.AppUtils2;

import java.util.HashMap;

/**
 * <p>Description : 首页内容定制 相关常量 </p>
 */

@Keep
public class HomeConstants {
    /**
     * 调整首页入口 key
     */
    public static final String ADJUST_HOME_KEY = "adjusthomelist";
    /**
     * 请求调整首页入口 requestCode
     */
    public static final int REQUEST_ADJUST_HOME = 1;
    /**
     * 调整首页版本 1.2 版本
     */
    public static final int ADJUST_HOME_VERSION_IN_12 = 1;
    /**
     * 调整首页 版本 key
     */
    public static final String ADJUST_HOME_VERSION_KEY = "adjusthomeversion";
    /*
    首页刷新，最新刷新时间key
     */
    public static final String LAST_REFRESH_TIME_KEY = "lastrefreshtime";

    /**
     * 3,600,000 milliseconds.
     */
    public static final long ONE_HOUR_MILLIS = 1 * 60 * 60 * 1000;
    public static final String REPEAT_LOGON_PREFIX = "repeatLogOn_";
    public static final String HOME_BANNER_POSITION = "1";
    /**
     * 首页功能Category position
     */
    public static final int POSITION_CATEGORY_FUNCTION = 0;
    /**
     * 首页数据Category position
     */
    public static final int POSITION_CATEGORY_DATA = 1;
    /**
     * 首页功能Card 我的设备 position
     */
    public static final int POSITION_FUNCTION_CARD_MY_DEVICE_NAME = 0;
    /**
     * 首页数据Card 跑步卡片 position
     */
    public static final int POSITION_DATA_CARD_RUNNING_DATA_NAME = 0;
    /**
     * 首页数据Card 走路卡片 position
     */
    public static final int POSITION_DATA_CARD_WALKING_DATA_NAME = 1;
    /**
     * 首页数据Card 骑行卡片 position
     */
    public static final int POSITION_DATA_CARD_CYCLING_DATA_NAME = 2;
    /**
     * 首页数据Card 徒步卡片 position
     */
    public static final int POSITION_DATA_CARD_HIKING_DATA_NAME = 3;
    /**
     * 首页数据Card 体重卡片 position
     */
    public static final int POSITION_DATA_CARD_WEIGHT_DATA_NAME = 4;
    /**
     * 首页数据Card 脂肪卡片 position
     */
    public static final int POSITION_DATA_CARD_FAT_DATA_NAME = 5;
    /**
     * 首页数据Card 肌肉量卡片 position
     */
    public static final int POSITION_DATA_CARD_MUSCLE_DATA_NAME = 6;
    /**
     * key:HomeCategory title
     * value:对应Category name
     */
    public static HashMap<String, String> mHomeCategoryNameMap = new HashMap<>();
    /**
     * key:HomeCard title
     * value:对应HomeCard name
     */
    public static HashMap<String, String> mHomeCardNameMap = new HashMap<>();
    /**
     * key:HomeCard 兼容1.2之前首页缓存数据定制字段
     * value:HomeCard title
     */
    public static HashMap<String, String> mHomeCardNameCompatibleBefore12Map = new HashMap<>();
    /**
     * key:HomeCategory 兼容1.2之前首页缓存数据定制字段
     * value:HomeCategory title
     */
    public static HashMap<String, String> mHomeCategoryNameCompatibleBefore12Map = new HashMap<>();

    static {
        // Title arrays and name arrays are paired by index, so each pair of resource arrays must
        // list its entries in the same order.
        String[] mCategoryNameArrays = AppUtils2.getContext().getResources().getStringArray(R.array.app_category_title_name_list);
        String[] mFunctionCategoryNameArrays = AppUtils2.getContext().getResources().getStringArray(R.array.app_function_category_name_list);
        String[] mDataCategoryNameArrays = AppUtils2.getContext().getResources().getStringArray(R.array.app_data_category_name_list);
        String[] mCategoryArrays = AppUtils2.getContext().getResources().getStringArray(R.array.app_category_title_list);
        String[] mFunctionCategoryArrays = AppUtils2.getContext().getResources().getStringArray(R.array.app_function_category_list);
        String[] mDataCategoryArrays = AppUtils2.getContext().getResources().getStringArray(R.array.app_data_category_list);

        mHomeCategoryNameMap.put(mCategoryArrays[0], mCategoryNameArrays[0]);
        mHomeCategoryNameMap.put(mCategoryArrays[1], mCategoryNameArrays[1]);

        // Function card 0 and data cards 0 to 6; these indices match the POSITION_FUNCTION_CARD_*
        // and POSITION_DATA_CARD_* values numerically.
        mHomeCardNameMap.put(mFunctionCategoryArrays[0], mFunctionCategoryNameArrays[0]);
        mHomeCardNameMap.put(mDataCategoryArrays[0], mDataCategoryNameArrays[0]);
        mHomeCardNameMap.put(mDataCategoryArrays[1], mDataCategoryNameArrays[1]);
        mHomeCardNameMap.put(mDataCategoryArrays[2], mDataCategoryNameArrays[2]);
        mHomeCardNameMap.put(mDataCategoryArrays[3], mDataCategoryNameArrays[3]);
        mHomeCardNameMap.put(mDataCategoryArrays[4], mDataCategoryNameArrays[4]);
        mHomeCardNameMap.put(mDataCategoryArrays[5], mDataCategoryNameArrays[5]);
        mHomeCardNameMap.put(mDataCategoryArrays[6], mDataCategoryNameArrays[6]);
        //======= 兼容1.2之前版本数据定制
        mHomeCategoryNameCompatibleBefore12Map.put(mCategoryNameArrays[0], mCategoryArrays[0]);
        // Reverse direction from the maps above: each name maps back to its title.
        mHomeCategoryNameCompatibleBefore12Map.put(mCategoryNameArrays[1], mCategoryArrays[1]);

        // The running card's old key comes from a separate string rather than the name array. Data
        // cards 2 and 3 get no entry, so looking up their names here returns null.
        String runningCompatible = AppUtils2.getContext().getString(R.string.app_data_category_running_compatible);
        mHomeCardNameCompatibleBefore12Map.put(mFunctionCategoryNameArrays[0], mFunctionCategoryArrays[0]);
        mHomeCardNameCompatibleBefore12Map.put(runningCompatible, mDataCategoryArrays[0]);
        mHomeCardNameCompatibleBefore12Map.put(mDataCategoryNameArrays[1], mDataCategoryArrays[1]);
        mHomeCardNameCompatibleBefore12Map.put(mDataCategoryNameArrays[4], mDataCategoryArrays[4]);
        mHomeCardNameCompatibleBefore12Map.put(mDataCategoryNameArrays[5], mDataCategoryArrays[5]);
        mHomeCardNameCompatibleBefore12Map.put(mDataCategoryNameArrays[6], mDataCategoryArrays[6]);
    }
}
