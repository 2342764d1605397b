// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh), which no registry serves.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.a.h;

/**
 * What the classic header and footer share: an arrow and a spinner beside a title line and an
 * optional second line, 60 dp high.
 */
public abstract class ClassicsBase extends RelativeLayout {
    protected final TextView titleView;
    protected final TextView subtitleView;
    protected final ImageView arrowView;
    protected final ImageView progressView;
    protected final ArrowDrawable arrowDrawable = new ArrowDrawable();
    protected final ProgressDrawable progressDrawable = new ProgressDrawable();

    public ClassicsBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (60 * dp));
        LinearLayout texts = new LinearLayout(context);
        texts.setId(View.generateViewId());
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        titleView = new TextView(context);
        titleView.setTextColor(0xff666666);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        subtitleView = new TextView(context);
        subtitleView.setTextColor(0xff7c7c7c);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        subtitleView.setVisibility(GONE);
        texts.addView(titleView);
        texts.addView(subtitleView);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.addRule(CENTER_IN_PARENT);
        addView(texts, textParams);

        int size = (int) (20 * dp);
        arrowView = new ImageView(context);
        arrowView.setImageDrawable(arrowDrawable);
        LayoutParams arrowParams = new LayoutParams(size, size);
        arrowParams.addRule(CENTER_VERTICAL);
        arrowParams.addRule(LEFT_OF, texts.getId());
        arrowParams.rightMargin = (int) (20 * dp);
        addView(arrowView, arrowParams);

        progressView = new ImageView(context);
        progressView.setImageDrawable(progressDrawable);
        progressView.setVisibility(GONE);
        addView(progressView, new LayoutParams(arrowParams));
        setBackgroundColor(Color.TRANSPARENT);
    }

    public View getView() {
        return this;
    }

    /** Begins the spinner in place of the arrow. */
    public void a(h layout, int height, int extendHeight) {
        arrowView.setVisibility(GONE);
        progressView.setVisibility(VISIBLE);
        progressDrawable.start();
    }

    /** setAccentColor: the colour of texts and marks. */
    public ClassicsBase b(int accentColor) {
        titleView.setTextColor(accentColor);
        subtitleView.setTextColor(accentColor & 0x00ffffff | 0xcc000000);
        arrowDrawable.setColor(accentColor);
        progressDrawable.setColor(accentColor);
        return this;
    }
}
