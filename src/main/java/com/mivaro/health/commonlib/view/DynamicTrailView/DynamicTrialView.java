/*
 * Animates a track of coloured screen points in three phases. First the start icon grows in at the
 * first point, then the polyline is traced pixel by pixel into an offscreen bitmap, and finally
 * the end icon grows in at the last point. setDatas flattens the point lists and builds both
 * animations. startIconAnimation then runs the sequence, and the animation listeners move the
 * shared state field from STATE_IDLE through STATE_START_ICON and STATE_LINE to STATE_END_ICON,
 * restarting the one icon animation for the end icon. onDraw reads that state to decide what to
 * paint, and AnimationCallback.onFinish fires when the end icon is done or when there are too few
 * points.
 */
package com.mivaro.health.commonlib.view.DynamicTrailView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.Transformation;

import com.mivaro.health.commonlib.DensityUtils;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.view.PaceColorView;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 用于展示动态运动轨迹的View
 */
public class DynamicTrialView extends View implements View.OnClickListener{
    private String tag = getClass().getSimpleName();


    /**
     * Widths are in dp and are converted to pixels in initPaints.
     */
    public static int strokeWidthDp = 6;
    public static int dotWidthDp = 10;
    public static int dotColor = 0xe6ffffff;

    public static int animationDuration = 500;  //iconAnimation动画持续时间

    //控制图标动画，点连线动画启执行状态变量
    public static int STATE_IDLE = 0;
    public static int STATE_START_ICON = 1;
    public static int STATE_LINE = 2;
    public static int STATE_END_ICON = 3;

    /**
     * Together these cap the line phase: tracks of up to maxDurationSeconds * 60 * speed steps (6
     * * 60 * 12 = 4320) are drawn at a fixed pace.
     */
    public static float maxDurationSeconds = 6;  //绘线动画最大持续时间
    public static int speed = 12;

    /**
     * Size of the flattened point list; at least three points are needed to animate.
     */
    public int pointCount = 0;  //传入点数量
    private List<PointWithColor> points = new ArrayList<>(); //传入点集合
    private boolean useDifferentColor = true;  //当传入点为二维列表时，是否在不同集合间使用不同颜色

    private int lineColor;      //连线颜色
    private int lineWidthPx;    //连线宽度Px值
    private int state;          //标记图标动画，点连线动画启执行状态:静止，显示图标动画1,连线动画,显示终点图标动画2

    private Animation iconAnimation, lineAnimation;
    private Paint linePaint;    //连线使用的画笔
    private Paint dotPaint;     //绘制当前点的画笔
    private Matrix iconMatrix;  //绘制起点终点icon图标的矩阵

    private Bitmap startBitmap, endBitmap;  //终点，起点图标Bitmap
    private Bitmap lineBitmap;  //标记线完成后的Bitmap
    private Canvas lineCanvas;  //标记线完成后的Canvas
    private Point startPoint, endPoint; //起点，终点

    private float iconTransX, iconTransY, scaleCenterX, scaleCenterY, iconStartX, iconStartY;   //icon图标动画的移动与缩放参数
    private long totalLength;   //点连线轨迹的总长

    private long drawnLength;   //轨迹已经绘制的长度
    /**
     * Starts at -1 so that the first advance inside drawLine loads segment 0 through setSegment.
     */
    private int segmentIndex = -1;   //当前绘制的点下标,当进入下一段时递增
    private int segmentStartX;
    private int segmentStartY;
    private int segmentEndX;
    private int segmentEndY;
    /**
     * Per-segment stepping state filled by setSegment. The trace moves one pixel per step along
     * the longer axis (x when horizontalSegment is true), the other coordinate follows slope, and
     * forwardDirection gives the sign of each step.
     */
    private boolean horizontalSegment;
    private int segmentStep;
    /**
     * Number of pixel steps in the current segment, which is the larger of |dx| and |dy|.
     */
    private int segmentLength;
    private boolean finished;   //绘线完成标志

    private float slope;
    private int stepOffset;
    private boolean forwardDirection;
    /**
     * Last pixel drawn, in view coordinates; onDraw paints the dot over it.
     */
    private Point currentDot;   //当前绘制到的点

