/*
 * Draws two concentric progress rings, an outer one for steps and an inner one for exercise time,
 * each with an icon at the end of its arc, centred text, and a tick scale around the outer ring.
 * Callers set totals and targets through the setters and drive each arc's sweep angle through the
 * animating percent setters, whose updates call invalidate. onSizeChanged builds the ring track
 * paths for each size. Each draw recomputes the geometry, paints both rings and records two text
 * rectangles, which onTouchEvent tests on finger-up before calling ProgressClickListener.
 */
package com.mivaro.health.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.SweepGradient;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;

import com.mivaro.health.R;
import com.mivaro.health.chartlib.prefs.DateUtil2;
import com.mivaro.health.commonlib.utils.DensityUtils;
import com.mivaro.health.commonlib.utils.DebugLogger;

public class ProgressCricleView extends View {


    private float stepRadius;
    private float sportsRadius;

    /**
     * Field initializers run after the View super constructor, so getResources() already works
     * here; index 0 is the start colour, which also paints the square-capped head of the arc.
     */
    private int[] stepColors = {
            getResources().getColor(R.color.red_progress_circle_start_color),     // 红色
            getResources().getColor(R.color.red_progress_circle_end_color),
    };

    private int[] sportsColors = {
            getResources().getColor(R.color.blue_progress_circle_start_color),// 蓝色
            getResources().getColor(R.color.blue_progress_circle_end_color),
    };

    /**
     * 步数默认目标值
     */
    private int stepTarget = 8000;

    /**
     * 今日步数
     */
    private long stepToday = 0;

    /**
     * 运动时间目标单位
     */
    private int sportsTimeTargetUnitSecond = 60 * 60;
    /**
     * 今日累计运动时长,单位为秒
     */
    private long sportsTimeToday = 0;

    /**
     * Current sweep of each arc in degrees, written only by the animators; 360 is a full ring, and
     * any value above 360 keeps the icon pinned at the top.
     */
    private float stepPercent = 0;
    private float sportsTimePercent = 0;

    private Paint stepPaint = new Paint();
    private Paint sportsPaint = new Paint();

    private float ringStrokeWidth;                        // 圆环宽度
    private float centerX;
    private float centerY;
    private Context context;

    // 步数变量
    private float ringPadding;                                 // 内收宽度
    /**
     * Inset of the inner ring's rect: 28dp here against 6dp for the outer ring makes the inner
     * radius 22dp smaller, which leaves a 6dp gap between the rings after the 16dp stroke.
     */
    private float sportsRingPadding;
    /**
     * 步数环形
     */
    private RectF stepRect;
    /**
     * 步数环路径
     */
    private Path stepPath;
    private Path innerStepPath;
    private Region stepRegion;
    private Rect stepTextBounds;
    /**
     * Tap targets for the two text blocks, recomputed on each draw; before the first draw they are
     * empty, so contains() returns false and taps are ignored.
     */
    private RectF stepTextClickArea;
    private Region globalRegion;


    private int viewWidth;                            // view的宽度
    private int viewHeight;

    private Path sportsPath;
    private Path innerSportsPath;
    private Region sportsRegion;
    private Rect sportsTextBounds;

    private ProgressClickListener clickListener;

    private RectF sportsTimeTextClickArea;
    private RectF sportsRect;

    private Bitmap walkBitmap;
    private Bitmap timeBitmap;

    public ProgressCricleView(Context context) {
        this(context, null);
    }

