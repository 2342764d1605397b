/*
 * A compound view that shows a start label and an end label between a left arrow and a right
 * arrow. Callers fill the labels with setDateLabels. Each arrow click sends the current label text
 * to the single registered DateSwitchListener. The listener receives the text untrimmed, while the
 * two getters return it trimmed.
 */
package com.mivaro.health.chartlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.health.chartlib.R;

/**
 * PackageName：com.mivaro.health.chartlib.view
 * Describe：用于显示前进后退按钮和显示当前时间范围的view
 */
public class DateSwitchView extends FrameLayout implements View.OnClickListener {


    /**
     * 日期切换箭头的点击回调
     */
    public interface DateSwitchListener {
        /**
         * 点击右箭头的回调
         *
         * @param startTime 开始时间
         * @param endTime   结束时间
         */
        void onRightArrowClicked(String startTime, String endTime);

        /**
         * 点击左箭头的回调
         *
         * @param leftDate 开始时间
         */
        void onLeftArrowClicked(String leftDate);
    }

    /**
     * Chart 当前支持的日期范围类型
     */
    private int timeType;

    private ImageView leftArrow;
    private ImageView rightArrow;
    private TextView startTimeText;
    private TextView endTimeText;
    private DateSwitchListener listener;

    public DateSwitchView(Context context) {
        this(context, null);
    }

    public DateSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Passing this as the root attaches the inflated children to this view. That is what lets
        // initViews find them, so the inflate must come before initViews.
        LayoutInflater.from(context).inflate(R.layout.view_date_switch, this);

        initViews();
    }

    private void initViews() {
        leftArrow = (ImageView) findViewById(R.id.left_arrow);
        rightArrow = (ImageView) findViewById(R.id.right_arrow);
        startTimeText = (TextView) findViewById(R.id.tv_start_time);
        endTimeText= (TextView) findViewById(R.id.tv_end_time);

        // This view is the click handler for both arrows. onClick tells the two apart by
        // reference.
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
    }

    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }

    public void setDateSwitchListener(DateSwitchListener listener) {
        this.listener = listener;
    }

    /**
     * 设置日期的文本标签
     *
     * @param startLabel 开始文本标签
     * @param endLabel   结束文本标签
     */
    public void setDateLabels(String startLabel, String endLabel) {
        startTimeText.setText(startLabel);
        endTimeText.setText(endLabel);
    }

    /**
     * The text is trimmed here, unlike the text passed to the listener in onClick.
     */
    public String getStartTimeLabel() {
        return startTimeText.getText().toString().trim();
    }

    public String getEndTimeLabel() {
        return endTimeText.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        // The left arrow passes only the start label, and the right arrow passes both labels. If
        // no listener is set, clicks are ignored.
        if (v == leftArrow) {
            if (listener != null) {
                listener.onLeftArrowClicked(startTimeText.getText().toString());
            }
        } else if (v == rightArrow) {
            if (listener != null) {
                listener.onRightArrowClicked(startTimeText.getText().toString(), endTimeText.getText().toString());
            }
        }
    }
}
