// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh), which no registry serves.
// Obfuscated name of footer.ClassicsFooter: arrow, spinner and state text below the content.
package com.scwang.smartrefresh.layout.b;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.a.e;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.ClassicsBase;

public class b extends ClassicsBase implements e {
    public static String REFRESH_FOOTER_PULLUP = "上拉加载更多";
    public static String REFRESH_FOOTER_RELEASE = "释放立即加载";
    public static String REFRESH_FOOTER_LOADING = "正在加载...";
    public static String REFRESH_FOOTER_FINISH = "加载完成";
    public static String REFRESH_FOOTER_FAILED = "加载失败";

    /** Title text. */
    protected TextView h;
    /** Arrow view. */
    protected ImageView j;
    /** Spinner drawable. */
    protected Animatable l;
    /** Set once all data is loaded: the footer then stays as it is. */
    protected boolean q;
    /** Texts of a finished and of a failed load. */
    protected String e = REFRESH_FOOTER_FINISH;
    protected String f = REFRESH_FOOTER_FAILED;
    /** How long the finished text stays, in ms. */
    protected int o = 500;

    public b(Context context) {
        this(context, null);
    }

    public b(Context context, AttributeSet attrs) {
        super(context, attrs);
        h = titleView;
        j = arrowView;
        l = progressDrawable;
        arrowView.setRotation(180);
        h.setText(REFRESH_FOOTER_PULLUP);
    }

    @Override
    public int a(h layout, boolean success) {
        if (!q) {
            l.stop();
            progressView.setVisibility(GONE);
            h.setText(success ? e : f);
            return o;
        }
        return 0;
    }

    @Override
    public void a(h layout, RefreshState oldState, RefreshState newState) {
        if (q) {
            return;
        }
        switch (newState) {
            case None:
            case PullUpToLoad:
                h.setText(REFRESH_FOOTER_PULLUP);
                j.setVisibility(VISIBLE);
                progressView.setVisibility(GONE);
                j.setRotation(180);
                break;
            case Loading:
                h.setText(REFRESH_FOOTER_LOADING);
                j.setVisibility(GONE);
                break;
            case ReleaseToLoad:
                h.setText(REFRESH_FOOTER_RELEASE);
                j.setRotation(0);
                break;
            default:
                break;
        }
    }
}