    /*
     * 构造函数
     */
    public DynamicTrialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    /**
     * 初始化画笔
     */
    public void initPaints() {
        lineColor = PaceColorView.DEFAULT_COLOR;
        lineWidthPx = DensityUtils.dp2px(getContext(), strokeWidthDp);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Round caps make each single drawPoint call render as a disc as wide as the stroke.
        linePaint.setStrokeCap(Paint.Cap.ROUND);

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStrokeWidth(DensityUtils.dp2px(getContext(), dotWidthDp));
        dotPaint.setColor(dotColor);
        dotPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * 绘制当前状态运动轨迹View
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        Log.d(tag, "onDraw");

        super.onDraw(canvas);
        // Only these three states paint anything; in STATE_IDLE the view stays empty.
        if (state == STATE_START_ICON) {
            //初始显示start、end图标动画
            if (startBitmap != null && !startBitmap.isRecycled()) {
                // iconMatrix is rebuilt on every icon-animation frame and both places and scales
                // the bitmap.
                canvas.drawBitmap(startBitmap, iconMatrix, null);
            }
        } else if (state == STATE_LINE) {
            //绘制线动画
            if (lineBitmap != null && !lineBitmap.isRecycled()) {
                // The bitmap holds everything traced so far, so each frame only adds the moving
                // dot and the start icon on top.
                canvas.drawBitmap(lineBitmap, 0, 0, null);
            }
            drawCurrentDot(canvas);
            if (startBitmap != null && !startBitmap.isRecycled()) {
                // During the line phase the start icon is drawn unscaled at the spot the icon
                // animation computed, which keeps it above the growing line.
                canvas.drawBitmap(startBitmap, iconStartX, iconStartY, null);
            }
        } else if (state == STATE_END_ICON) {
            // By now the start icon has been stamped into lineBitmap, so only the end icon is
            // drawn separately.
            if (lineBitmap != null && !lineBitmap.isRecycled()) {
                canvas.drawBitmap(lineBitmap, 0, 0, null);
            }
            if (endBitmap != null && !endBitmap.isRecycled()) {
                canvas.drawBitmap(endBitmap, iconMatrix, null);
            }
        }
    }


    /**
     * 设置起点图标Bitmap
     * @param bitmap
     */
    public void setStartBitmap(Bitmap bitmap) {
        this.startBitmap = bitmap;
    }

    /**
     * 设置终点图标Bitmap
     * @param bitmap
     */
    public void setEndBitmap(Bitmap bitmap) {
        this.endBitmap = bitmap;
    }

    /**
     * 设置轨迹线上各个采样点，并准备绘制动画的相关参数
     * @param points
     */
    public void setDatas(List<List<PointWithColor>> points) {
        if (this.points == null) {
            this.points = new ArrayList<>();
        }
        this.points.clear();

        pointCount = 0;
        // Empty input ends at once through the callback, without building any animation.
        if (DynamicTrailUtil.isEmpty(points)) {
            if (animationCallback != null) {
                animationCallback.onFinish();
            }
            return;
        }
        // Empty sublists are skipped and the rest are joined into one polyline, so the last point
        // of one list connects to the first point of the next.
        for (List<PointWithColor> infoList : points) {
            if (DynamicTrailUtil.isEmpty(infoList)) {
                //获取到的数据没有采样点返回
                continue;
            }

            this.points.addAll(infoList);
        }

        pointCount = this.points.size();

        Log.d(tag, "POINTS_NUMBER = " + pointCount);
        // At least three points are required; with one or two, the callback fires immediately and
        // nothing is drawn.
        if (pointCount > 2) {
            prepareDrawing();
        } else {
            if (animationCallback != null) {
                animationCallback.onFinish();
            }
        }
    }

