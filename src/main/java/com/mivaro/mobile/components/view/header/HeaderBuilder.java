package com.mivaro.mobile.components.view.header;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.components.R;

/**
 * Builds the title bar of a screen: back button, title, and action views on the right.
 */
public class HeaderBuilder {
    private final Activity activity;
    private final View headerView;
    private final ImageView backView;
    private final TextView titleView;
    private final LinearLayout actionsView;

    public HeaderBuilder(Activity activity) {
        this.activity = activity;
        headerView = LayoutInflater.from(activity).inflate(R.layout.cpt_header, null);
        backView = headerView.findViewById(R.id.cpt_iv_back);
        titleView = headerView.findViewById(R.id.cpt_tv_title);
        actionsView = headerView.findViewById(R.id.cpt_ll_actions);
    }

    public View getHeaderView() {
        return headerView;
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitleTextColor(int color) {
        titleView.setTextColor(color);
    }

    public void setHeaderBackgroundResource(int resId) {
        headerView.setBackgroundResource(resId);
    }

    public void setBackActionImageResource(int resId) {
        backView.setImageResource(resId);
    }

    public void setBackActionListener(View.OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    public void addActionView(View view) {
        actionsView.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Adds a tappable icon to the right and returns it. */
    public ImageView addIconAction(int iconRes, View.OnClickListener listener) {
        ImageView icon = new ImageView(activity);
        icon.setImageResource(iconRes);
        icon.setScaleType(ImageView.ScaleType.CENTER);
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        icon.setPadding(padding, 0, padding, 0);
        icon.setOnClickListener(listener);
        addActionView(icon);
        return icon;
    }
}
