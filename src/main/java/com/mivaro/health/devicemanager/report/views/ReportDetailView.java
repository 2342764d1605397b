/*
 * Custom view that draws a horizontal measurement scale for one body indicator. setIndicators
 * stores the level labels from a map and finds which one matches the result, then requests a
 * redraw. Each onDraw decodes the line, circle and icon bitmaps and places the line across the
 * middle 80% of the width at 40% of the height. It then computes divider circles between label
 * segments and a centred label for each segment, and draws the circles, labels and an icon above
 * the selected label. The draw steps depend on each other in order: bounds, then anchors, then
 * label positions.
 */
package com.mivaro.health.devicemanager.report.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.mivaro.health.commonlib.util.LogUtil;
import com.mivaro.health.devicemanager.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Description: 结算报告-头部身体指标测量数据view
 */
public class ReportDetailView extends View {

    public static final String TAG = "ReportDetailView";

    Bitmap bodyLineBitmap;
    Bitmap circularBitmap;
    Bitmap iconBitmap;

    Paint textPaint;
    Paint strokePaint;
    Paint circlePaint;
    Paint iconPaint;

    private final int minSpacing = 30;
    private final int maxSpacing = 80;

    // 身体整条线的上下左右的位置
    private Rect bounds;

    /**
     * Top-left corners of the divider circle bitmaps, one for each boundary between adjacent
     * segments, so there is one fewer than the number of labels.
     */
    private List<Point> anchorPoints;
    /**
     * Text anchor points, one per label; x is the text centre because of CENTER alignment, and y
     * is the baseline.
     */
    private List<Point> labelPoints;

    // 指标level结果label列表
    private List<String> indicatorLabels = new ArrayList<>();
    /**
     * Index into indicatorLabels and labelPoints of the segment that drawIcon marks.
     */
    private int indicatorIndex;
    /**
     * Result key that, when it matches no map key, selects the last label instead of the first.
     */
    private final String defaultIndicatorKey = "99";

    public ReportDetailView(Context context) {
        super(context);
    }

