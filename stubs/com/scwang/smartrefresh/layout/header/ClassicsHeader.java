// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh), which no registry serves.
// The classic header: arrow, spinner, state text and the time of the last refresh (kept in prefs).
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.a.d;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.ClassicsBase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ClassicsHeader extends ClassicsBase implements d {
    public static String REFRESH_HEADER_PULLDOWN = "下拉可以刷新";
    public static String REFRESH_HEADER_REFRESHING = "正在刷新...";
    public static String REFRESH_HEADER_RELEASE = "释放立即刷新";
    public static String REFRESH_HEADER_FINISH = "刷新完成";
    public static String REFRESH_HEADER_FAILED = "刷新失败";
    public static String REFRESH_HEADER_LASTTIME = "上次更新 M-d HH:mm";

    /** Preferences that keep the last refresh time. */
    protected SharedPreferences n;
    /** Key of the last refresh time in {@link #n}. */
    protected String h = "LAST_UPDATE_TIME";
    /** Title text. */
    protected TextView j;
    /** Spinner view. */
    protected ImageView m;
    /** Spinner drawable. */
    protected Animatable q;
    /** Texts of a finished and of a failed refresh. */
    protected String e = REFRESH_HEADER_FINISH;
    protected String f = REFRESH_HEADER_FAILED;
    /** How long the finished text stays, in ms. */
    protected int t = 500;
    protected Date lastUpdateTime;
    protected SimpleDateFormat lastUpdateFormat = new SimpleDateFormat(REFRESH_HEADER_LASTTIME, Locale.getDefault());

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        j = titleView;
        m = progressView;
        q = progressDrawable;
        j.setText(REFRESH_HEADER_PULLDOWN);
        subtitleView.setVisibility(VISIBLE);
        n = context.getSharedPreferences("ClassicsHeader", Context.MODE_PRIVATE);
        a(new Date(n.getLong(h, System.currentTimeMillis())));
    }

    /** setLastUpdateTime: shows the time and keeps it. */
    public ClassicsHeader a(Date time) {
        lastUpdateTime = time;
        subtitleView.setText(lastUpdateFormat.format(time));
        if (n != null && !isInEditMode()) {
            n.edit().putLong(h, time.getTime()).apply();
        }
        return this;
    }

    @Override
    public ClassicsHeader b(int accentColor) {
        super.b(accentColor);
        return this;
    }

    @Override
    public int a(h layout, boolean success) {
        if (q != null) {
            q.stop();
        }
        m.setVisibility(GONE);
        if (success) {
            j.setText(e);
            if (lastUpdateTime != null) {
                a(new Date());
            }
        } else {
            j.setText(f);
        }
        return t;
    }

    @Override
    public void a(h layout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case None:
            case PullDownToRefresh:
                j.setText(REFRESH_HEADER_PULLDOWN);
                arrowView.setVisibility(VISIBLE);
                m.setVisibility(GONE);
                arrowView.setRotation(0);
                break;
            case Refreshing:
                j.setText(REFRESH_HEADER_REFRESHING);
                arrowView.setVisibility(GONE);
                break;
            case ReleaseToRefresh:
                j.setText(REFRESH_HEADER_RELEASE);
                arrowView.setRotation(180);
                break;
            default:
                break;
        }
    }
}