    /**
     * 准备dynamic动画绘制之前的准备工作
     */
    private void prepareDrawing() {
        //初始化绘制动画的相关参数
        iconMatrix = new Matrix();
        startPoint = points.get(0);
        endPoint = points.get(pointCount - 1);

        // The first segment takes its end point's colour, which matches setSegment colouring each
        // segment by points[index + 1].
        linePaint.setColor(points.get(1).color);

        //创建绘制点连线容器
        lineBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
        // The offscreen bitmap above takes the view's current width and height, so setDatas needs
        // the view already laid out. lineCanvas writes the trace into that bitmap, where it
        // persists between frames.
        lineCanvas = new Canvas(lineBitmap);

        Log.d(tag, "mStartPoint = " + startPoint.toString() + ",mEndPoint = " + endPoint.toString());

        //绘制前的相关参数设置
        {
            // segmentStep and segmentLength are still 0 here, so drawLine's first step paints
            // exactly this start point and then moves on to segment 0.
            segmentStartX = startPoint.x;
            segmentStartY = startPoint.y;
        }

        //如果所有运动点已经加载完成，才会走到这里
        startAnimations();
    }



    /**
     * 初始化动画，此时数据已经加载完成
     */
    private void startAnimations() {
        //初始化动画
        createIconAnimation();
        createLineAnimation();
    }

