package com.mivaro.health.bodyfatscale.report.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.mivaro.health.bodyfatscale.bean.userdataui.UserDataBaseBean;
import com.mivaro.health.bodyfatscale.report.bean.Segment;

import java.util.ArrayList;
import java.util.List;

/**
 * 指标分段条：按区间颜色画出各段与区间名称，并标出当前结果所在的段
 */
public class SegmentedBarView extends View {

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Segment> segments = new ArrayList<>();
    private int markIndex = -1;

    public SegmentedBarView(Context context) {
        this(context, null);
    }

    public SegmentedBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(11 * density);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 分段取自指标的 segments，当前结果为结果区间中的下标
     */
    public void setDatas(UserDataBaseBean data) {
        segments = data.getSegments() == null ? new ArrayList<Segment>() : data.getSegments();
        try {
            markIndex = Integer.parseInt(data.getIndicatorResult());
        } catch (NumberFormatException e) {
            markIndex = -1;
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (36 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (segments.isEmpty()) {
            return;
        }
        float width = (float) getWidth() / segments.size();
        float barHeight = getHeight() / 4f;
        for (int i = 0; i < segments.size(); i++) {
            Segment segment = segments.get(i);
            barPaint.setColor(segment.getColor());
            float left = i * width;
            canvas.drawRect(left + 1, 0, left + width - 1, barHeight, barPaint);
            if (segment.getDescriptionText() != null) {
                canvas.drawText(segment.getDescriptionText(), left + width / 2, getHeight() - textPaint.descent(), textPaint);
            }
            if (i == markIndex) {
                barPaint.setColor(Color.DKGRAY);
                canvas.drawCircle(left + width / 2, barHeight / 2, barHeight, barPaint);
            }
        }
    }
}
