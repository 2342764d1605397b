/*
 * Static holder for the finished run's report data and its share and map bitmaps, read by the
 * report screen. clear() drops all three references.
 */
package com.mivaro.health.running.helper;

import android.graphics.Bitmap;

import com.mivaro.health.database.bean.RunningReportBean;

/**
 * <p>ClassName: RunReportCache</p>
 * <p>Description: 为跑步结束后,显示运动报告时,准备数据和图片.</p>
 */

public class RunReportCache {

    public static RunningReportBean report;
    public static Bitmap shareBitmap;
    public static Bitmap mapBitmap;

    public static void clear() {
        report = null;
        shareBitmap = null;
        mapBitmap = null;
    }

}