    public ProgressCricleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public ProgressCricleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        walkBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_sport_walkman);
        timeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_sport_time);

        ringStrokeWidth = DensityUtils.dp2px(16f);                       //*******************1.设置默认环图宽度
        ringPadding = DensityUtils.dp2px(6f);
        // viewWidth and viewHeight are still 0 when this runs, so both rects start with
        // placeholder bounds that updateRects replaces once the size is known.
        stepRect = new RectF(ringPadding+DensityUtils.dp2px(18f), ringPadding+DensityUtils.dp2px(18f), viewWidth - DensityUtils.dp2px(18f) - ringPadding, viewHeight - DensityUtils.dp2px(18f) - ringPadding);
        stepPath = new Path();
        innerStepPath = new Path();
        stepRegion = new Region();
        stepTextBounds = new Rect();
        stepTextClickArea = new RectF();
        globalRegion = new Region();


        sportsPath = new Path();
        innerSportsPath = new Path();
        sportsRegion = new Region();
        sportsTextBounds = new Rect();
        sportsTimeTextClickArea = new RectF();

        sportsRingPadding = DensityUtils.dp2px(28);
        sportsRect = new RectF(DensityUtils.dp2px(18f) + sportsRingPadding, DensityUtils.dp2px(18f) + sportsRingPadding, viewWidth - DensityUtils.dp2px(18f) - sportsRingPadding, viewHeight - DensityUtils.dp2px(18f) - sportsRingPadding);
    }

    /**
     * Reads the current size, insets both rects again and derives the shared centre and the two
     * radii; both rects are inset symmetrically, so the step rect's centre serves for both rings.
     */
    private void updateGeometry() {
        viewWidth = getWidth();
        viewHeight = getHeight();
        updateRects();

        // 中心点
        centerX = (stepRect.right + stepRect.left) / 2;
        centerY = (stepRect.bottom + stepRect.top) / 2;

        stepRadius = (stepRect.right - stepRect.left) / 2;
        sportsRadius = (sportsRect.right - sportsRect.left) / 2;
    }

    private void updateRects() {
        // 按边距收缩尺寸
        if (stepRect != null) {
            // Each edge moves in by the ring padding plus 18dp; at density 1 a 200px-wide view
            // gets left 24 and right 200-18-6 = 176.
            stepRect.set(ringPadding + DensityUtils.dp2px(18f), ringPadding + DensityUtils.dp2px(18f), viewWidth - DensityUtils.dp2px(18f) - ringPadding, viewHeight - DensityUtils.dp2px(18f) - ringPadding);
        }
        if (sportsRect != null) {
            sportsRect.set(sportsRingPadding + DensityUtils.dp2px(18f), sportsRingPadding + DensityUtils.dp2px(18f), viewWidth - DensityUtils.dp2px(18f) - sportsRingPadding, viewHeight - DensityUtils.dp2px(18f) - sportsRingPadding);
        }
    }

    /**
     * The paints are shared across draw steps, so each step starts from reset() to drop the
     * shader, cap, text and stroke settings left by the step before.
     */
    private void resetStepPaint() {
        stepPaint.reset();
        stepPaint.setAntiAlias(true);  //***************3.设置抗锯齿，让边缘更平滑
    }

    private void resetSportsPaint() {
        sportsPaint.reset();
        sportsPaint.setAntiAlias(true);  //***************3.设置抗锯齿，让边缘更平滑
    }

    /**
     * 步数刻度动画
     */
    public void setStepCirclePercentValue(float percent) {
        // Starts from the arc's current sweep rather than from 0, so the arc moves from where it
        // is drawn now.
        ValueAnimator animator = ValueAnimator.ofFloat(stepPercent, percent);
        animator.setDuration(800);
        // The curve 1-(1-t)^3 eases out: halfway through the 800ms, t=0.5 gives 0.875 of the
        // distance.
        animator.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                // 减速*减速
                return 1.0f - (1.0f - input) * (1.0f - input) * (1.0f - input);
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                stepPercent = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * 步数目标值
     */
    public int getStepTarget() {
        return stepTarget;
    }

    public void setStepTarget(int target) {
        // Targets of zero or less are ignored, which also keeps the later division by stepTarget
        // in drawStepRing away from zero.
        if (target <= 0) {
            return;
        }
        this.stepTarget = target;
        invalidate();
    }

    /**
     * 今日步数
     */
    public long getStepToday() {
        return stepToday;
    }

    public void setStepToday(long stepToday) {
        if (stepToday < 0) {
            return;
        }
        this.stepToday = stepToday;
        invalidate();
    }

    /**
     * 运动时间目标值
     */
    public int getSportsTimeTargetUnitSecond() {
        return sportsTimeTargetUnitSecond;
    }

    public void setSportsTimeTargetUnitSecond(int target) {
        if (target <= 0) {
            return;
        }
        this.sportsTimeTargetUnitSecond = target;
        invalidate();
    }

    /**
     * 今日运动时长
     */
    public long getSportsTimeToday() {
        return sportsTimeToday;
    }

    public void setSportsTimeToday(long sportsTimeToday) {
        if (sportsTimeToday < 0) {
            return;
        }
        this.sportsTimeToday = sportsTimeToday;
        invalidate();
    }

    /**
     * 运动时长刻度动画
     */
    public void setSportsTimeCirclePercentValue(float percent) {
        // Same easing and duration as the step animator, but it writes sportsTimePercent, the
        // inner arc's sweep in degrees.
        ValueAnimator animator = ValueAnimator.ofFloat(sportsTimePercent, percent);
        animator.setDuration(800);
        animator.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                // 减速*减速
                return 1.0f - (1.0f - input) * (1.0f - input) * (1.0f - input);
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                sportsTimePercent = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void setViewClickListener(ProgressClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each ring method undoes its own canvas rotation and translation before it returns, so
        // the sports ring starts from an untransformed canvas.
        drawStepRing(canvas);
        drawSportsRing(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateGeometry();

        // Define global region
        globalRegion.set(0, 0, w, h);
        DebugLogger.logDebug(this,"onSizeChanged globalRegion : w="+w+" h="+h);
        // Define region of the step ring
        stepPath.reset();
        // The outer circle minus the inner circle leaves a band exactly ringStrokeWidth wide,
        // centred on the ring radius, so it matches the stroked arc; the draw methods fill it as
        // the background track.
        stepPath.addCircle(centerX, centerY, stepRadius + ringStrokeWidth / 2, Path.Direction.CW);
        innerStepPath.reset();
        innerStepPath.addCircle(centerX, centerY, stepRadius - ringStrokeWidth / 2, Path.Direction.CW);
        stepPath.op(innerStepPath, Path.Op.DIFFERENCE);
        stepPath.close();

        // Set the Path as a boundary for the Region
        stepRegion.setPath(stepPath, globalRegion);

        // Define region of the sports ring
        sportsPath.reset();
        sportsPath.addCircle(centerX, centerY, sportsRadius + ringStrokeWidth / 2, Path.Direction.CW);
        innerSportsPath.reset();
        innerSportsPath.addCircle(centerX, centerY, sportsRadius - ringStrokeWidth / 2, Path.Direction.CW);
        sportsPath.op(innerSportsPath, Path.Op.DIFFERENCE);
        sportsPath.close();

        // Set the Path as a boundary for the Region
        sportsRegion.setPath(sportsPath, globalRegion);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Only finger-up is handled, and the step area is tested first; contains() excludes the
        // bottom edge, so a tap exactly on centerY goes to the sports area, whose top edge is
        // there.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            int x = (int) motionEvent.getX();
            int y = (int) motionEvent.getY();

            if (stepTextClickArea.contains(x, y) ) {
                DebugLogger.logDebug(this,"ProgressCircleView onTouchEvent: stepRingRegion or sportsTimeTextClickAreaRectF");
                if (clickListener != null) {
                    clickListener.onStepTextClick();
                }
            }else if(sportsTimeTextClickArea.contains(x, y)){
                DebugLogger.logDebug(this,"ProgressCircleView onTouchEvent: stepRingRegion or stepTextClickAreaRectF");
                if (clickListener != null) {
                    clickListener.onSportsTimeClick();
                }
            }
        }
        // Returning true for every event, ACTION_DOWN included, keeps the later events of the
        // gesture, and so ACTION_UP, coming to this view.
        return true;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureDimension(widthMeasureSpec), measureDimension(heightMeasureSpec));
    }

    /**
     * EXACTLY uses the given size, AT_MOST caps it at 200px, and UNSPECIFIED falls back to 200px;
     * for example, AT_MOST 150 gives 150 and AT_MOST 500 gives 200.
     */
    private int measureDimension(int measureSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(200, size);
            } else {
                result = 200;
            }
        }

        return result;
    }

    /**
     * 绘制步数环及刻度
     *
     * @param canvas
     */
    private void drawStepRing(Canvas canvas) {

        // Called on every draw so the arc rect and centre match the current size.
        updateGeometry();
        resetStepPaint();

        // 绘制慢跑背景
        stepPaint.setStrokeWidth(10);       //*******************4.设置画笔宽度
        stepPaint.setStyle(Paint.Style.FILL);
        stepPaint.setColor(getResources().getColor(R.color.progress_circle_bg_color));
        // stepPath comes from onSizeChanged, so the track fill only appears once a size has been
        // set.
        canvas.drawPath(stepPath, stepPaint);

        resetStepPaint();
        // Rotating by -90 about the centre moves drawArc's 0-degree start from 3 o'clock to 12
        // o'clock; the SweepGradient turns with the canvas, so the gradient also starts at the
        // top.
        canvas.rotate(-90, viewWidth / 2, viewHeight / 2);
        // 绘制圆环
        stepPaint.setStrokeWidth(ringStrokeWidth);       //*******************4.设置画笔宽度
        stepPaint.setStyle(Paint.Style.STROKE);        //*******************5.设置画笔为空心环        FILL为实心圆环
        // The long arithmetic truncates before the float conversion: 200 steps against an 8000
        // target gives 72000/8000 = 9, which is under 10, so a 9-degree arc in the plain start
        // colour is drawn.
        float angleToday = stepToday * 360 / stepTarget;
        if (angleToday < 10) {
            stepPaint.setStrokeCap(Paint.Cap.BUTT);//起始处为方形
            stepPaint.setColor(stepColors[0]);      //纯色
            canvas.drawArc(stepRect, 0, angleToday, false, stepPaint);        //*******************6.绘制圆环  注意起始角度是3点钟方向开始
        } else {
            // Above 10 degrees, the first 10 are drawn with a square cap so the ring's start is
            // flat; the rest, from 10 onward, uses a round cap and the gradient, sweeping
            // stepPercent minus those 10 degrees.
            stepPaint.setStrokeCap(Paint.Cap.BUTT);//起始处为方形
            stepPaint.setColor(stepColors[0]);      //纯色
            canvas.drawArc(stepRect, 0, 10, false, stepPaint);        //*******************6.绘制圆环  注意起始角度是3点钟方向开始

            stepPaint.setStrokeCap(Paint.Cap.ROUND);//为圆形

            if (stepColors.length > 1) {
                stepPaint.setShader(new SweepGradient(viewWidth / 2, viewHeight / 2, stepColors, null));      //颜色渐变
            } else {
                stepPaint.setColor(stepColors[0]);      //纯色
            }
            canvas.drawArc(stepRect, 10, stepPercent - 10, false, stepPaint);        //*******************6.绘制圆环  注意起始角度是3点钟方向开始
        }
        // Rotate back so the icon and text below are drawn upright.
        canvas.rotate(90, viewWidth / 2, viewHeight / 2);
        resetStepPaint();
        double currentRadian;
        // Turns the sweep into the angle of the arc's end on the unrotated canvas by subtracting
        // 90: a sweep of 0 maps to -π/2, the top, and 90 maps to 0, the right side.
        if (stepPercent <= 360.0f) {
            // 步数是小于目标数的
            currentRadian = (2 * Math.PI * (stepPercent - 90.0f)) / 360;
        } else {
            // 步数大于目标数的
            currentRadian = (2 * Math.PI * (360 - 90.0f)) / 360;
        }

        // 慢跑人图标
        double stepLoc_x = centerX + stepRadius * Math.cos(currentRadian) - walkBitmap.getWidth() / 2;
        double stepLoc_y = centerY + stepRadius * Math.sin(currentRadian) - walkBitmap.getHeight() / 2;
        // Both coordinates subtract half the bitmap size, so the icon is centred on the ring's
        // middle line at the end of the arc.
        canvas.drawBitmap(walkBitmap, (float) stepLoc_x, (float) stepLoc_y, stepPaint);

        resetStepPaint();
        stepPaint.setTextAlign(Paint.Align.CENTER);
        stepPaint.setTextSize(DensityUtils.sp2px(getContext(), 10.0f));
        stepPaint.setColor(getResources().getColor(R.color.color_666666));
        // The label is measured before it is drawn so its height can place the number above it;
        // the label's baseline sits on the view centre.
        stepPaint.getTextBounds("\u6b65\u6570", 0, "\u6b65\u6570".length(), stepTextBounds);
        canvas.drawText("\u6b65\u6570", viewWidth / 2, viewHeight / 2, stepPaint);
        // 记录宽，高
        int stepStringWidth = stepTextBounds.width();
        int stepStringHeight = stepTextBounds.height();

        // 绘制步数
        stepPaint.setTextAlign(Paint.Align.CENTER);
        stepPaint.setTextSize(DensityUtils.sp2px(getContext(), 30.0f));
        stepPaint.setColor(getResources().getColor(R.color.color_333333));
        // The number's baseline sits one label height plus 9dp above the centre, stacking the
        // number over the label.
        canvas.drawText(stepToday + "", viewWidth / 2, viewHeight / 2 - stepStringHeight - DensityUtils.dp2px(9f), stepPaint);
        // stepTextBounds is reused and now holds the number's bounds; the label's width and height
        // were saved just before.
        stepPaint.getTextBounds(stepToday + "", 0, (stepToday + "").length(), stepTextBounds);

        // 记录宽
        int stepNumberStringWidth = stepTextBounds.width();
        // The tap area is at least 80dp wide, widened to the wider string, and its height is the
        // larger of 54dp and the label height plus 9dp.
        int textAreaWidth = Math.max(DensityUtils.dp2px(80f), Math.max(stepStringWidth, stepNumberStringWidth));
        int textAreaHeight = Math.max(DensityUtils.dp2px(54f), stepStringHeight + DensityUtils.dp2px(9f));

        // The rectangle is centred horizontally and ends at centerY, directly above the sports tap
        // area.
        stepTextClickArea.set(centerX - textAreaWidth / 2, centerY - textAreaHeight, centerX + textAreaWidth / 2, centerY);
        // 绘制刻度
        drawTicks(stepRect, canvas);
    }

    /**
     * 画刻度
     *
     * @param rect
     * @param canvas
     */
    private void drawTicks(RectF rect, Canvas canvas) {
        // Each tick starts 3dp outside the ring's outer edge; the 5dp margin counts toward the
        // length, so long ticks are 13dp and short ones 7dp.
        int margin = DensityUtils.dp2px(5f);
        int TICK_HEIGHT = margin + DensityUtils.dp2px(8f);
        int TICK_HEIGHT_SMALL = margin + DensityUtils.dp2px(2f);
        int linesSize = 72;

        resetStepPaint();

        canvas.translate(getWidth() / 2, getHeight() / 2);
        // 72 ticks at 360/72 = 5 degrees apart; every sixth one (index 0, 6, ...) is long, which
        // gives 12 long ticks spaced 30 degrees apart.
        for (int index = 0; index < linesSize; index++) {
            int tickHeight;
            if (index % 6 == 0) {
                stepPaint.setStrokeWidth(2);
                stepPaint.setColor(getResources().getColor(R.color.progress_circle_big_line_color));
                tickHeight = TICK_HEIGHT;
            } else {
                stepPaint.setStrokeWidth(2);
                stepPaint.setColor(getResources().getColor(R.color.progress_circle_small_line_color));
                tickHeight = TICK_HEIGHT_SMALL;
            }

            canvas.drawLine((rect.right - rect.left) / 2 + ringStrokeWidth / 2 + DensityUtils.dp2px(3f), 0, (rect.right - rect.left) / 2 + ringStrokeWidth / 2 + tickHeight+ DensityUtils.dp2px(3f), 0, stepPaint);
            canvas.rotate(360 / linesSize);
        }
        // 72 rotations of 5 degrees add up to exactly 360, so only the translation needs undoing
        // to leave the canvas as it was.
        canvas.translate(-getWidth() / 2, -getHeight() / 2);
    }

    /**
     * 绘制运动时间环
     *
     * @param canvas
     */
    private void drawSportsRing(Canvas canvas) {

        updateGeometry();
        resetSportsPaint();

        // 绘制背景
        sportsPaint.setStrokeWidth(10);       //*******************4.设置画笔宽度
        sportsPaint.setStyle(Paint.Style.FILL);
        sportsPaint.setColor(getResources().getColor(R.color.progress_circle_bg_color));
        // The inner track again depends on onSizeChanged having built sportsPath; the rotate and
        // split-arc steps that follow mirror the step ring.
        canvas.drawPath(sportsPath, sportsPaint);

        resetSportsPaint();
        canvas.rotate(-90, viewWidth / 2, viewHeight / 2);
        // 绘制圆环
        sportsPaint.setStrokeWidth(ringStrokeWidth);       //*******************4.设置画笔宽度
        sportsPaint.setStyle(Paint.Style.STROKE);        //*******************5.设置画笔为空心环        FILL为实心圆环

        // Seconds times 360 divided by the target in seconds: with the default 3600 target, 60
        // seconds gives 6 degrees, so the plain start-colour branch is taken.
        float angleToday = sportsTimeToday * 360 / sportsTimeTargetUnitSecond;
        if (angleToday < 10) {
            sportsPaint.setStrokeCap(Paint.Cap.BUTT);//起始处为方形
            sportsPaint.setColor(sportsColors[0]);      //纯色
            canvas.drawArc(sportsRect, 0, angleToday, false, sportsPaint);        //*******************6.绘制圆环  注意起始角度是3点钟方向开始
        } else {
            sportsPaint.setStrokeCap(Paint.Cap.BUTT);//起始处为方形
            sportsPaint.setColor(sportsColors[0]);      //纯色
            canvas.drawArc(sportsRect, 0, 10, false, sportsPaint);        //*******************6.绘制圆环  注意起始角度是3点钟方向开始
            sportsPaint.setStrokeCap(Paint.Cap.ROUND);//为圆形

            if (sportsColors.length > 1) {
                sportsPaint.setShader(new SweepGradient(viewWidth / 2, viewHeight / 2, sportsColors, null));      //颜色渐变
            } else {
                sportsPaint.setColor(sportsColors[0]);      //纯色
            }
            canvas.drawArc(sportsRect, 10, sportsTimePercent - 10, false, sportsPaint);        //*******************6.绘制圆环  注意起始角度是3点钟方向开始
        }
        canvas.rotate(90, viewWidth / 2, viewHeight / 2);
        resetSportsPaint();

        // 绘制运动时间
        SpannableStringBuilder sportsNumber = DateUtil2.getSportsTime(getContext(), sportsTimeToday,30,17,33);
        TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(DensityUtils.sp2px(getContext(), 30.0f));
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(getResources().getColor(R.color.color_333333));

        // TextPaint paint - TextPaint对象; CharSequence text - 要绘制的文字内容
        // int width - 控制文字的宽度, 这就是实现自动换行的地方;
        // Layout.Alignment align - 文字对齐;
        // float spacingmulti - 行距的倍数
        // float spacingadd - 加到多行文本每行行距上的距离
        StaticLayout layout = new StaticLayout(sportsNumber, 0, sportsNumber.length(), textPaint,
                (int) (2 * sportsRadius), Layout.Alignment.ALIGN_CENTER, 1F, 0.0F, true);

        canvas.save();
        // save/restore limits the translation to this block; the layout is centred horizontally
        // and its top sits on the view centre, so the time appears below the middle.
        canvas.translate(viewWidth/2-layout.getWidth()/2, viewHeight/2);// 从这里开始绘制
        layout.draw(canvas);
        canvas.restore();

        int textHeight = layout.getHeight();

        int sportsStringWidth;
        int sportsStringHeight;

        sportsPaint.setTextAlign(Paint.Align.CENTER);
        sportsPaint.setTextSize(DensityUtils.sp2px(getContext(), 10.0f));
        sportsPaint.setColor(getResources().getColor(R.color.color_666666));
        sportsPaint.getTextBounds("\u8fd0\u52a8\u65f6\u957f", 0, "\u8fd0\u52a8\u65f6\u957f".length(), sportsTextBounds);
        sportsStringHeight = sportsTextBounds.height();
        // The label's baseline is placed half the time block's height, plus the label height, plus
        // 20dp below the centre.
        canvas.drawText("\u8fd0\u52a8\u65f6\u957f", viewWidth / 2, viewHeight / 2 + textHeight / 2 + sportsStringHeight+DensityUtils.dp2px(20f), sportsPaint);
        // 记录宽
        sportsStringWidth = sportsTextBounds.width();

        // 记录宽
        int sportsNumberWidth= layout.getWidth();

        // The sports tap area runs downward from centerY; it is at least 54dp tall and 80dp wide,
        // and wider when the label or time block is wider.
        int sportsTextAreaHeight = Math.max(textHeight / 2 + sportsStringHeight+DensityUtils.dp2px(20), DensityUtils.dp2px(54f));
        int collectTextAreaWidth = Math.max(Math.max(sportsStringWidth,sportsNumberWidth), DensityUtils.dp2px(80f));

        sportsTimeTextClickArea.set(centerX - collectTextAreaWidth / 2, centerY, centerX + collectTextAreaWidth / 2, centerY + sportsTextAreaHeight);


        resetSportsPaint();
        double currentRadian;
        // Uses the same end-angle mapping as the step icon, with the inner ring's radius.
        if (sportsTimePercent <= 360.0f) {
            // 运动时长小于目标值
            currentRadian = (2 * Math.PI * (sportsTimePercent - 90.0f)) / 360;
        } else {
            // 运动时长大于目标值
            currentRadian = (2 * Math.PI * (360 - 90.0f)) / 360;
        }

        // 运动时间图标
        double timeLoc_x = centerX + sportsRadius * Math.cos(currentRadian) - timeBitmap.getWidth() / 2;
        double timeLoc_y = centerY + sportsRadius * Math.sin(currentRadian) - timeBitmap.getHeight() / 2;
        canvas.drawBitmap(timeBitmap, (float) timeLoc_x, (float) timeLoc_y, sportsPaint);
    }


    /**
     * Callbacks fired from onTouchEvent on finger-up inside the matching text area; at most one
     * fires for each event.
     */
    public interface ProgressClickListener {

        /**
         * 点击步数
         */
        void onStepTextClick();

        /**
         * 点击运动时间
         */
        void onSportsTimeClick();
    }
}
