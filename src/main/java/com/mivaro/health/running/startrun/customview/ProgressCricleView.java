/*
 * Draws a circular progress ring made of three parts: a full background circle, a gradient arc for
 * the ratio of progress to max, and a cursor bitmap at the arc's end. XML attributes set the
 * starting max, progress, stroke widths, colours, cursor image and whether the arc is shown at
 * all. onSizeChanged fits the ring inside the padded view, leaving room for the thicker stroke or
 * the cursor, and rebuilds the sweep shader around the new centre. Drawing rotates the canvas so
 * angles count clockwise from the top. setProgress recomputes the ratio and requests a redraw.
 */
package com.mivaro.health.running.startrun.customview;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.mivaro.health.commonlib.utils.DensityUtils;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.running.R;

/**
 * 圆形进度条(含底部背景色圆形进度)
 * <p>
 * Description : CircleProgressBar
 */


public class ProgressCricleView extends View {


    private static final String TAG = "ProgressCricleView";
    /**
     * 控件默认大小(dp)
     */
    private final float defaultSize = 224;
    /**
     * 默认最大进度
     */
    private final float defaultMax = 100;
    /**
     * 默认当前进度
     */
    private final float defaultProgress = 0;
    /**
     * 画笔默认宽度
     */
    private final float defaultArcWidth = 13.2f;
    /**
     * 画笔渐变起始色
     */
    private final int gradientStartColor = Color.parseColor("#529FFF");
    /**
     * 画笔渐变终了色
     */
    private final int gradientEndColor = Color.parseColor("#7288FF");
    /**
     * 背景圆环默认宽度
     */
    private final float defaultBgArcWidth = 13.2f;
    /**
     * 背景圆的颜色
     */
    private final int defaultBgArcColor = Color.parseColor("#475669");
    /**
     * Kept for the attribute lookup and the dp conversion done in init.
     */
    private Context context;

    /**
     * 圆的中心点
     */
    private Point center;

    /**
     * 圆半径
     */
    private float radius;

    /**
     * 外接矩形
     */
    private RectF arcRect;

    /**
     * 圆弧交叉点光标
     */
    private Bitmap cursorBitmap;

    /**
     * 进度条圆点可用
     */
    private boolean available;

    /**
     * 进度条最大进度
     */
    private float max;

    /**
     * 进度条当前进度
     */
    private float progress;

    /**
     * 当前进度占进度条最大进度的比例
     */
    private float ratio;

    /**
     * 控件默认大小(px)
     */
    private int sizePx;

    /**
     * 圆环画笔宽度
     */
    private float arcWidth;

    /**
     * Stroke paint for the progress arc. Its colour comes from the shader set in updateShader, and
     * it has round caps.
     */
    private Paint arcPaint;
    /**
     * 背景圆环画笔
     */
    private Paint bgArcPaint;

    /**
     * Anchored at the centre point, so it is rebuilt whenever the centre or the colours change.
     */
    private SweepGradient sweepGradient;

    /**
     * 背景圆环宽度
     */
    private float bgArcWidth;

    /**
     * 背景圆的颜色
     */
    private int bgArcColor;

    /**
     * 进度条渐变色(数组长度>=2)
     */
    private int[] gradientColors;

    /**
     * Every constructor runs init, so paints, centre, rect and cursor bitmap are always set.
     */
    public ProgressCricleView(Context context) {
        super(context);
        // The default gradient is set before init, so initAttrs can replace it when an arcColors
        // resource is given.
        gradientColors = new int[]{gradientStartColor, gradientEndColor};
        init(context, null);
    }