    /**
     * 绘制新增icon图标动画
     */
    private void createIconAnimation() {
        iconAnimation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                super.applyTransformation(interpolatedTime, t);

                Log.d(tag, "IconAnimation.applyTransformation(),interpolatedTime = " + interpolatedTime);

                // The matrix first moves the icon so its bottom centre sits on the point, then
                // scales it about that point by the interpolated time, so the icon grows upward
                // from the point. The overshoot interpolator pushes the scale briefly past 1
                // before it settles.
                iconMatrix.reset();
                //先位移到目标位置
                iconMatrix.postTranslate(iconTransX, iconTransY);
                //再实现缩放，缩放中心为将要显示的图标底部位置
                iconMatrix.postScale(interpolatedTime, interpolatedTime, scaleCenterX, scaleCenterY);

                DebugLogger.logDebug(tag, "mIconTransX = " + iconTransX + ",mIconTransY = " + iconTransY);
                DebugLogger.logDebug(tag, "mScaleCenterX = " + scaleCenterX + ",mScaleCenterY = " + scaleCenterY);

                // Each frame triggers onDraw, which uses the updated matrix.
                invalidate();
            }
        };
        iconAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
                // The same animation object runs twice, and the state at its start decides whether
                // it targets the start point or the end point.
                if (state == STATE_IDLE) {
                    // Subtracting the view's position measures point coordinates from the parent's
                    // origin. Example: point (200, 300), view at (20, 40) and a 40x60 icon give
                    // translation (160, 200) and scale centre (180, 260).
                    iconTransX = startPoint.x - getX() - startBitmap.getWidth() / 2;
                    iconTransY = startPoint.y - getY() - startBitmap.getHeight();
                    // Saved so that the line phase can keep drawing the start icon at this fixed
                    // spot.
                    iconStartX = iconTransX;
                    iconStartY = iconTransY;
                    scaleCenterX = startPoint.x - getX();
                    scaleCenterY = startPoint.y - getY();
                    Log.d(tag, "mScaleCenterX = " + scaleCenterX + ",mScaleCenterY = " + scaleCenterY);
                    state = STATE_START_ICON;
                } else if (state == STATE_LINE) {
                    iconTransX = endPoint.x - getX() - endBitmap.getWidth() / 2;
                    iconTransY = endPoint.y - getY() - endBitmap.getHeight();
                    scaleCenterX = endPoint.x - getX();
                    scaleCenterY = endPoint.y - getY();

                    // 绘制到终点后
                    if (startBitmap != null && !startBitmap.isRecycled()) {
                        // Stamping the start icon into the line bitmap keeps it visible once
                        // onDraw stops drawing it separately in STATE_END_ICON.
                        lineCanvas.drawBitmap(startBitmap, iconStartX, iconStartY, null);
                    }

                    state = STATE_END_ICON;
                }
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
                Log.d(tag, "iconanim,onAnimationRepeat");
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // When the start icon finishes, the view moves to STATE_LINE and begins tracing.
                // When the end icon finishes, the sequence ends with onFinish.
                if (state == STATE_START_ICON) {
                    state = STATE_LINE;
                    startLineAnimation();
                } else if (state == STATE_END_ICON) {
                    DebugLogger.logDebug(tag, "draw finish,points number = " + pointCount);
                    if (animationCallback != null) {
                        animationCallback.onFinish();
                    }
                }
            }
        });
        iconAnimation.setDuration(animationDuration);
        iconAnimation.setInterpolator(new OvershootInterpolator());
    }

    /**
     * 绘制新增点连线动画
     */
    private void createLineAnimation() {
        //计算各个线段的总长度
        PointWithColor preColorPoint = null;  //记录上一个点
        totalLength = 0;
        // Each segment counts as the larger of |dx| and |dy|, which equals the number of one-pixel
        // steps drawLine takes along it. For example, (0,0) to (30,40) adds 40.
        for (PointWithColor colorPoint : points) {
            if (preColorPoint != null) {
                int xLength = Math.abs(colorPoint.x - preColorPoint.x);    //计算x轴分量
                int yLength = Math.abs(colorPoint.y - preColorPoint.y);    //计算y轴分量

                //获取长轴以作为该线段总长
                totalLength += xLength > yLength ? xLength : yLength;
            }
            preColorPoint = colorPoint;
        }

        lineAnimation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                Log.d(tag, "DrawLineAnimation.applyTransformation(),interpolatedTime = " + interpolatedTime);
                super.applyTransformation(interpolatedTime, t);
                // Once the last segment has been drawn, later frames do nothing and the finished
                // line stays in place.
                if (finished) {
                    return;
                }
                // Pixels due this frame are the target length at this time minus what has already
                // been drawn. Example: totalLength 1000, interpolatedTime 0.25 and drawnLength 200
                // give 50 steps.
                int step = (int) (totalLength * interpolatedTime - drawnLength);
                //绘制线
                drawLine(lineCanvas, step);
                // Recomputed from the time instead of added to, so truncation in one frame does
                // not build up over later frames.
                drawnLength = (int) (interpolatedTime * totalLength);

                invalidate();
            }
        };
        lineAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
                Log.d(tag, "lineanim,onAnimationRepeat");
            }

            // The end of the line phase re-runs the icon animation, whose start listener sees
            // STATE_LINE and switches to the end icon.
            @Override
            public void onAnimationEnd(Animation arg0) {
                //启动icon移动放大动画
                startAnimation(iconAnimation);
            }
        });

        //以速度作为动画的最大点数
        float speedLength = maxDurationSeconds * 60 * speed;
        long duration;

        Log.d(tag, "mTotalLength = " + totalLength);
        // Tracks of up to 4320 steps run at speed * 60 steps per second; for example, 720 steps
        // take 720 * 1000 / 720 = 1000 ms. Longer tracks are capped at 6000 ms, so they are drawn
        // faster.
        if (totalLength > speedLength) {
            duration = (long) maxDurationSeconds * 1000;
        } else {
            duration = totalLength * 1000 / (speed * 60);
        }
        lineAnimation.setDuration(duration);
        lineAnimation.setInterpolator(new LinearInterpolator());
    }

    /**
     * 启动起点图标放大动画，之后依次执行连线动画与终点图标动画
     */
    public void startIconAnimation() {
        // Runs only from STATE_IDLE and only after setDatas has built the animations, so repeated
        // calls do not restart a running sequence.
        if (iconAnimation != null && state == STATE_IDLE) {
            startAnimation(iconAnimation);
        }
    }

    /**
     * 启动绘图动画
     */
    private void startLineAnimation() {
        if (lineAnimation != null) {
            startAnimation(lineAnimation);
        }
    }

    /**
     * 具体线段绘制过程
     * @param canvas 承载线段
     * @param step   本次绘制的步长
     */
    void drawLine(Canvas canvas, long step) {
        // The width is set on every call so that a value from setLineWidth takes effect on the
        // next frame.
        linePaint.setStrokeWidth(lineWidthPx);

        // Each iteration plots one pixel and advances one step, stopping early once every segment
        // is done.
        for (int i = 0; i < step && !finished; i++) {
            // The pixel is the segment start plus a signed offset along the major axis, and the
            // int cast truncates the minor coordinate toward zero. For example, on segment (0,0)
            // to (10,40) the slope is 0.25, so step 4 gives (1,4).
            stepOffset = forwardDirection ? segmentStep : -segmentStep;

            int curX;
            int curY;
            if (horizontalSegment) {
                curX = segmentStartX + stepOffset;
                curY = (int) (segmentStartY + slope * stepOffset);
            } else {
                curY = segmentStartY + stepOffset;
                curX = (int) (segmentStartX + slope * stepOffset);
            }
            //需要减去View的坐标系偏移量
            curX -= (int) getX();
            curY -= (int) getY();
            currentDot = new Point(curX, curY);

            canvas.drawPoint(curX, curY, linePaint);

            ++segmentStep;
            // This is a loop rather than an if so that segments shorter than the new step, such as
            // a repeated point with length 0, are passed over. Drawing stops after segment
            // pointCount - 2, which is the last one.
            while (segmentStep > segmentLength) {
                ++segmentIndex;
                if (segmentIndex > pointCount - 2) {
                    finished = true;
                    break;
                } else {
                    setSegment(segmentIndex);
                }
            }
        }
    }

    //设置当前点以及下一个点的状态
    private void setSegment(int index) {

        // The longer axis becomes the stepping axis, and slope is the other axis's change per
        // step, so each step moves at most one pixel on either axis; ties choose x.
        segmentStartX = points.get(index).x;
        segmentStartY = points.get(index).y;
        segmentEndX = points.get(index + 1).x;
        segmentEndY = points.get(index + 1).y;
        int xLength = Math.abs(segmentEndX - segmentStartX);    //计算x轴分量
        int yLength = Math.abs(segmentEndY - segmentStartY);    //计算y轴分量

        //拟合绘制直线
        if (xLength < yLength) {   //需要拟合绘制x
            slope = (float) (segmentEndX - segmentStartX)
                    / (segmentEndY - segmentStartY);
            horizontalSegment = false;
            forwardDirection = segmentEndY > segmentStartY;
            segmentLength = Math.abs(segmentEndY - segmentStartY);
        } else {
            slope = (float) (segmentEndY - segmentStartY)
                    / (segmentEndX - segmentStartX);
            horizontalSegment = true;
            forwardDirection = segmentEndX > segmentStartX;
            segmentLength = Math.abs(segmentEndX - segmentStartX);
        }
        // Starting at step 1 skips the start pixel, which was already painted as the end of the
        // previous segment.
        segmentStep = 1;
        // Each segment takes its end point's colour.
        linePaint.setColor(points.get(index + 1).color);
    }

    /**
     * 绘制一下当前点，覆盖在已画的线上
     */
    private void drawCurrentDot(Canvas canvas) {
        // There is nothing to mark before the first pixel has been drawn.
        if (currentDot == null) {
            return;
        }
        // Drawn with dotPaint's wider stroke over the line to mark the tip.
        canvas.drawPoint(currentDot.x, currentDot.y, dotPaint);
    }


    /**
     * 取消动画
     */
    public void cancelAnimation2() {
        DebugLogger.logDebug(tag, "cancelAnimation()");

        // Stops whichever animation is attached; the state field keeps its current value.
        clearAnimation();
    }

    /**
     * 当传入点为二维列表时，是否在不同集合间使用不同颜色
     * @param useDifferentColor
     */
    public void setUseDifferentColor(boolean useDifferentColor) {
        this.useDifferentColor = useDifferentColor;
    }

    /**
     * 设置动画中线条的颜色
     * @param color  线条颜色
     */
    public void setLineColor(int color) {
        lineColor = color;
    }

    /**
     * 设置动画中线条的宽度
     * @param width  线条宽度
     */
    public void setLineWidth(int width) {
        // The argument is in dp and is converted to pixels here; drawLine applies it.
        lineWidthPx = DensityUtils.dp2px(getContext(), width);
    }


    /**
     * 动画播放结束回调
     */
    public interface AnimationCallback {
        void onFinish();
    }

    private AnimationCallback animationCallback;

    /**
     * 设置动画播放结束回调
     * @param animationCallback
     */
    public void setAnimationCallback(AnimationCallback animationCallback) {
        this.animationCallback = animationCallback;
    }

    @Override
    public void onClick(View v) {
        // A click cancels only once the sequence has left STATE_IDLE.
        if (state != STATE_IDLE) {
            cancelAnimation2();
        }
    }
}
