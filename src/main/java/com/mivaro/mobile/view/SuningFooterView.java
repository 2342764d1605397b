/*
 * Footer for the bottom of a list: a LinearLayout that inflates its layout into itself and shows a
 * text taken from the have_nomore_data XML attribute, which setmTvBottom can later replace.
 */
package com.mivaro.mobile.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.R;

public class SuningFooterView extends LinearLayout {
    private String mTv;
    private TextView mTvBottom;

    public SuningFooterView(Context context) {
        this(context, null);
    }

    public SuningFooterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        final TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.already_reach_bottom);
        // Read before initView so the inflated label can be filled at once; a missing attribute
        // yields null and an empty label.
        mTv = a.getString(R.styleable.already_reach_bottom_have_nomore_data);
        a.recycle();
        initView(context);

    }

    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.already_reach_bottom,
                this);
        mTvBottom = (TextView) findViewById(R.id.tv_common_nomore_data);
        mTvBottom.setText(mTv);
    }

    //修改文字
    public void setmTvBottom(String tv) {
        // Relies on mTvBottom, which initView sets and both constructors run.
        mTvBottom.setText(tv);
    }
}