    public ProgressCricleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        gradientColors = new int[]{gradientStartColor, gradientEndColor};
        init(context, attrs);
    }

    public ProgressCricleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gradientColors = new int[]{gradientStartColor, gradientEndColor};
        init(context, attrs);
    }

    public ProgressCricleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                              int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        gradientColors = new int[]{gradientStartColor, gradientEndColor};
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        // The 224 dp default converted to pixels for this display.
        sizePx = DensityUtils.dpToPx(this.context, defaultSize);

        arcRect = new RectF();
        center = new Point();

        initAttrs(attrs);
        initPaints();
    }

    /**
     * 初始化自定义属性
     */
    private void initAttrs(AttributeSet attrs) {

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
        // Defaults to false, so without this attribute only the background ring is drawn.
        available = typedArray.getBoolean(R.styleable.CircleProgressBar_available, false);
        max = typedArray.getFloat(R.styleable.CircleProgressBar_android_max, defaultMax);
        progress = typedArray.getFloat(R.styleable.CircleProgressBar_android_progress, defaultProgress);
        // With max 0 the ratio keeps its default of 0 instead of dividing by zero. For example,
        // progress 30 with max 120 gives ratio 0.25.
        if (max != 0) {
            ratio = progress / max;
        }
        // getDimension returns the fallback unchanged, so the default 13.2 is used as pixels.
        arcWidth = typedArray.getDimension(R.styleable.CircleProgressBar_arcWidth, defaultArcWidth);

        int gradientArcColors = typedArray.getResourceId(R.styleable.CircleProgressBar_arcColors, 0);
        // 读取渐变色列表
        Log.i(TAG, "initAttrs: gradientArcColors::" + gradientArcColors);
        if (gradientArcColors != 0) {
            try {
                int[] colors = getResources().getIntArray(gradientArcColors);
                Log.i(TAG, "initAttrs: gradientColors.length::" + colors.length);
                // An empty array makes the resource read as one colour. A single colour from
                // either branch is doubled, because SweepGradient with null positions needs at
                // least two colours.
                if (colors.length == 0) {
                    int color = getResources().getColor(gradientArcColors);
                    gradientColors = new int[]{color, color};
                } else if (colors.length == 1) {
                    gradientColors = new int[]{colors[0], colors[0]};
                } else {
                    gradientColors = colors;
                }

            } catch (Resources.NotFoundException e) {
                // Rethrown as the same exception type with a fixed message.
                throw new Resources.NotFoundException("the give resource not found.");
            }
        }
        bgArcWidth = typedArray.getDimension(R.styleable.CircleProgressBar_bgArcWidth, defaultBgArcWidth);
        bgArcColor = typedArray.getColor(R.styleable.CircleProgressBar_bgArcColor, defaultBgArcColor);

        int cursorResId = typedArray.getResourceId(R.styleable.CircleProgressBar_progressCursor, R.drawable
                .icon_sporting_main_target_cursor);

        // Decoded once here; its width later decides how much room onSizeChanged leaves around the
        // ring.
        cursorBitmap = BitmapFactory.decodeResource(getResources(), cursorResId);
        typedArray.recycle();
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        arcPaint = new Paint();
        // 抗锯齿
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(arcWidth);
        // Round caps give the progress arc rounded tips; the background paint keeps the default
        // butt caps.
        arcPaint.setStrokeCap(Paint.Cap.ROUND);

        bgArcPaint = new Paint();
        bgArcPaint.setAntiAlias(true);
        bgArcPaint.setColor(bgArcColor);
        bgArcPaint.setStyle(Paint.Style.STROKE);
        bgArcPaint.setStrokeWidth(bgArcWidth);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        Log.d(TAG, "onSizeChanged: w = " + w + "; h = " + h + "; oldw = " + oldw + "; oldh = " + oldh);

        // The ring leaves room for whichever is wider, the thicker stroke or the cursor, plus 2
        // px. For example, 600 x 600 with no padding, strokes of 13.2 and a 40 px cursor give
        // paddingWidth 40 and minSize 558.
        float maxArcWidth = Math.max(arcWidth, bgArcWidth);
        float cursorWidth = cursorBitmap.getWidth();
        float paddingWidth = Math.max(maxArcWidth, cursorWidth);
        int minSize = Math.min(w - getPaddingLeft() - getPaddingRight() - (int)paddingWidth - 2,
                h - getPaddingTop() - getPaddingBottom() - (int)paddingWidth - 2);

        DebugLogger.logInfo(TAG, "onSizeChanged: mArcWidth::" + arcWidth +
                " mBgArcWidth::" + bgArcWidth + " maxArcWidth::" + maxArcWidth);
        DebugLogger.logInfo(TAG, "onSizeChanged: cursorWidth::" + cursorWidth +
                " paddingWidth::" + paddingWidth + " minSize::" + minSize);

        // minSize is an int, so halving it truncates: 558 gives radius 279, and 557 gives 278.
        radius = minSize / 2;
        center.x = w / 2;
        center.y = h / 2;

        arcRect.left = center.x - radius;
        arcRect.top = center.y - radius;
        arcRect.right = center.x + radius;
        arcRect.bottom = center.y + radius;

        // The shader is anchored at the centre, so it must be rebuilt after the centre moves.
        updateShader();

        Log.d(TAG, "onSizeChanged: 控件大小 = (" + w + ", " + h + ")"
                + "圆心坐标 = " + center.toString()
                + ";圆半径 = " + radius
                + ";圆的外接矩形 = " + arcRect.toString());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawProgress(canvas);
    }

    /**
     * 绘制当前进度圆弧及背景进度圆
     */
    private void drawProgress(Canvas canvas){

        // Saved so the rotation is undone on both return paths. Arc angles start at 3 o'clock, and
        // rotating the canvas 270 degrees about the centre moves that start to 12 o'clock while
        // keeping sweeps clockwise.
        canvas.save();

        // 当前进度圆弧角度
        float currentAngle = ratio * 360;

        // 旋转画布, 使起始点位于顶部
        canvas.rotate(270, center.x, center.y);
        // A sweep of 360 draws the whole background circle whatever the start angle.
        Log.i(TAG, "drawArc: currentAngle::" + currentAngle);
        // 绘制背景进度
        canvas.drawArc(arcRect, currentAngle, 360, false, bgArcPaint);

        // When not available, only the background ring shows, and the progress arc and cursor are
        // skipped.
        if (!available) {
            canvas.restore();
            return;
        }

        // 绘制当前进度
        canvas.drawArc(arcRect, 2, currentAngle, false, arcPaint);

        // 绘制进度光标
        double minangle = currentAngle <= 360 ? 2 * Math.PI * currentAngle / 360 : 2 * Math.PI;
        // The cursor angle is converted to radians and capped at a full turn. For example, ratio
        // 0.25 gives 90 degrees, or π/2, so the bitmap is centred at (center.x, center.y + radius)
        // in the rotated frame, which is 3 o'clock on screen.
        double x = center.x + radius * Math.cos(minangle) - cursorBitmap.getWidth() / 2;
        double y = center.y + radius * Math.sin(minangle) - cursorBitmap.getHeight() / 2;
        // Drawn in the rotated frame, so the bitmap image is also turned by 270 degrees.
        canvas.drawBitmap(cursorBitmap, (float) x, (float) y, bgArcPaint);

        canvas.restore();
    }

    /**
     * 设置着色
     */
    private void updateShader() {
        // With null positions the colours are spread evenly over a full turn. Because drawing
        // happens on the rotated canvas, the gradient starts at the top.
        sweepGradient = new SweepGradient(center.x, center.y, gradientColors, null);
        arcPaint.setShader(sweepGradient);
    }

    /**
     * 获取渐变颜色集合
     */
    public int[] getGradientColors() {
        return gradientColors;
    }

    /**
     * 设置渐变颜色集合
     */
    public void setGradientColors(int[] gradientColors) {
        // No redraw is requested, so the new colours appear on the next draw. Fewer than two
        // colours make SweepGradient throw.
        this.gradientColors = gradientColors;
        updateShader();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setAvailable(boolean available) {
        // The value is only stored; it shows after the next invalidate, such as the one in
        // setProgress.
        this.available = available;
    }

    /**
     * 获取最大进度
     */
    public float getMax() {
        return max;
    }

    /**
     * 设置最大进度
     */
    public void setMax(float max) {
        // ratio is not recomputed here, so a new max takes effect only at the next setProgress.
        this.max = max;
    }

    /**
     * 获取当前进度
     */
    public float getProgress() {
        return progress;
    }

    /**
     * 设置当前进度.更新后的进度大于等于最大进度{@link #getMax()}时,并不会重置到0;
     * 当设置的最终进度大于最大进度{@link #getMax()}时,需要重新调整最大进度
     */
    public void setProgress(float progress) {
        this.progress = progress;
        // The ratio is not clamped. Progress 150 with max 100 gives 1.5, or 540 degrees, which
        // draws a full circle while the cursor stops at a full turn.
        ratio = progress / max;
        invalidate();
    }
}