    public ReportDetailView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        textPaint =new Paint();
        // Centre alignment makes each label's x the middle of its text, so labels centre on their
        // segment.
        textPaint.setTextSize(30F);
        textPaint.setTextAlign(Paint.Align.CENTER);
        strokePaint = new Paint();
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStrokeWidth(3);
        circlePaint = new Paint();
        iconPaint = new Paint();
        iconPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    public ReportDetailView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int maxWidth = canvas.getWidth();
        int maxHeight = canvas.getHeight();
        // 提前声明图片资源
        bodyLineBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_body_line);
        iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_body);
        circularBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_body_circular);
        // 声明身体指标整条线的上下左右位置矩形
        bounds = new Rect(maxWidth / 10, maxHeight / 10 * 4, maxWidth / 10 * 9, maxHeight / 10 * 4 + bodyLineBitmap.getHeight());
        // 绘制身体指标整条线
        canvas.drawBitmap(bodyLineBitmap, null, bounds, null);
        // Must run after bounds is set; computeLabelPositions reads both bounds and anchorPoints,
        // and the draw calls read the resulting lists.
        computeAnchors(indicatorLabels.size());
        computeLabelPositions();
        drawCircles(canvas);
        drawLabels(canvas);
        drawIcon(canvas);
    }

    private void drawIcon(Canvas canvas) {
        if(anchorPoints == null || anchorPoints.size() == 0)
            return;
        // Centres the icon horizontally over the selected label and rests its bottom edge on the
        // top of the circles, since anchor y is the circle's top edge.
        int bodyX = labelPoints.get(indicatorIndex).x - iconBitmap.getWidth() / 2;
        int bodyY =  anchorPoints.get(0).y -iconBitmap.getHeight();
        canvas.drawBitmap(iconBitmap,bodyX,bodyY,iconPaint);
    }

    private void drawLabels(Canvas canvas) {
        for (int i = 0;i<labelPoints.size();i++){
            if (labelPoints == null || labelPoints.size() == 0){
                return;
            }
            float textWidth = textPaint.measureText(indicatorLabels.get(i));
            float x = (float) labelPoints.get(i).x;
            int y = labelPoints.get(i).y;
            // Draws each label 50 px below the bottom of the line, using the same index as
            // labelPoints, so both lists must have equal length.
            canvas.drawText(indicatorLabels.get(i), x, y, textPaint);
        }
    }

    private void drawCircles(Canvas canvas) {
        if (anchorPoints == null || anchorPoints.size() == 0){
            return;
        }
        circlePaint.setStrokeWidth(bodyLineBitmap.getHeight());
        for (int i = 0;i<anchorPoints.size();i++){
            int x = anchorPoints.get(i).x;
            int y = anchorPoints.get(i).y;
            // Draws each circle bitmap unscaled with its top-left at the anchor, which
            // computeAnchors offset by half the bitmap size so it centres on the boundary.
            canvas.drawBitmap(circularBitmap,x,y,circlePaint);
        }
    }

    /**
     * Splits the line into result equal segments. For left 100, right 900 and 4 labels, step is
     * 200, giving circle centres at x 300, 500 and 700 on the line's vertical middle.
     */
    private void computeAnchors(int result) {
        if (result == 0) return;
        anchorPoints = new ArrayList<>();
        int startX = bounds.left;
        int endX = bounds.right;
        int startY = bounds.top + bodyLineBitmap.getHeight() / 2;
        int step = (endX - startX) / result;
        // Starts at 1 and stops before result, so the two ends of the line get no circle and only
        // the result−1 inner boundaries do. A single label yields an empty list.
        for (int i = 1;i<result;i++){
            Point point = new Point(startX - circularBitmap.getWidth() / 2 + step*i,startY -circularBitmap.getHeight() / 2);
            anchorPoints.add(point);
        }
    }

    private void computeLabelPositions() {
        labelPoints = new ArrayList<>();
        if (anchorPoints == null || anchorPoints.size() == 0) return;
        Point firstCircularPoint = anchorPoints.get(0);
        // Equals half the distance from the line start to the first circle centre, i.e. half a
        // segment. In the example above with a 40 px circle: (280 − 100 + 20) / 2 = 100.
        int circularPadding = (firstCircularPoint.x - bounds.left + circularBitmap.getWidth() / 2) / 2;
        int labelTextY = bounds.bottom + 50;
        // Produces anchors+1 points, one per label. Continuing the example gives x 190 for the
        // first label, 400 and 600 for the middle labels and 810 for the last. The end labels are
        // shifted by a quarter circle width.
        for (int i = 0;i< anchorPoints.size()+1;i++){
            Point labelPoint;
            if (i == 0) {
                labelPoint = new Point(bounds.left + circularPadding - circularBitmap.getWidth()/4,labelTextY);
            } else if (i == anchorPoints.size()) {
                labelPoint = new Point(anchorPoints.get(i-1).x+circularPadding+circularBitmap.getWidth()*3/4,labelTextY);
            } else {
                labelPoint = new Point(anchorPoints.get(i-1).x+circularPadding+circularBitmap.getWidth()/2,labelTextY);
            }
            labelPoints.add(labelPoint);
        }
    }

    /**
     * A null or empty map is ignored, keeping the previous labels and index.
     */
    public void setIndicators(HashMap<String, String> map, String result) {
        if (null == map || map.size() == 0)
            return;
        // A HashMap's values() and keySet() iterate in the same order, so label i corresponds to
        // key i. That order is the map's internal order, not insertion order.
        indicatorLabels = new ArrayList<>(map.values());
        indicatorIndex = 0;
        Iterator iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            if (TextUtils.equals((String) iterator.next(), result)) {
                break;
            }
            indicatorIndex++;
        }
        // 数组越界异常，
        if (indicatorIndex >= map.size()) {
            LogUtil.d(TAG, "indicatorResult=" + result + "  " + "index out of bounds due to resource data error, reset to default index 0");
            // When no key matches, the loop leaves the index at map.size(). With 3 keys, a result
            // of "99" then picks index 2 and any other unmatched result picks 0.
            if (defaultIndicatorKey.equals(result)) {
                indicatorIndex = map.size() - 1;
            } else {
                indicatorIndex = 0;
            }
            LogUtil.d(TAG, "indicatorIndex:" + indicatorIndex);
        }
        // postInvalidate queues a redraw and may be called from a non-UI thread; onDraw then
        // recomputes all positions from the new labels.
        postInvalidate();
    }

}
