// Stand-in for FlycoTabLayout (com.flyco.tablayout), served only for AndroidX.
// Segments side by side in a bordered bar; the current one is filled.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

public class SegmentTabLayout extends LinearLayout {
    private int accent = 0xff222831;
    private OnTabSelectListener listener;
    private int currentTab;

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        GradientDrawable border = new GradientDrawable();
        border.setStroke(2, accent);
        border.setCornerRadius(8);
        setBackground(border);
    }

    public void setTabData(String[] titles) {
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == currentTab) {
                        if (listener != null) {
                            listener.onTabReselect(position);
                        }
                    } else {
                        setCurrentTab(position);
                        if (listener != null) {
                            listener.onTabSelect(position);
                        }
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        setCurrentTab(Math.min(currentTab, Math.max(0, titles.length - 1)));
    }

    public void setCurrentTab(int position) {
        currentTab = position;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            tab.setTextColor(selected ? Color.WHITE : accent);
            tab.setBackgroundColor(selected ? accent : Color.TRANSPARENT);
        }
    }

    public void setIndicatorColor(int color) {
        accent = color;
        ((GradientDrawable) getBackground()).setStroke(2, color);
        setCurrentTab(currentTab);
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }
}
