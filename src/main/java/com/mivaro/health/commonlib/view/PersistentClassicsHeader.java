/*
 * Pull-to-refresh header whose last-update time is read from the "ClassicsHeader" preferences. The
 * key is h plus the fragment's or the activity's class name, so each screen keeps its own time
 * instead of sharing one. When a refresh finishes, a network check picks the text: with no network
 * it shows an error message and leaves the time untouched.
 */
package com.mivaro.health.commonlib.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.NetworkUtils;

import java.util.Date;
import java.util.List;

/**
 * desc   : 每个Activity可针对具体的Fragment或者Activity被持久保存下拉时间与刷新时间，防止所有的PersistentClassicsHeader共享同一个更新时间
 */
public class PersistentClassicsHeader extends ClassicsHeader {
    public static String networkErrorText = "网络异常,请检查网络";
    protected int finishDelay = 1000;

    private Fragment fragment = null;

    public PersistentClassicsHeader(Activity activity) {
        super(activity);
        restoreLastUpdateTime(activity, null);
    }

    public PersistentClassicsHeader(Activity activity, Fragment fragment) {
        super(activity);
        // Assigned before restoreLastUpdateTime so that the fragment's class name can form the
        // key.
        this.fragment = fragment;
        restoreLastUpdateTime(activity, null);
    }


    private void restoreLastUpdateTime(Context context, AttributeSet attrs) {
        n = context.getSharedPreferences("ClassicsHeader", Context.MODE_PRIVATE);
        try {
            // The fragment key is used only when the context is a FragmentActivity with at least
            // one attached fragment and a fragment was passed in. Any exception here falls back to
            // the activity key.
            if (context instanceof FragmentActivity) {
                FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
                if (null != fm) {
                    List<Fragment> fragments = fm.getFragments();
                    if (fragments != null && fragments.size() > 0 && fragment != null) {
                        h += fragment.getClass().getName();
                        // A missing entry defaults to the current time.
                        a(new Date(n.getLong(h, System.currentTimeMillis())));
                        return;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // The key suffix is the activity's fully qualified class name.
        h = h + context.getClass().getName();
        a(new Date(n.getLong(h, System.currentTimeMillis())));
    }

    @Override
    public int a(h layout, boolean success) {
        if (q != null) {
            q.stop();
        } else {
            Drawable drawable = m.getDrawable();
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).stop();
            } else {
                m.animate().rotation(0).setDuration(300);
            }
        }
        m.setVisibility(GONE);
        boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(AppUtils2.getContext());
        // Only a successful refresh with network passes the current time to a(Date). Success
        // without network shows networkErrorText and returns finishDelay (1000) instead of t.
        if (success) {
            if (!isNetworkAvailable) {
                j.setText(networkErrorText);
                return finishDelay;
            } else {
                j.setText(e);
            }
            a(new Date());
        } else {
            j.setText(f);
        }
        return t;
    }
}
